package valdator.ngos.dynawebservices.client.beans.eventassistance;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * EventAssistanceHasNewItemsExtendedResponseBean
 * ResponseBean für hasNewItemsExtended Aktion
 */
public class EventAssistanceHasNewItemsExtendedResponseBean extends DynaGenericResponseBean
{
    /**
     * The fields after hasNewItems describe only the newest new item. Until they are set they keep
     * their defaults: 0 for the time, null for the texts and false for isMail.
     */
    private boolean hasNewItems = false; //Bool ob es neue EAs gibt
    /**
     * The default is 0, so a 0 here cannot be told apart from a time that was never set.
     */
    private long lastItemTime = 0;       //Timestamp des neusten neuen EAs
    private String lastItemText = null;  //InfoText (Objekt + Aktion + Wer) des neusten neuen EAs
    private String lastItemObjectText = null; //InfoText (in dem nur das Objekt enthalten ist) des neusten neuen EAs
    private String actionText = null;    //InfoText (in dem nur die Aktion enthalten ist) des neusten neuen EAs
    private String who = null;           //InfoText (in dem nur der verursacher enthalten ist) des neusten neuen EAs
    private boolean isMail = false;      //Bool ob das neuste neue EA eine Email ist

    public boolean getHasNewItems()
    {
        return hasNewItems;
    }

    public void setHasNewItems(boolean hasNewItems)
    {
        this.hasNewItems = hasNewItems;
    }

    public long getLastItemTime()
    {
        return lastItemTime;
    }

    public void setLastItemTime(long lastItemTime)
    {
        this.lastItemTime = lastItemTime;
    }

    public String getLastItemText()
    {
        return lastItemText;
    }

    public void setLastItemText(String lastItemText)
    {
        this.lastItemText = lastItemText;
    }

    public String getLastItemObjectText()
    {
        return lastItemObjectText;
    }

    public void setLastItemObjectText(String lastItemObjectText)
    {
        this.lastItemObjectText = lastItemObjectText;
    }

    public String getActionText()
    {
        return actionText;
    }

    public void setActionText(String actionText)
    {
        this.actionText = actionText;
    }

    public String getWho()
    {
        return who;
    }

    public void setWho(String who)
    {
        this.who = who;
    }

    /**
     * Because the getter is named getIsMail, bean introspection sees the property as isMail.
     * Renaming the getter changes that property name.
     */
    public boolean getIsMail()
    {
        return isMail;
    }

    public void setIsMail(boolean isMail)
    {
        this.isMail = isMail;
    }
}

package valdator.ngos.dynawebservices.client.beans.eventassistance;

import java.io.Serializable;

/**
 * One event-assistance entry: the object it tells of, what happened to it, and when.
 */
public class EventAssistanceBean implements Serializable
{
    private long objectId = 0;   //Id des Objekts
    private String text = null;  //InfoText (Objekt + Aktion)
    private long time = 0;       //Zeitpunkt des Ereignisses

    public long getObjectId()
    {
        return objectId;
    }

    public void setObjectId(long objectId)
    {
        this.objectId = objectId;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }
}

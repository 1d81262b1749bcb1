package valdator.ngos.dynawebservices.client.beans.eventassistance;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * EventAssistanceHasNewItemsResponseBean
 * ResponseBean für hasNewItems Aktion
 */
public class EventAssistanceHasNewItemsResponseBean extends DynaGenericResponseBean
{
    /**
     * The default is false, so a response whose value is never set reports no new items.
     */
    private boolean hasNewItems = false; //Bool ob es neue EAs gibt

    public boolean getHasNewItems()
    {
        return hasNewItems;
    }

    public void setHasNewItems(boolean hasNewItems)
    {
        this.hasNewItems = hasNewItems;
    }
}

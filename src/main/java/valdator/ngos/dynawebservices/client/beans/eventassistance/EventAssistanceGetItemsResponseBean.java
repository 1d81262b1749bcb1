/*
 * Returns the beans for the event assistance entries a query found, together with a separately set
 * total count.
 */
package valdator.ngos.dynawebservices.client.beans.eventassistance;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * EventAssistanceGetItemsResponseBean
 * ResponseBean für Abfragen von EAs
 */
public class EventAssistanceGetItemsResponseBean extends DynaGenericResponseBean
{
    /**
     * Null until set, so readers must handle a missing array as well as an empty one.
     */
    private EventAssistanceBean eventAssistanceBeans[] = null; //Liste mit EventAssistanceBeans der gefundenen EAs
    /**
     * Set independently of eventAssistanceBeans; nothing here keeps it equal to the array length,
     * and it stays 0 until setResultCount is called.
     */
    private int resultCount = 0;                               //Gesamtanzahl der gefundenen EAs

    public EventAssistanceBean[] getEventAssistanceBeans()
    {
        return eventAssistanceBeans;
    }

    public void setEventAssistanceBeans(EventAssistanceBean[] eventAssistanceBeans)
    {
        this.eventAssistanceBeans = eventAssistanceBeans;
    }

    public int getResultCount()
    {
        return resultCount;
    }

    public void setResultCount(int resultCount)
    {
        this.resultCount = resultCount;
    }
}

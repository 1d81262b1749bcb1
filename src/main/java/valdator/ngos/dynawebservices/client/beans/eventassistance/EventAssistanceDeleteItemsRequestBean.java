/*
 * Carries the array of lookup beans naming the objects that one delete request should remove, on
 * top of the generic request base class.
 */
package valdator.ngos.dynawebservices.client.beans.eventassistance;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * EventAssistanceDeleteItemsRequestBean
 * Parameterbean für delete Items Aktion
 */
public class EventAssistanceDeleteItemsRequestBean extends DynaGenericRequestBean
{
    /**
     * Null until setObjects is called; the setter stores the array reference as given.
     */
    private ObjectLookupBean objects[] = null; //ObjectLookupBeans der zu löschende Objekte

    public ObjectLookupBean[] getObjects()
    {
        return objects;
    }

    public void setObjects(ObjectLookupBean[] objects)
    {
        this.objects = objects;
    }    
}

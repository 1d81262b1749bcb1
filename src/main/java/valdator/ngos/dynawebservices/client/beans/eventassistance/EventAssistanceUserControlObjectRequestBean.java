package valdator.ngos.dynawebservices.client.beans.eventassistance;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * EventAssistanceUserControlObjectRequestBean
 * Parameterbean für userControlObject / removeUserControlObject Aktion
 */
public class EventAssistanceUserControlObjectRequestBean extends BaseItemsRequestBean
{
    /**
     * The one user applies to every entry of the array. The array is kept by reference, not
     * copied, and both fields are null until set.
     */
    private ObjectLookupBean objects[] = null; //Array von ObjectLookupBeans der Elemente für die Pb gesetzt werden soll
    private ObjectLookupBean user = null;      //ObjectLookupBean des Users für den die Pb gilt

    public ObjectLookupBean[] getObjects()
    {
        return objects;
    }

    public void setObjects(ObjectLookupBean[] objects)
    {
        this.objects = objects;
    }

    public ObjectLookupBean getUser()
    {
        return user;
    }

    public void setUser(ObjectLookupBean user)
    {
        this.user = user;
    }
}

package valdator.ngos.dynawebservices.client.beans.eventassistance;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * EventAssistanceIsUserControlObjectRequestBean
 * Parameterbean für isUserControlObject Aktion
 */
public class EventAssistanceIsUserControlObjectRequestBean extends BaseItemsRequestBean
{
    /**
     * Both lookups start as null and are kept by reference, so changing an ObjectLookupBean after
     * setting it changes this request too.
     */
    private ObjectLookupBean object = null; //ObjectLookupBean des Elements für das Pb abgefragt wird
    private ObjectLookupBean user = null;   //ObjectLookupBean des Users für den Pb abgefragt wird

    public ObjectLookupBean getObject()
    {
        return object;
    }

    public void setObject(ObjectLookupBean object)
    {
        this.object = object;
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

package valdator.ngos.dynawebservices.client.beans.filing;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * MoveOrLinkObjectRequestBean
 * Parameterbean für MoveOrLinkObject Aktion von Filing
 */
public class MoveOrLinkObjectRequestBean extends DynaGenericRequestBean
{
    /**
     * Same three fields as MoveObjectRequestBean, but a separate class, so one request type cannot
     * be passed where the other is expected. All lookups start as null and are stored by
     * reference.
     */
    private ObjectLookupBean fromFolder = null; //ObjectLookupBean des Ordners in dem das Objekt zuvor war
    private ObjectLookupBean toFolder = null;   //ObjectLookupBean des Ordners in den das Objekt verschoben werden soll
    private ObjectLookupBean object = null;     //ObjectLookupBean des Objekts das verschoben werden soll

    public ObjectLookupBean getFromFolder()
    {
        return fromFolder;
    }

    public void setFromFolder(ObjectLookupBean fromFolder)
    {
        this.fromFolder = fromFolder;
    }

    public ObjectLookupBean getToFolder()
    {
        return toFolder;
    }

    public void setToFolder(ObjectLookupBean toFolder)
    {
        this.toFolder = toFolder;
    }

    public ObjectLookupBean getObject()
    {
        return object;
    }

    public void setObject(ObjectLookupBean object)
    {
        this.object = object;
    }
}

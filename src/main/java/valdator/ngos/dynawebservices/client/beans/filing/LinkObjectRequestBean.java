package valdator.ngos.dynawebservices.client.beans.filing;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**                                                
 * LinkObjectRequestBean                         
 * Parameterbean für linkObject Aktion von Filing
 */
public class LinkObjectRequestBean extends DynaGenericRequestBean
{
    /**
     * Same fields as AddItemToFolderRequestBean. Both lookups start as null and are kept by
     * reference, so changing a shared ObjectLookupBean later changes this request.
     */
    private ObjectLookupBean toFolder = null; //ObjectLookupBean des Ordners in den das Object verlinkt werden soll
    private ObjectLookupBean object = null;   //ObjectLookupBean des Objektes das gelinkt werden soll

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

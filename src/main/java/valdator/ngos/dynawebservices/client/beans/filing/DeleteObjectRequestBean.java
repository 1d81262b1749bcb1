package valdator.ngos.dynawebservices.client.beans.filing;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * DeleteObjectRequestBean            
 * Parameterbean für deleteObject Aktion von Filing
 */
public class DeleteObjectRequestBean extends BaseItemsRequestBean
{
    private ObjectLookupBean object = null;  //ObjectLookupBean des zu löschenden Objektes
    /**
     * The default is true, so leaving this flag unset selects the trash can rather than final
     * deletion. The getter and setter names carry the field name exactly as written.
     */
    private boolean deleteToReycle = true;   //Bool ob das Objekt in den Trashcan verschoben oder wirklich 
                                             //gelöscht werden soll

    public ObjectLookupBean getObject()
    {
        return object;
    }

    public void setObject(ObjectLookupBean object)
    {
        this.object = object;
    }

    public boolean getDeleteToReycle()
    {
        return deleteToReycle;
    }

    public void setDeleteToReycle(boolean deleteToReycle)
    {
        this.deleteToReycle = deleteToReycle;
    }
}

package valdator.ngos.dynawebservices.client.beans.filing;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * AddItemToFolderRequestBean 
 * Parameterbean für addItemToFolder Aktion von Filing
 */
public class AddItemToFolderRequestBean extends DynaGenericRequestBean
{
    /**
     * Both lookups are null until set and are kept by reference. A shared ObjectLookupBean changed
     * after setting it also changes this request.
     */
    private ObjectLookupBean toFolder = null; //LookupBean auf den Ordner in den ein Objekt hinzugefügt werden soll
    private ObjectLookupBean object = null;   //LookupBean auf das Objekt das hinzugefügt werden soll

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

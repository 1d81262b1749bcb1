package valdator.ngos.dynawebservices.client.beans.filing;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
RemoveItemFromFolderRequestBean
Parameterbean für removeItemFromFolder Aktion von Filing
*/
public class RemoveItemFromFolderRequestBean extends DynaGenericRequestBean
{
    /**
     * Both lookups are null until set and kept by reference. Nothing here checks that the object
     * actually lies in fromFolder.
     */
    private ObjectLookupBean fromFolder = null; //ObjectLookupBean des Ordners aus dem das Objekt entfernt werden soll
    private ObjectLookupBean object = null;     //ObjectLookupBean des Objects welches entfernt werden soll

    public ObjectLookupBean getFromFolder()
    {
        return fromFolder;
    }

    public void setFromFolder(ObjectLookupBean fromFolder)
    {
        this.fromFolder = fromFolder;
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

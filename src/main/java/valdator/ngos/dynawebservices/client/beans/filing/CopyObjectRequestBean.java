package valdator.ngos.dynawebservices.client.beans.filing;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * CopyObjectRequestBean        
 * Parameterbean für CopyObject Aktion von Filing
 */
public class CopyObjectRequestBean extends BaseItemsRequestBean
{
    /**
     * This class extends BaseItemsRequestBean, unlike AddItemToFolderRequestBean, so it also
     * carries the paging fields and requestAttributes. Both lookups start as null.
     */
    private ObjectLookupBean toFolder = null; //ObjectLookupBean des Ordners in den das Objekt hineinkopiert werden soll
    private ObjectLookupBean object = null;   //ObjectLookupBean des Objects das kopiert werden soll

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

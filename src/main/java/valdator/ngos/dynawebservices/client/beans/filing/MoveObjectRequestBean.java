package valdator.ngos.dynawebservices.client.beans.filing;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * MoveObjectRequestBean
Parameterbean für moveObject Aktion von Filing
*/
public class MoveObjectRequestBean extends DynaGenericRequestBean
{
    /**
     * There are three lookups, all null until set. The object is given separately from the source
     * folder, and nothing here checks that it actually lies in fromFolder.
     */
    private ObjectLookupBean fromFolder = null; //ObjectLookupBean des Ordners in dem das Objekt zuvor war
    private ObjectLookupBean toFolder = null;   //ObjectLookupBean des Ordners in den das Objekt verschoben werden soll
    private ObjectLookupBean object = null;     //ObjectLookupBean des Objekts das den Ordner wechseln soll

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

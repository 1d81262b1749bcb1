package valdator.ngos.dynawebservices.client.beans.filing;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**                                                            
 * MoveObjectRelativeRequestBean
 * Parameterbean für moveObjectRelative Aktion von Filing 
 */
public class MoveObjectRelativeRequestBean extends DynaGenericRequestBean
{
    /**
     * Unlike MoveObjectRequestBean, the target is a String path rather than an ObjectLookupBean,
     * so it cannot be given by ID. It is null until set.
     */
    private String toFolder = null; //Relativer Pfad in den das Objekt verschoben werden soll
    private ObjectLookupBean object = null;   //ObjectLookupBean des Objekts das verschoben werden soll
    
    public String getToFolder()
    {
        return toFolder;
    }

    public void setToFolder(String toFolder)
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

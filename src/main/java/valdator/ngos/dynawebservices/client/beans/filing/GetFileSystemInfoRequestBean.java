package valdator.ngos.dynawebservices.client.beans.filing;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
GetFileSystemInfoRequestBean                          
Parameterbean für getFileSystemInfo Aktion von Filing
*/
public class GetFileSystemInfoRequestBean extends DynaGenericRequestBean
{
    /**
     * depth defaults to 0 and is not range checked, so a negative value is passed on unchanged.
     * The object lookup is null until set.
     */
    private ObjectLookupBean object = null; //ObjectLookupBean des Objektes von dem die Infos ermittelt
                                            //werden sollen
    private int depth = 0;                  //Tiefe bis in die die Untersuchen gemacht werden soll

    public ObjectLookupBean getObject()
    {
        return object;
    }

    public void setObject(ObjectLookupBean object)
    {
        this.object = object;
    }

    public int getDepth()
    {
        return depth;
    }

    public void setDepth(int depth)
    {
        this.depth = depth;
    }
}

package valdator.ngos.dynawebservices.client.beans.filing;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**                                                    
 * LockObjectRequestBean                              
 * Parameterbean für lockObject Aktion von Filing     
 */
public class LockObjectRequestBean extends DynaGenericRequestBean
{
    private ObjectLookupBean object = null; //ObjectLookupBean des zu lockenden Objektes
    /**
     * The default is 1, not 0, so a request that never calls setLockState still asks for that lock
     * type. Any int is accepted without checking.
     */
    private int lockState = 1;              //Art der Sperre die gesetzt werden soll

    public ObjectLookupBean getObject()
    {
        return object;
    }

    public void setObject(ObjectLookupBean object)
    {
        this.object = object;
    }

    public int getLockState()
    {
        return lockState;
    }

    public void setLockState(int lockState)
    {
        this.lockState = lockState;
    }
}

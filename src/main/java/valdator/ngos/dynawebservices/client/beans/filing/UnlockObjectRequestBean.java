/*
 * Carries the lookup bean naming the single object whose lock an unlock request should release.
 */
package valdator.ngos.dynawebservices.client.beans.filing;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**                                                                
 * UnlockObjectRequestBean                                          
 * Parameterbean für unlockObject Aktion von Filing                 
 */
public class UnlockObjectRequestBean extends DynaGenericRequestBean
{
    /**
     * Null until setObject is called; the bean is stored by reference, so later changes to it show
     * through.
     */
    private ObjectLookupBean object = null; //ObjectLookupBean des zu entlockenden Objects

    public ObjectLookupBean getObject()
    {
        return object;
    }

    public void setObject(ObjectLookupBean object)
    {
        this.object = object;
    }
}

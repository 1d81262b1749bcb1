package valdator.ngos.dynawebservices.client.beans.filing;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * SetAclToObjectRequestBean 
 * Parameterbean für setAclToObject Aktion von Filing
 */
public class SetAclToObjectRequestBean extends DynaGenericRequestBean
{
    /**
     * The acl lookup points at an object whose ACL is used, not at an ACL given directly. Both
     * lookups are null until set.
     */
    private ObjectLookupBean object = null; //ObjectLookupBean des Objects für das die Rechte gesetzt werden sollen
    private ObjectLookupBean acl = null;    //ObjectLookupBean des Objects das die ACL beinhaltet
    /**
     * Both flags default to false, so a request that sets only object and acl neither keeps the
     * existing rights nor requires a matching ACL.
     */
    private boolean leaveAcl = false;       //Bool ob die vorhandenen Rechte bestehen bleiben
    private boolean sameAclOnly = false;    //Bool ob die Rechte nur wenn das Referenzobject die selbe ACL besitzt
                                            //gesetzt werden

    public ObjectLookupBean getObject()
    {
        return object;
    }

    public void setObject(ObjectLookupBean object)
    {
        this.object = object;
    }

    public ObjectLookupBean getAcl()
    {
        return acl;
    }

    public void setAcl(ObjectLookupBean acl)
    {
        this.acl = acl;
    }

    public boolean getLeaveAcl()
    {
        return leaveAcl;
    }

    public void setLeaveAcl(boolean leaveAcl)
    {
        this.leaveAcl = leaveAcl;
    }

    public boolean getSameAclOnly()
    {
        return sameAclOnly;
    }

    public void setSameAclOnly(boolean sameAclOnly)
    {
        this.sameAclOnly = sameAclOnly;
    }    
}

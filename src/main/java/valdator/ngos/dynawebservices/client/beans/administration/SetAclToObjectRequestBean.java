/*
 * Request that assigns an ACL to an object, both given as ObjectLookupBean references. Two boolean
 * flags ride along, inheritAcl and stopOnAclChange, and both start false.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

public class SetAclToObjectRequestBean extends DynaGenericRequestBean
{
  /**
   * Null until set; names the ACL being applied.
   */
  private ObjectLookupBean acl = null;
  /**
   * Null until set; names the object that receives the ACL.
   */
  private ObjectLookupBean object = null;
  /**
   * Defaults to false, so inheritance is off unless the caller enables it.
   */
  private boolean inheritAcl = false;
  /**
   * Defaults to false, so this flag is also off unless the caller turns it on.
   */
  private boolean stopOnAclChange = false;

  public ObjectLookupBean getAcl()
  {
    return acl;
  }

  public void setAcl(ObjectLookupBean acl)
  {
    this.acl = acl;
  }

  public ObjectLookupBean getObject()
  {
    return object;
  }

  public void setObject(ObjectLookupBean object)
  {
    this.object = object;
  }

  public boolean getInheritAcl()
  {
    return inheritAcl;
  }

  public void setInheritAcl(boolean inheritAcl)
  {
    this.inheritAcl = inheritAcl;
  }

  public boolean getStopOnAclChange()
  {
    return stopOnAclChange;
  }

  public void setStopOnAclChange(boolean stopOnAclChange)
  {
    this.stopOnAclChange = stopOnAclChange;
  }
}

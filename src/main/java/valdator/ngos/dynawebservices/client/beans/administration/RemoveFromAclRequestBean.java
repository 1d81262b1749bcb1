/*
 * Request that removes members from one ACL. Unlike the add request it sends member lookups, not
 * full access-control entries.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

public class RemoveFromAclRequestBean extends DynaGenericRequestBean
{
  /**
   * Null until set; the caller's array is stored by reference, not copied.
   */
  private ObjectLookupBean[] members = null;
  /**
   * Null until set; names the ACL to remove members from.
   */
  private ObjectLookupBean acl = null;

  public ObjectLookupBean[] getMembers()
  {
    return members;
  }

  public void setMembers(ObjectLookupBean[] members)
  {
    this.members = members;
  }

  public ObjectLookupBean getAcl()
  {
    return acl;
  }

  public void setAcl(ObjectLookupBean acl)
  {
    this.acl = acl;
  }
}

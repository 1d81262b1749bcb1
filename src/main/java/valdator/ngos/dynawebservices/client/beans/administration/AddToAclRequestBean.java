/*
 * Request that adds access-control entries to one ACL. The ACL is identified by an
 * ObjectLookupBean and the entries travel as an array of AccessControlEntryBean.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

public class AddToAclRequestBean extends DynaGenericRequestBean
{
  /**
   * Null until set. The setter keeps the caller's array reference, so later writes to that array
   * show through the getter.
   */
  private AccessControlEntryBean[] accessControlEntries = null;
  /**
   * Null until set; identifies the ACL that receives the entries.
   */
  private ObjectLookupBean acl = null;

  public ObjectLookupBean getAcl()
  {
    return acl;
  }

  public void setAcl(ObjectLookupBean acl)
  {
    this.acl = acl;
  }

  public AccessControlEntryBean[] getAccessControlEntries()
  {
    return accessControlEntries;
  }

  public void setAccessControlEntries(AccessControlEntryBean[] accessControlEntries)
  {
    this.accessControlEntries = accessControlEntries;
  }
}

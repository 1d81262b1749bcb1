/*
 * Response that returns the entries of an ACL as an array of AccessControlEntryBean.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

public class GetAclEntriesResponseBean extends DynaGenericResponseBean
{
  /**
   * Null if never set, which is not the same as an empty array; code that loops over it must test
   * for null first.
   */
  private AccessControlEntryBean[] accessControlEntries = null;

  public AccessControlEntryBean[] getAccessControlEntries()
  {
    return accessControlEntries;
  }

  public void setAccessControlEntries(AccessControlEntryBean[] accessControlEntries)
  {
    this.accessControlEntries = accessControlEntries;
  }
}

/*
 * Request, built on BaseItemsRequestBean, for the ACLs linked to a directory group. A flag limits
 * the result to direct links.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

public class GetAssociatedAclsOfDirectoryGroupRequestBean extends BaseItemsRequestBean
{
  /**
   * Null until set; names the directory group being queried.
   */
  private ObjectLookupBean directoryGroup = null;
  /**
   * Defaults to true, so the request stays direct-only unless the caller sets it to false.
   */
  private boolean directOnly = true;

  public ObjectLookupBean getDirectoryGroup()
  {
    return directoryGroup;
  }

  public void setDirectoryGroup(ObjectLookupBean directoryGroup)
  {
    this.directoryGroup = directoryGroup;
  }

  public boolean getDirectOnly()
  {
    return directOnly;
  }

  public void setDirectOnly(boolean directOnly)
  {
    this.directOnly = directOnly;
  }
}

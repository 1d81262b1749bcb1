/*
 * Request, built on BaseItemsRequestBean, for the ACLs linked to one directory user, who is named
 * by an ObjectLookupBean.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

public class GetAssociatedAclsOfDirectoryUserRequestBean extends BaseItemsRequestBean
{
  /**
   * Null until set; names the directory user being queried.
   */
  private ObjectLookupBean directoryUser = null;

  public ObjectLookupBean getDirectoryUser()
  {
    return directoryUser;
  }

  public void setDirectoryUser(ObjectLookupBean directoryUser)
  {
    this.directoryUser = directoryUser;
  }
}

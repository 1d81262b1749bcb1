/*
 * Request, built on BaseItemsRequestBean, for the entries of one ACL, which is named by an
 * ObjectLookupBean.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

public class GetAclEntriesRequestBean extends BaseItemsRequestBean
{
  /**
   * Null until set; it identifies the ACL whose entries are requested.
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
}

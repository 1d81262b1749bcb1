/*
 * Request, built on BaseItemsRequestBean, for the members of one group, which is named by an
 * ObjectLookupBean.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

public class GetGroupMembersRequestBean extends BaseItemsRequestBean
{
  /**
   * Null until set; names the group whose members are listed.
   */
  private ObjectLookupBean group = null;

  public ObjectLookupBean getGroup()
  {
    return group;
  }

  public void setGroup(ObjectLookupBean group)
  {
    this.group = group;
  }
}

/*
 * Request, built on BaseItemsRequestBean, for the aliases of one user, who is named by an
 * ObjectLookupBean.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

public class GetAliasesForUserRequestBean extends BaseItemsRequestBean
{
  /**
   * Null until set; names the user whose aliases are wanted.
   */
  private ObjectLookupBean user = null;

  public ObjectLookupBean getUser()
  {
    return user;
  }

  public void setUser(ObjectLookupBean user)
  {
    this.user = user;
  }
}

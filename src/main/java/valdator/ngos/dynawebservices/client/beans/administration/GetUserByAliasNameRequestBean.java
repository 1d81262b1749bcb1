/*
 * Request, built on BaseItemsRequestBean, that looks up a user by an alias name given as a plain
 * string.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;

public class GetUserByAliasNameRequestBean extends BaseItemsRequestBean
{
  /**
   * Null until set; a plain string, unlike the ObjectLookupBean references the other requests here
   * use.
   */
  private String aliasName = null;

  public String getAliasName()
  {
    return aliasName;
  }

  public void setAliasName(String aliasName)
  {
    this.aliasName = aliasName;
  }
}

/*
 * Response to user creation; besides the generic response fields it returns a lookup reference to
 * the new user.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

public class CreateUserResponseBean extends DynaGenericResponseBean
{
  /**
   * Stays null unless the setter was called, so a reader must check before use.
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

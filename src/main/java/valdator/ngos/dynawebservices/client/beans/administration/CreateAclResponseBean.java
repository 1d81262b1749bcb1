/*
 * Response to ACL creation; besides the generic response fields it returns a lookup reference to
 * the new ACL.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

public class CreateAclResponseBean extends DynaGenericResponseBean
{
  /**
   * Stays null unless the setter was called, so a reader must check before use.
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

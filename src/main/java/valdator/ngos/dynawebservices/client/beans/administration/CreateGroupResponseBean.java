/*
 * Response to group creation; besides the generic response fields it returns a lookup reference to
 * the new group.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

public class CreateGroupResponseBean extends DynaGenericResponseBean
{
  /**
   * Stays null unless the setter was called, so a reader must check it before using it.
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

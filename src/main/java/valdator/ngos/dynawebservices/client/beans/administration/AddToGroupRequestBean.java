/*
 * Request that adds several members, each given as an ObjectLookupBean, to one group that is also
 * given as an ObjectLookupBean.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

public class AddToGroupRequestBean extends DynaGenericRequestBean
{
  /**
   * Null until set; the caller's array is stored by reference, not copied.
   */
  private ObjectLookupBean[] members = null;
  /**
   * Target group; null until set.
   */
  private ObjectLookupBean group = null;

  public ObjectLookupBean[] getMembers()
  {
    return members;
  }

  public void setMembers(ObjectLookupBean[] members)
  {
    this.members = members;
  }

  public ObjectLookupBean getGroup()
  {
    return group;
  }

  public void setGroup(ObjectLookupBean group)
  {
    this.group = group;
  }
}

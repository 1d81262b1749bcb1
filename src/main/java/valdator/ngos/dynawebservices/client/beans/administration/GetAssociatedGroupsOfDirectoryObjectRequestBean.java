/*
 * Request, built on BaseItemsRequestBean, for the groups linked to a directory object. It adds a
 * depth value and a uniqueness flag to the lookup reference.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

public class GetAssociatedGroupsOfDirectoryObjectRequestBean extends BaseItemsRequestBean
{
  /**
   * Defaults to false unless setUnique is called.
   */
  private boolean unique = false;
  /**
   * Defaults to 0; the setter accepts any int, negatives included, without checking.
   */
  private int depth = 0;
  /**
   * Null until set; names the directory object whose groups are wanted.
   */
  private ObjectLookupBean directoryObject = null;

  public int getDepth()
  {
    return depth;
  }

  public void setDepth(int depth)
  {
    this.depth = depth;
  }

  public ObjectLookupBean getDirectoryObject()
  {
    return directoryObject;
  }

  public void setDirectoryObject(ObjectLookupBean directoryObject)
  {
    this.directoryObject = directoryObject;
  }

  public boolean getUnique()
  {
    return unique;
  }

  public void setUnique(boolean unique)
  {
    this.unique = unique;
  }
}

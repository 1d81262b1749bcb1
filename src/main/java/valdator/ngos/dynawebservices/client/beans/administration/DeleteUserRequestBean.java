/*
 * Request to delete a user, built on BaseItemsRequestBean. It names the user to remove, says
 * whether the home folder goes as well, and carries a second user reference called owningUser.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

public class DeleteUserRequestBean extends BaseItemsRequestBean
{
  private ObjectLookupBean user = null;
  /**
   * Defaults to true, so a request that never calls setDeleteHomeFolder asks for the home folder
   * to be deleted too.
   */
  private boolean deleteHomeFolder = true;
  /**
   * Null until set, like user; both are plain lookup references supplied by the caller.
   */
  private ObjectLookupBean owningUser = null;

  public ObjectLookupBean getUser()
  {
    return user;
  }

  public void setUser(ObjectLookupBean user)
  {
    this.user = user;
  }

  public boolean isDeleteHomeFolder()
  {
    return deleteHomeFolder;
  }

  public void setDeleteHomeFolder(boolean deleteHomeFolder)
  {
    this.deleteHomeFolder = deleteHomeFolder;
  }

  public ObjectLookupBean getOwningUser()
  {
    return owningUser;
  }

  public void setOwningUser(ObjectLookupBean owningUser)
  {
    this.owningUser = owningUser;
  }
}

// Stand-in for the ROI client's file system helper: creates folder paths and hands a folder tree
// over to an owner.
package valdator.roi.ejb.common;

import java.util.HashMap;
import java.util.Map;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

public class RoiFileSystem
{
  private final SessionController sessionController;

  public RoiFileSystem(SessionController sessionController)
  {
    this.sessionController = sessionController;
  }

  /** Makes user the owner of folder and of everything below it. */
  public void leaveOwner(FolderObjectClientBean folder, DirectoryUserObjectClientBean user) throws Exception
  {
    Map<String, Object> owner = new HashMap<>();
    owner.put("OWNER", user.getId());
    sessionController.getRepository().update(folder.getId(), owner, null);
    GlobalObjectClientBean[] items = folder.getItems();
    for (int i = 0; items != null && i < items.length; i++)
    {
      if (items[i].getIsFolder())
      {
        leaveOwner((FolderObjectClientBean) items[i], user);
      }
      else
      {
        sessionController.getRepository().update(items[i].getId(), owner, null);
      }
    }
  }

  /**
   * Returns the folder at path below parent, creating the missing folders; they get acl, or their
   * parent's ACL when acl is null.
   */
  public FolderObjectClientBean createFullpath(String path, FolderObjectClientBean parent, AccessControlListObjectClientBean acl) throws Exception
  {
    FolderObjectClientBean folder = parent;
    for (String name : path.split("/"))
    {
      if (name.isEmpty())
      {
        continue;
      }
      GlobalObjectClientBean item = folder.getItem(name);
      if (item == null)
      {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
        if (acl != null)
        {
          attributes.put("ACL", acl.getId());
        }
        item = (GlobalObjectClientBean) sessionController.getRepository().create(FolderObjectClientBean.CLASS_NAME, folder.getId(),
            sessionController.getUserId(), attributes, null);
      }
      folder = (FolderObjectClientBean) item;
    }
    return folder;
  }
}

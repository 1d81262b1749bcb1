// Stand-in for the ROI client bean of a folder: its items, held by the repository stand-in.
package valdator.roi.ejb.client.beans;

import java.rmi.RemoteException;

public class FolderObjectClientBean extends GlobalObjectClientBean
{
  public static final String CLASS_NAME = "FolderObject";

  @Override
  public boolean getIsFolder()
  {
    return true;
  }

  /** null when the folder is empty. */
  public GlobalObjectClientBean[] getItems() throws RemoteException
  {
    return repository.items(id, null);
  }

  /** The items of the given class names (all when null); null when there are none. */
  public GlobalObjectClientBean[] getItemsObjectsOnly(String[] classNames) throws RemoteException
  {
    return repository.items(id, classNames);
  }

  public GlobalObjectClientBean getItem(String name) throws RemoteException
  {
    return repository.find(id, name);
  }

  /** Files the object in this folder too (a link). */
  public void addItem(GlobalObjectClientBean item) throws RemoteException
  {
    repository.addItem(id, item.getId());
  }
}

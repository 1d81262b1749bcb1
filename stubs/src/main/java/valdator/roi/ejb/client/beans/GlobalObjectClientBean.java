// Stand-in for the ROI client bean of a filed object (folder or file): name, flags, ACL, owner and
// paths, read from and written to the repository stand-in.
package valdator.roi.ejb.client.beans;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;

public class GlobalObjectClientBean extends SuperObjectClientBean
{
  public static final String NAME_ATTRIBUTE = "NAME";

  int flags;
  Long acl;
  Long owner;
  long lastModify;

  public boolean getIsFolder()
  {
    return false;
  }

  public String getDisplayName()
  {
    return name;
  }

  public Date getLastModifyDate()
  {
    return new Date(lastModify);
  }

  public int getFlags()
  {
    return flags;
  }

  public void setFlags(int flags) throws RemoteException
  {
    repository.update(id, Map.of("FLAGS", flags), null);
    this.flags = flags;
  }

  public void setSystemFlags(int systemFlags) throws RemoteException
  {
    repository.update(id, Map.of("SYSTEMFLAGS", systemFlags), null);
  }

  public AccessControlListObjectClientBean getAcl() throws RemoteException
  {
    return acl == null ? null : (AccessControlListObjectClientBean) repository.get(acl);
  }

  public void setAcl(AccessControlListObjectClientBean acl) throws RemoteException
  {
    repository.update(id, Map.of("ACL", acl.getId()), null);
    this.acl = acl.getId();
  }

  public DirectoryUserObjectClientBean getOwner() throws RemoteException
  {
    return owner == null ? null : (DirectoryUserObjectClientBean) repository.get(owner);
  }

  public String[] getAllFolderPath() throws RemoteException
  {
    return repository.paths(id);
  }

  public String getAnyFolderPath() throws RemoteException
  {
    String[] paths = getAllFolderPath();
    return paths.length == 0 ? null : paths[0];
  }
}

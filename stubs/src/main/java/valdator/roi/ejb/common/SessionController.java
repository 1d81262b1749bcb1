// Stand-in for the ROI client's session: logs a user in at the repository stand-in named by
// roi.properties and looks objects up there.
package valdator.roi.ejb.common;

import java.util.Arrays;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;

public class SessionController
{
  private final RoiRepository repository;
  private final Long userId;

  private SessionController(RoiRepository repository, Long userId)
  {
    this.repository = repository;
    this.userId = userId;
  }

  public static SessionController connect(CredentialObject credential) throws Exception
  {
    RoiRepository repository = RoiRepository.lookup();
    return new SessionController(repository, repository.login(credential.getUserName(), credential.getPassWord()));
  }

  public void disconnect()
  {
  }

  public RoiRepository getRepository()
  {
    return repository;
  }

  /** The id of the logged-in user. */
  public Long getUserId()
  {
    return userId;
  }

  public GlobalObjectClientBean findGlobalObjectByPath(String path) throws Exception
  {
    return repository.find(null, path);
  }

  public GlobalObjectClientBean findGlobalObjectByPath(FolderObjectClientBean folder, String path) throws Exception
  {
    return repository.find(folder.getId(), path);
  }

  public GlobalObjectClientBean getGlobalObjectById(Long id) throws Exception
  {
    SuperObjectClientBean object = repository.get(id);
    if (!(object instanceof GlobalObjectClientBean))
    {
      throw new Exception("No global object with id " + id);
    }
    return (GlobalObjectClientBean) object;
  }

  public SuperObjectClientBean getInternalObjectById(Long id) throws Exception
  {
    return repository.get(id);
  }

  public DirectoryUserObjectClientBean[] getAllDirectoryUsers() throws Exception
  {
    SuperObjectClientBean[] users = repository.list(DirectoryUserObjectClientBean.CLASS_NAME);
    return Arrays.copyOf(users, users.length, DirectoryUserObjectClientBean[].class);
  }

  public DirectoryUserObjectClientBean getUserByName(String name) throws Exception
  {
    return (DirectoryUserObjectClientBean) repository.byName(DirectoryUserObjectClientBean.CLASS_NAME, name);
  }

  public AccessControlListObjectClientBean getAclByName(String name) throws Exception
  {
    return (AccessControlListObjectClientBean) repository.byName(AccessControlListObjectClientBean.CLASS_NAME, name);
  }

  public MetaDb getMetaDbInstance() throws Exception
  {
    return MetaDb.getInstance(new MetaDbEnvironment());
  }
}

// Stand-in for the ROI client bean of any repository object: a copy of its id and name whose
// calls go to the repository stand-in that made it.
package valdator.roi.ejb.client.beans;

import java.io.Serializable;
import java.rmi.RemoteException;

import valdator.roi.ejb.common.RoiRepository;

public class SuperObjectClientBean implements Serializable
{
  protected RoiRepository repository;
  protected Long id;
  protected String name;

  /** The bean of the object's class, as the repository stand-in hands it out. */
  public static SuperObjectClientBean of(RoiRepository repository, Long id, String className, String name,
                                         int flags, Long acl, Long owner, long lastModify)
  {
    SuperObjectClientBean bean;
    switch (className)
    {
      case FolderObjectClientBean.CLASS_NAME: bean = new FolderObjectClientBean(); break;
      case FileObjectClientBean.CLASS_NAME: bean = new FileObjectClientBean(); break;
      case DirectoryUserObjectClientBean.CLASS_NAME: bean = new DirectoryUserObjectClientBean(); break;
      case AccessControlListObjectClientBean.CLASS_NAME: bean = new AccessControlListObjectClientBean(); break;
      default: bean = new SuperObjectClientBean();
    }
    bean.repository = repository;
    bean.id = id;
    bean.name = name;
    if (bean instanceof GlobalObjectClientBean)
    {
      GlobalObjectClientBean global = (GlobalObjectClientBean) bean;
      global.flags = flags;
      global.acl = acl;
      global.owner = owner;
      global.lastModify = lastModify;
    }
    return bean;
  }

  public Long getId()
  {
    return id;
  }

  public String getName()
  {
    return name;
  }

  public void delete() throws RemoteException
  {
    repository.delete(id);
  }
}

// Stand-in for the ROI application server's remote interface: the calls the client classes make
// over RMI to the repository stand-in (valdator.roi.standin.RoiRepositoryServer).
package valdator.roi.ejb.common;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.Map;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;

public interface RoiRepository extends Remote
{
  String NAME = "roi";

  /** The repository named by roi.properties. */
  static RoiRepository lookup() throws Exception
  {
    RoiProperties rp = new RoiProperties();
    return (RoiRepository) LocateRegistry.getRegistry(rp.getRoiServerHost(), rp.getRoiServerPort()).lookup(NAME);
  }

  /** Returns the id of the user, or throws when name or password are wrong. */
  Long login(String userName, String passWord) throws RemoteException;

  long begin() throws RemoteException;

  void end(long transaction) throws RemoteException;

  void abort(long transaction) throws RemoteException;

  /** null when there is no such object. */
  SuperObjectClientBean get(Long id) throws RemoteException;

  /** The object at path below folder (the root when folder is null), or null. */
  GlobalObjectClientBean find(Long folder, String path) throws RemoteException;

  SuperObjectClientBean byName(String className, String name) throws RemoteException;

  SuperObjectClientBean[] list(String className) throws RemoteException;

  /** The folder's items of the given classes (all when null); null when there are none. */
  GlobalObjectClientBean[] items(Long folder, String[] classNames) throws RemoteException;

  /** Every full path at which the object is filed. */
  String[] paths(Long id) throws RemoteException;

  byte[] content(Long id) throws RemoteException;

  SuperObjectClientBean create(String className, Long folder, Long owner, Map<String, Object> attributes, byte[] content) throws RemoteException;

  /** Sets the attributes (NAME, FLAGS, SYSTEMFLAGS, ACL, OWNER) and, unless null, the content. */
  void update(Long id, Map<String, Object> attributes, byte[] content) throws RemoteException;

  void addItem(Long folder, Long id) throws RemoteException;

  void delete(Long id) throws RemoteException;

  /** One line per object, for checking the store. */
  String dump() throws RemoteException;
}

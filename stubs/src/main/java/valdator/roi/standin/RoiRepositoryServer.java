// Stand-in for the ROI repository behind the application server: an in-memory store of folders,
// files, users and ACLs, served over RMI on 127.0.0.1 to the ROI client stand-ins. It keeps its
// store for as long as it runs; a seed file fills it at start.
package valdator.roi.standin;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.*;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiRepository;

public class RoiRepositoryServer implements RoiRepository
{
  private static final Long ROOT = 1L;

  /** One stored object; folders list their items, filed objects their folders. */
  private static class Obj implements Serializable
  {
    Long id;
    String className;
    String name;
    String password;
    int flags;
    int systemFlags;
    Long acl;
    Long owner;
    long lastModify = System.currentTimeMillis();
    List<Long> folders = new ArrayList<>();
    List<Long> items = new ArrayList<>();
    byte[] content;
  }

  /** The objects by id, and the next id to give out. */
  private static class Store implements Serializable
  {
    TreeMap<Long, Obj> objects = new TreeMap<>();
    long nextId = ROOT;
  }

  private Store store = new Store();
  private final Map<Long, byte[]> snapshots = new HashMap<>();
  private long nextTransaction = 1;
  private RoiRepository self;
  private Registry registry;

  /** Starts the stand-in on 127.0.0.1:port, with the system user of roi.properties and the seed. */
  public static RoiRepositoryServer start(int port, Reader seed) throws Exception
  {
    System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    RMIServerSocketFactory loopback = p -> new ServerSocket(p, 0, InetAddress.getLoopbackAddress());
    RoiRepositoryServer server = new RoiRepositoryServer();
    server.self = (RoiRepository) UnicastRemoteObject.exportObject(server, 0, null, loopback);
    server.newObject(FolderObjectClientBean.CLASS_NAME, "", null);
    RoiProperties rp = new RoiProperties();
    server.newObject(DirectoryUserObjectClientBean.CLASS_NAME, rp.getRoiSystemUser(), null).password = rp.getRoiSystemPassword();
    if (seed != null)
    {
      server.seed(new BufferedReader(seed));
    }
    server.registry = LocateRegistry.createRegistry(port, null, loopback);
    server.registry.rebind(NAME, server.self);
    return server;
  }

  public void stop() throws Exception
  {
    UnicastRemoteObject.unexportObject(registry, true);
    UnicastRemoteObject.unexportObject(this, true);
  }

  /**
   * usage: RoiRepositoryServer [port [seedFile]] starts the stand-in (port from roi.properties
   * when not given); RoiRepositoryServer dump [port] prints the store of a running one.
   */
  public static void main(String[] args) throws Exception
  {
    boolean dump = args.length > 0 && args[0].equals("dump");
    int skip = dump ? 1 : 0;
    int port = args.length > skip ? Integer.parseInt(args[skip]) : new RoiProperties().getRoiServerPort();
    if (dump)
    {
      System.out.print(((RoiRepository) LocateRegistry.getRegistry("127.0.0.1", port).lookup(NAME)).dump());
      return;
    }
    Reader seed = args.length > 1 ? new InputStreamReader(new FileInputStream(args[1]), StandardCharsets.UTF_8) : null;
    start(port, seed);
    System.out.println("ROI repository stand-in listening on 127.0.0.1:" + port);
  }

  /**
   * Seed lines: "user NAME password=PW", "acl NAME", "folder PATH [owner=U] [acl=A] [flags=N]",
   * "file PATH [owner=U] [acl=A] [flags=N] [content=TEXT]", "link PATH FOLDERPATH"; # starts a
   * comment. Missing folders on a path are made with the line's options.
   */
  private void seed(BufferedReader in) throws IOException
  {
    String line;
    while ((line = in.readLine()) != null)
    {
      String[] words = line.trim().split("\\s+");
      if (words[0].isEmpty() || words[0].startsWith("#"))
      {
        continue;
      }
      Map<String, String> options = new HashMap<>();
      for (int i = 2; i < words.length && words[i].contains("="); i++)
      {
        options.put(words[i].substring(0, words[i].indexOf('=')), words[i].substring(words[i].indexOf('=') + 1));
      }
      switch (words[0])
      {
        case "user": newObject(DirectoryUserObjectClientBean.CLASS_NAME, words[1], null).password = options.get("password"); break;
        case "acl": newObject(AccessControlListObjectClientBean.CLASS_NAME, words[1], null); break;
        case "folder": seedFolder(words[1], options); break;
        case "file":
          String parent = words[1].substring(0, words[1].lastIndexOf('/'));
          Obj file = newObject(FileObjectClientBean.CLASS_NAME, words[1].substring(parent.length() + 1), seedFolder(parent, options));
          seedOptions(file, options);
          file.content = options.getOrDefault("content", "").getBytes(StandardCharsets.UTF_8);
          break;
        case "link": addItem(seedFolder(words[2], options).id, lookup(ROOT, words[1]).id); break;
        default: throw new IOException("Unknown seed line: " + line);
      }
    }
  }

  private Obj seedFolder(String path, Map<String, String> options)
  {
    Obj folder = store.objects.get(ROOT);
    for (String name : path.split("/"))
    {
      if (!name.isEmpty())
      {
        Obj next = lookup(folder.id, name);
        if (next == null)
        {
          next = newObject(FolderObjectClientBean.CLASS_NAME, name, folder);
          seedOptions(next, options);
        }
        folder = next;
      }
    }
    return folder;
  }

  private void seedOptions(Obj obj, Map<String, String> options)
  {
    if (options.containsKey("owner"))
    {
      obj.owner = named(DirectoryUserObjectClientBean.CLASS_NAME, options.get("owner")).id;
    }
    if (options.containsKey("acl"))
    {
      obj.acl = named(AccessControlListObjectClientBean.CLASS_NAME, options.get("acl")).id;
    }
    obj.flags = Integer.parseInt(options.getOrDefault("flags", "0"));
  }

  /** A new object, filed in folder (when not null) with the folder's ACL and owner. */
  private Obj newObject(String className, String name, Obj folder)
  {
    Obj obj = new Obj();
    obj.id = store.nextId++;
    obj.className = className;
    obj.name = name;
    store.objects.put(obj.id, obj);
    if (folder != null)
    {
      obj.acl = folder.acl;
      obj.owner = folder.owner;
      addItem(folder.id, obj.id);
    }
    return obj;
  }

  private Obj object(Long id)
  {
    Obj obj = store.objects.get(id);
    if (obj == null)
    {
      throw new NoSuchElementException("No object with id " + id);
    }
    return obj;
  }

  private SuperObjectClientBean bean(Obj obj)
  {
    return obj == null ? null : SuperObjectClientBean.of(self, obj.id, obj.className, obj.name, obj.flags, obj.acl, obj.owner, obj.lastModify);
  }

  /** Names match without regard to case, as over SMB. */
  private Obj lookup(Long folder, String path)
  {
    Obj obj = object(folder == null ? ROOT : folder);
    for (String name : path.split("/"))
    {
      if (!name.isEmpty())
      {
        Obj found = null;
        for (Long item : obj.items)
        {
          if (store.objects.get(item).name.equalsIgnoreCase(name))
          {
            found = store.objects.get(item);
            break;
          }
        }
        if (found == null)
        {
          return null;
        }
        obj = found;
      }
    }
    return obj;
  }

  private Obj named(String className, String name)
  {
    for (Obj obj : store.objects.values())
    {
      if (obj.className.equals(className) && obj.name.equalsIgnoreCase(name))
      {
        return obj;
      }
    }
    return null;
  }

  public synchronized Long login(String userName, String passWord)
  {
    Obj user = named(DirectoryUserObjectClientBean.CLASS_NAME, userName);
    if (user == null || !Objects.equals(user.password, passWord))
    {
      throw new SecurityException("Login failed for user " + userName);
    }
    return user.id;
  }

  public synchronized long begin()
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes))
    {
      out.writeObject(store);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    snapshots.put(nextTransaction, bytes.toByteArray());
    return nextTransaction++;
  }

  public synchronized void end(long transaction)
  {
    snapshots.remove(transaction);
  }

  public synchronized void abort(long transaction)
  {
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(snapshots.remove(transaction))))
    {
      store = (Store) in.readObject();
    }
    catch (IOException | ClassNotFoundException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public synchronized SuperObjectClientBean get(Long id)
  {
    return bean(store.objects.get(id));
  }

  public synchronized GlobalObjectClientBean find(Long folder, String path)
  {
    return (GlobalObjectClientBean) bean(lookup(folder, path));
  }

  public synchronized SuperObjectClientBean byName(String className, String name)
  {
    return bean(named(className, name));
  }

  public synchronized SuperObjectClientBean[] list(String className)
  {
    return store.objects.values().stream().filter(o -> o.className.equals(className)).map(this::bean).toArray(SuperObjectClientBean[]::new);
  }

  public synchronized GlobalObjectClientBean[] items(Long folder, String[] classNames)
  {
    GlobalObjectClientBean[] items = object(folder).items.stream().map(store.objects::get)
        .filter(o -> classNames == null || Arrays.asList(classNames).contains(o.className))
        .map(this::bean).toArray(GlobalObjectClientBean[]::new);
    return items.length == 0 ? null : items;
  }

  public synchronized String[] paths(Long id)
  {
    Obj obj = object(id);
    if (obj.id.equals(ROOT))
    {
      return new String[] {""};
    }
    List<String> paths = new ArrayList<>();
    for (Long folder : obj.folders)
    {
      for (String path : paths(folder))
      {
        paths.add(path + "/" + obj.name);
      }
    }
    return paths.toArray(new String[0]);
  }

  public synchronized byte[] content(Long id)
  {
    byte[] content = object(id).content;
    return content == null ? new byte[0] : content;
  }

  public synchronized SuperObjectClientBean create(String className, Long folder, Long owner, Map<String, Object> attributes, byte[] content)
  {
    Obj obj = newObject(className, null, object(folder));
    obj.owner = owner;
    update(obj.id, attributes, content);
    return bean(obj);
  }

  public synchronized void update(Long id, Map<String, Object> attributes, byte[] content)
  {
    Obj obj = object(id);
    for (Map.Entry<String, Object> attribute : attributes.entrySet())
    {
      switch (attribute.getKey())
      {
        case GlobalObjectClientBean.NAME_ATTRIBUTE: obj.name = (String) attribute.getValue(); break;
        case "FLAGS": obj.flags = (Integer) attribute.getValue(); break;
        case "SYSTEMFLAGS": obj.systemFlags = (Integer) attribute.getValue(); break;
        case "ACL": obj.acl = object((Long) attribute.getValue()).id; break;
        case "OWNER": obj.owner = object((Long) attribute.getValue()).id; break;
        default: throw new IllegalArgumentException("Unknown attribute " + attribute.getKey());
      }
    }
    if (content != null)
    {
      obj.content = content;
    }
    obj.lastModify = System.currentTimeMillis();
  }

  public synchronized void addItem(Long folder, Long id)
  {
    Obj obj = object(id);
    if (!obj.folders.contains(folder))
    {
      object(folder).items.add(id);
      obj.folders.add(folder);
    }
  }

  /** Takes the object out of all its folders; a folder's items that are filed nowhere else go too. */
  public synchronized void delete(Long id)
  {
    Obj obj = object(id);
    for (Long folder : obj.folders)
    {
      object(folder).items.remove(id);
    }
    store.objects.remove(id);
    for (Long item : obj.items)
    {
      Obj child = object(item);
      child.folders.remove(id);
      if (child.folders.isEmpty())
      {
        delete(item);
      }
    }
  }

  private String nameOf(Long id)
  {
    return id == null || !store.objects.containsKey(id) ? null : store.objects.get(id).name;
  }

  public synchronized String dump()
  {
    StringBuilder dump = new StringBuilder();
    for (Obj obj : store.objects.values())
    {
      String[] paths = obj.folders.isEmpty() ? new String[] {obj.name} : paths(obj.id);
      dump.append(obj.id).append(' ').append(obj.className).append(' ').append(String.join(",", paths))
          .append(" flags=").append(obj.flags).append(" systemFlags=").append(obj.systemFlags)
          .append(" acl=").append(nameOf(obj.acl)).append(" owner=").append(nameOf(obj.owner))
          .append(" content=").append(obj.content == null ? "" : new String(obj.content, StandardCharsets.UTF_8)).append('\n');
    }
    return dump.toString();
  }
}

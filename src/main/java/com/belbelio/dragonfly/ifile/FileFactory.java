/*
 * Builds IFile trees from string specifiers and resolves paths within them. A specifier can be an
 * ftp URL, a "remote:" host reached through an RMI lookup, a .zip or .armpatch archive, or a local
 * directory, and several specifiers become one SearchPathFile. Path lookups under a base IFile
 * descend from the base through listFiles, one name at a time. Each hit is memoized in a static
 * map keyed by the base's identity and the normalized component list. createServer binds a root
 * under the same RMI name that "remote:" lookups use.
 */
package com.belbelio.dragonfly.ifile;

import com.belbelio.dragonfly.ifile.copy.ICopyTarget;
import com.belbelio.dragonfly.ifile.zip.ZipFactory;
import com.belbelio.io.Paths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Create {@link IFile} or {@link CachedIFile} objects.
 */

public abstract class FileFactory
{
  private static Logger lg = Logger.getLogger(FileFactory.class.getName());

  public static final IFile createRootIFile(String root) throws IOException
  {
    return createRootIFile(Collections.singletonList(root));
  }

  public static final IFile createRootIFile(List roots) throws IOException
  {
    // A single-element list bypasses SearchPathFile. An empty list fails at get(0) with
    // IndexOutOfBoundsException.
    if(roots.size() > 1){
      List ifiles = new ArrayList();
      for(int i=0; i<roots.size();i++){
        ifiles.add(createSingleRootIFile((String)roots.get(i)));
      }
      return new SearchPathFile(ifiles);
    }
    else {
      return createSingleRootIFile((String)roots.get(0));
    }
  }

  private static IFile createSingleRootIFile(String specifier) throws IOException
  {
    boolean isFtp = false;
    try {
      // A string that is not a URL throws MalformedURLException, which is swallowed, and a URL
      // with any other protocol also falls through to the checks below.
      URL url = new URL(specifier);
      if (url.getProtocol().equals("ftp")) {
        int port = url.getPort() == -1 ? 21 : url.getPort();
        InetSocketAddress isa = new InetSocketAddress(url.getHost(), port);
        return FTPFiler.getIFile(isa, new File(""));
      }
    } catch (final MalformedURLException mue) { }
    if(isFtp) {
      throw new IllegalArgumentException(Messages.getString("FileFactory.IFIleSpecifierNotUnderstood") + specifier);
    }
    // The prefix test ignores case, so "REMOTE:host" is accepted as well.
    if (specifier.toLowerCase().startsWith("remote:")) {
      try {
        // Seven is the length of "remote:". For example, "remote:srv:2000" yields host "srv:2000"
        // and lookup name "//srv:2000/Server_IFile".
        String host = specifier.substring(7);
        String name = "//" + host + "/Server_IFile";
        lg.fine("Connecting to server: " + name);
        IRMIServer server = (IRMIServer)Naming.lookup(name);
        return server.getIFile("");
      } catch (NotBoundException nbe) {
        // NotBoundException is not an IOException, so it is wrapped to fit the declared throws
        // clause. Other lookup failures propagate unchanged.
        IOException ioe = new IOException(Messages.getString("FileFactory.serverUnreachable"));
        ioe.initCause(nbe);
        throw ioe;
      } catch (ConnectException ce) {
        IOException ioe =
          new IOException(Messages.getString("FileFactory.connectionRefused"));
        ioe.initCause(ce);
        throw ioe;
      }
    } else {
      // Archives are recognized by their extension only.
      File rootFile = new File(specifier);
      String name = rootFile.getName();
      IFile result;
      // Both sides are upper-cased, so "Data.ZIP" and "x.ArmPatch" are treated as archives.
      if (name.toUpperCase().endsWith(".zip".toUpperCase()) || name.toUpperCase().endsWith(".armpatch".toUpperCase())) {
        result = ZipFactory.createZipFiler(rootFile).getRoot();
      } else {
        // An empty relative path yields the root node of the filer for rootFile.
        result = PhysicalFiler.getIFile(rootFile, new File(""));
      }
      return result;
    }
  }

  public static IFile createTranslatedRootIFile(IFile root, File prefix) throws IOException
  {
    return TranslatedFile.getTranslatedRoot(root, prefix);
  }

  public static IFile createTranslatedIFile(IFile root, String prefix, String toRemove) throws IOException
  {
    return createTranslatedIFile(root, new File(prefix), new File(toRemove));
  }

  public static IFile createTranslatedIFile(
    IFile root, File prefix, File toRemove) throws IOException
  {
    return TranslatedFile.getTranslated(root, prefix, toRemove);
  }

  public static IFileAttrs createFileAttrs(IFile ifile)
  {
    return new FileAttrsRecord(ifile);
  }

  public static ICopyTarget createCopyTargetForFile(File f)
  {
    return new DiskCopyTarget(f);
  }

  public static IFile getIFile(File base, File path) throws IOException
  {
    return PhysicalFiler.getIFile(base, path);
  }

  public static IFile getIFile(IFile base, File path) throws IOException
  {
    // Splits on runs of '/' or '\', so "a//b\\c" gives [a, b, c]. The empty path gives [""], which
    // the next check turns into an empty list.
    List components =
      Arrays.asList(path.getPath().split("(/|\\\\)+"));
    if(listRepresentEmptyPath(components)) {
      components = new ArrayList();
    }
    return getIFile(base, components);
  }

  /**
   * Null, empty and the single-element list [""] all mean the base itself.
   */
  private static boolean listRepresentEmptyPath(List components) {
    if(components == null || components.size() == 0) return true;
    if(components.size() == 1 && components.get(0).equals("")) return true;
    return false;
  }

  private static Object makeKey(IFile base, List components){
    List l = new ArrayList();
    // The key uses the base's identity hash rather than its equals, so two distinct base objects
    // for the same path get separate cache entries.
    l.add(new Integer(System.identityHashCode(base)));
    l.add(components);
    return l;
  }

  /**
   * Shared by all bases for the life of the class. Nothing in this class removes entries.
   */
  private static Map testCache = new HashMap();
  public static IFile getIFile(IFile base, List<String> components) throws IOException
  {
    if(base == null || components == null) {
      throw new NullPointerException(Messages.getString("FileFactory.nullParameter"));
    }
    // Normalizing first makes [a, .., b] and [b] share one cache key.
    components = normalize(components);
    Object key = makeKey(base, components);
    if(!testCache.containsKey(key)){
      IFile result = null;
      if(listRepresentEmptyPath(components)) {
        result = base;
      }
      else {
        String name = components.get(components.size()-1);
        List parentComponents = components.subList(0, components.size()-1);
        // The parent is resolved recursively, which caches every prefix on the way. For [a, b, c],
        // the lookups go to [a, b], then [a], then [], which is the base.
        IFile parent = getIFile(base, parentComponents);
        IFile[] children = parent.listFiles();
        // A null listing means the parent has no children to search, so result stays null and the
        // call ends in FileNotFoundException.
        if(children == null){
          lg.log(Level.SEVERE, "null children for: " + parent.getPath());
        }
        else {
          // The first child whose name matches wins, and the loop stops as soon as result is set.
          for (int i = 0; result == null && i < children.length; i++) {
            if (children[i] == null) {
              throw new IOException(Messages.getString("FileFactory.nullChild") + base + " "
                                    + components);
            } else if (children[i].getName().equals(name)) {
              result = children[i];
            }
          }
        }
      }
      // Misses are not cached, so a later call for the same path searches again.
      if(result != null) testCache.put(key, result);
    }
    if(!testCache.containsKey(key)) {
        throw new FileNotFoundException(Paths.listToPath(components).getPath());
    }
    return (IFile)testCache.get(key);
  }

  /**
   * Transform an unnormalized component list (one containing dots ..) to
   * a normalized one.
   * @param l the component list (possibly including dots.
   * @return a normalized component list.
   */
  public static List normalize(List l){
    // Works on a copy, so the caller's list is left unchanged. Each pass removes the first ".."
    // found at index 1 or later together with the element before it, then rescans. For example,
    // [a, b, .., .., c] becomes [a, .., c] and then [c]. A ".." at index 0 is never examined, so
    // [.., a] is returned unchanged.
    List result = new ArrayList(l);
    boolean containsDots = true;
    while(containsDots) {
      containsDots = false;
      for (int i = 1; i < result.size(); i++) {
        if (result.get(i).equals("..")) {
          result.remove(i - 1);
          result.remove(i - 1);
          containsDots = true;
          break;
        }
      }
    }
    return result;
  }

  //
  // The following method is a debug aid. It creates a RMI server which
  //
  //   1. creates a local RMI registry (on the default port 1099)
  //   2. creates an RMIFiler that exposes an IRMIServer interface allowing
  //      access to the filer (with name Server_IFile).
  //   3. registers the Server_IFile in the newly created registry.
  //

  public static IFile createServer(IFile root) throws Exception
  {
    // Create an RMI registry on the local host.
    try {
      // If the registry cannot be exported, for instance because one already listens on that port,
      // the exception is ignored and binding goes to whatever registry is there.
      LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
    } catch (ExportException be) {}
    lg.fine("   Registry created");

    // Create and bind a Server wrapping root.
    String name = "Server_IFile";
    IRMIServer server = new RMIFiler(root);
    // rebind replaces any earlier binding under this name. This is the name that "remote:"
    // specifiers look up.
    Naming.rebind(name, server);
    lg.fine("   Server bound in rmiregistry as \"" + name + "\"\n");

    // The returned node is obtained from the local server object, not through a remote stub.
    return server.getIFile("");
  }
}

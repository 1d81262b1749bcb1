/*
 * Exposes a directory on disk as an IFile tree. There is one filer per base File object, held in a
 * static map with weak keys, so a filer is dropped once its File object is collected. Each filer
 * caches one PhysicalFile per relative path. Before serving a lookup, it drops entries listed in
 * the inherited changedFiles. A PhysicalFile snapshots its attributes when built, and it caches
 * its children and its parent through the filer's cache.
 */
package com.belbelio.dragonfly.ifile;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.io.FileTricks;
import com.belbelio.io.Files;
import com.belbelio.io.Paths;
import com.belbelio.util.HostInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * This class wraps a physical filesystem as an IFile.
 * The object returned by getIFile() is a root IFile
 * for the modelled filesystem.
 * 
 */
public class PhysicalFiler extends CachingFiler
{
  /**
   * Canonical form of the base directory. Relative paths are resolved against it.
   */
  File base;
  IFile root;
  Map path2ifile;
  /**
   * Number of changedFiles entries already applied to path2ifile.
   */
  private int cacheOffset = 0;
  private static Map objid2cache = new HashMap();
  private static ReferenceQueue collected = new ReferenceQueue();

  // A filer per base File object: a new File object gets a fresh filer, and so fresh listings.
  // The object is held weakly, so that its filer goes once the object is collected.
  private static class BaseKey extends WeakReference
  {
    /**
     * Captured at construction so the hash stays the same after the referent is cleared. This lets
     * the dead key still be found and removed.
     */
    private final int hash;

    BaseKey(File base, ReferenceQueue queue)
    {
      super(base, queue);
      hash = System.identityHashCode(base);
    }

    public int hashCode()
    {
      return hash;
    }

    public boolean equals(Object o)
    {
      // Two live keys are equal when they refer to the same File object. Once cleared, a key
      // equals only itself, which is enough for remove(gone) because the queued key is the exact
      // instance stored in the map.
      return o == this || (o instanceof BaseKey && get() != null && get() == ((BaseKey)o).get());
    }
  }

  public static IFile getIFile(File base, File path) throws IOException
  {
    PhysicalFiler filer;
    synchronized(objid2cache){
      // Drains keys whose File objects were collected, so their filers can be released.
      for(Object gone = collected.poll(); gone != null; gone = collected.poll()){
        objid2cache.remove(gone);
      }
      // The probe key is not registered with the queue, so its collection never enqueues anything.
      filer = (PhysicalFiler)objid2cache.get(new BaseKey(base, null));
      if(filer == null){
        filer = new PhysicalFiler(base);
        objid2cache.put(new BaseKey(base, collected), filer);
      }
    }
     return  filer.getIFile(path);
  }
  
  /**
   * Applies only the entries appended since the last sync. For example, with offset 3 and five
   * changed files, entries 3 and 4 are evicted and the offset becomes 5, and the next lookup of
   * those paths builds fresh nodes.
   */
  public void syncCache(){
    for(int i=cacheOffset; i<changedFiles.size(); i++){
      File f = (File)changedFiles.get(i);
      path2ifile.remove(f);
    }
    cacheOffset = changedFiles.size();
  }
  
  public static boolean isPhysicalFile(IFile src){
    // Unwraps first, so a union wrapper over a disk file also counts.
    return IFiles.unwrap(src) instanceof PhysicalFile;
  }
  
  public static File getPhysicalFile(IFile src){
    IFile raw = IFiles.unwrap(src);
    // Precondition: isPhysicalFile(src) must hold, otherwise the cast throws ClassCastException.
    return ((PhysicalFile)raw).actual;
  }
  
  public CachedIFile refreshIFile(CachedIFile f) throws IOException, ClassCastException
  {
    PhysicalFile p = (PhysicalFile)f;
    // Removal must come first, because the PhysicalFile constructor throws if the path is still
    // cached.
    path2ifile.remove(p.path);
    path2ifile.put(p.path, new PhysicalFile(p.path, p.actual));
    return (CachedIFile)path2ifile.get(p.path);
  }

  private PhysicalFiler(File baseDir) throws IOException
  {
    // The base is made canonical so that the parentFile.equals(base) test and the prefix stripping
    // in listFiles compare resolved paths.
    base = baseDir.getCanonicalFile();
    path2ifile = new HashMap();
    // path2ifile must exist before this call. The root is built eagerly under the empty path.
    root = getIFile(new File(""));
  }
  
  private synchronized IFile getIFile(File path) throws IOException
  {
    syncCache();
    if(!path2ifile.containsKey(path)){
      path2ifile.put(path, new PhysicalFile(path));
    }
    return (IFile)path2ifile.get(path);
  }

  /**
   * Same as getIFile, except that the caller already knows the disk file, so it is not rebuilt
   * from base.
   */
  private synchronized IFile cacheGet(File path, File actual) throws IOException
  {
    syncCache();
    if(!path2ifile.containsKey(path)){
      path2ifile.put(path, new PhysicalFile(path, actual));
    }
    return (IFile)path2ifile.get(path);
  }

  /**
   * PhysicalFile models a physical file with its attributes.
   */
  public class PhysicalFile extends FileAttrsRecord implements CachedIFile
  {
    private static final long serialVersionUID = 8407794734326106324L;

    File actual;
    private IFile[] child;
    private IFile parent;
    private Boolean isSymLink;

    PhysicalFile(File path, File actual) throws IOException
    {
      FileTricks.FileSnapshot snapshot = new FileTricks.FileSnapshot(actual);
      
      // The link flag comes from isDanglingSymbolicLink. It is boxed and read back by
      // isSymbolicLink.
      isSymLink = DefaultNative.getInstance().isDanglingSymbolicLink(actual);
      syncCache();
      // Each path may have only one node in the cache. Callers either check for the path or remove
      // it before constructing.
      if(path2ifile.containsKey(path)){
        throw new RuntimeException(Messages.getString("PhysicalFiler.IFileRealFilerDuplication"));
      }
      this.path = path;
      this.actual = actual;
      // A node flagged as a link is never treated as a directory, so listings and descendant walks
      // do not enter it.
      this.isDirectory = !isSymbolicLink() && snapshot.isDirectory;
      this.length = isDirectory ? 0 : actual.length();
      this.linked = isSymLink.booleanValue() ?
        DefaultNative.getInstance().getLinkedPath(actual) : null;
      this.isExecutable = DefaultNative.getInstance().isExecutable(actual);
    }

    PhysicalFile(File path) throws IOException
    {
      this(path, new File(base, path.getPath()));
    }

    public CachedIFile createReplacement() throws IOException
    {
      return PhysicalFiler.this.refreshIFile(this);
    }

    public String toString()
    {
      return new File(base.getAbsolutePath(),
                PhysicalFiler.this == root ? "" : getPath().getPath()).getAbsolutePath();
    }

    public InputStream getInputStream() throws IOException
    {
      return new FileInputStream(actual);
    }

    public synchronized IFile[] listFiles() throws IOException
    {
      // The listing is cached after the first call, so disk changes are not seen until the node is
      // replaced.
      if (child == null) {
        File[] realChild = actual.listFiles();
        // A null from File.listFiles means an empty listing for a directory, and null is returned
        // for anything else.
        if (realChild == null) {
          if (isDirectory()) {
            return new IFile[0];
          } else {
            return null;
          }
        }
        child = new IFile[realChild.length];
        for (int i = 0; i < child.length; i++) {
          // The trailing separator makes the substring a clean relative path. For example, base
          // "/data" and child "/data/x/y" give "x/y".
          String basePath  = base.getAbsolutePath();
          if (!basePath.endsWith(File.separator))
          {
            basePath += File.separator;
          }
          child[i] = cacheGet(new File(realChild[i].getAbsolutePath().substring(basePath.length())), realChild[i]);
        } 
      }
      // Returns a clone, so callers cannot overwrite the cached array.
      return child == null ? null : child.clone();
    }

    public IFile getParentIFile() throws IOException
    {
      // The root, with the empty path, has no parent.
      if (path.equals(new File(""))) {
        return null;
      }
      if (parent == null) {
        File parentFile = actual.getParentFile();
        // A file directly under the base gets the root node. Deeper files resolve their parent
        // through the cache, and the result is kept in the parent field.
        if (parentFile.equals(base)) {
          parent = root;
        } else {
          File relative = Paths.getRelativeTo(base, parentFile);
          parent = cacheGet(relative, parentFile);
        }
      }
      return parent;
    }

    public boolean isSymbolicLink()
    {
      return isSymLink.booleanValue();
    }

    public File getLinkedPath()
    {
      return linked;
    }

    /**
     * Use with care!
     * @return the underlying physical file.
     */
    public File getActualFile(){
      return actual;
    }
  }
  
  /**
   * Manual check. On Windows, it prints the children of C:\ directories whose names start with
   * "S". Elsewhere, it lists a fresh directory holding a link whose target has been deleted.
   */
  public static void main(String[] args) throws IOException {
    if(HostInfo.isWindows()){
      IFile i = getIFile(new File("C:\\"), new File(""));

      for (IFile child : i.listFiles()) {
        if (child.isDirectory()  && child.getName().startsWith("S")){
          System.out.println("" + ((PhysicalFile)child).getActualFile());
          for(IFile grandchild : child.listFiles()){
            System.out.println("        " + ((PhysicalFile)grandchild).getActualFile());
          }
        }
      }
    }
    else {
      File parent = Files.freshDir("physicalfiler");
      File target = new File(parent,"target");
      File link = new File(parent, "link");
      Files.writeContent(target, "test");
      DefaultNative.getInstance().createSymbolicLink(target, link);
      target.delete();
      IFile i = getIFile(parent, new File(""));
      i.listFiles();
    }
  }
}

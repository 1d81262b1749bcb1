/*
 * Provides the file-system parts of a warehouse: resolving paths under a root IFile, finding CNVR
 * directories, testing which metadata files a CNVR has, and hashing files. CNVRs are found by
 * walking the tree from the root and accepting any directory that holds both partlist.xml and
 * product.xml. The found set is kept in cnvrs until refreshIFileCache swaps in a replacement
 * cached root. Metadata presence is tested by resolving the file and treating
 * FileNotFoundException as absence. Subclasses supply getOperations and getIFiles, and they share
 * the validation flags stored here.
 */
package com.belbelio.dragonfly.wh;

import com.belbelio.dragonfly.ifile.CachedIFile;
import com.belbelio.dragonfly.ifile.FileFactory;
import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.CompressionType;
import com.belbelio.dragonfly.wh.primitives.IOperations;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.io.Files;
import com.belbelio.util.IProgressListener;
import com.belbelio.util.IntervalProgressListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Default warehouse relies on underlying file system for data storage. This
 * allows single cnvr or flocks of cnvrs to be stored using the file system.
 */
abstract class AbstractWarehouse implements IWarehouse {
  private static Logger lg = Logger.getLogger(AbstractWarehouse.class.getName());

  /**
   * Keyed by the CNVR path joined with the relative path. getMD5Hash fills it on first request,
   * and nothing in this class removes entries.
   */
  private Map<File, String> md5cache = new HashMap<File, String>();
  private IFile root;
  /**
   * Null means not yet scanned. getCNVRs(pl) fills it and refreshIFileCache resets it.
   */
  protected Set<CNVR> cnvrs;
  /**
   * Bit flags limited to VALIDATE_MASK by setValidationLevel.
   */
  protected int validating;

  /**
   * Both permissions are off here, and DefaultWarehouse derives them from the validation flags.
   */
  public boolean permitAbsoluteBuiltas() {
    return false;
  }

  public boolean permitSymlinksInBuiltas() {
    return false;
  }

  AbstractWarehouse(IFile root) {
    super();

    if (root == null) throw new IllegalArgumentException(Messages.getString("DefaultWarehouse.rootNull")); //$NON-NLS-1$

    this.root = root;
  }

  public Set<Component> findMatchingComponents(CNVR cnvr, Set<Map<String, String>> matches, TraversalMode mode)
    throws IOException
  {
    // An empty but non-null matches set yields an empty result, while a null one matches
    // everything.
    Set<Component> result = new HashSet<Component>();

    // Use the null Map to match all components.
    if (matches == null) {
      matches = new HashSet<Map<String, String>>();
      // The single null map is passed to the one-map overload, where DefaultWarehouse turns it
      // into an empty match map. Results from all maps are unioned, so duplicates collapse.
      matches.add(null);
    }

    for (Iterator i = matches.iterator(); i.hasNext();) {
      Map m = (Map) i.next();
      result.addAll(findMatchingComponents(cnvr, m, mode));
    }
    return result;
  }

  public IFile getRoot() {
    return root;
  }

  public void refreshIFileCache() throws IOException {
    // Only a cached root can be replaced; the cached CNVRs are dropped so that
    // they are recomputed.

    try {
      // A root that is not a CachedIFile throws here and is ignored, leaving both root and cnvrs
      // unchanged.
      CachedIFile croot = (CachedIFile) root;
      root = croot.createReplacement();
      cnvrs = null;
    } catch (ClassCastException cce) {
      // Ignore.
    }
  }

  public final IFile getIFile(CNVR cnvr, Metadata m) throws IOException {
    return getIFile(cnvr, m.name);
  }

  public final IFile getIFile(File relativePath) throws IOException {
    return getIFile(relativePath.getPath());
  }

  public IFile getIFile(String component_path) throws IOException {
    return FileFactory.getIFile(getRoot(), new File(component_path));
  }

  public IFile getIFile(List<String> components) throws IOException {
    return FileFactory.getIFile(getRoot(), components);
  }

  public final IFile getIFile(CNVR cnvr, String path) throws IOException {
    // The path is taken relative to the CNVR directory, which itself is resolved under the root.
    return getIFile(new File(cnvr.getPath(), path));
  }

  public Set<CNVR> getCNVRs() throws IOException {
    return getCNVRs(null);
  }

  public Set<CNVR> getCNVRs(IProgressListener pl) throws IOException {
    // Only the first call scans, so a progress listener passed later sees no events. Every later
    // call returns the same set object.
    if (cnvrs == null) {
      Set<CNVR> newCNVRs = new HashSet<CNVR>();
      getCNVRs(getRoot(), newCNVRs, pl, false);
      // Assigned only after the scan finishes, so an IOException midway leaves cnvrs null and the
      // next call rescans.
      cnvrs = newCNVRs;
    }
    return cnvrs;
  }

  public Set<CNVR> getCNVRs(File path, IProgressListener pl) throws IOException {
    // This scan is neither cached nor fail-fast, and it needs a directory.
    IFile dir = getIFile(path);
    if (dir.isDirectory()) {
      Set<CNVR> localCNVRs = new HashSet<CNVR>();
      getCNVRs(dir, localCNVRs, pl, false);
      return localCNVRs;
    }
    else {
      throw new IllegalArgumentException(Messages.getString("AbstractWarehouse.getCNVRsCalledOnNonDir") + path);
    }
  }

  /**
   * Append to {@code result} all the CNVRs found beneath {@code ifile} in the
   * directory trees.
   * 
   * Search for CNVRs is implement recursively. Every time a directory is found
   * in {@code ifile} the method checks for the existence of a product.xml and a
   * partlist.xml. If both files are found in the directory, it declares it to
   * have found a CNVR.
   * 
   * Snapshot directories are skipped.
   */
  protected Set<CNVR> getCNVRs(IFile ifile, Set<CNVR> result, IProgressListener pl, boolean failFast) throws IOException {
    // Names are compared case-insensitively, so "~Snapshot" is skipped too.
    if (ifile.getName().equalsIgnoreCase("~snapshot")) return result;
    if (ifile.getName().equalsIgnoreCase(".snapshot")) return result;

    // Symbolic links are not searched.

    if (!(ifile.isSymbolicLink())) {

      // Recursively search the subtree

      IFile[] children = ifile.listFiles();

      // A null listing is treated as an I/O failure, not as an empty directory.
      if (children == null) throw new IOException(ifile.toString() + Messages.getString("AbstractWarehouse.nullChildren"));

      // Each child gets an equal slice of 0–100. With 4 children the slice is 25, and child index
      // 2 reports inside 50–75. With no children the loops below never run.
      double subrange = 100.0 / children.length;

      boolean hasProduct = false;
      boolean hasPartlist = false;

      // Look for partlist and product, if both found stop looking downward in
      // the directory structure.

      for (int i = 0; (!(hasProduct && hasPartlist)) && i < children.length; i++) {
        // The scan stops as soon as both marker files are seen.
        if (children[i] == null) throw new IOException(ifile.toString() + Messages.getString("AbstractWarehouse.nullChild"));

        String name = children[i].getName();

        if (name.equalsIgnoreCase("partlist.xml"))
          hasPartlist = true;
        else if (name.equalsIgnoreCase("product.xml")) hasProduct = true;
      }

      // If either present and the other is not then scream.

      if (hasProduct && hasPartlist) {
        try {
          // The CNVR constructor may reject the path. With failFast the exception propagates;
          // otherwise it is logged and the directory is skipped. Either way a CNVR directory is
          // never searched further down.
          result.add(new CNVR(ifile.getPath()));
        }
        catch (IllegalArgumentException iae) {
          if (failFast)
            throw iae;
          else
            lg.fine(iae.getMessage());
        }
        // Make sure interval listeners see the CNVR path.
        if (pl != null) pl.progressEvent(ifile.getPath().getPath(), 100.0);
      }

      else {

        // A directory holding only one of the two files is logged but still searched below.
        if (hasProduct || hasPartlist)
          lg.severe("Directory " + ifile.getPath() + " has only one of partlist.xml, product.xml");
        for (int i = 0; i < children.length; i++) {
          // Only directories are recursed into. A symbolic link passed down is stopped with a
          // warning at the next level.
          if (children[i].isDirectory()) getCNVRs(children[i], result, new IntervalProgressListener(subrange * i, subrange
            * (i + 1), pl), failFast);

          // Reports the cumulative share after each child; with 4 children, after index 1 it
          // reports 50.0.
          if (pl != null) pl.progressEvent(ifile.getPath().getPath(), subrange * (i + 1));

        }
      }
    }
    else
      lg.warning(Messages.getString("AbstractWarehouse.symlinkAtCNVRLevel") + ifile);
    return result;
  }

  public CNVR getCNVR(IFile ifile) throws IOException {
    // Splits the path on "/" and tries each split point in turn. For a/b/c/d/e, cl=1 tries prefix
    // [a] with b, c, d, then cl=2 tries [a, b] with c, d, e. The first split that hasCNVR accepts
    // is returned. Fewer than 4 parts gives null.
    List<String> rpcs = Arrays.asList(ifile.getPath().getPath().split("/"));
    if (rpcs.size() >= 4) {
      for (int cl = 1; cl + 3 <= rpcs.size(); cl++) {
        CNVR cnvr = new CNVR(rpcs.subList(0, cl), rpcs.get(cl), rpcs.get(cl + 1), rpcs.get(cl + 2));
        if (hasCNVR(cnvr)) return cnvr;
      }
    }
    return null;
  }

  public boolean hasCNVR(CNVR cnvr) throws IOException {
    // Both PRODUCT and PARTLIST must resolve for the directory to count as a CNVR.
    return hasMetadata(cnvr, Metadata.PRODUCT) && hasMetadata(cnvr, Metadata.PARTLIST);
  }

  public boolean hasMetadata(CNVR cnvr, Metadata m) throws IOException {
    boolean result = false;
    try {
      // The IFile is discarded; only FileNotFoundException counts as absent, and other
      // IOExceptions propagate.
      getIFile(cnvr, m);
      result = true;
    }
    catch (FileNotFoundException fnfe) {
      // Ignore.
    }
    return result;
  }

  public final boolean containsSymbolicLinks(Component c) throws IOException {
    boolean result = false;
    // Strict lookup, so a missing named file throws instead of answering false.
    Set ifiles = getIFiles(c, true);
    // The loop body is empty. The condition stops at the first symbolic link.
    for (Iterator i = ifiles.iterator(); !result && i.hasNext(); result |= ((IFile) i.next()).isSymbolicLink())
      ;
    return result;
  }

  public final Set<IFile> getIFiles(Set components) throws IOException {
    Set result = new HashSet();
    // Unions each component's strict file set, so one missing file fails the whole call.
    for (Iterator i = components.iterator(); i.hasNext();)
      result.addAll(getIFiles((Component) i.next()));
    return result;
  }

  public final Set<IFile> getIFiles(Component c) throws IOException {
    return getIFiles(c, true);
  }

  public abstract IOperations getOperations();

  public abstract Set<IFile> getIFiles(Component c, boolean failOnFNFE) throws IOException;

  public boolean isCNVRFilesOnly(CNVR cnvr) throws IOException {
    // A CNVR counts as files-only when none of the ALL_SETUP metadata files exist.
    return !hasAny(cnvr, Metadata.ALL_SETUP);
  }

  public boolean isCNVRPostAscot(CNVR cnvr) throws IOException {
    return hasAny(cnvr, Metadata.ASCOT_SETUP);
  }

  public boolean isCNVRAscotEnv(CNVR cnvr) throws IOException {
    return hasAny(cnvr, Metadata.ASCOT_ENV);
  }

  // Tests whether any metadatas from a SET of metadatas are present

  private boolean hasAny(CNVR cnvr, Set ms) throws IOException {
    boolean foundAny = false;
    // Stops at the first metadata that resolves.
    for (Iterator i = ms.iterator(); !foundAny && i.hasNext();) {
      try {
        getIFile(cnvr, (Metadata) i.next());
        foundAny = true;
      }
      catch (FileNotFoundException fnfe) {
        // Ignore
      }
    }
    return foundAny;
  }

  public String getMD5Hash(CNVR cnvr, String path) throws IOException {
    File p = new File(cnvr.getPath(), path);
    if (!md5cache.containsKey(p)) {
      // The stream is closed even if hashing fails, and a failed hash leaves no cache entry.
      InputStream is = new BufferedInputStream(getIFile(p).getInputStream());
      try {
        md5cache.put(p, Files.computeHash(is));
      } finally {
        is.close();
      }
    }
    return md5cache.get(p);
  }

  public int getValidationLevel() {
    return validating;
  }

  public void setValidationLevel(int v) throws IOException {
    // Rejects any bit outside VALIDATE_MASK, because masking would then change v. Zero passes.
    if (( (v & VALIDATE_MASK) != v ))
      throw new IllegalArgumentException("Bad validation flags passed to DefaultWarehouse");

    validating = v;
  }

  public CompressionType getFileCompressionType(Component c, File f) throws IOException {
    return getOperations().getFileCompression(c, f);
  }

}

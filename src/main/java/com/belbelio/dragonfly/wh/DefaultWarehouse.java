/*
 * A concrete warehouse that delegates component queries to an IOperations built for it by the
 * primitives factory. It also caches the IFiles belonging to each component. The operations object
 * is rebuilt on every setValidationLevel call and in each constructor after the level is stored,
 * so it always sees the current flags. The validation flags also decide whether absolute or
 * symlinked builtas are permitted. The nested writeable variant keeps a plain File base for direct
 * path resolution, and it registers with CachingFiler when its root is cached.
 */
package com.belbelio.dragonfly.wh;

import com.belbelio.dragonfly.ifile.CachedIFile;
import com.belbelio.dragonfly.ifile.CachingFiler;
import com.belbelio.dragonfly.ifile.FileFactory;
import com.belbelio.dragonfly.ifile.ICachingWarehouse;
import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.IFiles;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IOperations;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class DefaultWarehouse extends AbstractWarehouse implements IWarehouse {
  private static Logger lg = Logger.getLogger(DefaultWarehouse.class.getName());

  private IOperations op;
  /**
   * Set only by DWW; while null, lookups go through the root IFile.
   */
  private File base = null;
  /**
   * Not cleared by refreshIFileCache or setValidationLevel.
   */
  private Map<Component, Set<IFile>> c2ifiles = new HashMap<Component, Set<IFile>>();

  public DefaultWarehouse(
    IFile root,
    boolean validating)
    throws IOException
  {
    super(root);
    // The boolean form writes VALIDATE_ON or VALIDATE_OFF directly, with no mask check.
    this.validating = validating ? VALIDATE_ON : VALIDATE_OFF;
    op = AbstractPrimitivesFactory.getFactory().createOperations(this);
  }

  public DefaultWarehouse(
    IFile root,
    int validating)
    throws IOException
  {
    super(root);
    // Calling super skips the override, so the mask is checked without building operations.
    // Operations are then built once on the next line.
    super.setValidationLevel(validating);
    op = AbstractPrimitivesFactory.getFactory().createOperations(this);
  }

  @Override
  public void setValidationLevel(int v)
    throws IOException
  {
    super.setValidationLevel(v);
    op = AbstractPrimitivesFactory.getFactory().createOperations(this);
  }

  public DefaultWarehouse(
    List<String> roots,
    int isValidating)
    throws IOException
  {
    // FileFactory combines the root strings into a single root IFile.
    this(FileFactory.createRootIFile(roots), isValidating);
  }

  public DefaultWarehouse(
    List<String> roots,
    boolean isValidating)
    throws IOException
  {
    this(FileFactory.createRootIFile(roots), isValidating);
  }

  @Override
  public IOperations getOperations() {
    return op;
  }

  @Override
  public String toString() {
    return "Warehouse(" + getRoot().toString() + ")";
  }

  public boolean isComponentHere(Component c) throws IOException {
    return op.isComponentHere(c);
  }

  public Set<Component> findMatchingComponents(CNVR cnvr, Map<String, String> match, TraversalMode mode)
    throws IOException
  {
    // A null match becomes an empty map, and the result is copied into a new HashSet.
    return new HashSet<Component>(op.getComponentsMatching(cnvr, (match == null) ? new HashMap<String, String>() : match,
      mode));
  }

  // Resolves relative to the file base when one is set.
  private final IFile optimizedGetIFile(File path)
    throws IOException
  {
    return (base != null) ? FileFactory.getIFile(base, path) : getIFile(path.getPath());
  }

  @Override
  public Set<IFile> getIFiles(Component c, boolean failOnFNFE) throws IOException {

    // File sets are cached per component, and later calls return the cached set whatever
    // failOnFNFE they pass. Only complete sets are cached, so a later strict call still throws
    // for missing files.
    if (!c2ifiles.containsKey(c)) {
      Set<IFile> ifiles = new HashSet<IFile>();
      boolean complete = true;
      try {
        // A missing CNVR directory throws here and is handled by the outer catch.
        IFile cnvrdir = optimizedGetIFile(new File(c.cnvr.getPath()));
        for (Iterator i = op.getExplicitlyNamedFiles(c).iterator(); i.hasNext();) {
          File path = (File) i.next();
          try {
            IFile ipath = optimizedGetIFile(path);
            // Adds whatever IFiles.getDescendents returns for each explicitly named path.
            ifiles.addAll(IFiles.getDescendents(ipath));
            IFile j = ipath.getParentIFile();
            // Adds ancestor directories up to but excluding the CNVR directory. For a named file
            // lib/x/a.jar inside the CNVR, this adds lib/x and lib.
            while (!j.equals(cnvrdir)) {
              ifiles.add(j);
              j = j.getParentIFile();
            }
          }
          catch (FileNotFoundException fnfe) {
            if (failOnFNFE) throw fnfe;
            complete = false;
          }
        }
        if (complete) c2ifiles.put(c, ifiles);
        else return ifiles;
      }
      catch (FileNotFoundException fnfe) {
        // A missing CNVR directory with failOnFNFE false caches nothing and returns the set
        // gathered so far.
        if (failOnFNFE) throw fnfe;
        return ifiles;
      }
    }
    return c2ifiles.get(c);
  }

  @Override
  public boolean permitAbsoluteBuiltas() {
    // True only when every bit of the flag is set in validating.
    return ((validating & VALIDATE_PERMITABSOLUTEBUILTAS) == VALIDATE_PERMITABSOLUTEBUILTAS);
  }

  @Override
  public boolean permitSymlinksInBuiltas() {
    return ((validating & VALIDATE_PERMITSYMLINKSINBUILTAS) == VALIDATE_PERMITSYMLINKSINBUILTAS);
  }

  public static IDiskWarehouse createWriteableDefaultWarehouse(File base, boolean isValidating) throws IOException {
    return new DWW(base, isValidating);
  }

  private static class DWW extends DefaultWarehouse implements IDiskWarehouse, ICachingWarehouse {

    DWW(File base, boolean isValidating) throws IOException {
      // The root is built from the absolute path of base. The base field is set only after the
      // super constructor returns, so lookups during construction resolve through the root.
      super(Collections.singletonList(base.getAbsolutePath()), isValidating);
      super.base = base;
      // Registration happens only when FileFactory produced a cached root.
      if (getRoot() instanceof CachedIFile) CachingFiler.registerWarehouseRoot(this, base);
    }

    public File getFileRoot() {
      return super.base;
    }

  }

}

package com.belbelio.dragonfly.wh.pmodel;

import com.belbelio.dragonfly.ifile.FileFactory;
import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.IFileAttrs;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IOperations;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.PatchModel;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.io.Files;
import com.belbelio.util.IProgressListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * A full build of a product, and all of relevant components that make it all up.
 */
public final class ARMProduct implements Serializable {

	private static Logger lg = Logger.getLogger(ARMProduct.class.getName());

	static final long serialVersionUID = -7040719214128796894L;

	/**
	 * a "pretty" name for use in menus etc. This is not guaranteed to be unique.
	 */
	private final String prettyName;

	/**
	 * The root component of what we are building a product model from
	 */
	private final Component mproduct;

	/**
	 * The set of Components that occur from mproduct down.
	 */
	private final Set components;

	/**
	 * The named installation levels of this product.
	 */
	private final LevelManager levelManager;

	/** Maps components to all the files they own */
	private final Map c2fas;// Component -> Set<FileAttrs>

	/**
	 * Maps the resource names of the product to their content.
	 */
	private final Map resourceName2content; // String --> byte[]
	private final Map resourceName2path; // String --> String

	/**
	 * create an image of the entire product.
	 * 
	 * @param mproduct
	 *            the root component of what we are building a product model from
	 * @param wh
	 *            a live warehouse.
	 * @param pl
	 *            progress listener, may be <code>null</code>
	 * @throws IOException
	 */
	private ARMProduct(Component mproduct, IWarehouse wh, IProgressListener pl) throws IOException {
		this.mproduct = mproduct;

		final TraversalMode what = ((wh.getValidationLevel() & IWarehouse.VALIDATE_PERMITINCOMPLETEKEYS) == 0) ? TraversalMode.ALL_FAILFAST : TraversalMode.ALL_FORGIVING;
		this.components = wh.getOperations().closure(Collections.singleton(mproduct), Link.ANY, what);

		this.levelManager = new LevelManager(wh, mproduct, components);

		// build up the resources
		final Map name2path = wh.getOperations().getResourceMap(mproduct);
		this.resourceName2path = new HashMap(name2path);
		this.resourceName2content = new HashMap();
		this.prettyName = wh.getOperations().getVariety(mproduct).getName();

		for (final Iterator i = name2path.keySet().iterator(); i.hasNext();) {
			final Object name = i.next();
			final String relPath = (String) name2path.get(name);
			final File cfile = new File(mproduct.cnvr.getPath(), relPath);

			// ask warehouse for this resource file
			final IFile file = wh.getIFile(cfile);
			final java.io.InputStream in = file.getInputStream();
			final byte[] cs;
			try {
				cs = Files.getContent(in);
			} finally {
				in.close(); // an FTP source takes no other request while a read is open
			}
			this.resourceName2content.put(name, cs);
			this.resourceName2path.put(name, cfile.getPath());
		}

		this.c2fas = initMap(wh,components, pl);	
		lg.log(Level.FINE,"Finished level manager thing");
	}

	/**
	 * Read the patch information from the warehouse, and get the base component for a patch component.
	 * 
	 * @param ops
	 *            the warehouse operations
	 * @param c
	 *            a {@link Component} in the warehouse
	 * @return the patch base for component <code>c</code> or <code>null</code> if it a doesn't have a patch model.
	 * @throws IOException
	 */
	public static Component getPatchBase(IOperations ops, Component c) throws IOException {
		PatchModel pm;
		try {
			pm = ops.getPatch(getGeneratedComponent(c).cnvr);
		} catch (FileNotFoundException fnfe) {
			return null;
		}

		final Set base = (Set) pm.getMapping().get(c);
		if (base == null || base.size() != 1) {
			throw new IllegalStateException("patch.xml file does not contain a single 1-1 mapping");
		}
		return (Component) base.iterator().next();
	}

	private static Map initMap(IWarehouse wh, Set components, IProgressListener pl) throws IOException {
		Map res = new HashMap();
		Map pathToFA = new HashMap();
		int i = 0;
		for (Iterator it = components.iterator(); it.hasNext(); i++) {
			Component c = (Component) it.next();
			Set myFiles = new HashSet();
			if (!res.containsKey(c)) {
				myFiles = new HashSet();
				res.put(c, myFiles);
			}
			for (Iterator fit = wh.getIFiles(c).iterator(); fit.hasNext();) {
				IFile f = (IFile) fit.next();
				if (!pathToFA.containsKey(f)) {
					pathToFA.put(f, FileFactory.createFileAttrs(f));
				}
				myFiles.add((IFileAttrs) pathToFA.get(f));
			}
			if (pl != null) {
				pl.progressEvent(null, (100.0 * i) / components.size());
			}
		}

		return res;
	}

	/**
	 * get content for resource for named resource.
	 * 
	 * @param name
	 *            the name of the resource.
	 * @return a byte array of the content
	 */
	public byte[] getResourceContent(String name) {
		return (byte[]) this.resourceName2content.get(name);
	}

	public String getResourcePath(String name) {
		return (String) this.resourceName2path.get(name);
	}

	/**
	 * get the end user-oriented name (which is not guaranteed to be unique) of the product.
	 * 
	 * @return a "pretty" name for use in menus etc.
	 * 
	 */
	public String getPrettyName() {
		return prettyName;
	}

	public ITreeViewModel getTreeViewModel() {
		return levelManager.getTreeViewModel();
	}

	/**
	 * the entry point into the ARMProduct layer.
	 * 
	 * @param aTopComponent
	 *            the nominated product to build
	 * @param warehouse
	 *            the appropriate warehouse
	 * @param pl
	 *            progress listener, may be <code>null</code>
	 * @param fillIFileCache
	 *            whether the file attributes of all components should be loaded when a serialized copy is used
	 * @return an ARMProduct instance; possibly from a serialized copy.
	 * @throws IOException
	 */
	public static ARMProduct getARMProduct(Component aTopComponent, IWarehouse warehouse, IProgressListener pl, boolean fillIFileCache) throws IOException {
		ARMProduct result = null;

		try {

			Component generatedComponent = getGeneratedComponent(aTopComponent);

			// look for serialized representation in warehouse
			final List nested = new ArrayList(aTopComponent.cnvr.toList());
			nested.add(0, ".armroot");
			final String hashed = getHashedName(generatedComponent);
			nested.add(hashed + ".apb");

			result = getARMProduct(warehouse.getIFile(nested).getInputStream());

			lg.log(Level.FINER, "ARM Product loaded from .apb file: " + nested);

			if (fillIFileCache) {
				initMap(warehouse, result.c2fas.keySet(), pl);
			}

		} catch (FileNotFoundException e) {
			result = new ARMProduct(aTopComponent, warehouse, pl);
		}
		return result;
	}

	public LevelManager getLevelManager() {
		return levelManager;
	}

	public Component getTopLevelComponent() {
		return mproduct;
	}

	public Set getAllComponents() {
		return components;
	}

	public Set getFileAttrs(Component c) throws IOException {
		return (Set) c2fas.get(c);
	}

	/**
	 * convert a warehouse supplied canonical component to a generated component for use with keeping a cache of ARMProducts in a warehouse.
	 * 
	 * @param orig
	 *            component as it appears in the warehouse.
	 * @return a new component which can be successfully added to the warehouse.
	 */
	public static Component getGeneratedComponent(Component orig) {
		final List nested = new ArrayList(orig.cnvr.toList());
		nested.add(0, ".armroot");
		return new Component(new CNVR(nested), orig.variants);
	}

	/**
	 * return a diff-friendly name for this ARM Product instance so it can appear in the top level of a warehouse.
	 * 
	 * @param generatedComponent
	 *            a warehouse-valid component.
	 * @return a name for the file.
	 */
	public static String getHashedName(Component generatedComponent) {
		final java.util.Map sorted = new TreeMap();
		sorted.putAll(generatedComponent.variants);
		final StringBuffer sb = new StringBuffer();
		for (final Iterator i = generatedComponent.cnvr.toList().iterator(); i.hasNext();) {
			sb.append((String) i.next());
		}
		for (Iterator i = sorted.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			sb.append(key + sorted.get(key));
		}
		String suid = sb.toString();
		return "" + (Integer.MAX_VALUE + (long) suid.hashCode());
	}

	public byte[] getBinaryImage() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		final Deflater def = new Deflater(Deflater.BEST_COMPRESSION);
		try {
			DeflaterOutputStream dos = new DeflaterOutputStream(bos, def);
			final ObjectOutputStream oos = new ObjectOutputStream(dos);
			oos.writeObject(this);
			oos.close();
		} finally {
			def.end();
		}
		return bos.toByteArray();
	}

	public static ARMProduct getARMProduct(final InputStream in) throws IOException {
		InflaterInputStream i = null;
		ObjectInputStream os = null;

		try {
			i = new InflaterInputStream(in);
			os = new ObjectInputStream(i);
			return (ARMProduct) os.readObject();

		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (os != null) {
				os.close();
			}
			if (i != null) {
				i.close();
			}
			in.close();
		}
	}

	public static ARMProduct getARMProduct(final byte[] bytes) throws IOException {
		return getARMProduct(new ByteArrayInputStream(bytes));
	}

	/**
	 * The standard location for components in a sub directory of a warehouse.
	 * 
	 * @param mproduct
	 *            the top-level component of the product.
	 * @return the full name of where to write the serialized image. The file always ends in .apb
	 */
	public static File getBinaryImageStandardLocation(Component mproduct) {
		final Component gc = getGeneratedComponent(mproduct);
		return new File(gc.cnvr.getPath(), ARMProduct.getHashedName(gc) + ".apb");
	}

	public int hashCode() {
		return mproduct.hashCode();
	}

	public boolean equals(Object o) {
		if (!(o instanceof ARMProduct)) {
			return false;
		}
		ARMProduct m = (ARMProduct) o;
		boolean equals = m.mproduct.equals(mproduct);
		equals &= m.levelManager.equals(levelManager);
		equals &= m.components.equals(components);
		return equals;
	}

	/**
	 * determine whether this {@link ARMProduct} has configuration options based on {@link TreeView} structure.
	 * 
	 * @return true if anything to configure
	 */
	public boolean isConfigurable() {
		return levelManager.isConfigurable();
	}
}

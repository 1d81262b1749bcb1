package com.belbelio.dragonfly.wh.pmodel;

import com.belbelio.dragonfly.ifile.FileFactory;
import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.copy.ICopyTarget;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * A cache of client distribution-suitable, binary and possibly multi-version installer models stashed in each warehouse.
 * 
 * 
 */
public class Catalogue implements Serializable {

	private static Logger lg = Logger.getLogger(Catalogue.class.getName());
	private static final long serialVersionUID = -3344719762944415065L;

	/**
	 * the index: maps Components to the path in the warehouse which contains the serialized representation.
	 */
	private Map component2cachePath = new HashMap(); // Component --> String

	private transient File base; // base directory (when read from on-disk location)
	private transient IFile root; // root IFile (when read from a warehouse)

	private Catalogue() {

	}

	/**
	 * construct a Catalogue instance.
	 * 
	 * @param distributionBase
	 *            the base directory of the distribution.
	 */
	public static Catalogue getCatalogue(File distributionBase) {
		final File dotArmroot = new File(distributionBase, ".armroot");
		final File index = new File(dotArmroot, ".catalogue");

		try {
			if (index.exists()) {
				final FileInputStream fis = new FileInputStream(index);
				try {
					final InflaterInputStream inflater = new InflaterInputStream(fis);
					final ObjectInputStream ois = new ObjectInputStream(inflater);
					final Catalogue result = (Catalogue) ois.readObject();
					result.base = distributionBase;
					return result;
				} finally {
					fis.close();
				}
			}
		} catch (Exception e) {
			lg.fine("Error loading catalogue " + index + " " + e);
		}
		return new Catalogue();
	}

	/**
	 * synchronously determine if the distribution contains a serialized catalogue
	 * 
	 * @param distributionBase
	 *            the base directory of the distribution
	 * @return true if the catalogue index file exists (NB: no correctness checks are performed)
	 */
	public static boolean hasCatalogue(File distributionBase) {
		final File dotArmroot = new File(distributionBase, ".armroot");
		final File index = new File(dotArmroot, ".catalogue");
		return index.exists();
	}

	public static Catalogue getCatalogue(IWarehouse wh) {
		Catalogue result = null;
		try {
			IFile index = wh.getIFile(new File(".armroot/.catalogue"));
			InputStream is = index.getInputStream();
			try {
				final InflaterInputStream inflater = new InflaterInputStream(is);
				final ObjectInputStream ois = new ObjectInputStream(inflater);

				result = (Catalogue) (ois.readObject());
				result.root = wh.getRoot();
				return result;
			} finally {
				is.close();
			}

		} catch (FileNotFoundException fnfe) {
			return new Catalogue(); // i.e. empty
		} catch (Exception e) {
			lg.fine("Error loading catalogue " + wh + " " + e);
			return new Catalogue();
		}
	}

	/**
	 * schedule a serialized ARMProduct to be written and record it in the index.
	 * 
	 * @param mproduct
	 *            the top-level component.
	 * @param wh
	 *            a {@link IWarehouse}.
	 * @param target
	 *            where the serialized product is written.
	 */
	public void writeARMProduct(Component mproduct, IWarehouse wh, ICopyTarget target) throws IOException {
		final ARMProduct model = ARMProduct.getARMProduct(mproduct, wh, null, false);
		final String cnvrName = ARMProduct.getBinaryImageStandardLocation(mproduct).getPath();
		target.scheduleContent(model.getBinaryImage(), new File(cnvrName));
		component2cachePath.put(mproduct, cnvrName);
	}

	/**
	 * add the modified index to the copy target.
	 * 
	 * @param target
	 *            where the index is written.
	 */
	public void writeIndex(ICopyTarget target) throws IOException {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		final DeflaterOutputStream dos = new DeflaterOutputStream(bos, new Deflater(Deflater.BEST_COMPRESSION));
		final ObjectOutputStream oout = new ObjectOutputStream(dos);
		oout.writeObject(this);
		oout.close();
		target.scheduleContent(bos.toByteArray(), new File(".armroot/.catalogue"));
	}

	public ARMProduct getARMProduct(Component component) throws IOException {
		final String cnvr = (String) component2cachePath.get(component);
		if (cnvr != null) {
			InputStream is;
			if (this.base != null) {
				File file = new File(base, cnvr);
				is = new FileInputStream(file);
			} else {
				IFile file = FileFactory.getIFile(root, new File(cnvr));
				is = file.getInputStream();
			}
			try {
				return ARMProduct.getARMProduct(is);
			} catch (Exception e) {
				throw new RuntimeException(Messages.getString("Catalogue.notFound") + component + Messages.getString("Catalogue.in") + component2cachePath, e);
			}
		} else {
			throw new RuntimeException(Messages.getString("Catalogue.notFound2"));
		}
	}

	/**
	 * @return the set of available components in this catalogue.
	 */
	public Set getIndex() {
		return component2cachePath.keySet();
	}

	/**
	 * @return true if there is nothing serialized in this cache.
	 */
	public boolean isEmpty() {
		return getIndex().isEmpty();
	}

}

/*
 * Creates warehouses and finds the primitives factory. A named factory class is loaded by
 * reflection, and its static no-argument getFactory method is called; the no-argument getFactory
 * keeps one default factory in a static field. Every createWarehouse overload except the
 * one-argument-type boolean/int variants of File ends in the List/int variant. That variant adds
 * the zip files that sit directly inside each directory root. It then returns either one
 * DefaultWarehouse over all paths or a union warehouse.
 */
package com.belbelio.dragonfly.wh;

import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractPrimitivesFactory implements IPrimitivesFactory {

	/**
	 * Get the internal factory, reflectively instantiating the implementation
 	 * based on the class name 
	 */
	static public IPrimitivesFactory getFactory(String factoryClass) {
		IPrimitivesFactory result = null;
		try {
			// The class is initialised on load and resolved through this class's loader.
			Class cFactory = Class.forName(factoryClass, true, AbstractPrimitivesFactory.class.getClassLoader());
			
			Method mGetFactory = cFactory.getDeclaredMethod("getFactory");
			// setAccessible lets a non-public getFactory be called, and invoke(null) works only if
			// that method is static.
			mGetFactory.setAccessible(true);
			
			result = (IPrimitivesFactory) mGetFactory.invoke(null);
		} catch (Exception e) {
			// Any failure here is rethrown as an unchecked RuntimeException that keeps the
			// original cause: a missing class, a missing method, or an exception inside
			// getFactory.
			RuntimeException re = new RuntimeException(Messages.getString("AbstractPrimitivesFactory.factory") + factoryClass //$NON-NLS-1$
					+ Messages.getString("AbstractPrimitivesFactory.notInitialised")); //$NON-NLS-1$
			re.initCause(e);
			throw re;
		}
		return result;
	}

	/**
	 * The singleton internal factory used to build all primitives
	 */
	static private IPrimitivesFactory singleton = null;

	/**
	 * Return the default factory
	 */
	public static IPrimitivesFactory getFactory() {
		// The first call resolves the JAXB-based default, and later calls return that cached
		// instance.
		if (singleton == null)
			singleton = getFactory("com.belbelio.dragonfly.wh.jaxb.JAXBFactory");
		return singleton;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory#createDiskWarehouse
	 * (java.io.File, boolean)
	 */
	public IDiskWarehouse createDiskWarehouse(File base, boolean isValidating) throws IOException {
		return DefaultWarehouse.createWriteableDefaultWarehouse(base, isValidating);
	}

	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory#createWarehouse(java.io.File, boolean)
	 */
	public IWarehouse createWarehouse(File base, boolean isValidating) throws IOException {
		return createWarehouse(Collections.singletonList(base.getAbsolutePath()), isValidating);
	}

	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory#createWarehouse(java.io.File, int)
	 */
	public IWarehouse createWarehouse(File base, int isValidating) throws IOException {
		return createWarehouse(Collections.singletonList(base.getAbsolutePath()), isValidating);
	}
	
	
	public IWarehouse createWarehouse(String[] arg, boolean isValidating) throws IOException {
		return createWarehouse(Arrays.asList(arg), isValidating);
	}
	
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory#createWarehouse(java.util.List, boolean)
	 */
	public IWarehouse createWarehouse(List roots, boolean isValidating) throws IOException {
		return createWarehouse(roots, isValidating ? IWarehouse.VALIDATE_ON : IWarehouse.VALIDATE_OFF);
	}
	
	/**
	 * Not only implements the createWarehouse functionality, but
	 * creates composite warehouses on request
	 */
	public IWarehouse createWarehouse(List<String> roots, int isValidating) throws IOException {
		// get the zip files directly inside each root directory
		List extra = new ArrayList();
		for (Iterator i = roots.iterator(); i.hasNext();) {
			String root = (String)i.next();
			if (root.equals(""))
				throw new IOException("Cannot use the empty path as a warehouse root");
			// Remote and zip roots are kept as they are but are not scanned for nested zips.
			if ((root.toLowerCase().startsWith("remote:")) || (root.toLowerCase().endsWith(".zip"))) {
				continue;
			}
			File f = new File(root);
			if (!f.isDirectory())
				continue;
			// one-deep recursion only
			File [] files = f.listFiles();
			// listFiles returns null when the directory cannot be read, so that root adds no
			// extras.
			if (files == null)
				continue;
			for (int j=0; j<files.length; j++)
				if (files[j].getName().toLowerCase().endsWith(".zip"))
					extra.add(files[j].getAbsolutePath());
		}
		List<String> _roots = new ArrayList<String>(roots);
		_roots.addAll(extra);
		// This tests the caller's root count, not the expanded one. For example, the single root
		// dir containing a.zip and b.zip gives one DefaultWarehouse over three paths.
		if(roots.size() == 1) {
			return new DefaultWarehouse(_roots, isValidating);
		}
		ArrayList<IWarehouse> ws = new ArrayList<IWarehouse>();
		for(String s : _roots) {
			// With several roots, each path, including each discovered zip, gets its own
			// warehouse. For example, roots [p, q] where p holds x.zip give three warehouses.
			ws.add(new DefaultWarehouse(Collections.singletonList(s), isValidating));
		}
		return UnionWarehouse.createUnionWarehouse(ws);
	}
}

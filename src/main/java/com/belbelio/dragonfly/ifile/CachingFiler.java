/*
 * Keeps process-wide static state: a registry of warehouses keyed by root File, and a list of
 * changed files. resetCache walks from a changed file up through its ancestors and refreshes any
 * warehouse registered at exactly one of those Files. A warehouse must therefore be registered
 * before the reset that should reach it.
 */
package com.belbelio.dragonfly.ifile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CachingFiler {

	protected static List changedFiles = new ArrayList();

    private static Map warehouseByRoot = new HashMap();
    
	public static void resetCache(File f) throws IOException {
		
		// the changed file and all its ancestors need to be updated.
		while (f != null) {
			changedFiles.add(f);
			// For example, resetCache on /a/b/c visits /a/b/c, /a/b, /a and /. A warehouse
			// registered at /a is refreshed once.
			ICachingWarehouse warehouse = (ICachingWarehouse) warehouseByRoot.get(f);
			if (warehouse != null) {
				warehouse.refreshIFileCache();
			}
			f = f.getParentFile();
		}
	}
		
	public static void registerWarehouseRoot(ICachingWarehouse warehouse, File f) {
		warehouseByRoot.put(f, warehouse);
	}
	
	public abstract CachedIFile refreshIFile(CachedIFile target) throws IOException, ClassCastException;
}

package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.jni.INative;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.DefaultStepFunctions;
import com.belbelio.dragonfly.wh.listener.InstallerListenerException;
import com.belbelio.dragonfly.wh.listener.InstallerListenerManager;
import com.belbelio.dragonfly.wh.metadata.IRecipeHandler;
import com.belbelio.dragonfly.wh.metadata.IRecipeListener;
import com.belbelio.dragonfly.wh.metadata.IStepFunctions;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.io.Files;
import com.belbelio.util.FanoutProxy;
import com.belbelio.util.HostInfo;
import com.belbelio.util.IProgressListener;
import com.belbelio.util.IntervalProgressListener;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Tool for enabling / disabling Components in a warehouse
 *
 */
public class Armenable extends AbstractExecutableTool {

	private static final String ENVIRONMENT_KEY = "ARM_ENABLED_PRODUCTS";
	private static Logger lg = Logger.getLogger(Armenable.class.getName());
	
	private IDiskWarehouse target;
	private List progressListeners;
	private List recipeListeners;
	private CNVR cnvr;
	private Map<String, String> match;
	private Set<Component> cs;

	private boolean ems = false; // whether to execute machine setup
	private boolean efs = false; // whether to execute file setup
	private boolean positive = true; // positive or negative component set

	private boolean verbose = false;
	private boolean dryRun = false;
	private Frame parent = null;
	private InstallerListenerManager ilManager = InstallerListenerManager.getInstance();

	// if this is non-null, this product of the target warehouse is not counted as enabled
	// when deciding which components are still in use by enabled products
	private Component modifyProduct = null;
	
	public Armenable(Frame parent) {
		progressListeners = new ArrayList();
		recipeListeners = new ArrayList();
		ilManager.setFrame(parent);
		this.parent = parent;
	}

	public File getTarget() {
		return target.getFileRoot();
	}

	public void setTarget(File targetFile) throws IOException {
		target = AbstractPrimitivesFactory.getFactory().createDiskWarehouse(targetFile, false);
	}

	public void setCNVR(CNVR cnvr) {
		this.cnvr = cnvr;
	}

	public void setMatch(Map<String, String> match) {
		this.match = match;
	}

	public void setComponents(Set<Component> cs) {
		this.cs = cs;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public void setExecuteMachineSetup(boolean ems) {
		this.ems = ems;
	}

	public void setExecuteFileSetup(boolean efs) {
		this.efs = efs;
	}

	public void setPositive(boolean positive) {
		this.positive = positive;
	}

	public void setModifyProduct(Component c) {
		modifyProduct = c;
	}

	public void addProgressListener(IProgressListener pl) {
		progressListeners.add(pl);
	}

	public void removeProgressListener(int pl_index) {
		if (progressListeners.size() > pl_index) {
			progressListeners.remove(pl_index);
		}
	}

	public void addRecipeListener(IRecipeListener rl) {
		recipeListeners.add(rl);
	}

	/**
	 * Runs the four setup passes for the selected components. Any step failure is reported only
	 * after all passes and the menu refresh have run.
	 */
	public void execute() throws IOException, ExecutableTool.ToolException {
		boolean success = true;
		// Write access is checked only when file setup will really run. Machine setup and dry runs
		// skip the check.
		if (efs && !dryRun) {
			if (!Files.isDirectoryWritable(target.getFileRoot())) {
				throw new java.lang.UnsupportedOperationException(Messages.getString("Armenable.requireWritePrivs")); //$NON-NLS-1$
			}
		}

		// When setComponents was used, that set is processed as given, without a closure.
		// Otherwise cs is replaced by the match result and the closure over every link kind is
		// processed.
		Set components = cs;
		if (components == null) {
			cs = target.findMatchingComponents(cnvr, match, TraversalMode.HERE_FAILFAST);
			components = target.getOperations().closure(cs, Link.ANY, TraversalMode.HERE_FORGIVING);
		}

		if (verbose) {
			System.out.println("Selected Components: "); //$NON-NLS-1$
			Iterator i = cs.iterator();
			while (i.hasNext()) {
				System.out.println("   " + i.next()); //$NON-NLS-1$
			}
		}

		if (verbose) {
			System.out.println("Which reach:"); //$NON-NLS-1$
			Iterator i = components.iterator();
			while (i.hasNext()) {
				System.out.println("   " + i.next()); //$NON-NLS-1$
			}
			System.out.println("Steps:"); //$NON-NLS-1$
		}

		// Only one direction is ever non-empty. Positive fills ep and fp; negative fills en and
		// fn; the rest get fresh empty sets. Two of them may be the same components object.
		Set ep = positive&&ems?components:new HashSet(), fp = positive&&efs?components:new HashSet(), en = !positive&&ems?components:new HashSet(), fn = !positive&&efs?components:new HashSet();

		lg.fine("MachineSetup Positive: "+ep); //$NON-NLS-1$
		lg.fine("FileSetup Positive: "+fp); //$NON-NLS-1$
		lg.fine("MachineSetup Negative: "+en); //$NON-NLS-1$
		lg.fine("FileSetup Negative: "+fn); //$NON-NLS-1$

		String host = Primitives.getHostPlatformIdentifier();
		IStepFunctions sf = null;
		
		// A dry run routes every step to a logging proxy, so nothing on disk changes.
		if (dryRun) sf = Primitives.getStepFunctionsLoggingProxy(null); 
		else sf = new DefaultStepFunctions(target, parent!=null, parent);

		IRecipeHandler r = AbstractPrimitivesFactory.getFactory().createRecipeHandler(target, sf);
		IProgressListener mpl = FanoutProxy.createFanoutProgressListener(progressListeners);
		Iterator i = recipeListeners.iterator();
		while (i.hasNext()) {
			r.addRecipeListener((IRecipeListener) i.next());
		}

		try {
			// A listener loading failure aborts the run before any step executes.
			ilManager.setTargetWarehouse(target);
		} catch (InstallerListenerException ile) {
			throw new ExecutableTool.ToolException(Messages.getString("Armenable.listenersLoadingFailed")); //$NON-NLS-1$
		}

		boolean hasFileSetup = fp.size()+fn.size()> 0, hasMachineSetup = ep.size()+en.size() > 0, hasBoth = hasFileSetup && hasMachineSetup;

		// The record is updated before filtering (on a dry run only in memory, by the filter), so
		// products being disabled no longer protect their own components. Only machine-setup
		// removals are filtered; fn is passed through unchanged.
		if (ems) {
			if (!dryRun) recordEnabledProducts(components);
			if (!positive) en = removeComponentsUsedByEnabledProducts(target, en, false);
		}
		
		// Order is machine disable, file disable, file enable, machine enable. When both kinds
		// run, each pass gets a quarter of the progress range (0-25, 25-50, 50-75, 75-100);
		// otherwise each pass reports on the full range. The &= does not short-circuit, so later
		// passes still run after a failure.
		success &= r.executeEnableSetup(new HashSet(), en, host, hasBoth?new IntervalProgressListener(0, 25, mpl):mpl);
		success &= r.executeFileSetup(new HashSet(), fn, host, hasBoth?new IntervalProgressListener(25, 50, mpl):mpl);
		success &= r.executeFileSetup(fp, new HashSet(), host, hasBoth?new IntervalProgressListener(50, 75, mpl):mpl);
		success &= r.executeEnableSetup(ep, new HashSet(), host, hasBoth?new IntervalProgressListener(75, 100, mpl):mpl);
		
		// HACK -- kill the X gnome panel to cause it to update the menus in those really old distros that can't do it properly
		refreshStartMenu();
		

		if (!success) {
			throw new ExecutableTool.ToolException(Messages.getString("Armenable.stepsFailed")); //$NON-NLS-1$
		}
		
		lg.finest("finished armenable execute()"); //$NON-NLS-1$
	}

	/**
	 *
	 * @param toProcess components in the process of being enabled (or disabled, in fact)
	 */
	private void recordEnabledProducts(Set<Component> toProcess) throws IOException {
		// Enabled products are tracked only for machine setup.
		if (!ems) return;

		toProcess = new HashSet(toProcess);
		Map<File, Set<Component>> ecs = getEnabledProducts();
		if (!ecs.containsKey(target.getFileRoot())) ecs.put(target.getFileRoot(), new HashSet());
		Set<Component> tcs = ecs.get(target.getFileRoot());

		for (Component c : toProcess) {
			// Only marketing products are recorded; other components in the set are ignored.
			if (!target.getOperations().isComponentMarketingProduct(c)) continue;
			if (positive) {
				tcs.add(c);
			} else {
				tcs.remove(c);
			}
		}

		// Roots left with no products are dropped by packRecord, so disabling the last product
		// removes that root from the record.
		setEnabledProducts(ecs);
	}

	private Set<Component> removeComponentsUsedByEnabledProducts(IWarehouse warehouse, Set<Component> cs, boolean strict) throws IOException {
		// This copy keeps en, which may be the shared components set, from being changed.
		cs = new HashSet(cs);
		Map<File, Set<Component>> ecs = getEnabledProducts();

		// the product being modified does not count as an enabled product of the target warehouse
		if (modifyProduct != null) {
			// The removal affects only this in-memory map and is never written back.
			for (File f : ecs.keySet()) {
				if (target.getFileRoot().equals(f)) {
					ecs.get(f).remove(modifyProduct);
				}
			}
		}

		// A dry run leaves the record as it is, so the products it would disable are taken out here.
		if (dryRun && ecs.containsKey(target.getFileRoot())) {
			ecs.get(target.getFileRoot()).removeAll(cs);
		}

		Map<IDiskWarehouse, Set<Component>> usedByOthers = getSharedComponents(warehouse, ecs, cs);

		for (Iterator iterator = usedByOthers.keySet().iterator(); iterator.hasNext();) {
			IWarehouse w = (IDiskWarehouse) iterator.next();
			try {
				// The closure is removed, so dependencies of a shared component also stay enabled.
				// With strict false, a warehouse that fails here is skipped.
				cs.removeAll(w.getOperations().closure(usedByOthers.get(w), Link.ANY, TraversalMode.HERE_FORGIVING));
			} catch (IOException ioe) {
				if (strict) throw ioe;
			}
		}
		
		return cs;
	}

	/**
	 * Return, per enabled warehouse root, the components of cs that are in use by its enabled products
	 */
	public static Map<File,Set<Component>> getComponentsInUse(IWarehouse w, Set<Component> cs) {
		Map<IDiskWarehouse, Set<Component>> f2cs = getSharedComponents(w, getEnabledProducts(), cs);
		Map<File,Set<Component>> result = new HashMap<File, Set<Component>>();
		for (IDiskWarehouse dw : f2cs.keySet()) {
			result.put(dw.getFileRoot(), f2cs.get(dw));
		}
		return result;
	}
	
	/**
	 * Return, per existing warehouse with enabled products, the components of cs that are in use by those products
	 */
	private static Map<IDiskWarehouse, Set<Component>> getSharedComponents(IWarehouse warehouse, Map<File,Set<Component>> enabledcs, Set<Component> cs) {
		Map<IDiskWarehouse, Set<Component>> result  = new HashMap<IDiskWarehouse, Set<Component>>();
		for (File f : enabledcs.keySet()) {
			Set<Component> enabledRoots = enabledcs.get(f);

			if (f.exists()) {
				try {
					IDiskWarehouse w;
					if (warehouse instanceof IDiskWarehouse && f.equals(((IDiskWarehouse)warehouse).getFileRoot())) {
						w = (IDiskWarehouse) warehouse;
					} else {
						w = AbstractPrimitivesFactory.getFactory().createDiskWarehouse(f, false);	
					}
					if (!result.containsKey(f)) result.put(w, new HashSet<Component>());
					result.get(w).addAll(productIntersection(cs,w,enabledRoots));
				} catch (IOException ioe) {
					// ignore the warehouse if it can't be opened, presumably it's been removed
				}
			}
		}
		
		return result;
	}

	/**
	 * Compute the intersection between the transitive closure of cs in w with product
	 */
	private static Set<Component> productIntersection(Set<Component> product, IWarehouse w, Set<Component> cs) throws IOException {
		Set<Component> result = new HashSet<Component>();
		for (Component root : cs) {
			if (product.contains(root)) {
				result.add(root);
			} else {
				Set<Component> children = w.getOperations().reachable(root, Link.ANY, TraversalMode.HERE_FORGIVING);
				result.addAll(productIntersection(product, w, children));
			}
		}
		return result;
	}
	
	/**
	 * Reads the record from a file under the home directory on Linux, or from a machine-wide
	 * registry environment value elsewhere. A read failure or a missing value yields an empty map.
	 */
	private static Map<File,Set<Component>> getEnabledProducts() {
		String s = null;
		try {
			if (HostInfo.isLinux()) {
				s = Files.getContent(new File(HostInfo.getHome(), ".local/share/ARM/enabledproducts.txt"), "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				String location = "SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment"; //$NON-NLS-1$
				INative n8tive = DefaultNative.getInstance();
				s = n8tive.getRegistryValue_String(INative.RegistryHKEY.HKEY_LOCAL_MACHINE, location, ENVIRONMENT_KEY, Charset.forName("UTF-8")); //$NON-NLS-1$

				// strip trailing nul characters from the registry value
				while (s != null && s.length() > 0 && s.charAt(s.length()-1) == '\0') s = s.substring(0, s.length()-1);
			}
		} catch (IOException ioe) {}

		return unpackRecord(s);
	}

	/**
	 * An empty record deletes the file or the registry value instead of storing an empty string.
	 * Write failures are silently dropped.
	 */
	private static void setEnabledProducts(Map<File,Set<Component>> cs) {
		String s = packRecord(cs);
		try {
			if (HostInfo.isLinux()) {
				File f = new File(HostInfo.getHome(), ".local/share/ARM/enabledproducts.txt"); //$NON-NLS-1$
				if (s.length() > 0) {
					f.getParentFile().mkdirs();
					Files.writeContent(f, s, "UTF-8"); //$NON-NLS-1$
				} else {
					if (f.exists()) f.delete();
				}
			} else {
				String location = "SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment"; //$NON-NLS-1$
				INative n8tive = DefaultNative.getInstance();
				n8tive.deleteRegistryKey(INative.RegistryHKEY.HKEY_LOCAL_MACHINE, location, ENVIRONMENT_KEY);
				if (s.length() > 0) {
					n8tive.setRegistryValue(INative.RegistryHKEY.HKEY_LOCAL_MACHINE, location, ENVIRONMENT_KEY, s, Charset.forName("UTF-8")); //$NON-NLS-1$
				}
			}
		} catch (IOException ioe) {}
	}

	/**
	 * Format is root|c1;c2|root2|c3 with fields in pairs. A trailing unpaired field is ignored.
	 * Components throwing IllegalArgumentException are skipped, and a root with nothing parsable
	 * is dropped.
	 */
	static Map<File,Set<Component>> unpackRecord(String s) {
		Map<File,Set<Component>> result = new HashMap<File, Set<Component>>();
		if (s != null && !s.equals("")) { //$NON-NLS-1$
			String[] ts = s.split("\\|"); //$NON-NLS-1$
			if (ts.length >= 2) {
				for (int i = 0; i+1 < ts.length; i+=2) {
					String tgt = unescape(ts[i], "|"); //$NON-NLS-1$
					String css = ts[i+1];
					Set<Component> cs = new HashSet<Component>();
					for (String c : css.split(";")) { //$NON-NLS-1$
						try {
							cs.add(string2component(unescape(c, "|;"))); //$NON-NLS-1$
						} catch (IllegalArgumentException iae) {
							// skip
						}
					}
					if (!cs.isEmpty()) result.put(new File(tgt), cs);
				}
			}
		}
		return result;
	}

	/**
	 * Produces the format read by unpackRecord. Example: root /w holding component x with variant
	 * a=1 gives "/w|x:a=1".
	 */
	static String packRecord(Map<File,Set<Component>> cs) {
		StringBuilder sb = new StringBuilder();
		for (File tgt : cs.keySet()) {
			if (cs.get(tgt).isEmpty()) continue;
			if (sb.length() > 0) sb.append("|"); //$NON-NLS-1$
			sb.append(escape(tgt.getPath(), "|")); //$NON-NLS-1$
			sb.append("|"); //$NON-NLS-1$
			boolean prependSemi = false;
			for (Component c : cs.get(tgt)) {
				if (prependSemi) {
					sb.append(";"); //$NON-NLS-1$
				} else {
					prependSemi = true;
				}
				sb.append(escape(component2string(c), "|;")); //$NON-NLS-1$
			}
		}
		return sb.toString();
	}

	private static Component getMinimalComponent(IWarehouse w, Component c) {
		Set<String> keys = null;
		try {
			keys = w.getOperations().getKeys(c.cnvr);
		} catch (IOException e) {}
		
		if (keys == null || keys.isEmpty()) {
			return c;
		}
		
		Map<String,String> vars = new HashMap<String, String>(c.variants);
		vars.keySet().retainAll(keys);
		return new Component(c.cnvr, vars);
	}

	private static Set<Component> getMaximalComponent(IWarehouse w, Component c) throws IOException {
		return w.getOperations().getComponentsMatching(c.cnvr, c.variants, TraversalMode.HERE_FORGIVING);
	}

	/**
	 * Form is cnvr:key=value,key=value. Separators inside names are escaped, so the plain split in
	 * string2component sees only real separators.
	 */
	static String component2string(Component c) {
		StringBuilder sb = new StringBuilder();
		sb.append(escape(c.cnvr, ":")); //$NON-NLS-1$
		sb.append(":"); //$NON-NLS-1$

		boolean prependComma = false;
		for (String k : c.variants.keySet()) {
			if (prependComma) {
				sb.append(","); //$NON-NLS-1$
			} else {
				prependComma = true;
			}
			sb.append(escape(k, "=:,")); //$NON-NLS-1$
			sb.append("="); //$NON-NLS-1$
			if (c.variants.containsKey(k)) sb.append(escape(c.variants.get(k), "=:,")); //$NON-NLS-1$
		}

		return sb.toString();
	}

	/**
	 * A variant without '=' maps to the empty string.
	 */
	static Component string2component(String s) {
		String cnvr = s.split(":")[0]; //$NON-NLS-1$
		String vars = s.split(":", -1)[1]; //$NON-NLS-1$

		cnvr = unescape(cnvr, ":"); //$NON-NLS-1$
		Map<String,String> v = new HashMap<String, String>();

		final String sep = "=:,"; //$NON-NLS-1$
		for (String p : vars.split(",")) { //$NON-NLS-1$
			if (p.length() == 0) continue;
			String[] ps = p.split("="); //$NON-NLS-1$
			v.put(unescape(ps[0], sep), ps.length == 1?"":unescape(ps[1], sep)); //$NON-NLS-1$
		}

		return new Component(new CNVR(cnvr), v);
	}


	/**
	 * Escape the given chars within the string. The backslash, which starts every escape, is
	 * always escaped itself, first.
	 */
	static String escape(Object o, String chars) {
		String s = o.toString().replace("\\", "\\\\"); //$NON-NLS-1$ //$NON-NLS-2$
		if (chars.contains("=")) s = s.replaceAll("=", "\\\\E"); //$NON-NLS-1$ //$NON-NLS-2$
		if (chars.contains(":")) s = s.replaceAll(":", "\\\\C"); //$NON-NLS-1$ //$NON-NLS-2$
		if (chars.contains(",")) s = s.replaceAll(",", "\\\\O"); //$NON-NLS-1$ //$NON-NLS-2$
		if (chars.contains(";")) s = s.replaceAll(";", "\\\\S"); //$NON-NLS-1$ //$NON-NLS-2$
		if (chars.contains("|")) s = s.replaceAll("\\|", "\\\\B"); //$NON-NLS-1$ //$NON-NLS-2$
		return s;
	}
	
	/**
	 * unescape the given chars within the string, in one pass from the left, so that an escaped
	 * backslash followed by a letter stays a backslash and that letter.
	 */
	static String unescape(Object o, String chars) {
		String s = o.toString();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			int k = s.charAt(i) == '\\' && i + 1 < s.length() ? "\\ECOSB".indexOf(s.charAt(i + 1)) : -1; //$NON-NLS-1$
			boolean escaped = k == 0 || (k > 0 && chars.indexOf("\\=:,;|".charAt(k)) != -1); //$NON-NLS-1$
			sb.append(escaped ? "\\=:,;|".charAt(k) : s.charAt(i)); //$NON-NLS-1$
			if (escaped) i++;
		}
		return sb.toString();
	}
	
	/**
	 * Caches the platform check for the life of the process; null means not yet decided.
	 */
	private static Boolean panelNeedsPoking = null;
	
	private static void refreshStartMenu() {
		if (!HostInfo.isLinux()) return;
		// HACK: figure out if we are running on a redhat 4, and if so, run killall gnome-panel
		if (panelNeedsPoking == null) {
			String dist = HostInfo.getLinuxDistribution();
			// An unknown distribution falls through to the version check. There, a missing or
			// unparsable version counts as needing the panel restart.
			if (dist != null && !dist.equals("redhat")) {
				panelNeedsPoking = false;
			} else {
				try {
					String vs = HostInfo.getLinuxDistributionVersion();
					if (vs == null) {
						panelNeedsPoking = true;
					} else {
						double ver = Double.valueOf(vs);
						// Only versions 4.x match; for example 4.8 does, 5.0 does not.
						panelNeedsPoking = (ver >= 4.0 && ver < 5.0)?true:false;
					}
				} catch (NumberFormatException nfe) {
					// unparsable version number
					panelNeedsPoking = true;
				}
			}
		}
		
		if (panelNeedsPoking) {
			String killAll = Files.which2("killall"); //$NON-NLS-1$
			// Nothing happens if killall is not on the path, and launch failures are ignored.
			if (killAll != null) {
				try {
					Runtime.getRuntime().exec(new String[]{killAll, "gnome-panel"}); //$NON-NLS-1$
				} catch (IOException e) {}
			}
		} 
	}
}

package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.copy.ProgressCopyListener;
import com.belbelio.dragonfly.ifile.copy.ProgressDeleteListener;
import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.jni.INative;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.metadata.IRecipeListener;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IOperations;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.tool.impl.WarehouseDelta;
import com.belbelio.io.Files;
import com.belbelio.math.Sets;
import com.belbelio.util.FanoutProxy;
import com.belbelio.util.HostInfo;
import com.belbelio.util.IPhasedProgressListener;
import com.belbelio.util.IntervalProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A tool to delete things from a warehouse.
 * 
 * By default will not delete files that are a part of other
 * varieties, and does dependency tracking.
 * 
 * There are lots of options/flags on here, but delete is the
 * default behaviour.  Set onlyFiles and onlyHereFlag
 * to get different behaviours.
 */
public class Uninstall extends ProductAction implements ExecutableTool {

	/**
	 * Logs the set sizes of computeUninstallSet at FINE and the removal set at FINEST.
	 */
	private static Logger logger = Logger.getLogger(Uninstall.class.getName());

	private CNVR cnvr; 
	
	private Set<Map<String, String>> matches;
	
	/**
	 * Target where the delete operations should be performed.
	 */
	protected IDiskWarehouse target;
	
	// This is the set of components that we're uninstalling,
	// not including any others we may have to silently uninstall
	// in order to protect varieties of one of these elements.
	protected Set<Component> Vs;
	
	
	private boolean onlyFiles = false;
	
	private boolean onlyHereFlag = false;
	
	// if onlyHereFlag is set, and filter is set, an error will be thrown
	private boolean filter = false;
	private boolean marketingProductMode = false;

	/**
	 * Set the target directory
	 */
	public void setTarget(File targetFile) throws IOException{
		Files.assertWritableDirectory(targetFile);
		target = AbstractPrimitivesFactory.getFactory().createDiskWarehouse(targetFile, false);
	}
	
	/**
	 * return the target directory.
	 */
	public IDiskWarehouse getTarget() {
		return target;
	}
	
	
	/**
	 * Set which elements to remove.
	 */
	public void setCNVR(CNVR cnvr) {
		this.cnvr = cnvr;
		// Clearing Vs makes execute look the components up again from cnvr and matches.
		this.Vs = null;
	}
	
	/**
	 * Set type of component that we're looking for
	 */
	public void setMatch(Map<String, String> match) {
		matches = new HashSet<Map<String, String>>();
		matches.add(match);
		this.Vs = null;
	}
	
	
	
	/**
	 * Set multiple matches to get several components
	 * into the selection.
	 */
	public void setMatches(Set<Map<String, String>> matches) {
		this.matches = matches;
		this.Vs = null;
	}

	/**
	 * select files only?
	 */
	public void setOnlyFiles(boolean onlyFiles) {
		this.onlyFiles = onlyFiles;
	}

	/**
	 * Set whether the removal is filtered so that the
	 * varieties left in the destination stay usable.
	 */
	public void setFiltering(boolean b) {
		this.filter = b;
	}
	
	public void setOnlyHereFlag(boolean onlyHereFlag) {
		this.onlyHereFlag = onlyHereFlag;
	}
	
	/**
	 * Explicitly set components to remove.
	 * 
	 * @param cs
	 * @throws IOException 
	 */
	public void setComponents(Set<Component> cs) throws IOException {
		// The copy keeps the caller's set unchanged when execute adds generated components to Vs.
		// Clearing cnvr and matches means only this set is used.
		this.Vs =new HashSet<Component>(cs);
		this.cnvr = null;
		this.matches = null;
	}
	
	
	/**
	 * If the component that we're contemplating is relevant
	 * to the search we're doing and
	 *  - isn't older than the version specified
	 *  - is newer than the older alternative (if any)
	 * then return true
	 */
	private boolean isLaterVersion(
			String c,
			String n, 
			double v, 
			Component older, 
			Component newer) {
	
		// An existing candidate and the new one must share component and name, or nothing replaces
		// the candidate. newer must not be null.
		if (older!=null
				&& (!older.cnvr.c.equals(newer.cnvr.c) 
						|| !older.cnvr.n.equals(newer.cnvr.n))) {
			return false;

		}
		if (!newer.cnvr.c.equals(c) || !newer.cnvr.n.equals(n)) {
			return false;
		}
		
		// Versions are compared as doubles and a tie falls to the release. For example "2.1" beats
		// "2.0", and "2.10" equals "2.1", so the release decides there. Any value that is not a
		// number gives false.
		try {
				
			double n2 = Double.valueOf(newer.cnvr.v);
			if (n2 < v) {
				// not new enough
				return false;
			}
			
			if (older == null) {
				// no current alternative, this is the newest
				return true;
			}
			
			double o1 = Double.valueOf(older.cnvr.v);
			if (n2 > o1) {

				return true;
			}
			if (n2 == o1) {
				n2 = Double.valueOf(newer.cnvr.r);
				o1 = Double.valueOf(older.cnvr.r);
				if (n2 > o1) {



					return true;
				}
				// otherwise, not an improvement on the original
			} 
			return false;					
			
			
		} catch (NumberFormatException nfe) {
			// unusual, give up on this one.
			return false;
		}

	}
	
	
	/**
	 * Removes the selected components from the target.
	 * 
	 * If marketing products are being removed and they are
	 * the last ones installed, the installers are removed too;
	 * otherwise the latest installer is re-enabled.
	 */
	@Override
	public void execute() throws IOException, ToolException {
	
		logger.fine("Uninstall product-action begins");

		// This is checked before any lookup or change, so a rejected call leaves the target
		// untouched.
		if (onlyHereFlag && filter) {
			throw new ToolException(
					"cannot use --filter and --only-here-flag together as this could leave behind files from unknown varieties");
		}
		
		IPhasedProgressListener mpl 
			= FanoutProxy.createFanoutPhasedProgressListener(progressListeners);
		
		if (Vs==null) {
			Vs = target.findMatchingComponents(cnvr, matches, TraversalMode.HERE_FAILFAST);
		}
		
		/*
		 check to see if we have marketing products in our set
		 if we do then add them to the set of toUninstall
		 */

		
		Iterator i = new HashSet<Component>(Vs).iterator();
		// The loop walks a copy, so Vs can grow inside it without a
		// ConcurrentModificationException.
		while (i.hasNext()) {
			Component c = (Component) i.next();
			// A component under ".armroot/" is already the generated one. Any other component is
			// mapped to its generated component, which is removed too if installed here.
			Component generated = 
				c.cnvr.c.startsWith(".armroot/") 
					?c
					:ARMProduct.getGeneratedComponent(c);

			if (target.isComponentHere(generated)) {
				Vs.add(generated);
				marketingProductMode = true;
			}
		}
		
		
		logger.finest("Removing set: " + Vs);
		Set<Component> toReallyRemove 
		
			= computeUninstallSet(target, Vs);
			
		Set<CNVR> cnvrs = new HashSet<CNVR>();
		i = toReallyRemove.iterator();

		while (i.hasNext()) {
			Component c = (Component) i.next();
			cnvrs.add(c.cnvr);
		}
		
		Set<Component> toEnable = new HashSet<Component>();
		
		boolean lastProduct = false;
		/*
		 * If I am uninstalling the last of possibly 
		 * several ARM products, then also clean up the installer;
		 * otherwise the most recent installer is re-enabled.
		 */

		if (marketingProductMode) {
				
		
			Set<Component> installedMProducts = new HashSet<Component>();
			
			// Only components for this host's platform are counted as installed products or
			// installers.
			Map thisPlatform = new HashMap();
			thisPlatform.put("platform", DefaultNative.getInstance().getPlatformIdentifier());
			Iterator cNVRs = target.getCNVRs().iterator();
			while (cNVRs.hasNext()) {
				CNVR cnvr = (CNVR) cNVRs.next();
						
				if (cnvr.c.startsWith(".armroot/")) {
					installedMProducts.addAll(target
										.getOperations()
										.getComponentsMatching(
								cnvr, thisPlatform, TraversalMode.HERE_FAILFAST));
				}
			}
		
			/*
			 that is the set of installed marketing
			 products.
			 
			 If there are no other marketing products
			 left, then also remove the installers.
			 */

			lastProduct = Sets.less(installedMProducts, toReallyRemove).isEmpty();
			// True when every installed marketing product is being removed, including when none is
			// installed.
			if (lastProduct) {
				Set<Component> installersToBeRemoved = new HashSet<Component>();
				// 	This *is* the last marketing product.

				cNVRs = target.getCNVRs().iterator();
				while (cNVRs.hasNext()) {
					CNVR cnvr = (CNVR) cNVRs.next();
					try {
					// Only installers at version 2.0 or above are cleaned up. Versions that are
					// not numbers are skipped by the catch below.
					if (cnvr.c.equals("Utilities") && cnvr.n.equals("Installer") && Double.valueOf(cnvr.v) >= 2.0) {
						installersToBeRemoved.addAll(target
								.getOperations()
								.getComponentsMatching(
										cnvr, thisPlatform, TraversalMode.HERE_FORGIVING_ALLOW_BROKEN_XML));
						
					}
					} catch (NumberFormatException nfe) { /* ignore versions that are not numbers */}
					
				}
					/* Any of these that are *not* part of uninstall should be part of it */
				toReallyRemove.addAll(target.getOperations().closure(installersToBeRemoved, Link.ANY, TraversalMode.HERE_FORGIVING_ALLOW_BROKEN_XML));
				
				// The installers' closure may reach components that remaining components still
				// need, so the set is reduced again.
				toReallyRemove = computeUninstallSet(target, toReallyRemove);
			} else {
				/*
				 * Find the latest Utilities/Installer.
				 */
				
				Component latestInstaller = null;
				// A target without Utilities/Installer has no installer to re-enable.
				Iterator icnvr = (new File(target.getFileRoot(), "Utilities/Installer").isDirectory() ? target.getCNVRs(new File("Utilities/Installer"), null) : new HashSet<CNVR>()).iterator();
				while (icnvr.hasNext()) {
					CNVR cnvr = (CNVR) icnvr.next();
					Iterator iapc =	target
						.getOperations()
						.getComponentsMatching(
								cnvr, thisPlatform, TraversalMode.HERE_FAILFAST).iterator();
					while (iapc.hasNext()) {
						Component c = (Component) iapc.next();

						// A minimum of 0 accepts every version, so the newest installer found on
						// this platform wins.
						if (isLaterVersion("Utilities", "Installer", 0 /* any version will do */, latestInstaller, c)) {
							latestInstaller = c;
						}
					} // for each component
				} // for each installer cnvr
				logger.fine("latest installer: " + latestInstaller);
				
				// The newest installer and everything it links to are kept out of the deletion and
				// enabled again after it.
				if (latestInstaller != null) {
					Set<Component> installerAndFriends = target
						.getOperations()
						.closure(latestInstaller, Link.ANY, TraversalMode.HERE_FORGIVING_ALLOW_BROKEN_XML);
					toEnable .addAll(installerAndFriends);
					toReallyRemove.removeAll(installerAndFriends);
				} // if there is an installer to fix
			}
		} // marketing product mode

		logger.log(Level.FINER, "(toReallyRemove " +  toReallyRemove.size() + ")");
		
		
		mpl.phaseChanged(Messages.getString("Uninstall.preparingUninstall")); //$NON-NLS-1$
		
		/*
		 * If the source is null, then we will only do deletions.
		 * 
		 */
		WarehouseDelta delta = new WarehouseDelta(null, target, false, filter, onlyHereFlag);
		delta.setToReallyRemove(toReallyRemove);
		
		
		// Deletions and copies are executed below through getDeleteTarget and getCopyTarget.
		delta.writeFileAndMetadataChanges(mpl,  null);

		
		ToolException stepsFailureException = null;
		/*
		 * Disable what we're to remove, then remove
		 * its environment settings.
		 */
		
		if (!onlyFiles
				&& !onlyHereFlag) {

			mpl.phaseChanged(Messages.getString("Uninstall.configuring")); //$NON-NLS-1$
			
			// Disabling and removing the environment happen only here, and before the files go.
			if (!isSharedMode) {
				Armenable armenable = new Armenable(parent);
				
				Iterator irl = recipeListeners.iterator();
				while (irl.hasNext()) {
					armenable.addRecipeListener((IRecipeListener) irl.next());
				}
				armenable.setTarget(target.getFileRoot());
				armenable.setComponents(toReallyRemove);
				armenable.setPositive(false);
				armenable.setExecuteFileSetup(true);
				armenable.setExecuteMachineSetup(!isSharedMode);
				// Disabling covers progress from 10 to 12.5.
				armenable.addProgressListener(new IntervalProgressListener(10, 12.5, mpl));
				// A failed disable is kept and thrown at the very end, so files are still deleted.
				// If the later enable also fails, only that later exception is thrown.
				try {
					armenable.execute();
				}  catch (ToolException te) {
					stepsFailureException = te;
					logger.fine(te.getMessage());
				}
		
				Set otherComponents = new HashSet();
				Iterator componentsIterator = Vs.iterator();
				while (componentsIterator.hasNext()) {
					Component c = (Component) componentsIterator.next();
					// Marketing products lose the environment recorded for their generated
					// component. Others use SYSTEM on Windows and NONE elsewhere. Failures are
					// only logged.
					if (target.getOperations().isComponentMarketingProduct(c)) {
						Component g = ARMProduct.getGeneratedComponent(c);
						Armenv.EnvType envType = Armenv.getRecordedEnvironmentType(target, g);
						try {
							executeEnvironment(target, g, false, envType);
						} catch (IOException ioe) {
							// ignore non-serious problem
							logger.severe("Could not remove environment variables: " + ioe);
						}
					} else {
						otherComponents.add(c);
					}
				}
				if (otherComponents.size()>0) {
					try {
						executeEnvironment(target, otherComponents, false,
								HostInfo.isWindows() ? Armenv.EnvType.SYSTEM : Armenv.EnvType.NONE);
					} catch (IOException ioe) {
						logger.severe("Could not remove environment variables: " + ioe);
					}
				}
			
			}
		} // if onlyfiles is not set
		
		
		
		
		// Try to give the various progress bars time to do what they have to do before zooming to 100%
		try {
			Thread.sleep(100);
		} catch (InterruptedException ie) {
			// ignore
		}
		
		
		
		// Deletion runs from 15 to dend. dend is 90 when files are copied and toEnable is not
		// empty, 95 when no bytes are copied, and 100 when nothing is re-enabled.
		int dend = 90;
		if (delta.getCopyTarget().getTotalBytes()==0) {
			// we're not copying anything, those resources are given to deleting
			dend = 95;
		}
		
		if (toEnable.isEmpty()) {
			// we're not doing reactivation, the last step of the install pipeline becomes the last step of the uninstall
			dend = 100;
		}
		mpl.phaseChanged(Messages.getString("Uninstall.uninstalling")); //$NON-NLS-1$
		ProgressDeleteListener ipdl = new ProgressDeleteListener(dl,
				new IntervalProgressListener(15, dend, mpl)
				);

		delta.getDeleteTarget().setDeleteListener(ipdl);
		delta.getDeleteTarget().execute();

		mpl.phaseChanged(Messages.getString("Uninstall.finalising")); //$NON-NLS-1$
		delta.getCopyTarget().setCopyListener(
				new ProgressCopyListener(null, new IntervalProgressListener(
						90, toEnable.isEmpty()?100:95, mpl)));
		delta.getCopyTarget().execute();
		

		{

			// This block always runs, even when toEnable is empty or onlyFiles is set.
			Armenable armenable = new Armenable(parent);
			Iterator irl = recipeListeners.iterator();
			while (irl.hasNext()) {
				armenable.addRecipeListener((IRecipeListener) irl.next());
			}
			armenable.setTarget(target.getFileRoot());
			armenable.setComponents(toEnable);
			armenable.setPositive(true);
			armenable.setExecuteFileSetup(true);
			armenable.setExecuteMachineSetup(!isSharedMode);
			armenable.addProgressListener(new IntervalProgressListener(dend, 100, mpl));

			try {
				armenable.execute();
			}  catch (ToolException te) {
				stepsFailureException = te;
				logger.fine(te.getMessage());
			}
		} // enable previous marketing product versions as part of the uninstallation.
		
		
		
		
		try {
						
			// Only when the last marketing product goes is the whole target root deleted. Failure
			// to delete it is ignored.
			if (lastProduct) {
				/*
				 * Nothing is left, so delete the target root
				 */
				DefaultNative.getInstance().delete(target.getFileRoot());
			}
		} catch (IOException ioe) {
			// ignore
		}
		mpl.progressEvent(Messages.getString("Uninstall.complete"), 100); //$NON-NLS-1$
		// Completion is reported first, and a recorded step failure is thrown afterwards.
		if (stepsFailureException!=null) {
			throw stepsFailureException;
		}
	}
	

	
	



	/**
	 * Given a warehouse, this method
	 * computes the subset of V which must be considered
	 * for uninstall if we are to produce a consistent
	 * warehouse.
	 *
	 * @param target a warehouse
	 * @param components the components to uninstall
	 * @param toIgnore Set of elements that we want to compute
	 *  the uninstall against, other than this one.
	 * @throws IOException 
	 */
	public static Set<Component> computeUninstallSet(IWarehouse target, 
			Set<Component> components, 
			Set<Component> toIgnore) throws IOException {
		IOperations op = target.getOperations();
		logger.log(Level.FINE, "                   Vs " + components.size());
		logger.log(Level.FINE, "             toIgnore " + toIgnore.size());
		Set<Component> closureOfComponents
			= new HashSet<Component>(op.closure(components, Link.MANDATORY, TraversalMode.HERE_FORGIVING));
		logger.log(Level.FINE, "               R*(Vs) " + closureOfComponents.size());
		Set<Component> alls = op.getComponents(
				target.getCNVRs(), TraversalMode.HERE_FORGIVING);
		logger.log(Level.FINE, "                    V " + alls.size());
		Set<Component> allComponents = alls; 
		// What is left is every component that stays, that is everything outside the closure and
		// outside toIgnore.
		allComponents.removeAll(Sets.union(closureOfComponents, toIgnore));
		logger.log(Level.FINE, "V/(R*(Vs) u toIgnore) " + allComponents.size());
		
		/*
		 * Components pulled in by the closure whose
		 * variety is chosen are kept.
		 */
		Iterator<Component> i  = closureOfComponents.iterator();
		while (i.hasNext()) {
			Component c = i.next();
			// A component pulled in only by the closure stays if its variety is chosen. Explicitly
			// requested components are never kept by this rule.
			if (!components.contains(c) && op.getVariety(c).isChosen()) {
				logger.log(Level.FINEST, "\t Not deleting because chosen " + c);
				allComponents.add(c);
			}
		}
		
		Set<Component> toRemain 
			= op.closure(allComponents, Link.MANDATORY, TraversalMode.HERE_FORGIVING);
		logger.log(Level.FINE, "          R*(above)  " + toRemain.size());
		
		// The result is the closure minus anything still needed. It can be smaller than the
		// request, even empty. For example, removing 9 and 10 in the test data gives nothing.
		closureOfComponents.removeAll(toRemain);
		logger.log(Level.FINE,  "   r*(Vs)/R*(above) " + closureOfComponents.size());
		
		
		return closureOfComponents;
	}
	
	
	public static Set<Component> computeUninstallSet(IWarehouse target,
			Set components)
			throws IOException {
		return computeUninstallSet(target, components, Collections.<Component>emptySet());
	}
	

	
	/**
	 * Remove the empty directories from the CNVRs in the set.
	 * 
	 * If one can't be removed, this is logged and the rest are still tried.
	 * 
	 */
	public static void removeEmptyDirectories(File targetFile, Set emptyCNVRs) throws IOException {

		INative nativeApi = DefaultNative.getInstance();

		Iterator i = emptyCNVRs.iterator();
		while (i.hasNext()) {
			// Each CNVR path is taken as relative to targetFile. A failure is logged at FINE and
			// the loop goes on.
			File relativeDir = new File(((CNVR)i.next()).getPath());
			try {
				nativeApi.cleanEmptyDirectories(targetFile, relativeDir);
			} catch (IOException ioe) {
				logger.fine("Could not remove CNVR " + relativeDir + " because " + ioe.getMessage());
			}
		}
	}
}

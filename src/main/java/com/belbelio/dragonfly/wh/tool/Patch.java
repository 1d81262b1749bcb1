package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.wh.PatchWarehouse;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.PatchModel;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.primitives.XMLSemanticException;
import com.belbelio.dragonfly.wh.tool.impl.WarehouseDelta;
import com.belbelio.util.FanoutProxy;
import com.belbelio.util.IProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 *     Patches warehouses. A patch is a source warehouse that contains
 * <tt>patch.xml</tt> metadata mapping each patch component to the base
 * components it replaces.
 */
public class Patch
		extends Modify implements InstallingExecutableTool {
	/**
	 * logger to use by this tool
	 */
	private static Logger lg = Logger.getLogger(Modify.class.getName());
	/**
	 * root patch metadata
	 */
	private PatchModel rootpm;
	private boolean verbose = false;
	/**
	 * components that are patchable
	 */
	private Set<Component> patchTopLevelcs;
	/**
	 * patch warehouse
	 */
	private IWarehouse patch;
	private void println(String msg) {
		if(verbose) {		
			System.out.println(msg);
		}
	}
	/**
	 * Checks that the included patch is installable, eg this is not an
	 * update with no changes or any other situation that is illegal.
	 */
	public String checkPatchIsInstallable() throws IOException {
		// Returns a message describing why the patch cannot be applied, or null when it may
		// proceed.
		boolean noBasesPresent=true;
		boolean allPresent=true;
		// Only top-level components with at least one base installed in the target count towards
		// allPresent; the rest are ignored.
		for(Component pc:patchTopLevelcs) {
			boolean basePresent=false;
			for(Component bc:patch.getOperations().getPatch
				(pc.cnvr).getMapping().get(pc)) {
				if(target.isComponentHere(bc)) {
					basePresent=true;
					break;
				}
			}
			if(basePresent)noBasesPresent=false;
			if(basePresent && ! target.isComponentHere(pc))allPresent=false;
		}
		// This test has to come first, because allPresent also stays true when no base is present
		// at all.
		if(noBasesPresent)return Messages.
			getString("Patch.Patch.NoSuitableProductsInstalled");
		if(allPresent)return Messages.getString("Patch.Patch.AlreadyUpToDate"); //$NON-NLS-1$
		return null;
	}
	/**
	 * Copy source patch meta data to target for each component that
	 * has been patched
	 * @throws IOException thrown if the meta data cannot be applied to the target
	 */
	protected void schedulePatchRecord(WarehouseDelta delta) throws IOException {
		// The record lists only bases that are installed in the target; a presence check that
		// throws aborts the record.
		PatchModel pm = new PatchModel();

		Component c = armProduct.getTopLevelComponent();
		Set<Component> bcs =((PatchWarehouse) source).getNew2Old().get(c);
		// A top-level component with no base mapping gets no patch record.
		if(bcs==null)return;
		for (Component b : bcs) {
			try {
				if(target.getOperations().isComponentHere(b)) 
					pm.addMapping(c, b);
			}
			catch (IOException e) {
				throw e;
			}
		}
		// The record is written as patch metadata under the path of the generated component, not
		// the top-level one.
		CNVR cnvr=ARMProduct.getGeneratedComponent(c).cnvr;
		delta.getCopyTarget().scheduleContent(
			source.getOperations().getSerialisedPatch(pm),
			new File(cnvr.getPath(),Metadata.PATCH.toString()));
	}
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.wh.tool.ExecutableTool#execute()
	 */
	public void execute() throws IOException, ToolException {
		lg.fine("Patching begins");
		
		// mpl is built before ARMProduct.getARMProduct, which receives it, so progress reaches
		// every registered listener.
		mpl = FanoutProxy.createFanoutPhasedProgressListener(progressListeners);
		mpl.phaseChanged(Messages.getString("Patch.Patch.preparing"));

		println("--- patch 2.3"); //$NON-NLS-1$
		println("   Source: " + source); //$NON-NLS-1$
		println("   Target: " + target.getRoot().getPath().getAbsolutePath()); //$NON-NLS-1$
		// This refusal comes before any disable or install sets are built, so a rejected patch
		// leaves the target untouched.
		String problem=checkPatchIsInstallable();
		if(problem!=null) {throw new ToolException(problem);}
		Map<Component, Set<Component>> new2old = new HashMap<Component, Set<Component>>();
		Map<Component, Set<Component>> baseProductTrees = new HashMap<Component, Set<Component>>();

		// This is where we work out the base to use for the patch
		// Target is installed with a list of top level components
		// They could be patch levels 
		for (Component pc : new HashSet<Component>(patchTopLevelcs)) {
			PatchModel cpm = source.getOperations().getPatch(pc.cnvr);
			Map<Component, Set<Component>> mapping = cpm.getMapping();
			int baseRoots=0;
			for (Component bc : mapping.get(pc)) {
				if (target.getOperations().isComponentHere(bc)) {
					baseRoots++;
					// Each installed base root maps to its full closure over any link, so its
					// whole installed tree becomes a candidate for disabling.
					baseProductTrees.put(bc, target.getOperations().closure(bc,
						Link.ANY, TraversalMode.HERE_FORGIVING));
				}
			}
			if(baseRoots==0)patchTopLevelcs.remove(pc);
			new2old.putAll(mapping);
		}
		if(verbose) {
			println("\nFound the following applicable product trees installed:"); //$NON-NLS-1$
			for (Component baseRoot : baseProductTrees.keySet()) {
				println("    " + baseRoot); //$NON-NLS-1$
				for (Component bc : baseProductTrees.get(baseRoot)) {
					println("    - " + bc); //$NON-NLS-1$
				}
			}
		}
		// Every installed base tree is disabled, together with the patch peers of its root.
		for (Component baseRoot : baseProductTrees.keySet()) {
			toDisable.addAll(baseProductTrees.get(baseRoot));
			toDisable.addAll(target.getOperations().getPatchPeers(baseRoot));
		}
		// We now need to decide what is to be installed
		// these will be currently optional, new components
		toInstall = new HashSet<Component>();
		// nothing should be removed, only inserted
		toReallyRemove = new HashSet<Component>();

		Set<Component> mustInstall, mayInstall;
		try {
			mustInstall = source.getOperations().closure(patchTopLevelcs, Link.MANDATORY, TraversalMode.HERE_FORGIVING);
			mayInstall = source.getOperations().closure(patchTopLevelcs, Link.OPTIONAL, TraversalMode.HERE_FORGIVING);
		}
		catch (IOException ioe) {
			throw new ToolException("IOException " + ioe + Messages.getString("Patch.Patch.corruptInstall")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		toInstall.addAll(mustInstall);
		// don't disable core patch meta-components
		toDisable.removeAll(mustInstall);
		toDisable.removeAll(mayInstall);

		// An optional component is selected only if it maps to at least one non-null base;
		// unmapped components stay unselected.
		for (Component c : mayInstall) {
			Set<Component> bcs=((PatchWarehouse) source).getNew2Old().get(c);
			if(bcs==null) {
				continue;
			}
			for(Component bc:bcs) {
				// accept the component if it maps to any base component
				if (bc != null) {
					toInstall.add(c);
				}
			}
		}
		
		
		// the patch's top level component
		Component patchRoot = patchTopLevelcs.iterator().next();

		armProduct = ARMProduct.getARMProduct(patchRoot, source, mpl, false);
		
		// The tree view is given the full set, including components already in the target; only
		// the loop below narrows toInstall.
		armProduct.getTreeViewModel().selectComponents(toInstall);
		if(verbose) {
			println("\nResulting product tree:"); //$NON-NLS-1$
			Component tl=patchTopLevelcs.iterator().next();
			println("    " + tl); //$NON-NLS-1$
			for (Component c : toInstall)
				if(!c.equals(tl)) println("    - " + c); //$NON-NLS-1$
		}

		
		// remove new ones that were already installed
		println("\nNew components to install:"); //$NON-NLS-1$
		
		// Iterates over a copy so that already installed components can be removed during the
		// loop.
		for(Component c:new HashSet<Component>(toInstall)) {
			if(target.getOperations().isComponentHere(c)) {
				toInstall.remove(c);
				continue;
			}
			println("    " + c); //$NON-NLS-1$	
		}
			
		println("\n"); //$NON-NLS-1$

		
		// At least one installed base root must exist here; only the first one supplies the
		// component to disable and the recorded environment type.
		Component baseRoot = baseProductTrees.keySet().iterator().next();
		genComponent_disable = ARMProduct.getGeneratedComponent(baseRoot);
		envType = Armenv.getRecordedEnvironmentType(target, genComponent_disable);
		genComponent_enable = ARMProduct.getGeneratedComponent(patchRoot);

		executeImpl();
	}
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.wh.tool.ExecutableTool#setSource(com.belbelio.dragonfly.wh.primitives.IWarehouse)
	 */
	public void setSource(IWarehouse patch) throws IOException, ExecutableTool.ToolException {
		// The patch is wrapped against the current target, so setTarget must be called before
		// setSource.
		PatchWarehouse pw=new PatchWarehouse(patch, target);
		this.patch=patch;
		this.source=pw;
		try {
			// A null CNVR selects the root patch metadata.
			rootpm=source.getOperations().getPatch((CNVR) null);
			patchTopLevelcs=rootpm.getMapping().keySet();
		} catch (FileNotFoundException e) {
			throw new ToolException(Messages.getString("Patch.Patch.corruptPatch")); //$NON-NLS-1$
		} catch (XMLSemanticException e) {
			throw new ToolException(e);
		}
		// A patch with no top-level components, or one that applies to more than one base product
		// tree, is refused.
		if(patchTopLevelcs.size()==0)
			throw new ToolException(Messages.getString("Patch.corruptPatchNoToplevelCompnents")); //$NON-NLS-1$
		if(pw.getToplevelBaseComponents().size()>1)
			throw new ToolException(Messages.getString("Patch.Patch.MultipleApplicableProductTrees") //$NON-NLS-1$
				+ patchTopLevelcs);
	}
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.wh.tool.ExecutableTool#generateTargetCache(com.belbelio.util.IProgressListener)
	 */
	public void generateTargetCache(IProgressListener pl) throws IOException {
	}
}

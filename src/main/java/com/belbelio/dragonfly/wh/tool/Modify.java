/*
 * Changes an installed product on a target disk warehouse to a new component selection. It copies
 * added components from a source warehouse and removes or disables the ones that were dropped.
 * Calls must come in order: setTarget, then setProduct, then setSource and any selection changes,
 * then execute. setProduct records the baseline selection and starts listening to the tree view
 * model. Every later selection change reruns updateInternalState, which derives the install,
 * remove and disable sets and the space estimate that executeImpl consumes. executeImpl checks
 * space, writes metadata through a WarehouseDelta, runs teardown steps, deletes and copies files,
 * runs setup steps and updates the environment.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.copy.IDeleteListener;
import com.belbelio.dragonfly.ifile.copy.ProgressCopyListener;
import com.belbelio.dragonfly.ifile.copy.ProgressDeleteListener;
import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.listener.InstallerListenerManager;
import com.belbelio.dragonfly.wh.metadata.IRecipeListener;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.pmodel.ITreeViewModel;
import com.belbelio.dragonfly.wh.pmodel.LevelManager;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.PatchModel;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.tool.impl.WarehouseDelta;
import com.belbelio.io.Files;
import com.belbelio.math.FiniteMath;
import com.belbelio.math.Sets;
import com.belbelio.util.FanoutProxy;
import com.belbelio.util.IPhasedProgressListener;
import com.belbelio.util.IProgressListener;
import com.belbelio.util.IntervalProgressListener;
import com.belbelio.util.misc.DevSwitches;
import com.belbelio.util.misc.SIFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

public class Modify extends ProductAction implements ExecutableTool {
    private static Logger lg = Logger.getLogger(Modify.class.getName());

    /**
     * Thrown by setComponentToModify when a request matches nothing, is already in effect, targets
     * a mandatory component or names an unknown action. As an inner class, each instance is tied
     * to an enclosing Modify.
     */
    public class ModifyException extends Exception {
        public ModifyException(String message) {
            super(message);
        }
    }

    /**
     * Closure of the installable set as selected at the end of setProduct. Every later selection
     * is diffed against this baseline, and updateInternalState refuses to run while it is null.
     */
    private Set<Component> targetVisClosure; // set in setProduct
    /**
     * Free bytes in the target directory, measured once in setTarget and compared with neededBytes
     * before anything on disk changes.
     */
    private long availableBytes;            // value available on the target

    /**
     * Left at 0 when the estimate throws, so the space check in executeImpl then passes.
     */
    private long neededBytes;               // set in updateInternalState

    /**
     * Components reachable over mandatory links from the product's generated component on the
     * target, i.e. what is installed now; execute compares it with the current tree selection.
     */
    private Set<Component> rvs;

    private File sourceMedia;
    protected IWarehouse source;
    /**
     * Both are null until the first updateInternalState. toInstall is the new selection minus the
     * baseline; toReallyRemove is the uninstall set of the dropped components, minus anything
     * still selected.
     */
    protected Set<Component> toReallyRemove, toInstall;
    /**
     * Dropped components that are taken down but not deleted, excluding components of unrelated
     * products; starts empty.
     */
    protected Set<Component> toDisable = new HashSet<Component>();
    protected ARMProduct armProduct;

    /**
     * execute points both at the same generated component: the disable one drives environment
     * teardown, the enable one drives the final environment update.
     */
    protected Component genComponent_disable, genComponent_enable;

    protected IDiskWarehouse target;

    protected IPhasedProgressListener mpl; // for most of patching - not recording newness.
    protected Armenv.EnvType envType;

    private InstallerListenerManager ilManager = InstallerListenerManager.getInstance();

    public File getSourceMedia() {
        return sourceMedia;
    }

    public synchronized LevelManager getLevelManager() {
        // maybe the user has impacted this. shouldn't care.
        return (armProduct.getLevelManager());
    }

    /**
     * Requires an existing writable directory, and must run before setProduct, which reads the
     * warehouse created here.
     */
    public void setTarget(File targetFile) throws IOException {
        Files.assertWritableDirectory(targetFile);
        target = AbstractPrimitivesFactory.getFactory().createDiskWarehouse(targetFile, false);
        availableBytes = DefaultNative.getInstance().getFreeDiskSpace(targetFile);
    }

    public IDiskWarehouse getTarget() {
        return (target);
    }

    /**
     * Computed on the first recompute and reused afterwards; these components are kept out of
     * toDisable.
     */
    private Set<Component> unrelatedComponents; // doesn't change between potential further BOM modifications so assume unvarying

    /**
     * Runs after setTarget. rvs is sorted into reachability order before trySelect, so the level
     * manager receives the installed components in that order; the resulting closure becomes the
     * baseline.
     */
    public void setProduct(Component product, IProgressListener pl) throws IOException {
        armProduct = ARMProduct.getARMProduct(product, target, pl, false);
        rvs = target.getOperations().reachable(ARMProduct.getGeneratedComponent(product), Link.MANDATORY, TraversalMode.ALL_FORGIVING);
        List<Component> rvsList = new ArrayList<Component>(rvs);

        FiniteMath.topologicalSort(rvsList, target.getOperations().getReachabilityComparator());
        armProduct.getLevelManager().trySelect(rvsList);
        targetVisClosure = armProduct.getTreeViewModel().getValidInstallSetClosure();

        // Registered after the baseline is set, so every later selection change recomputes the
        // install and remove sets. A failure inside the recompute is only printed, which leaves
        // the previous sets in place until execute recomputes them.
        armProduct.getLevelManager().getTreeViewModel().addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                treeStructureChanged(e);
            }

            public void treeNodesInserted(TreeModelEvent e) {
                treeStructureChanged(e);
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                treeStructureChanged(e);
            }

            public void treeStructureChanged(TreeModelEvent e) {
                try {
                    updateInternalState();
                } catch (Exception edash) {
                    edash.printStackTrace();
                }
            }
        });

        try {
            // The properties file lives under the target root, in the generated component's CNVR
            // path, and is named by its hashed name. Its source.media entry becomes sourceMedia,
            // which execute passes to the listener manager and the generated component writer.
            File propFile = new File(target.getFileRoot() + "/" + ARMProduct.getGeneratedComponent(product).cnvr.getPath() + "/" + ARMProduct.getHashedName(ARMProduct.getGeneratedComponent(product)) + ".properties");
            Properties props = new Properties();
            FileInputStream in = new FileInputStream(propFile);
            try {
                props.load(in);
            } finally {
                in.close();
            }
            String sm = props.getProperty("source.media");
            // If the key is absent or the file cannot be read, sourceMedia keeps its previous
            // value.
            if (sm != null) {
                sourceMedia = new File(sm);
            }
        } catch (IOException ioe) {
            // nowhere near as important as others in this method
        }
    }

    /**
     * Loads target iFiles for every target component under any of the product's CNVRs, then
     * recomputes the sets, so setProduct must have run. Progress goes 0 to 20 while scanning CNVRs
     * and 20 to 100 while loading files: with 4 CNVRs, the third (i = 2) reports 10.0. An empty
     * CNVR list skips both loops, so there is no division by zero.
     */
    public void generateTargetCache(IProgressListener pl) throws IOException {
        // every component will overly operate on every related CNVR, so only schedule the iFile work once
        List cnvrs = new ArrayList(Primitives.getCNVRs(armProduct.getAllComponents()));
        Set cs = new HashSet();
        for (int i = 0; i < cnvrs.size(); i++) {
            CNVR cnvr = (CNVR) cnvrs.get(i);
            try {
                cs.addAll(target.getOperations().getComponents(cnvr, TraversalMode.HERE_FAILFAST));
            } catch (FileNotFoundException fnfe) {
                // no components for this CNVR on the target
            }
            if (pl != null) {
                pl.progressEvent(cnvr.toString(), (20.0 * i / cnvrs.size()));
            }
        }

        List csl = new ArrayList(cs);
        for (int i = 0; i < csl.size(); i++) {
            Component c = (Component) csl.get(i);
            target.getIFiles(c, false);
            if (pl != null) {
                pl.progressEvent(c.cnvr.toString(), 20.0 + (80.0 * i / cs.size()));
            }
        }

        updateInternalState();
    }

    public synchronized Set getExistingValidInstallSet() {
        return rvs;
    }

    /**
     * execute refuses to run while this is false.
     */
    public synchronized boolean differsFromExistingInstallation() {
        return !rvs.equals(armProduct.getTreeViewModel().getValidInstallSet());
    }

    public void setLevel(String name) throws IOException {
        armProduct.getLevelManager().setLevel(name);
    }

    /**
     * Needs setProduct and setSource first, since it reads both the baseline and the source
     * warehouse. The action is matched case-insensitively. trySelect changes the tree, and the
     * listener registered in setProduct then recomputes the sets.
     */
    public void setComponentToModify(CNVR cnvr, String action, Map<String, String> vars) throws ModifyException, IOException {
        Set<Component> optional = new HashSet<Component>();
        Set<Component> mandatory = new HashSet<Component>();
        // Fills optional and mandatory with the top-level component's closure in the source, so
        // only components of this product can match.
        source.getOperations().closure(armProduct.getTopLevelComponent(), optional, mandatory, null);
        Set<Component> allComponents = Sets.union(optional, mandatory);
        Set<Component> toModify = Primitives.filterComponentsByMatch(cnvr, vars, allComponents);

        if (toModify.isEmpty()) {
            throw new ModifyException(Messages.getString("Modify.invalidcomponent"));
        }

        if (action.equalsIgnoreCase("install")) {
            // Adding the mandatory closure first means an install is rejected as already installed
            // only when the component and everything it needs are all in the baseline.
            toModify.addAll(source.getOperations().closure(toModify, Link.MANDATORY, TraversalMode.ALL_FORGIVING));

            if (targetVisClosure.containsAll(toModify)) {
                throw new ModifyException(Messages.getString("Modify.componentalreadyinstalled"));
            }

            toModify.addAll(source.getOperations().closure(toModify, Link.ANY, TraversalMode.ALL_FORGIVING));// optional recipe deps
            List<Component> newVisClosurelist = new ArrayList<Component>(Sets.union(targetVisClosure, toModify));
            FiniteMath.topologicalSort(newVisClosurelist, source.getOperations().getReachabilityComparator());
            armProduct.getLevelManager().trySelect(newVisClosurelist);
        } else if (action.equalsIgnoreCase("uninstall")) {
            if (Primitives.filterComponentsByMatch(cnvr, vars, optional).isEmpty()) { // constraining to not mandatory components by mandating a component which is also in the selection set is itself good to check
                throw new ModifyException(Messages.getString("Modify.mandatoryComponent"));
            }
            if (Sets.intersection(targetVisClosure, toModify).isEmpty()) {
                throw new ModifyException(Messages.getString("Modify.componentalreadyuninstalled")); // might be an optional component, might be a mandatory one implied by a mismatch of selection sets
            }

            toModify.addAll(source.getOperations().closure(toModify, Link.ANY, TraversalMode.ALL_FORGIVING));// optional recipe deps
            // The new selection is the baseline minus the matched components and their closure
            // over any link, so what they pull in is deselected with them.
            List<Component> newVisClosurelist = new ArrayList<Component>(Sets.less(targetVisClosure, toModify));
            FiniteMath.topologicalSort(newVisClosurelist, source.getOperations().getReachabilityComparator());
            armProduct.getLevelManager().trySelect(newVisClosurelist);
        } else {
            throw new ModifyException(Messages.getString("Modify.actionNotKnown"));
        }
    }

    /**
     * Diffs the current tree selection against the baseline. Example: baseline {A,B,C} and
     * selection {A,C,D} give toRemove {B} and toInstall {D}; B's uninstall set, minus anything
     * still selected, becomes toReallyRemove. An IOException in the try block leaves neededBytes
     * at 0 and keeps any set not yet reassigned at its previous value.
     */
    private void updateInternalState() {
        if (targetVisClosure == null) {
            throw new RuntimeException(Messages.getString("Modify.outOfSequence"));
        }

        Component generated = ARMProduct.getGeneratedComponent(armProduct.getTopLevelComponent());
        ITreeViewModel tv = armProduct.getTreeViewModel();
        Set newVisClosure = tv.getValidInstallSetClosure();
        Set toRemove = new HashSet(targetVisClosure);
        toRemove.removeAll(newVisClosure);
        toInstall = new HashSet(newVisClosure);
        toInstall.removeAll(targetVisClosure);

        try {
            // It is possible for something to be in the difference, but also have a relation with a version intended to remain in the product that we will therefore need to leave alone.

            toReallyRemove = Uninstall.computeUninstallSet(target, toRemove, Collections.singleton(generated));
            toReallyRemove.removeAll(newVisClosure); // Because a patch is allowed to further specialise something shared, we must assure that these are actually to be removed

            lg.log(Level.FINER, "(toRemove " + toRemove.size() + ")(toInstall " + toInstall.size() + ")(toReallyRemove " + toReallyRemove.size() + ")");
            WarehouseDelta delta = new WarehouseDelta(source, target, false, false, false); // booleans don't matter for space computations;

            delta.setToInstall(toInstall);
            delta.setToReallyRemove(toReallyRemove);
            // Related products are found by a worklist. Starting from this product's generated
            // component, each visited component's patch model maps the top-level component to base
            // components. Bases whose generated component is on the target are queued in turn.
            if (unrelatedComponents == null) {
                // fixpoint over reachability
                Set<Component> relatedTLCs = new HashSet<Component>();
                relatedTLCs.add(generated);
                Set<Component> todo = new HashSet<Component>(relatedTLCs);
                while (!todo.isEmpty()) {
                    Component rtlc = todo.iterator().next();
                    todo.remove(rtlc);
                    relatedTLCs.add(rtlc);
                    try {
                        PatchModel pm = target.getOperations().getPatch(rtlc.cnvr);
                        Set<Component> bases = pm.getMapping().get(armProduct.getTopLevelComponent());
                        for (Component base : bases) {
                            if (target.getOperations().isComponentHere(ARMProduct.getGeneratedComponent(base))) {
                                todo.add(base);
                            }
                        }
                    } catch (IOException ioe) {
                        // ignore - doesn't have a patch model so cannot be related.
                    }
                }
                // Anything that may be turned off while maintaining the relation is unrelated.
                Set<CNVR> unrelatedCNVRs = target.getCNVRs(new File(".armroot"), null);
                // Top-level components of the CNVRs found under the .armroot path, minus the
                // related ones, are unrelated; their closure over any link is what toDisable must
                // leave alone.
                Set<Component> unrelatedTLCs = target.getOperations().getComponents(unrelatedCNVRs, TraversalMode.HERE_FORGIVING);
                unrelatedTLCs.removeAll(relatedTLCs);
                unrelatedComponents = target.getOperations().closure(unrelatedTLCs, Link.ANY, TraversalMode.HERE_FORGIVING);
            }
            // Example: baseline {A,B,C}, selection {A} and unrelated {C} give toDisable {B}.
            toDisable = Sets.less(Sets.less(targetVisClosure, newVisClosure), unrelatedComponents);
            neededBytes = delta.getApproximateSpaceNeeds(armProduct);
        } catch (IOException e) {
            lg.severe("Could not determine correct space needs");
            neededBytes = 0;
        }
    }

    public synchronized boolean newComponentsSelected() { // null test is in preparation for product selection
        return toInstall == null || toInstall.size() > 0;
    }

    @Override
    public void setIsSharedMode(boolean sharedMode) {
        this.isSharedMode = sharedMode;
    }

    public void setSource(IWarehouse _source) throws IOException, ToolException {
        setSource(_source, null);
    }

    /**
     * Needs setProduct first. Throws an IOException if the top-level component, or any component
     * already chosen for install, is absent from the source. Progress rises per checked component,
     * so 4 pending installs report 25, 50, 75 and 100.
     */
    public void setSource(IWarehouse _source, IProgressListener pl) throws IOException {
        source = _source;

        int ic = 0;
        if (pl != null) {
            pl.progressEvent(null, 0);
        }

        Component topLevel = armProduct.getTopLevelComponent();
        if (!source.isComponentHere(topLevel)) {
            throw new IOException(Messages.getString("Modify.componentMissing") + topLevel);
        }

        if (toInstall != null) {
            for (Iterator i = toInstall.iterator(); i.hasNext(); ) {
                Component c = (Component) i.next();
                if (!source.isComponentHere(c)) {
                    throw new IOException(Messages.getString("Modify.componentMissing") + c);
                }

                ic++;
                if (pl != null) {
                    pl.progressEvent(null, (100.0 * ic / toInstall.size()));
                }
            }
        }
    }

    /**
     * Rejects a change that does nothing. It then recomputes the sets, fans progress out to all
     * registered listeners and reads the recorded environment type before executeImpl does the
     * work.
     */
    public void execute() throws IOException, ToolException {
        if (!differsFromExistingInstallation()) {
            throw new IllegalStateException(Messages.getString("Modify.nothingToModify"));
        }
        // A recompute that failed on a selection change left the previous sets: recompute them.
        updateInternalState();

        genComponent_enable = ARMProduct.getGeneratedComponent(armProduct.getTopLevelComponent());
        genComponent_disable = genComponent_enable;

        mpl = FanoutProxy.createFanoutPhasedProgressListener(progressListeners);

        mpl.phaseChanged(Messages.getString("Modify.preparingToModify"));
        envType = Armenv.getRecordedEnvironmentType(target,
                genComponent_enable);
        Set<ARMProduct> set = new HashSet<ARMProduct>(1);
        set.add(armProduct);
        ilManager.setSourceWarehouse(source, sourceMedia, set);
        executeImpl();
    }

    /**
     * Progress starts at 10 and is split by phase. With both installs and removals it runs
     * teardown 10-20, deletion 20-50, copy 50-90 and setup 90-100. Install-only runs copy 10-90
     * and setup 90-100. Removal-only runs teardown 10-20, deletion 20-90 and copy 90-100. Step
     * failures are held and rethrown only after the environment update.
     */
    protected void executeImpl() throws IOException, ToolException {
        lg.fine("Modify product-action begins");
        double percentageSoFar = 10.0;

        // Aborts before any file is touched, unless the TUNING_IGNOREDISKSPACE dev switch is
        // present.
        if (neededBytes > availableBytes) {
            StringBuffer msg = new StringBuffer();
            msg.append(Messages.getString("Modify.notEnoughSpace"));
            msg.append(Messages.getString("Modify.spaceAvailable") + SIFormat.format(availableBytes));
            msg.append(Messages.getString("Modify.spaceRequired") + SIFormat.format(neededBytes));
            if (!DevSwitches.isPresent("TUNING_IGNOREDISKSPACE", Messages.getString("Modify.TUNING_IGNOREDISKSPACE_Description"))) {
                throw new IOException(msg.toString());
            }
        }

        final boolean hasInstallPhase = toInstall.size() > 0;
        final boolean hasRemovePhase = toReallyRemove.size() > 0;
        final boolean hasDisablePhase = toDisable.size() > 0;

        lg.fine("hasInstallPhase? " + hasInstallPhase + ", hasRemovePhase? " + hasRemovePhase);

        WarehouseDelta delta = new WarehouseDelta(source, target, false, false, false);
        // The hook runs before the install and remove sets are handed to the delta.
        schedulePatchRecord(delta);

        delta.setToInstall(toInstall);
        delta.setToReallyRemove(toReallyRemove);

        // The generated component and metadata are written before any teardown or deletion.
        delta.writeGeneratedComponent(armProduct, envType, sourceMedia);
        delta.writeFileAndMetadataChanges(mpl,armProduct);

        ToolException stepsFailureException = null;

        Armenable armenable = new Armenable(parent);
        Iterator i = recipeListeners.iterator();
        while (i.hasNext()) {
            armenable.addRecipeListener((IRecipeListener) i.next());
        }

        armenable.setTarget(target.getFileRoot());
        // Machine-level setup is skipped in shared mode.
        armenable.setExecuteMachineSetup(!isSharedMode);

        // A disable-only change also enters this block; negative steps run on toReallyRemove
        // together with toDisable.
        if (hasRemovePhase || hasDisablePhase) {
            mpl.phaseChanged(Messages.getString("Modify.configuring"));

            try {
                // A teardown failure here is only logged, and the removal continues.
                executeEnvironment(target, genComponent_disable, false, envType);
            } catch (IOException ioe) {
                lg.severe("Could not remove environment variables: " + ioe);
            }

            double d = percentageSoFar;
            percentageSoFar = 20.0;
            armenable.addProgressListener(new IntervalProgressListener(d, 20.0, mpl));
            armenable.setComponents(Sets.union(toReallyRemove, toDisable));
            armenable.setPositive(false);

            armenable.setExecuteFileSetup(!(this instanceof Patch)); // if this is Patch, we're running these in the new BOM phase later
            armenable.setModifyProduct(armProduct.getTopLevelComponent());

            try {
                armenable.execute();
            } catch (ToolException te) {
                // Held rather than thrown, so deletion, copying and the environment update still
                // run.
                stepsFailureException = te;
                lg.fine(te.getMessage());
            }

            // Give post hoc armtask explusion events a grace moment to complete (eg:synchwh harmlessly contesting with the armtask for shutdown responsibilities)
            try {
                Thread.sleep(100);
            } catch (InterruptedException ie) {
                // won't happen
            }

            mpl.phaseChanged(Messages.getString("Modify.removingUnused"));
            // The interval's start argument is read before the assignment inside the call, so the
            // interval runs from the old percentage to the new one. A disable-only change that
            // also has installs gets the empty interval 20-20.
            IDeleteListener ipdl = new ProgressDeleteListener(dl, new IntervalProgressListener(percentageSoFar, percentageSoFar = hasInstallPhase ?
                    (hasRemovePhase ? 50.0 : 20.0)
                    : 90.0, mpl));
            delta.getDeleteTarget().setDeleteListener(ipdl);
            delta.getDeleteTarget().execute();

            // Directories that deletion leaves empty are pruned from the target root.
            Uninstall.removeEmptyDirectories(target.getFileRoot(), delta.getEmptyCNVRs());
        }

        if (hasInstallPhase) {
            mpl.phaseChanged(Messages.getString("Modify.addingNew"));
        }

        // Copying runs even when nothing is installed; it then ends at 100, otherwise at 90 to
        // leave room for setup.
        ProgressCopyListener ipcl = new ProgressCopyListener(cl, new IntervalProgressListener(percentageSoFar, percentageSoFar = hasInstallPhase ? 90.0 : 100.0, mpl));
        delta.getCopyTarget().setCopyListener(ipcl);
        delta.getCopyTarget().execute();

        if (hasInstallPhase) {
            mpl.phaseChanged(Messages.getString("Modify.configuring"));

            armenable.setTarget(target.getFileRoot());
            // Drops the listener at index 0, which is the 10-20 interval when the removal block
            // ran, before adding the 90-100 interval.
            armenable.removeProgressListener(0);
            double d = percentageSoFar;
            percentageSoFar = 100.0;
            armenable.addProgressListener(new IntervalProgressListener(d, 100.0, mpl));
            armenable.setComponents(toInstall);
            armenable.setPositive(true);
            armenable.setExecuteFileSetup(true);
            try {
                armenable.execute();
            } catch (ToolException te) {
                stepsFailureException = te;
                lg.fine(te.getMessage());
            }
        }

        try {
            // Attempted even after step failures; its own failure is only logged.
            executeEnvironment(target, genComponent_enable, true, envType);
        } catch (IOException ioe) {
            lg.severe("Could not update environment: " + ioe);
        }

        mpl.progressEvent(Messages.getString("Modify.complete"), 100);
        if (stepsFailureException != null) {
            // If both step runs failed, the setup failure overwrote the teardown one, so only the
            // later failure is thrown.
            throw stepsFailureException;
        }
    }

    /**
     * Empty here. Subclasses may override it to add to the delta before the install and remove
     * sets are set.
     */
    protected void schedulePatchRecord(WarehouseDelta delta) throws IOException {

    }

    public synchronized long getNeededBytes() {
        return neededBytes;
    }

    public synchronized long getAvailableBytes() {
        return availableBytes;
    }
}

/*
 * Plans and runs a product installation from a source warehouse into a target directory. Callers
 * set the source first, then the products, then the target, because setProducts reads source and
 * setTarget reads armProducts. Selection changes in each product's tree model call updateSpace,
 * which keeps neededBytes and availableBytes current. execute checks space, works out one
 * WarehouseDelta for all selected components, writes the generated components and metadata, copies
 * files, runs file and machine setup, and then sets environment variables. A setup failure is held
 * back and rethrown only after the environment step.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.copy.ProgressCopyListener;
import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.listener.InstallerListenerManager;
import com.belbelio.dragonfly.wh.metadata.IRecipeListener;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.pmodel.LevelManager;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.tool.impl.WarehouseDelta;
import com.belbelio.io.Files;
import com.belbelio.util.FanoutProxy;
import com.belbelio.util.HostInfo;
import com.belbelio.util.IPhasedProgressListener;
import com.belbelio.util.IProgressListener;
import com.belbelio.util.IntervalProgressListener;
import com.belbelio.util.misc.DevSwitches;
import com.belbelio.util.misc.SIFormat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * The end-to-end installation operation.
 */
public class Install extends ProductAction implements InstallingExecutableTool {
    private static Logger lg = Logger.getLogger(Install.class.getName());

    private IWarehouse source;
    /**
     * Stays null until setTarget finds an existing directory or execute creates one. updateSpace
     * may pass it to WarehouseDelta while still null.
     */
    private IDiskWarehouse target;
    private File targetFile; // saved separately so that you can check for installations before actually
                             // making it
    private Set<ARMProduct> armProducts;
    /**
     * -1 when no target is picked, and Long.MAX_VALUE when free space cannot be read.
     */
    private long availableBytes;
    /**
     * Estimated space for all products plus a 20% margin, recomputed by updateSpace.
     */
    private long neededBytes;
    protected boolean noHashes = false;
    private File sourceMedia;
    private InstallerListenerManager ilManager = InstallerListenerManager.getInstance();
    protected Armenv.EnvType envType = Armenv.EnvType.NONE;

    public void setEnvironmentSetupType(Armenv.EnvType envType) {
        this.envType = envType;
    }

    public void setSource(IWarehouse source) throws IOException {

        this.source = source;

    }

    public IWarehouse getSource() throws IOException {
        return source;
    }

    /**
     * Skips populating hashes for the installed components.
     */
    public void setNoHashes(boolean noHashes) {
        this.noHashes = noHashes;
    }

    public void setProduct(Component c, IProgressListener pl) throws IOException {
        Set<Component> cs = new HashSet<Component>();
        cs.add(c);
        setProducts(cs, pl);
    }

    /**
     * Needs source to be set already. Each component becomes an ARMProduct, and the set is then
     * copied again by setARMProducts.
     */
    public void setProducts(Set<Component> cs, IProgressListener pl) throws IOException {
        armProducts = new HashSet<ARMProduct>();
        for (Component c : cs) {
            armProducts.add(ARMProduct.getARMProduct(c, source, pl, false));
        }
        setARMProducts(armProducts);
    }

    public void setARMProduct(ARMProduct ap) throws IOException {
        setARMProducts(Collections.singleton(ap));
    }

    /**
     * Replaces the product set. The listener is attached before the default level is applied, so
     * any tree-model event that setLevel raises already reaches updateSpace.
     */
    public void setARMProducts(Set<ARMProduct> aps) throws IOException {
        armProducts = new HashSet<ARMProduct>(aps);

        for (ARMProduct armProduct : armProducts) {

            //
            // If the selections change, update the needed disk space
            //

            armProduct.getLevelManager().getTreeViewModel().addTreeModelListener(new TreeModelListener() {
                public void treeNodesChanged(TreeModelEvent e) {
                    // All four tree-model events lead to the same space recalculation.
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
                        Install.this.updateSpace();
                    } catch (IOException edash) {
                        // TreeModelListener methods cannot throw checked exceptions, so the
                        // IOException is wrapped; only its text is kept, not the cause.
                        throw new RuntimeException("" + edash);//$NON-NLS-1$
                    }
                }
            });

            //
            // Sets the default level on each product's tree model
            //

            armProduct.getLevelManager().setLevel(armProduct.getLevelManager().getDefaultLevel());

        }
        lg.log(Level.FINEST, "out"); //$NON-NLS-1$

    }

    /**
     * Do any of the product's components have symbolic links?
     */
    public synchronized boolean productContainsSymbolicLinks() throws IOException {
        boolean result = false;
        for (ARMProduct armProduct : armProducts) {
            Iterator i = armProduct.getAllComponents().iterator();
            // The !result test and the break stop the search at the first component with symbolic
            // links, across all products.
            while (!result && i.hasNext()) {
                Component c = (Component) i.next();
                result |= source.containsSymbolicLinks(c);
            }
            if (result) {
                break;
            }
        }

        return result;
    }

    public synchronized File getTarget() {
        return targetFile;
    }

    /**
     * Checks run in order: writable directory, not a filesystem root, no pending Windows
     * deletions, and no existing installation. armProducts must already be set, because the last
     * check iterates it.
     */
    public void setTarget(File targetFile) throws IOException, ToolException // throws if not here needs to be fatal
    {
        Files.assertWritableDirectory(targetFile);
        if (targetFile.getParentFile() == null) {
            if (HostInfo.isWindows()) {
                throw new ToolException(
                        "You may not install to the root directory. The recommended destination is C:\\Program Files\\ARM");
            } else {
                throw new ToolException("You may not install to the root directory.");

            }
        }
        if (HostInfo.isWindows() && DefaultNative.getInstance().isLocationAffectedAtReboot(targetFile)) {
            //
            // Something is waiting to be deleted.
            //
            boolean throwError = false;
            // On these older Windows versions, only a pending deletion of an .exe in
            // bin/win_32-pentium blocks the install; on other Windows versions, any pending
            // deletion under the target does. listFiles returns null when that directory is
            // absent, and then nothing is checked.
            if (HostInfo.isWindows2003() || HostInfo.isWindows2k() || HostInfo.isWindows9x()
                    || HostInfo.isWindowsNT() || HostInfo.isWindowsXP()) {
                //
                // On older Windows versions, only fail if executables under this
                // directory are scheduled for deletion at reboot.
                //
                File bin = new File(targetFile, "bin/win_32-pentium");
                File[] children = bin.listFiles();
                if (children != null) {
                    for (File f : children) {
                        if ((f.getName().endsWith(".exe") && DefaultNative.getInstance().isLocationAffectedAtReboot(f))) {
                            throwError = true;
                            break;
                        }
                    }
                }
            } else {
                throwError = true;
            }

            if (throwError) {
                throw new ToolException(
                        "Some files under this directory are scheduled for deletion at reboot. You must reboot before you can install to this location.");
            }
        }

        // The field is set before the existing-installation check, so getTarget returns this
        // directory even if the check below throws.
        this.targetFile = targetFile;
        if (targetFile.exists()) {
            IDiskWarehouse tempTarget = AbstractPrimitivesFactory.getFactory().createDiskWarehouse(targetFile, false);

            //
            // If components already appear to be there, raise an exception
            //
            boolean componentsAlreadyThere = false;
            // An IOException ends the loop and is only logged, so products not yet checked count
            // as absent.
            try {
                for (ARMProduct armProduct : armProducts) {
                    componentsAlreadyThere |= tempTarget
                            .isComponentHere(ARMProduct.getGeneratedComponent(armProduct.getTopLevelComponent()));
                }
            } catch (IOException e) {
                lg.log(Level.FINEST, "Exception determining component presence: " + e.getMessage()); //$NON-NLS-1$
            }
            if (componentsAlreadyThere) {
                throw new ToolException(Messages.getString("Install.alreadyInstalled"));//$NON-NLS-1$
            } else {
                target = tempTarget;
            }
        } else {
            // For a directory that does not exist yet, target keeps its previous value, and space
            // is estimated against it.
            updateSpace();
        }
    }

    /**
     * Reads the target's file lists for all product components, reporting progress.
     */
    public void generateTargetCache(IProgressListener pl) throws IOException {
        if (target != null) {
            List/*<Component>*/ cs = new ArrayList();
            for (ARMProduct armProduct : armProducts) {
                cs.addAll(armProduct.getAllComponents());
            }
            // Progress is a double percentage of components read. With 3 components it reports
            // about 33.3, 66.7 and 100.
            for (int i = 0; i < cs.size(); i++) {
                Component c = (Component) cs.get(i);
                target.getIFiles(c, false);
                if (pl != null) {
                    pl.progressEvent(c.cnvr.toString(), 100d * (i + 1) / cs.size());
                }
            }
            updateSpace();
        }
    }

    /**
     * Each product gets a fresh delta from its current valid install-set closure. The sum gets a
     * 20% margin; for example, 1,000,000 bytes becomes 1,200,000, with the cast dropping any
     * fraction. The call at the end refreshes availableBytes.
     */
    private void updateSpace() throws IOException {
        neededBytes = 0;

        for (ARMProduct armProduct : armProducts) {
            Set<Component> visClosure = armProduct.getTreeViewModel().getValidInstallSetClosure();
            WarehouseDelta delta = new WarehouseDelta(source, target, false, false, false);
            delta.setToInstall(visClosure);
            // Update needed bytes count
            neededBytes += delta.getApproximateSpaceNeeds(armProduct);
        }

        neededBytes = (long) (neededBytes + (0.20 * neededBytes));
        //
        // Update available bytes count
        //
        getAvailableBytes();
    }

    public LevelManager getLevelManager() {
        // Valid only with exactly one product; an empty product set also throws here.
        if (armProducts.size() != 1) {
            throw new RuntimeException("Multiple products are being installed in GUI mode");
        }
        return armProducts.iterator().next().getLevelManager();
    }

    public void setLevel(String name) throws IOException {
        for (ARMProduct armProduct : armProducts) {
            armProduct.getLevelManager().setLevel(name);
        }
    }

    public synchronized long getNeededBytes() {
        return neededBytes;
    }

    /**
     * Re-reads free space on every call and stores it in availableBytes. On an IOException it
     * reports Long.MAX_VALUE, so the space check in execute lets the install go on.
     */
    public synchronized long getAvailableBytes() {
        availableBytes = -1;
        try {
            //
            // No target picked yet: leave at -1
            //
            if (targetFile != null) {
                availableBytes = DefaultNative.getInstance().getFreeDiskSpace(targetFile);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            //
            // On a disk error, let the install proceed
            //
            availableBytes = Long.MAX_VALUE;
        }
        return availableBytes;
    }

    public void execute() throws IOException, ToolException {
        lg.fine("Install product-action begins");
        //
        // File copy progress maps to 10-90%, setup steps to 90-100%
        //
        IPhasedProgressListener mpl = FanoutProxy.createFanoutPhasedProgressListener(progressListeners);
        ProgressCopyListener copy_ipcl = new ProgressCopyListener(cl, new IntervalProgressListener(10.0, 90.0, mpl));

        updateSpace();

        // Too little space fails the install unless the TUNING_IGNOREDISKSPACE dev switch is
        // present.
        if (neededBytes > availableBytes) {
            StringBuffer msg = new StringBuffer();
            msg.append(Messages.getString("Install.notEnoughSpace"));//$NON-NLS-1$
            msg.append(Messages.getString("Install.spaceAvailable") + SIFormat.format(availableBytes));//$NON-NLS-1$
            msg.append(Messages.getString("Install.spaceRequired") + SIFormat.format(neededBytes));//$NON-NLS-1$
            if (!DevSwitches.isPresent("TUNING_IGNOREDISKSPACE",//$NON-NLS-1$
                    Messages.getString("Install.TUNING_IGNOREDISKSPACE_Description"))) {//$NON-NLS-1$
                throw new IOException(msg.toString());
            }
        }

        // Creates the directory and opens its warehouse when setTarget did not.
        if (!targetFile.exists()) {
            targetFile.mkdirs();
            target = AbstractPrimitivesFactory.getFactory().createDiskWarehouse(targetFile, false);
        }

        // The union of every product's closure; components shared between products are installed
        // once.
        final Set<Component> visClosure = new HashSet<Component>();
        for (ARMProduct armProduct : armProducts) {
            visClosure.addAll(armProduct.getTreeViewModel().getValidInstallSetClosure());
        }

        // Only the first product's level is logged.
        lg.fine("Determined " + visClosure.size() + " components to install. Level is:  "
                + armProducts.iterator().next().getLevelManager().getLevel());

        mpl.phaseChanged(Messages.getString("Install.preparing")); //$NON-NLS-1$
        //
        // Locate all changes to warehouse and write them.
        //

        WarehouseDelta delta = null;
        try {
            delta = new WarehouseDelta(source, target,false, false, false) {
                @Override
                protected void extraMetadataBuilderProcessing() throws IOException, ToolException {
                    super.extraMetadataBuilderProcessing();

                    // With noHashes unset, hashes are filled for every component in the combined
                    // closure, from the source warehouse.
                    if (!Install.this.noHashes) {
                        //
                        // Populate the hashes for everything we're installing
                        //

                        int n = 0;
                        Iterator i = visClosure.iterator();
                        while (i.hasNext()) {
                            Component c = (Component) i.next();
                            getMetadataBuilder().populateHashes(Install.this.source, c, false);
                            n++;
                        }
                    }
                }
            };
        } catch (RuntimeException rte) {
            // Unwraps an IOException carried inside a RuntimeException, so callers get the checked
            // exception that execute declares.
            if (rte.getCause() instanceof IOException) {
                throw (IOException) rte.getCause();
            }
            throw rte;
        }

        // Generated components for all products are written before any product's file and metadata
        // changes.
        delta.setToInstall(visClosure);
        for (ARMProduct armProduct : armProducts) {
            //
            // Will figure out all the changes to config
            //
            delta.writeGeneratedComponent(armProduct, envType, sourceMedia);

        }

        for (ARMProduct armProduct : armProducts) {
            //
            // Will make all the file copies
            //
            delta.writeFileAndMetadataChanges(mpl, armProduct);
        }

        //
        // This is the warehouse file copy
        //
        // Hook up client listener...
        //

        delta.getCopyTarget().setCopyListener(copy_ipcl);
        mpl.phaseChanged(Messages.getString("Install.installing"));
        delta.getCopyTarget().execute();

        mpl.phaseChanged(Messages.getString("Install.settingUp")); //$NON-NLS-1$
        // Holds a setup failure so the environment step still runs before it is rethrown.
        ToolException stepsFailureException = null;

        ilManager.setSourceWarehouse(source, sourceMedia, armProducts);
        Armenable armenable = new Armenable(parent);
        Iterator<IRecipeListener> i = this.recipeListeners.iterator();
        while (i.hasNext()) {
            armenable.addRecipeListener(i.next());
        }

        armenable.setTarget(targetFile);
        armenable.setComponents(visClosure);
        armenable.setPositive(true);
        armenable.setExecuteFileSetup(true);
        // In shared mode, machine setup is turned off here, and the environment step below is
        // skipped.
        armenable.setExecuteMachineSetup(!isSharedMode);
        armenable.addProgressListener(new IntervalProgressListener(90.0, 100.0, mpl));
        //
        // Errors are caught and thrown after env is set
        // in, to try to get as much set as possible
        //
        try {
            armenable.execute();
        } catch (ToolException te) {
            stepsFailureException = te;
            lg.fine(te.getMessage());
        }

        try {
            if (!isSharedMode) {
                Set<Component> generatedComponents = new HashSet<Component>();
                for (ARMProduct armProduct : armProducts) {
                    generatedComponents.add(ARMProduct.getGeneratedComponent(armProduct.getTopLevelComponent()));
                }
                // Environment changes apply to the generated component of each product's top-level
                // component.
                executeEnvironment(target, generatedComponents, true, envType);
            }
        } catch (IOException ioe) {
            lg.severe(Messages.getString("Install.envVarsNotUpdated") + ioe);
            //
            // This is only a warning
            //
        }
        // Completion is reported at 100% even when setup failed; that failure is rethrown after
        // this.
        mpl.progressEvent(Messages.getString("Install.complete"), 100.0); //$NON-NLS-1$

        if (stepsFailureException != null) {
            throw stepsFailureException;
        }

    }

    /**
     * Passed to both writeGeneratedComponent and the listener manager during execute; it stays
     * null if never set.
     */
    public void setSourceMedia(File sourceMedia) {
        this.sourceMedia = sourceMedia;
    }
}

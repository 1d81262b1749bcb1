package com.belbelio.dragonfly.ui;

import com.belbelio.dragonfly.ui.panel.ComponentChoiceWizardPanel;
import com.belbelio.dragonfly.ui.panel.JoinPanel;
import com.belbelio.dragonfly.ui.wizard.Wizard;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.tool.Armenv;
import com.belbelio.util.IProgressListener;
import com.belbelio.util.IntervalProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * This is a panel sequence that handles the panels involved in setting up environments -- a page saying please wait,
 * then a page allowing component selection, then crowning the activities with a ".armenv" call.
 *
 */
public class EnvironmentSetupPanelSequence {

    static private Logger lg=Logger.getLogger(EnvironmentSetupPanelSequence.class.getName());

    /** Initial page -- shows progress while the warehouse is read. */
    private JoinPanel jp_readWarehouse;

    /** Second page -- allows the user to choose components */
    private ComponentChoiceWizardPanel ccwp;

    /** Components that should be excluded from selection. */
    private Set toExclude;

    /** The underlying wizard. */
    private Wizard wizard;

    /**
     * It is written by the "Components finder" thread and read by canFinish on the wizard's
     * thread. Volatile makes each write visible to the other thread.
     */
    private volatile boolean readingWarehouse;

    /** Target warehouse, set by #setTarget. */
    private IDiskWarehouse target;

    /**
     * Whether the panel should be skipped. Defaults to <code>false</code>.
     */
    private boolean skip = false;

    /**
     * If true, enable the back button.
     */
    private boolean enableBack;

    /** Constructor.
     *
     * @param enableBack If true, enable back button.
     */
    public EnvironmentSetupPanelSequence(boolean enableBack) {
        this.enableBack = enableBack;
    }

    /**
     * Initialize with connections to the wizard.
     * @param wizard The wizard that drives us.
     */
    public void setWizard(Wizard wizard) {
        this.wizard = wizard;
        jp_readWarehouse = new JoinPanel(Messages.getString("EnvironmentSetupPanelSequence.readingEnvironment"), wizard, true) { //$NON-NLS-1$
            public boolean canFinish() {
                return !readingWarehouse;
            }

            @Override
            public boolean shouldSkip() {
                return skip;
            }

            @Override
            public boolean backEnabled() {
                return enableBack;
            }
        };

        ccwp = new ComponentChoiceWizardPanel(wizard,
                                              Messages.getString("EnvironmentSetupPanelSequence.componentChoice"), //$NON-NLS-1$
                                              Messages.getString("EnvironmentSetupPanelSequence.selectSetupProducts"), //$NON-NLS-1$
                                              Messages.getString("EnvironmentSetupPanelSequence.selectSetupProductsLong")) { //$NON-NLS-1$
            public boolean preExit(boolean forward) {
                boolean ok = true;
                if (forward && getSelectedComponents().size() < 1) {
                    ok = false;
                }

                // The environment is set up on the way forward only; going Back changes nothing.
                if (ok && forward) {
                    Armenv armenv = new Armenv(target);
                    armenv.setEnvType(Armenv.EnvType.SYSTEM);
                    armenv.setUnenv(false);
                    for (Iterator i = getSelectedComponents().iterator(); i.hasNext(); ) {
                        Component c = (Component) i.next();
                        armenv.addComponent(c);
                    }
                    // A failure is reported in a dialog, but preExit still returns true, so
                    // leaving the panel is not blocked.
                    try {
                        armenv.execute(null);
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(null,
                                                      Messages.getString("EnvironmentSetupPanelSequence.envCouldNotBeSet"),  //$NON-NLS-1$
                                                      e.getMessage(), JOptionPane.ERROR_MESSAGE);
                    }
                }
                return ok;
            }

            @Override
            public boolean backEnabled() {
                return enableBack;
            }

            @Override
            public boolean shouldSkip() {
                // Skip if no components were found.
                boolean result = getAllComponents().isEmpty();
                return result || skip;
            }
        };

        wizard.addPanel(jp_readWarehouse);
        wizard.addPanel(ccwp);
        // Any set given to setExclusionSet before this call is replaced by an empty one, so call
        // setExclusionSet after setWizard.
        toExclude = new HashSet();
    }

    /**
     * Apply a set of components to exclude from the panel.
     * @param toExclude The set of components to exclude.
     */
    public void setExclusionSet(Set toExclude) {
        // The copy keeps later changes to the caller's set out of the reading thread's filtering.
        this.toExclude = new HashSet(toExclude);
    }

    /**
     * Set the target resulting warehouse.  This should be set before proceeding.
     * @param tw Target warehouse.
     * @throws IOException If the target proposed does not exist.
     */
    public void setTarget(final IDiskWarehouse tw) throws IOException {
        // The check happens before any state changes, so a rejected target leaves the previous
        // target and no thread started.
        if (tw == null || !tw.getFileRoot().exists()) {
            throw new IOException("Could not read " + (tw == null ? null : tw.getFileRoot())); //$NON-NLS-1$
        }
        this.target = tw;
        readingWarehouse = true;
        Thread cfinder = new Thread(new Runnable() {
            public void run() {
                boolean readFailed = false;
                try {
                    // The flag is raised before this thread starts, so canFinish on the read page
                    // reports false from setTarget onward.
                    readingWarehouse = true;
                    wizard.updateNavigationPanel();
                    EnvBean bean = new EnvBean(tw.getFileRoot(), jp_readWarehouse);
                    Set interesting = getInterestingComponents(bean.warehouse, bean.components, toExclude);
                    ccwp.updateComponents(interesting, bean.warehouse);
                    ccwp.setSelectedComponents(null, null);
                } catch (IOException ioe) {
                    readFailed = true;
                    ioe.printStackTrace();
                } catch (OutOfMemoryError oome) {
                    oome.printStackTrace();
                } finally {
                    // This runs on every exit from the thread, including IOException,
                    // OutOfMemoryError and any unchecked exception. The flag is always cleared and
                    // the read page completed, so the wizard is never left waiting on a failed
                    // read.
                    readingWarehouse = false;
                    jp_readWarehouse.complete();
                    // This check runs after updateComponents, so the message appears when no
                    // components are offered or when skipping was requested.
                    if (readFailed) {
                        jp_readWarehouse.setMessage(Messages.getString("EnvironmentSetupPanelSequence.envCouldNotBeSet")); //$NON-NLS-1$
                    } else if (ccwp.shouldSkip()) {
                        jp_readWarehouse.setMessage(Messages.getString("EnvironmentSetupPanelSequence.noChanges"));
                    }
                    wizard.updateNavigationPanel();
                }
            }
        }, "Components finder"); //$NON-NLS-1$
        cfinder.start();
    }

    /**
     * Select the components worth offering for environment setup.
     * @param warehouse Warehouse used to find descendants of the .armroot components.
     * @param components All components found in the warehouse.
     * @param toExclude Components not to offer.
     * @return The components to offer.
     */
    static Set getInterestingComponents(IWarehouse warehouse, Set components, Set toExclude) {
        Set result = new HashSet();

        // Sort the components into .armroot ones and all others.
        // Exclude other components that are mirrored under .armroot.
        Set dotarmroot = new HashSet();
        Set notarmroot = new HashSet();
        for (Iterator i = components.iterator(); i.hasNext(); ) {
            Component c = (Component) i.next();
            if (c.cnvr.c.startsWith(".armroot")) { //$NON-NLS-1$
                dotarmroot.add(c);
            } else {
                notarmroot.add(c);
            }
        }

        // Remove duplicates.
        Set filteredNotArmRoot = new HashSet();
        for (Iterator i1 = notarmroot.iterator(); i1.hasNext(); ) {
            Component c = (Component) i1.next();

            // Eliminate the duplicates of components within .armroot.
            boolean alsoInDotArmRoot = false;
            for (Iterator j = dotarmroot.iterator(); j.hasNext(); ) {
                Component d = (Component) j.next();
                // This drops the first path segment. For ".armroot/foo/bar" it gives "foo/bar".
                // With no "/", indexOf gives -1 and the whole string is kept.
                String munged = d.cnvr.c.substring(1 + d.cnvr.c.indexOf("/")); //$NON-NLS-1$
                CNVR cnvr = new CNVR(munged, d.cnvr.n, d.cnvr.v, d.cnvr.r);
                // A non-.armroot component matches only if its c equals the trimmed name and n, v
                // and r are all equal.
                if (cnvr.equals(c.cnvr)) {
                    alsoInDotArmRoot = true;
                }
            }
            if (!alsoInDotArmRoot) {
                filteredNotArmRoot.add(c);
            }
        }

        // Only bother listing "Contents" packages.
        for (Iterator i2 = filteredNotArmRoot.iterator(); i2.hasNext(); ) {
            Component c2 = (Component) i2.next();
            // Names are compared without regard to case, so "Contents" and "CONTENTS" both pass.
            if (c2.cnvr.n.equalsIgnoreCase("contents")) { //$NON-NLS-1$
                result.add(c2);
            }
        }

        // Take out all the descendants of the .armroot components we have available.
        for (Iterator i3 = dotarmroot.iterator(); i3.hasNext(); ) {
            Component c = (Component) i3.next();
            try {
                Set all = warehouse.
                        getOperations().
                        closure(Collections.singleton(c),
                                Link.ANY,
                                TraversalMode.ALL_FORGIVING);
                result.removeAll(all);
            } catch (IOException ioe) {
            }
        }

        // Return both .armroot and regular ones.
        result.addAll(dotarmroot);

        // Don't show the ones we ought to exclude.
        result.removeAll(toExclude);

        return result;
    }

    static class EnvBean {
        IDiskWarehouse warehouse;
        Set components;
        IProgressListener progressListener;

        public EnvBean(File targetFile, IProgressListener progressListener) throws IOException {
            this.progressListener = progressListener;
            // getCNVRs reports through the first half and the per-CNVR loop through the second.
            IntervalProgressListener firstHalf = new IntervalProgressListener(0.0, 50.0, progressListener);
            IntervalProgressListener secondHalf = new IntervalProgressListener(50.0, 100.0, progressListener);
            components = new HashSet();
            // A missing file leaves warehouse null and components empty.
            if (targetFile.exists()) {
                warehouse = AbstractPrimitivesFactory.getFactory().createDiskWarehouse(targetFile, false);
                List cnvrs = new ArrayList(warehouse.getCNVRs(firstHalf));
                for (int i = 0; i < cnvrs.size(); i++) {
                    CNVR cnvr = (CNVR) cnvrs.get(i);
                    components.addAll(warehouse.getOperations().getComponents(cnvr, TraversalMode.HERE_FORGIVING));
                    // With 4 CNVRs, finishing the second sends 100.0 * 2 / 4 = 50.0 to the
                    // second-half listener.
                    secondHalf.progressEvent(cnvr.toString(), 100.0 * (i + 1) / cnvrs.size());
                }
            }
        }
    }

    /**
     * Whether the panel should be skipped.
     * @param shouldSkip Skip the panel?
     */
    public void setShouldSkip(boolean shouldSkip) {
        this.skip = shouldSkip;
    }
}

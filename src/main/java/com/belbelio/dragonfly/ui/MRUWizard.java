/*
 * Builds the panel sequence of a wizard that changes an installed product on a disk target. It can
 * modify the installed levels, switch to another patch level, or uninstall. Panels are added in a
 * fixed order: the action choice and the examining join panel come first, then the modify branch
 * (levels, source, verifying join, summary, progress), then the switch/uninstall branch (product
 * selection, summary, progress). Every panel after the action choice picks its shouldSkip answer
 * from the action choice panel, so only the chosen branch is shown. Slow work runs on background
 * threads: filling the target cache, reading the source and executing the chosen tool. The modify,
 * switchPatch, uninstall and lwp fields are shared between addPanels, buildModifyPanels and those
 * threads.
 */
package com.belbelio.dragonfly.ui;

import com.belbelio.dragonfly.ui.panel.ActionChoiceWizardPanel;
import com.belbelio.dragonfly.ui.panel.JoinPanel;
import com.belbelio.dragonfly.ui.panel.LevelsWizardPanel;
import com.belbelio.dragonfly.ui.panel.ProductSelectionPanel;
import com.belbelio.dragonfly.ui.panel.ProgressWizardPanel;
import com.belbelio.dragonfly.ui.panel.SourceWizardPanel;
import com.belbelio.dragonfly.ui.panel.SummaryWizardPanel;
import com.belbelio.dragonfly.ui.util.CommonWizard;
import com.belbelio.dragonfly.ui.util.ConsoleProgress;
import com.belbelio.dragonfly.ui.util.DialogFileOperationLogger;
import com.belbelio.dragonfly.ui.util.FileOperationLogger;
import com.belbelio.dragonfly.ui.util.RecipeListenerBuffer;
import com.belbelio.dragonfly.ui.util.StartupTime;
import com.belbelio.dragonfly.ui.util.TargetMonitor;
import com.belbelio.dragonfly.ui.util.ThrowableSink;
import com.belbelio.dragonfly.ui.wizard.Wizard;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;
import com.belbelio.dragonfly.wh.tool.Modify;
import com.belbelio.dragonfly.wh.tool.SwitchPatchLevel;
import com.belbelio.dragonfly.wh.tool.Uninstall;
import com.belbelio.io.ProcessWrapperListener;
import com.belbelio.util.IPhasedProgressListener;
import com.belbelio.util.misc.SIFormat;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * The use-case wizard for modifying, switching the patch level of and uninstalling components
 *
 */
public class MRUWizard extends AbstractWizardPopulator {
    private static Logger lg = Logger.getLogger(MRUWizard.class.getName());

    /**
     * Created in addPanels and used by the levels panel, the source and verifying panels, the
     * modify progress panel and the tree listener in buildModifyPanels.
     */
    Modify modify;
    SwitchPatchLevel switchPatch;
    /**
     * Assigned in addPanels before buildModifyPanels is called, because that method installs a
     * tree listener that reads it and initialises its tree.
     */
    LevelsWizardPanel lwp;

    /**
     * The installed disk location given by the caller. Its file root becomes the Modify target,
     * and its operations supply the patch peers of the current product.
     */
    IDiskWarehouse target;

    private Uninstall uninstall;

    /**
     * Only stores the target. The panels themselves are built by addPanels, which reads this
     * field.
     */
    public MRUWizard(ThrowableSink ts, Wizard wizard, WizardCore wc, boolean debug, IDiskWarehouse target) throws IOException {
        super(ts, wizard, wc, debug);
        this.target = target;
    }

    /**
     * The order of addPanel calls here and in buildModifyPanels fixes the panel order. Progress
     * values from 0.1 to 1.0 are reported as construction advances.
     */
    protected void addPanels() throws IOException {
        switchPatch = new SwitchPatchLevel();

        modify = new Modify();
        uninstall = new Uninstall();
        // In debug mode each of the three tools also echoes its recipe events to the console.
        if(debug) {
            modify.addRecipeListener(new ConsoleProgress.ConsoleRecipeListener(true));
            switchPatch.addRecipeListener(new ConsoleProgress.ConsoleRecipeListener(true));
            uninstall.addRecipeListener(new ConsoleProgress.ConsoleRecipeListener(true));
        }
        modify.setParentFrame(wizard.getFrame());
        switchPatch.setParentFrame(wizard.getFrame());
        uninstall.setParentFrame(wizard.getFrame());
        wizard.setProgressValue(0.1);
        StartupTime.ping("[BEANS] created Modify and Uninstall beans");

        // Shown while the target cache is built. The background thread below completes it.
        final JoinPanel jp_modify = new JoinPanel(Messages.getString("MRUWizard.examiningDisk"), wizard, false) { //$NON-NLS-1$
            public boolean shouldSkip() {
                return super.shouldSkip();
            }
        };
        StartupTime.ping("[GUI] made join panel");

        // Target and product are set on this thread before the cache thread is started, so that
        // thread sees them already assigned.
        modify.setTarget(target.getFileRoot());
        StartupTime.ping("[BEANS] set Modify target");
        modify.setProduct(wc.getProduct(), jp_modify);
        StartupTime.ping("[BEANS] set Modify product");
        // The finally block completes the join panel whether reading succeeded or threw. A read
        // failure is only reported in a dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    modify.generateTargetCache(jp_modify);
                } catch (IOException ioe) {
                    JOptionPane.showMessageDialog(wizard.getFrame(),
                            ioe.getMessage(), Messages.getString("InstallWizard.errorReadingDest") //$NON-NLS-1$
                            , JOptionPane.ERROR_MESSAGE);
                } finally {
                    jp_modify.complete();
                }
            }
        }, "target cache filling thread").start();
        StartupTime.ping("[BEANS] started target reading thread");

        // isPatch becomes true only when more than one patch peer exists. For example, a base plus
        // one patch gives a size of 2, so true; a lone component gives 1, so false. A
        // RuntimeException goes to the sink and leaves isPatch false.
        boolean isPatch = false;
        try {
            if (target.getOperations().getPatchPeers(wc.getProduct()).size() > 1)
                isPatch = true;
        } catch(RuntimeException re) {
            ts.processThrowable(re);
        }

        // The answers of this panel (isModify, isSwitchPatchLevel, isUninstall) drive the
        // shouldSkip of every later panel.
        final ActionChoiceWizardPanel acwp = new ActionChoiceWizardPanel(modify.getLevelManager().isConfigurable(), isPatch);
        wizard.addPanel(acwp);
        wizard.addPanel(jp_modify);
        wizard.setProgressValue(0.2);

        // levels panel is built from the tree contained within the Modify object
        lwp = new LevelsWizardPanel(Messages.getString("MRUWizard.customise"), //$NON-NLS-1$
                Messages.getString("MRUWizard.pleaseCustomise")) //$NON-NLS-1$
        {
            // Created lazily on the first entry and reused after that. Each change event it fires
            // refreshes the space figures.
            TargetMonitor tm;

            @Override
            public void preEntry(boolean forward) {
                // Needed and available bytes are refreshed on every entry, before the monitor is
                // switched on.
                getSpacePanel().setStatus(modify.getNeededBytes(), modify.getAvailableBytes());
                if(tm == null) {
                    tm = new TargetMonitor(modify.getTarget().getFileRoot(), 800);
                    tm.addChangeListener(new ChangeListener() {
                        public void stateChanged(ChangeEvent ce) {
                            getSpacePanel().setStatus(modify.getNeededBytes(), modify.getAvailableBytes());
                        }
                    });
                } else
                    tm.setTarget(modify.getTarget().getFileRoot());
                tm.on();
            }

            @Override
            public boolean shouldSkip() {
                return !acwp.isModify();
            }

            public boolean nextEnabled() {
                // Next stays disabled until something in the levels tree is selected. The tree
                // listener refreshes navigation whenever the selection changes.
                return isAnythingSelected();
            }

            @Override
            public boolean preExit(boolean forward) {
                // Only forward exits are checked. Free space must strictly exceed the need: needed
                // 500 with available 500 blocks the exit. A selection identical to the disk state
                // also blocks it. The monitor is turned off only when the panel is actually left.
                long needed = modify.getNeededBytes();
                long available = modify.getAvailableBytes();
                boolean canExit = true;
                if(forward) {
                    canExit = needed < available;
                    if(!canExit)
                        JOptionPane.showMessageDialog(wizard.getFrame(), Messages.getString("MRUWizard.youNeed") + SIFormat.format(needed) //$NON-NLS-1$
                                + Messages.getString("MRUWizard.butHave") + SIFormat.format(available), Messages.getString("MRUWizard.notEnoughDiscSpace") //$NON-NLS-1$ //$NON-NLS-2$
                                , JOptionPane.ERROR_MESSAGE);
                    else if(!modify.differsFromExistingInstallation()) {
                        JOptionPane.showMessageDialog(wizard.getFrame(), Messages.getString("MRUWizard.noChangesFromCurrentDiscState") //$NON-NLS-1$
                                , Messages.getString("MRUWizard.nothingToModify") //$NON-NLS-1$
                                , JOptionPane.ERROR_MESSAGE);
                        canExit = false;
                    }
                }
                if(canExit)
                    tm.off();
                return canExit;
            }
        };
        StartupTime.ping("[BEANS] created LevelsWizardPanel");

        wizard.addPanel(lwp);
        wizard.setProgressValue(0.3);

        // Inserts the modify branch between the levels panel and the product selection panel. It
        // relies on modify and lwp being assigned above.
        buildModifyPanels(ts, wizard, acwp, target, null);
        wizard.setProgressValue(0.8);

        // Stays null if reading the patch peers throws. The final copy made below is what the
        // switch/uninstall progress thread captures.
        Set<Component> _patchPeers = null;

        final ProductSelectionPanel psp = new ProductSelectionPanel() {
            private boolean productsSet = false;
            @Override
            public boolean shouldSkip() {
                // Shown only for the switch-patch-level action, and only when the base class does
                // not skip it.
                return super.shouldSkip() || !acwp.isSwitchPatchLevel();
            }
        };
        try {
            _patchPeers = target.getOperations().getPatchPeers(wc.getProduct());
            // The panel receives its own copy of the peer set. The original set is kept for
            // disabling or uninstalling.
            Set<Component> cs = new HashSet<Component>(_patchPeers);
            psp.setProducts(target, cs);
            // Preselects the patch base of the current product.
            psp.setSelected(ARMProduct.getPatchBase(target.getOperations(), wc.getProduct()));
        } catch (IOException ioe) {
            ts.processThrowable(ioe);
        }
        final Set<Component> patchPeers = _patchPeers;
        wizard.addPanel(psp);

        // Created with empty strings because the title, description and summary are chosen on each
        // entry. Skipped for modify, so it serves both switch and uninstall.
        wizard.addPanel(new SummaryWizardPanel(wizard.getFrame(), "", "", "") { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            @Override
            public boolean shouldSkip() {
                return super.shouldSkip() || acwp.isModify();
            }

            @Override
            public void preEntry(boolean forward) {
                super.preEntry(forward);
                // Switch patch level gets the back-out-patch texts. Any other action reaching this
                // panel gets the uninstall texts.
                if(acwp.isSwitchPatchLevel()) {
                    wpTitle = Messages.getString("SummaryWizardPanel.backOutPatch.title"); //$NON-NLS-1$
                    wpDescription = Messages.getString("SummaryWizardPanel.backOutPatch.desc"); //$NON-NLS-1$
                    summary.setText(Messages.getString("SummaryWizardPanel.backOutPatch.summary")); //$NON-NLS-1$
                } else {
                    wpTitle = Messages.getString("SummaryWizardPanel.uninstall.title"); //$NON-NLS-1$
                    wpDescription = Messages.getString("SummaryWizardPanel.uninstall.desc"); //$NON-NLS-1$
                    summary.setText(Messages.getString("SummaryWizardPanel.uninstall.summary")); //$NON-NLS-1$
                }
            }
        });

        wizard.setProgressValue(0.9);
        // Shared progress panel for switching the patch level and for uninstalling. The title and
        // description are chosen per action on entry.
        wizard.addPanel(new ProgressWizardPanel("", "", wizard) { //$NON-NLS-1$ //$NON-NLS-2$
            @Override
            public void preEntry(boolean forward) {
                super.preEntry(forward);
                if(acwp.isSwitchPatchLevel()) {
                    title = Messages.getString("MRUWizard.backingOutPatch"); //$NON-NLS-1$
                    description = Messages.getString("MRUWizard.beingBOP"); //$NON-NLS-1$
                } else {
                    title = Messages.getString("MRUWizard.uninstalling"); //$NON-NLS-1$
                    description = Messages.getString("MRUWizard.beingUninstalled"); //$NON-NLS-1$
                }
            }

            @Override
            public void onEntry(boolean forward) {
                // The panel is captured so the runnable can register it as the progress listener
                // of the chosen tool.
                final IPhasedProgressListener pl = this;
                // Delete events and the report go through this logger. The recipe buffer writes
                // into the same report, so one log holds both.
                final FileOperationLogger fol = new DialogFileOperationLogger(wizard, this);
                new Thread(new Runnable() {
                    public void run() {

                        if(acwp.isSwitchPatchLevel()) {
                            jpbLabel.setText(Messages.getString("MRUWizard.backingOutPatch")); //$NON-NLS-1$
                        } else {
                            jpbLabel.setText(Messages.getString("MRUWizard.uninstalling")); //$NON-NLS-1$
                        }

                        boolean error = false;
                        final RecipeListenerBuffer rlb = new RecipeListenerBuffer(fol.getReport());
                        try {
                            // Switching enables the top-level component of the selected product
                            // and disables every patch peer. Uninstalling removes that same peer
                            // set.
                            if(acwp.isSwitchPatchLevel()) {
                                switchPatch.setTarget(wc.getTargetFile());
                                switchPatch.setDeleteListener(fol);
                                switchPatch.addProgressListener(pl);
                                switchPatch.addRecipeListener(rlb);
                                switchPatch.setEnvironmentListener(new ProcessWrapperListener("Environment variable setup", fol.getReport()));
                                switchPatch.setToEnable(psp.getSelected().getTopLevelComponent());
                                switchPatch.setToDisable(patchPeers);
                                switchPatch.execute();
                            } else {
                                uninstall.setParentFrame(wizard.getFrame());
                                uninstall.setTarget(wc.getTargetFile());
                                uninstall.setDeleteListener(fol);
                                uninstall.addProgressListener(pl);
                                uninstall.addRecipeListener(rlb);
                                uninstall.setEnvironmentListener(new ProcessWrapperListener("Environment variable setup", fol.getReport()));
                                uninstall.setComponents(patchPeers);
                                uninstall.execute();
                            }
                        } catch(ExecutableTool.ToolException te) {
                            fol.getReport().append(te);
                            error = true;
                        } catch (Throwable t) {
                            ts.processThrowable(t);
                        }
                        // Clears the phase text once the tool has returned or failed.
                        pl.phaseChanged("");
                        // Any one of the three error signals switches the status to the non-fatal
                        // errors message.
                        if (!rlb.isErrorFree() || !fol.isErrorFree() || error) {
                            setStatus(Messages.getString("MRUWizard.nonfatalErrors")); //$NON-NLS-1$
                        }

                        // After the run, a reboot panel may be appended, the panel is marked
                        // finished and receives the full report, and navigation is refreshed so
                        // the user can move on.
                        CommonWizard.addConditionalRebootPanel(wizard);

                        setFinished(true);
                        setLogContent(fol.getReport().toString());
                        wizard.updateNavigationPanel();
                    }
                }, "Uninstall execution thread").start(); //$NON-NLS-1$
                // Runs as soon as the thread is started; it does not wait for the tool to finish.
                super.onEntry(forward);
            }

            @Override
            public boolean shouldSkip() {
                // Shown for uninstall or switch patch level, never for modify.
                return !acwp.isUninstall() && !acwp.isSwitchPatchLevel();
            }
        });
        wizard.setProgressValue(1.0);
        final Set<Component> enableups = Collections.singleton(ARMProduct.getGeneratedComponent(wc.getARMProduct().getTopLevelComponent()));

        // Refreshes navigation and ends the wait state once every panel has been added.
        wizard.updateNavigationPanel();
        wizard.stopWait();
    }

    /**
     * Adds the modify branch and hooks the levels tree to the navigation and space display. Both
     * modify and lwp must already be set.
     */
    void buildModifyPanels(ThrowableSink ts, final Wizard wizard, final ActionChoiceWizardPanel acwp, final IDiskWarehouse target, EnvironmentSetupPanelSequence eSeq) throws IOException {
        final JoinPanel jp2;
        // All four tree events route to treeStructureChanged. Any change in the levels tree
        // therefore re-evaluates Next, which depends on the selection, and updates the
        // needed/available bytes.
        modify.getLevelManager().getTreeViewModel().addTreeModelListener( new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) { treeStructureChanged(e); }
            public void treeNodesInserted(TreeModelEvent e) { treeStructureChanged(e); }
            public void treeNodesRemoved(TreeModelEvent e) { treeStructureChanged(e); }
            public void treeStructureChanged(TreeModelEvent e) {
                wizard.updateNavigationPanel();
                lwp.getSpacePanel().setStatus(modify.getNeededBytes(), modify.getAvailableBytes());
            }
        });
        wizard.setProgressValue(0.4);
        // Builds the tree from the level manager, with the current valid installation as its
        // starting state. The space status is then refreshed once directly.
        lwp.initTree(modify.getLevelManager(), modify.getExistingValidInstallSet(), false);
        lwp.getSpacePanel().setStatus(modify.getNeededBytes(), modify.getAvailableBytes());

        // Created before the source panel, because that panel's preExit resets and fills it, but
        // added after it. Skipped unless modify is chosen and new components need a source.
        jp2 = new JoinPanel(Messages.getString("MRUWizard.verifyingSource"), wizard, true) { //$NON-NLS-1$
            @Override
            public boolean shouldSkip() {
                return super.shouldSkip() || !acwp.isModify() || !modify.newComponentsSelected();
            }
        };
        wizard.setProgressValue(0.5);

        wizard.addPanel(new SourceWizardPanel(null, wizard.getFrame()) {
            private boolean defaultSourceSet = false;

            @Override
            public boolean shouldSkip() {
                // Shown only when modify is chosen and new components are selected.
                return !acwp.isModify() || !modify.newComponentsSelected();
            }

            @Override
            public void onEntry(boolean forward) {
                // The default source is filled in only on the first modify entry. Later entries
                // keep whatever the user typed.
                if(acwp.isModify() && !defaultSourceSet) {
                    setDefaultSource(modify.getSourceMedia());
                    defaultSourceSet = true;
                }
            }

            @Override
            public boolean preExit(boolean forward) {
                boolean canExit = true;
                if(forward) {
                    // When the jre_extractor_tmp system property exists, its value is placed
                    // before the user's trimmed input. For example, a property value /x and input
                    // " D: " give {"/x", "D:"}; without the property the array holds only "D:".
                    final String userSourceInputString = getSource().trim();
                    final String[] sourceSpecifier;
                    if(System.getProperties().containsKey("jre_extractor_tmp")) //$NON-NLS-1$
                        sourceSpecifier = new String[]{ System.getProperty("jre_extractor_tmp"), userSourceInputString }; //$NON-NLS-1$
                    else
                        sourceSpecifier = new String[]{ userSourceInputString };
                    try {
                        // Resetting first lets a retry after a failed verification start from a
                        // fresh join state.
                        jp2.reset();
                        jp2.setMessage(Messages.getString("MRUWizard.verifying")); //$NON-NLS-1$
                        // If the warehouse cannot be created, the user stays on this panel.
                        // Otherwise preExit returns true at once and verification runs in the
                        // background. Success completes jp2; an IOException unsticks jp2, changes
                        // its message and refreshes navigation so another source can be tried.
                        final IWarehouse tempSource = AbstractPrimitivesFactory.getFactory().createWarehouse(sourceSpecifier, false);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    modify.setSource(tempSource, jp2);
                                    jp2.complete();
                                } catch (IOException e) {
                                    jp2.unstick();
                                    jp2.setMessage(Messages.getString("MRUWizard.incompleteSourceProvideAnother")); //$NON-NLS-1$
                                    wizard.updateNavigationPanel();
                                    JOptionPane.showMessageDialog(wizard.getFrame(), e.getMessage(),
                                            Messages.getString("MRUWizard.incompleteSource") //$NON-NLS-1$
                                            , JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        }, "source reading thread").start(); //$NON-NLS-1$
                    } catch (IOException ioe) {
                        canExit = false;
                        JOptionPane.showMessageDialog(wizard.getFrame(), userSourceInputString + Messages.getString("MRUWizard.couldNotBeReached") //$NON-NLS-1$
                                , Messages.getString("MRUWizard.invalidSource") //$NON-NLS-1$
                                , JOptionPane.ERROR_MESSAGE);
                    } catch(Throwable t) {
                        ts.processThrowable(t);
                    }
                }
                return canExit;
            }
        });
        wizard.addPanel(jp2);
        wizard.setProgressValue(0.6);

        // Shown only for the modify action. Its strings are message keys, unlike the empty strings
        // of the switch/uninstall summary.
        wizard.addPanel(new SummaryWizardPanel(wizard.getFrame(), "SummaryWizardPanel.modify.title", //$NON-NLS-1$
                "SummaryWizardPanel.modify.desc", "SummaryWizardPanel.modify.summary") { //$NON-NLS-1$ //$NON-NLS-2$
            @Override
            public boolean shouldSkip() {
                return super.shouldSkip() || !acwp.isModify();
            }
        });
        wizard.setProgressValue(0.7);

        wizard.addPanel(new ProgressWizardPanel(Messages.getString("MRUWizard.modifying"), Messages.getString("MRUWizard.beingModified"), wizard) { //$NON-NLS-1$ //$NON-NLS-2$
            @Override
            public void onEntry(boolean forward) {
                // The panel is captured so the runnable can register it as progress listener and
                // call phaseChanged on it.
                final ProgressWizardPanel pwp = this;
                final FileOperationLogger fol = new DialogFileOperationLogger(wizard, this);
                new Thread(new Runnable() {
                    public void run() {
                        jpbLabel.setText(Messages.getString("MRUWizard.modifying")); //$NON-NLS-1$

                        boolean error = false;
                        final RecipeListenerBuffer rlb = new RecipeListenerBuffer(fol.getReport());
                        try {
                            // All listeners are attached before execute, so copy, delete, recipe
                            // and environment events all land in the one report.
                            modify.addProgressListener(pwp);
                            modify.setCopyListener(fol);
                            modify.setDeleteListener(fol);
                            modify.addRecipeListener(rlb);

                            modify.setEnvironmentListener(new ProcessWrapperListener("Environment variable setup", fol.getReport()));

                            // A ToolException is appended to the report here and sets the error
                            // flag. The status line depends on rlb, fol and that flag.
                            try {
                                modify.execute();
                            } catch (ExecutableTool.ToolException te) {
                                fol.getReport().append(te);
                                error = true;
                            }

                            // Reached after a normal return or a ToolException. Any other
                            // Throwable skips it and goes straight to the sink.
                            pwp.phaseChanged("");
                        } catch (Throwable t) {
                            ts.processThrowable(t);
                        }
                        // The status changes if the recipe buffer, the logger or the ToolException
                        // flag reports a problem.
                        if (!rlb.isErrorFree() || !fol.isErrorFree() || error) {
                            setStatus(Messages.getString("MRUWizard.nonfatalErrors")); //$NON-NLS-1$
                        }
                        // Unlike the switch/uninstall branch, the log is set before the reboot
                        // panel is added and the panel is marked finished.
                        setLogContent(fol.getReport().toString());
                        CommonWizard.addConditionalRebootPanel(wizard);
                        setFinished(true);
                        wizard.updateNavigationPanel();
                    }
                }, "modify execute thread").start(); //$NON-NLS-1$
                super.onEntry(forward);
            }

            @Override
            public boolean shouldSkip() {
                // Shown only for the modify action, and only when the base class does not skip it.
                return super.shouldSkip() || !acwp.isModify();
            }
        });
    }
}

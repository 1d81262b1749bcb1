/*
 * Builds the install wizard's panel sequence and ties every panel to one shared Install operation.
 * addPanels adds the warning and license panels, then a join panel that a background thread
 * completes once it has loaded the product into the Install and filled the component tree. After
 * that come the target panel, the component-levels panel with its disk-space check, a summary
 * panel, and a progress panel whose entry starts the install on its own thread. The levels panel
 * and the tree listener both read needed and available bytes from the same Install, so the space
 * display follows changes to the target and to the selection.
 */
package com.belbelio.dragonfly.ui;

import com.belbelio.dragonfly.ui.panel.JoinPanel;
import com.belbelio.dragonfly.ui.panel.LevelsWizardPanel;
import com.belbelio.dragonfly.ui.panel.ProgressWizardPanel;
import com.belbelio.dragonfly.ui.panel.SummaryWizardPanel;
import com.belbelio.dragonfly.ui.util.ConsoleProgress;
import com.belbelio.dragonfly.ui.util.RecipeListenerBuffer;
import com.belbelio.dragonfly.ui.util.StartupTime;
import com.belbelio.dragonfly.ui.util.TargetMonitor;
import com.belbelio.dragonfly.ui.util.ThrowableSink;
import com.belbelio.dragonfly.ui.wizard.Wizard;
import com.belbelio.dragonfly.wh.tool.Armenv;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;
import com.belbelio.dragonfly.wh.tool.Install;
import com.belbelio.io.ProcessWrapperListener;
import com.belbelio.util.HostInfo;
import com.belbelio.util.misc.DevSwitches;
import com.belbelio.util.misc.SIFormat;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * A wrapper around a regular Wizard that starts to walk a new user through Install
 * steps.
 * 
 * Contains all the specifics of the process, including:
 * <ul><li>What panels are used</li>
 * <li>What constitutes completion of a panel</li>
 * <li>What underlying operations are initiated</li></ul> 
 */

public class InstallWizardPopulator extends AbstractWizardPopulator {

	/**
	 * lwp is assigned before the source-scanning thread starts, because that thread calls initTree
	 * and getSpacePanel on it.
	 */
	private static Logger lg=Logger.getLogger(InstallWizardPopulator.class.getName());
	LevelsWizardPanel lwp;
	JoinPanel jp_source;
	JoinPanel jp_target;

	/**
	 * A null suggestedTarget leaves the field with the value it already had.
	 */
	public InstallWizardPopulator(ThrowableSink ts, Wizard wizard, WizardCore wc, boolean debug, File suggestedTarget) throws IOException {
		super(ts, wizard, wc, debug);
		if(suggestedTarget!=null){
			this.suggestedTarget=suggestedTarget;
		}
	}
	

	/**
	 * Creates the Install Wizard by building the dataset and then creating
	 * the wizard pages.
	 */
	protected void addPanels() throws IOException {

		// Progress values rise from 0.1 to 1.0 as panels are built, and stopWait is called only
		// after the last one.
		wizard.setProgressValue(0.1);
		addWarningsPanel();
		
		wizard.setProgressValue(0.2);
		addLicenseAgreementPanel();

		// -- UNDERLYING GLOBAL OPERATIONS
		final Install install = new Install();

		install.setParentFrame(wizard.getFrame());
		// In debug mode, recipe events are also echoed to the console, in addition to any
		// listeners added later.
		if (debug) {
			install.addRecipeListener(new ConsoleProgress.ConsoleRecipeListener(true));
		}
		
		// -- ACTIONS
		jp_source = new JoinPanel(Messages.getString("InstallWizardPopulator.examiningSource"), wizard, false);
		
		wizard.setProgressValue(0.3);
		StartupTime.ping("[GUI] added join panels");
		
		lwp = new LevelsWizardPanel(
				Messages.getString("InstallWizardPopulator.customise"), Messages.getString("InstallWizardPopulator.selectComponents")) {
			
			// The monitor is created lazily and reused across visits to this panel.
			TargetMonitor tm;
			
			@Override
			public void preEntry(boolean forward) {
				// On first entry the monitor is built for the current target, and on later entries
				// it is retargeted, because the target panel before this one can change install's
				// target between visits.
				if (tm == null) {
					tm = new TargetMonitor(install.getTarget(), 800);
					tm.addChangeListener(new ChangeListener() {
						@Override
						public void stateChanged(ChangeEvent ce) {
							// Each monitor change redraws the space panel from install's current
							// needed and available byte counts.
							lwp.getSpacePanel().setStatus(install.getNeededBytes(), install.getAvailableBytes());
						}
					});
				}else {
					tm.setTarget(install.getTarget());
				}
				// Monitoring starts on every entry but stops only when preExit allows leaving, so
				// a blocked exit leaves it running.
				tm.on();
			}
			
			@Override
			public boolean preExit(boolean forward) {
				long neededBytes = install.getNeededBytes();
				long availableBytes = install.getAvailableBytes();
				boolean canExit = true;
				
				// Moving back is never blocked by this space check, and TUNING_IGNOREDISKSPACE
				// turns it off.
				if (forward && !DevSwitches.isPresent("TUNING_IGNOREDISKSPACE",
						Messages.getString("InstallWizardPopulator.TUNING_IGNOREDISKSPACE_Description"))) {
					// The comparison is strict, so needing exactly as many bytes as are available
					// still blocks the exit.
					canExit = neededBytes < availableBytes;
					if (!canExit) {
						JOptionPane.showMessageDialog(InstallWizardPopulator.this.wizard.getFrame(), 
								Messages.getString("InstallWizardPopulator.youNeed")+SIFormat.format(neededBytes)+ //$NON-NLS-1$
										Messages.getString("InstallWizardPopulator.butHave")+SIFormat.format(availableBytes),  //$NON-NLS-1$
										Messages.getString("InstallWizardPopulator.notEnoughDiscSpace"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
					}
				}
				if(canExit) {
					tm.off();				
				}
				return canExit;
			}
			
			@Override
			public boolean nextEnabled() {
				// Next stays disabled until at least one component is selected; tree changes call
				// updateNavigationPanel so this is re-evaluated.
				return isAnythingSelected();
			}
			
			@Override public boolean shouldSkip() {
				// The panel is skipped when the product's levels cannot be configured.
				return !install.getLevelManager().isConfigurable();
			}
		};

		StartupTime.ping("[GUI] added tree");
		wizard.setProgressValue(0.4);

		// -- UPDATES
		new Thread(new Runnable() {
			public void run() {
				// This runs off the UI thread. If any step throws, the throwable goes to ts and
				// jp_source is never completed.
				try {
					install.setARMProduct(wc.getARMProduct());
					
					lwp.initTree(install.getLevelManager(), null, true);
					
					// All four tree event kinds route to treeStructureChanged, which refreshes
					// navigation and the space figures.
					install.getLevelManager().getTreeViewModel().addTreeModelListener(new TreeModelListener() {
						@Override public void treeNodesChanged(TreeModelEvent e) {treeStructureChanged(e);}
						@Override public void treeNodesInserted(TreeModelEvent e) {treeStructureChanged(e);}
						@Override public void treeNodesRemoved(TreeModelEvent e) {treeStructureChanged(e);}
						@Override public void treeStructureChanged(TreeModelEvent e) {
							wizard.updateNavigationPanel();
							lwp.getSpacePanel().setStatus(install.getNeededBytes(), install.getAvailableBytes());
						}
					});
					
					// The join panel is completed only after the tree is filled and the listener
					// is registered, so the levels panel shows a ready tree.
					jp_source.complete();
				} catch (Throwable t) {
					ts.processThrowable(t);
				}
			}
		}, "source scanning thread").start();
		StartupTime.ping("[GUI] added source thread");
		// The panel order is warnings, license, jp_source, target, lwp, summary and progress.
		wizard.addPanel(jp_source);
		
		wizard.setProgressValue(0.5);

		addTargetPanel(install, lwp);
		
		wizard.setProgressValue(0.8);

		wizard.addPanel(lwp);
		
		// environment variable setup
		Armenv.EnvType envType;
		// Unix hosts get no environment-variable setup, and all other hosts use system-level
		// setup.
		if(HostInfo.isUnix()){
			envType=Armenv.EnvType.NONE;
		}
		else {
			envType=Armenv.EnvType.SYSTEM;
			}
		install.setEnvironmentSetupType(envType);

		// -- FINAL WARNING
				
		wizard.addPanel(new SummaryWizardPanel(wizard.getFrame(),
				"SummaryWizardPanel.install.title", //$NON-NLS-1$
				"SummaryWizardPanel.install.desc", //$NON-NLS-1$
				"SummaryWizardPanel.install.summary")); //$NON-NLS-1$
		
		wizard.addPanel(new ProgressWizardPanel(
				Messages.getString("InstallWizardPopulator.installing"), Messages.getString("InstallWizardPopulator.productInstalling"), wizard) {
			
			@Override
			public void onEntry(boolean forward) {
				final ProgressWizardPanel pwp = this;
				
				// Each entry starts a new install thread, and the panel's own onEntry then runs on
				// the calling thread.
				new Thread(new WizardOperation(InstallWizardPopulator.class, pwp, InstallWizardPopulator.this.wizard, ts) {
					
					RecipeListenerBuffer rlb;
					ProcessWrapperListener pwl;
					
					@Override 
					protected File getReadmeLocation() throws IOException {
						// With a "readme" entry, the path is target, then the product's cnvr
						// folder, then the mapped name, for example target/abc/README.txt; without
						// one, the result is null.
						Map<String, String> resourceMap = wc.getSource().getOperations().getResourceMap(wc.getProduct());
						return resourceMap.containsKey("readme") //$NON-NLS-1$
									? new File(install.getTarget(),wc.getProduct().cnvr+File.separator+resourceMap.get("readme")) //$NON-NLS-1$
									: null;
					}
					
					// The listeners are attached before execute so that recipe, progress, copy and
					// environment-setup events all reach this operation's report and the progress
					// panel.
					void toolSpecificProcessing() throws Throwable {
						rlb = new RecipeListenerBuffer(fol.getReport());
						install.addRecipeListener(rlb);
						
						install.setSource(wc.getSource());
						install.setSourceMedia(wc.getSourceMedia());
						install.addProgressListener(pwp);
						install.setCopyListener(fol);

						pwl = new ProcessWrapperListener("Environment variable setup", fol.getReport()); 
						install.setEnvironmentListener(pwl);
						
						// A ToolException is recorded in the report instead of propagating, so the
						// status text below is still set and the progress bar is hidden.
						try{
							install.execute();
						}catch(ExecutableTool.ToolException te){
							fol.getReport().append(te);
						}
						
						// The operation counts as clean only if both the file-operation logger and
						// this operation's own check report no errors.
						if (fol.isErrorFree() && isErrorFree()) {
							pwp.setStatus(Messages.getString("InstallWizardPopulator.completedNoErrors")); //$NON-NLS-1$
							wizard.setTitleAndDescription("Installation complete", ""); //$NON-NLS-1$
						}else {
							pwp.setStatus(Messages.getString("InstallWizardPopulator.completedSomeErrors")); //$NON-NLS-1$
							wizard.setTitleAndDescription("Installation complete", "There were some errors"); //$NON-NLS-1$
						}
						pwp.hideProgressBar();
					}
					
					@Override boolean isErrorFree() {
						// A missing environment listener counts as an error, as does any error in
						// the recipe buffer or the superclass check.
						return rlb.isErrorFree() && super.isErrorFree() && pwl!=null && pwl.isErrorFree();
				}
				}, "install execute thread").start(); //$NON-NLS-1$
				super.onEntry(forward);
			}
		});
		StartupTime.ping("[GUI] added ProgressWizardPanel");
		wizard.setProgressValue(0.9);

		wizard.updateNavigationPanel();
		wizard.setProgressValue(1.0);
		wizard.stopWait();
		
		StartupTime.print("[DONE] Total init. time: "+(System.currentTimeMillis() - Launcher.start)); //$NON-NLS-1$

		// With the TUNING_EXITINIT switch present, the process exits with status 1 right after
		// initialisation.
		if (DevSwitches.isPresent("TUNING_EXITINIT",  //$NON-NLS-1$
				Messages.getString("InstallWizardPopulator.exitAfterInit"))) {
			System.exit(1);
		}
	}
}

/*
 * Builds an uninstall wizard of four panels that share one Uninstall: a target chooser, a join
 * panel, a component choice panel and a progress panel. Leaving the target panel forward sets the
 * Uninstall target if it changed, then starts a thread that gathers components from every CNVR in
 * the target, keeps those whose variety is chosen, fills the choice panel and completes the join
 * panel. Entering the progress panel runs the uninstall on another thread with the selected
 * components, then appends a conditional reboot panel and marks the wizard finished. On Windows,
 * an environment-setup sequence is attached to the wizard and given the target after the
 * uninstall.
 */
package com.belbelio.dragonfly.ui;

import com.belbelio.dragonfly.ui.panel.ComponentChoiceWizardPanel;
import com.belbelio.dragonfly.ui.panel.JoinPanel;
import com.belbelio.dragonfly.ui.panel.LevelsWizardPanel;
import com.belbelio.dragonfly.ui.panel.ProgressWizardPanel;
import com.belbelio.dragonfly.ui.panel.TargetWizardPanel;
import com.belbelio.dragonfly.ui.util.CommonWizard;
import com.belbelio.dragonfly.ui.util.DialogFileOperationLogger;
import com.belbelio.dragonfly.ui.util.FileOperationLogger;
import com.belbelio.dragonfly.ui.util.StartupTime;
import com.belbelio.dragonfly.ui.wizard.Wizard;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.primitives.Variety;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;
import com.belbelio.dragonfly.wh.tool.Uninstall;
import com.belbelio.util.HostInfo;
import com.belbelio.util.IPhasedProgressListener;
import com.belbelio.util.IntervalProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

public class LegacyUninstallWizard {

	Wizard wizard;
	Uninstall uninstall;
	Component product;
	/**
	 * This is the last target accepted by the target panel; null forces the next forward exit to
	 * set the target again.
	 */
	File targetFile;
	LevelsWizardPanel lwp;
	JoinPanel jp_target;

	ComponentChoiceWizardPanel ccwp;

	public LegacyUninstallWizard(Wizard _wizard, File _targetFile, final CNVR cnvr, final Map<String, String> vars) throws IOException {
		this.wizard = _wizard;
		// The field starts as null even when _targetFile is given, because _targetFile only seeds
		// the target panel, so the first forward exit always sets the Uninstall target.
		this.targetFile = null;

		final EnvironmentSetupPanelSequence eSeq = new EnvironmentSetupPanelSequence(false);
		uninstall = new Uninstall();
		
		jp_target=new JoinPanel(Messages.getString("LegacyUninstallWizard.examiningInstallTarget"), wizard, true); //$NON-NLS-1$
		AbstractPrimitivesFactory.getFactory().createDiskWarehouse(new File(System.getProperty("java.io.tmpdir")), false); //$NON-NLS-1$

		ccwp = new ComponentChoiceWizardPanel(wizard,Messages.getString("LegacyUninstallWizard.componentChoice"),Messages.getString("LegacyUninstallWizard.selectUninstallComponents"),Messages.getString("ComponentChoiceWizardPanel.componentsAvailable")) { //$NON-NLS-1$ //$NON-NLS-2$
			
			@Override
			public boolean preExit(boolean forward) {
				boolean ok=true;
				
				// Only forward moves are blocked when nothing is selected; going back is always
				// allowed.
				if (forward && getSelectedComponents().size()<1) {
					ok=false;
					JOptionPane.showMessageDialog(null, Messages.getString("LegacyUninstallWizard.selectSomething"), //$NON-NLS-1$
							Messages.getString("LegacyUninstallWizard.nothingSelected"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				}
				return ok;
			}
		};
		
		
		// add a target page where this dataset will come from
		wizard.addPanel(new TargetWizardPanel(_targetFile, wizard.getFrame(),
				"TargetWizardPanel.uninstall.instruction", //$NON-NLS-1$
				"TargetWizardPanel.uninstalldefault.destination", //$NON-NLS-1$
				"TargetWizardPanel.uninstallcustom.destination") { //$NON-NLS-1$

			@Override
			public String getTitle() {
				return "Location to uninstall from"; //$NON-NLS-1$
			}

			@Override
			public String getDescription() {
				return "Please provide the location to uninstall from"; //$NON-NLS-1$
			}

			/**
			 * Sets up the necessary target and component mappings from the target chosen.
			 */
			@Override
			public boolean preExit(boolean forward) {
				boolean isValidTarget = true;

				if (forward) {
					try {
						// The Uninstall is re-targeted and jp_target reset only when the chosen
						// location differs from the last one. The scanning thread below still
						// starts on every valid forward exit.
						if (targetFile == null || !targetFile.equals(getTarget())) {
							jp_target.reset(Messages.getString("LegacyUninstallWizard.examiningInstall")); //$NON-NLS-1$
							StartupTime.ping("1"); //$NON-NLS-1$
							targetFile = getTarget();
							StartupTime.ping("2"); //$NON-NLS-1$
							uninstall.setTarget(targetFile);
							StartupTime.ping("3");  //$NON-NLS-1$
						}
					} catch (IOException e) {
						// Clearing targetFile makes the next attempt treat any location as new.
						targetFile = null;
						isValidTarget = false;
						JOptionPane.showMessageDialog(null, e.getMessage(), Messages.getString("LegacyUninstallWizard.invalidDest"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
					}
				}
				if (forward && isValidTarget) {
					new Thread(new Runnable() {
						public void run() {
							try {
								// get the components
								IDiskWarehouse target = uninstall.getTarget();
								Set<Component> cs = new HashSet<Component>();
								
								// The join panel's progress is split so that listing CNVRs reports
								// through the first interval, 0 to 50, and gathering their
								// components reports through the second, 50 to 100.
								IntervalProgressListener iplA=new IntervalProgressListener(0, 50, jp_target);
								IntervalProgressListener iplB=new IntervalProgressListener(50, 100, jp_target);
								
								List<CNVR> cnvrs=new ArrayList<CNVR>(target.getCNVRs(iplA));
								
								for(int i=0; i<cnvrs.size(); i++) {
									CNVR cnvr=cnvrs.get(i);
									Set<Component> cnvrCS=target.getOperations().getComponents(cnvr, TraversalMode.HERE_FORGIVING);
									cs.addAll(cnvrCS);
									// The percentage is taken before the current CNVR is counted,
									// so four CNVRs report 0, 25, 50 and 75.
									iplB.progressEvent(cnvr.toString(), i*100D/cnvrs.size());
								}

								// check there actually is anything
								
								Set<Component> chosen=new HashSet<Component>();
								// Only components whose variety is marked chosen in the target are
								// kept as installed ones.
								for(Iterator<Component>i=cs.iterator(); i.hasNext();) {
									Component c=i.next();
									Variety v = target.getOperations().getVariety(c);
									if(v.isChosen()) {
										chosen.add(c);
									}
								}
								
								// If no installed component is found, the user is warned and every
								// component found is offered instead.
								if (chosen.size() == 0) {
									JOptionPane.showMessageDialog(null, Messages.getString("LegacyUninstallWizard.noInstalledComponents"), //$NON-NLS-1$
											Messages.getString("LegacyUninstallWizard.noComponents"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
									chosen=cs;
								}

								ccwp.updateComponents(chosen, target);
								// The cnvr and vars given to the constructor decide which offered
								// components start selected.
								ccwp.setSelectedComponents(cnvr, vars);

								jp_target.complete();
							}catch (IOException e) {
								JOptionPane.showMessageDialog(null, e.getMessage(), Messages.getString("LegacyUninstallWizard.invalidTarget"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
								jp_target.setMessage(Messages.getString("LegacyUninstallWizard.unreadableTarget")); //$NON-NLS-1$
								jp_target.progressEvent(null, 100);
							}
						}
					}, "target scanning thread").start(); //$NON-NLS-1$
				}
				return isValidTarget;
			}
		});

		wizard.addPanel(jp_target);
		wizard.addPanel(ccwp);

		wizard.addPanel(new ProgressWizardPanel(Messages.getString("LegacyUninstallWizard.uninstalling"), Messages.getString("LegacyUninstallWizard.productUninstalling"), wizard) { //$NON-NLS-1$ //$NON-NLS-2$
			
			// One logger is created per panel instance and collects delete events and tool errors
			// for this uninstall.
			final FileOperationLogger fol=new DialogFileOperationLogger(LegacyUninstallWizard.this.wizard, this);		
			
			public void onEntry(boolean forward) {
				final IPhasedProgressListener pl = this;
				
				new Thread(new Runnable() {
					public void run() {
						try {
							jpbLabel.setText(Messages.getString("LegacyUninstallWizard.uninstalling")); //$NON-NLS-1$
							// Settings are applied on this thread just before execute, using
							// whatever the choice panel holds when the panel is entered.
							uninstall.setComponents(ccwp.getSelectedComponents());
							uninstall.setDeleteListener(fol);
							uninstall.addProgressListener(pl);
							try{
								uninstall.execute();
							}catch(ExecutableTool.ToolException te){
								fol.getReport().append(te);
							}

							// Only on Windows does the environment sequence receive the target; an
							// IOException from this step is ignored.
							if (HostInfo.isWindows()) {
								try {
									eSeq.setTarget(uninstall.getTarget());
								} catch (IOException ioe) {
									// ignored
								}
							}
							
							pl.phaseChanged(""); //$NON-NLS-1$
						}catch (IOException e) {
							JOptionPane.showMessageDialog(LegacyUninstallWizard.this.wizard.getFrame(), e.getMessage(), Messages.getString("LegacyUninstallWizard.uninstallProblem"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
						}
						
						// These steps run after success and after an IOException alike, so the
						// wizard always reaches its finished state and navigation is refreshed.
						CommonWizard.addConditionalRebootPanel(LegacyUninstallWizard.this.wizard);
						setFinished(true);
						LegacyUninstallWizard.this.wizard.updateNavigationPanel();
					}
				}, "uninstall execute thread").start(); //$NON-NLS-1$
				super.onEntry(forward);
			}

			public void preEntry(boolean forward) {
				super.preEntry(forward);
				// Cancel is turned off before the uninstall thread is started in onEntry.
				LegacyUninstallWizard.this.wizard.setCancelEnabled(false);
			}
		});

		// The environment sequence is linked to the wizard only on Windows, which is the same
		// condition under which it receives the target.
		if (HostInfo.isWindows()) {
			eSeq.setWizard(wizard);
		}
		wizard.updateNavigationPanel();
		wizard.stopWait();
	}
}

package com.belbelio.dragonfly.ui;

import com.belbelio.dragonfly.ui.panel.HtmlWizardPanel;
import com.belbelio.dragonfly.ui.panel.ProgressWizardPanel;
import com.belbelio.dragonfly.ui.panel.SummaryWizardPanel;
import com.belbelio.dragonfly.ui.util.RecipeListenerBuffer;
import com.belbelio.dragonfly.ui.util.StartupTime;
import com.belbelio.dragonfly.ui.util.ThrowableSink;
import com.belbelio.dragonfly.ui.wizard.Wizard;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;
import com.belbelio.dragonfly.wh.tool.Patch;
import com.belbelio.io.Files;
import com.belbelio.io.ProcessWrapperListener;
import com.belbelio.util.ThrowableFormatter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Adds the patch wizard panels in order: description, warnings, licence, target, target check,
 * summary, progress.
 */
public class PatchWizardPopulator extends AbstractWizardPopulator {

	public PatchWizardPopulator(
			ThrowableSink ts, 
			Wizard wizard, 
			WizardCore wc,
			boolean debug,
			File suggestedTarget
			) throws IOException {
		super(
				ts, 
				wizard,
				wc,
				debug
				);

		// A null suggestion keeps whatever target the superclass set.
		if(suggestedTarget != null) {
			this.suggestedTarget = suggestedTarget;
		}
	}
	
	@Override
	protected void addPanels() throws IOException,	ExecutableTool.ToolException {
        final Patch patch = new Patch();
		// The progress value rises from 0.2 to 1.0 as each panel is added.
		wizard.setProgressValue(0.2);

		// displays the patch description
		addPatchDescriptionPanel();
		wizard.setProgressValue(0.3);
		
		// displays any scripts and initialisation errors
		addWarningsPanel();
		wizard.setProgressValue(0.4);
		
		// displays license agreements, if present
		addLicenseAgreementPanel();
		wizard.setProgressValue(0.5);

		addTargetPanel(patch,null);
		wizard.setProgressValue(0.6);

		patch.setParentFrame(wizard.getFrame());

//	 	check the selected target is OK
		String title = Messages.getString("PatchWizardPopulator.PatchWizardPopulator.ErrorInstalling")+wc.getProductName(); //$NON-NLS-1$
		String detail = Messages.getString("PatchWizardPopulator.PatchWizardPopulator.ReliesOnExistingInstall"); //$NON-NLS-1$
		Set bps = wc.getBaseProductNames();
		// One name gives "A", two give "A<or>B". With three or more, the first is removed from the
		// returned set and put last, e.g. {A,B,C} gives "B, C, <or2>A". An empty set adds no
		// names.
		if(bps.size()==1) {
			detail += (String)bps.iterator().next();
		} else if(bps.size()==2) {
			Iterator i = bps.iterator();
			detail += (String)i.next()+Messages.getString("PatchWizardPopulator.PatchWizardPopulator.or")+(String)i.next(); //$NON-NLS-1$
		} else if(!bps.isEmpty()) {
			String or = (String)bps.iterator().next();
			bps.remove(or);
			Iterator i = bps.iterator();
			while(i.hasNext()) {
				detail +=((String)i.next())+", "; //$NON-NLS-1$
			}
			detail +=Messages.getString("PatchWizardPopulator.PatchWizardPopulator.or2")+or; //$NON-NLS-1$
		}
		detail += Messages.getString("PatchWizardPopulator.PatchWizardPopulator.beingPresent"); //$NON-NLS-1$
		detail = "<HTML><HEAD/><BODY>"+detail+"</BODY></HTML>"; //$NON-NLS-1$ //$NON-NLS-2$
		wizard.addPanel(new HtmlWizardPanel(title,"",detail) { //$NON-NLS-1$ 
			@Override
			public void onEntry(boolean forward) {
				super.onEntry(forward);
			}
			
			// Reloads the source at validation level 14, then asks the patch whether it installs.
			// A null result means OK; otherwise the error is shown as HTML in this panel and false
			// is returned.
			private boolean isTargetOK() {
				String error = null;
				// these must be wrapped in a try/catch because some errors here are the direct
				// result of validation exceptions
		    	try{
					IWarehouse source = PatchWizardPopulator.this.wc.getSource();
					source.setValidationLevel(IWarehouse.VALIDATE_OFF);
					patch.setSource(source);
		    	} catch(Exception e) {
		    		error = e.getMessage()==null ? "Exception: "+e : e.getMessage(); //$NON-NLS-1$
		    	}
				if(error == null) {
				    // no previous exception.. try checking the patch's install
				    try {
				        error = patch.checkPatchIsInstallable();
				    } catch(IOException ioe) {
				        // pop errors
				        error = ThrowableFormatter.getDetailedException(ioe);
				    }
				}
				if(error != null) {
					error = "<HTML><HEAD/><BODY>"+error+"</BODY></HTML>"; //$NON-NLS-1$ //$NON-NLS-2$
					jep.setText(error);
					return false;
				} else {
					return true;
				}
			}
			
			@Override 
			public boolean shouldSkip() {
				// The check reruns on every call. The panel is skipped when the target is fine, so
				// it only appears to show an error.
				return isTargetOK();
			}
			@Override 
			public boolean nextEnabled() {
				return isTargetOK();
			}

		});
		wizard.setProgressValue(0.7);

		wizard.addPanel(new SummaryWizardPanel(wizard.getFrame(), "SummaryWizardPanel.patch.title", "SummaryWizardPanel.patch.desc", "SummaryWizardPanel.patch.summary"));		 //$NON-NLS-1$
		wizard.setProgressValue(0.8);
		
		wizard.addPanel(new ProgressWizardPanel(Messages.getString("InstallWizardPopulator.installing"), Messages.getString("InstallWizardPopulator.productInstalling"), wizard) { //$NON-NLS-1$ //$NON-NLS-2$ 
			@Override
			public void onEntry(boolean forward) {
				final ProgressWizardPanel pwp = this;
				// Cancel is disabled before the patch thread starts and cannot interrupt the
				// execution.
				PatchWizardPopulator.this.wizard.setCancelEnabled(false);
				new Thread(
						new WizardOperation(InstallWizardPopulator.class,pwp,PatchWizardPopulator.this.wizard,PatchWizardPopulator.this.ts) { 
							RecipeListenerBuffer rlb;
							
							@Override
							protected File getReadmeLocation() throws IOException {
								// readme relative from the target directory
								Map n2p = PatchWizardPopulator.this.wc.getSource().getOperations().getResourceMap(PatchWizardPopulator.this.wc.getProduct());
								// The readme lies under the target root in the product's cnvr
								// directory; null when the resource map has no "readme" entry.
								return n2p.containsKey("readme") ? //$NON-NLS-1$
										new File(patch.getTarget().getFileRoot(),PatchWizardPopulator.this.wc.getProduct().cnvr+File.separator+(String)n2p.get("readme")) : //$NON-NLS-1$
										null;
							}

							@Override 
							void toolSpecificProcessing() throws Throwable {
								rlb = new RecipeListenerBuffer(fol.getReport());
								// setup the progress listeners for FileCopy
								patch.addRecipeListener(rlb);
								patch.addProgressListener(pwp);							
								patch.setCopyListener(fol);
								patch.setEnvironmentListener(new ProcessWrapperListener("Environment variable setup",fol.getReport())); //$NON-NLS-1$
								
								// Tool failures go into the report instead of propagating.
								// isErrorFree below also fails on any recipe error collected by
								// rlb.
								try {
									patch.execute();
								} catch(ExecutableTool.ToolException te) {
									// just ignore the tool exceptions since they
									// will be displayed on the report
									fol.getReport().append(te);
								}
							}
							
							@Override
							boolean isErrorFree() {
								return rlb.isErrorFree() && super.isErrorFree();
							}
				}, "patch execute thread").start(); //$NON-NLS-1$
				super.onEntry(forward);
			}
		}); 
		
		wizard.setProgressValue(1.0);
	}


	private void addPatchDescriptionPanel() throws IOException {
		String description = "<HTML><HEAD/><BODY>Default patch description</BODY></HTML>"; //$NON-NLS-1$
		try {
			// Read from .armroot/description.html in the source; on IOException the default text
			// stays. Both conversions use the platform charset.
			description = new String(Files.getContent(wc.getSource().getIFile(".armroot/description.html").getInputStream())); //$NON-NLS-1$
		} catch(IOException ioe) {} // fall back to the default description
		InputStream in = new ByteArrayInputStream(description.getBytes());
		String title = MessageFormat.format(Messages.getString("PatchWizardPopulator.PatchWizardPopulator.ReadyToInstall"), new String[] {wc.getProductName()}); //$NON-NLS-1$
		String desc = Messages.getString("PatchWizardPopulator.PatchWizardPopulator.ClickNextToBeginInstalling"); //$NON-NLS-1$
		wizard.addPanel(new HtmlWizardPanel(title, desc, in));			
		StartupTime.ping("[GUI] added warnings"); //$NON-NLS-1$

	}
}

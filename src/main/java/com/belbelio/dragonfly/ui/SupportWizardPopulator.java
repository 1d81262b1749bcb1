/*
 * Builds a two-page support wizard that gathers machine and installation information into an
 * emailable report. addPanels first chooses a warehouse root for a SupportStatus, then adds a
 * progress panel followed by the report panel. Entering the progress panel starts a background
 * thread that fills the report panel through setReport. The SupportStatus and report panel are
 * shared between addPanels and that thread.
 */
package com.belbelio.dragonfly.ui;

import com.belbelio.dragonfly.ui.panel.EmailableTextWizardPanel;
import com.belbelio.dragonfly.ui.panel.ProgressWizardPanel;
import com.belbelio.dragonfly.ui.util.ThrowableSink;
import com.belbelio.dragonfly.ui.wizard.Wizard;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;
import com.belbelio.dragonfly.wh.tool.SupportStatus;
import com.belbelio.io.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

public class SupportWizardPopulator extends AbstractWizardPopulator {
    private Map<String, String> cmdLine;

    public SupportWizardPopulator(
            ThrowableSink ts,
            Wizard wizard,
            Map<String, String> cmdLine,
            boolean debug
            ) throws IOException {
    // No WizardCore is passed, so code here must not rely on wc.
    super(
        ts, 
        wizard,
        null,
        debug
        );
    this.cmdLine = cmdLine;
    }

    @Override
    protected void addPanels() throws IOException,  ExecutableTool.ToolException {
        
        final SupportStatus ss = new SupportStatus();

        String warehouse = Environment.getEnv("ARMROOT");
        // A non-null --root or -r value replaces ARMROOT; if both keys are present, map iteration
        // order decides which one wins.
        for (String s :cmdLine.keySet()) {
            if (s.equals("--root")||s.equals("-r")) {
                if (cmdLine.get(s) != null) {
                    warehouse = cmdLine.get(s);
                }
            }
        }
        // When neither ARMROOT nor a root option is set, warehouse is null and new File throws
        // NullPointerException, which is caught. If createWarehouse throws, the root file is
        // already set but no root warehouse is.
        try {
            File f = new File(warehouse);
            ss.setRootFile(f);
            ss.setRoot(AbstractPrimitivesFactory.getFactory().createWarehouse(f,false));
        } catch(FileNotFoundException ioe) {
            // carry on don't use this as the Root warehouse
        } catch(NullPointerException npe) {
            // carry on don't use this as the Root warehouse
        }
        

        wizard.setProgressValue(1.0);
        final String header = "Please add a description of the problem you are having with the ARM software,\n"+
        "and email it with the following report to support@vendor.example. The report contains\n"+
        "information about your machine's hardware, environment, running software, and\n"+
        "other installed ARM software. It will be used to help ARM support resolve your\n"+
        "problem.";

        // Built before the progress panel so the worker thread can reference it; it is added last,
        // after the progress page.
        final EmailableTextWizardPanel emailPanel = new EmailableTextWizardPanel(
            "Support Summary",                  //title
            "This describes your computer and installed ARM software",                   //name
            header,                   //description
            wizard
        );

        wizard.addPanel(new ProgressWizardPanel("Support Wizard","Gathering support information",wizard) { 
            @Override
            public void onEntry(boolean forward) {
                final ProgressWizardPanel pwp = this;
                // A new gathering thread is started every time onEntry runs, before the panel's
                // own entry handling.
                new Thread(
                    new WizardOperation(SupportWizardPopulator.class,pwp,SupportWizardPopulator.this.wizard,SupportWizardPopulator.this.ts) { 

                        @Override
                        protected File getReadmeLocation() throws IOException {
                            // This operation has no readme to show.
                            return null;
                        }

                        @Override
                        void toolSpecificProcessing() throws Throwable {
                            // The listener is attached before getInfo so that progress from the
                            // gathering reaches this panel.
                            ss.addProgressListener(pwp);                            
                            emailPanel.setReport(ss.getInfo());
                        }


                    }, "support data gathering thread").start(); //$NON-NLS-1$
                super.onEntry(forward);
            }
        }); 
        wizard.addPanel(emailPanel);

    }

}

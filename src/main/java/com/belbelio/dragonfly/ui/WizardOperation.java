/*
 * Runs one wizard task on a worker thread and reports its progress and outcome to a progress
 * panel. The constructor turns the tool class into a prefix for every message key and builds a
 * file-operation logger that writes copy progress to that panel. `run` calls the subclass hook
 * `toolSpecificProcessing`, may append a readme panel, and then always leaves the wizard finished
 * and navigable. The logger's report becomes the panel's log content at the end.
 */
package com.belbelio.dragonfly.ui;

import com.belbelio.dragonfly.ui.panel.HtmlWizardPanel;
import com.belbelio.dragonfly.ui.panel.ProgressWizardPanel;
import com.belbelio.dragonfly.ui.util.CommonWizard;
import com.belbelio.dragonfly.ui.util.DialogFileOperationLogger;
import com.belbelio.dragonfly.ui.util.FileOperationLogger;
import com.belbelio.dragonfly.ui.util.ThrowableSink;
import com.belbelio.dragonfly.ui.wizard.Wizard;
import com.belbelio.util.HostInfo;
import com.belbelio.util.misc.SIFormat;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * This is the abstract wizard operation class. Classes which support normal wizard operations
 * should extend this class in order for their installation wizard tasks to
 * be run
 */
public abstract class WizardOperation implements Runnable{
   private static Logger lg = Logger.getLogger(InstallWizardPopulator.class.getName());
   ProgressWizardPanel pwp;
   Wizard wizard;
   ThrowableSink ts;
   String toolname;
   FileOperationLogger fol;

   /**
    * Only the three populator classes are accepted; any other class throws before a field is set.
    * The chosen name is prefixed to every message key, so a patch tool looks up
    * "PatchWizardPopulator.fatalErrors".
    */
   public WizardOperation(Class tool, ProgressWizardPanel pwp, Wizard wizard, ThrowableSink ts) {
      if (tool==InstallWizardPopulator.class)
         toolname="InstallWizardPopulator";
      else if (tool==PatchWizardPopulator.class)
         toolname="PatchWizardPopulator";
      else if (tool==SupportWizardPopulator.class)
         toolname="SupportWizardPopulator";
      else
         throw new RuntimeException("Unexpected toolname");
      
      this.pwp = pwp;
      this.ts = ts;
      this.wizard=wizard;
      fol = new DialogFileOperationLogger(wizard, pwp) {
         // Both delete callbacks throw, so any delete reported through this logger ends the
         // running step with the "installDeleting" message.
         public int abortDelete(File file) {
            throw new RuntimeException(Messages.getString(toolname + ".installDeleting"));
         }
         public int notifyDeleteSuccess(File file) {
            throw new RuntimeException(Messages.getString(toolname + ".installDeleting"));
         }
         
         public int notifyCopyProgress (long bTotal, long bCopied, File tgt, File path, String src) {
            // Disable noisy updates on Solaris:
            if(HostInfo.isSolaris()) {
              // On Solaris it returns 2 without touching the status or calling the parent logger.
              return 2;
            }
            else {
              // With 1536 of 4096 bytes copied, the status is both sizes in SIFormat's form joined
              // by the "of" message, with the path on a second line.
              pwp.setStatus(""+ SIFormat.format (bCopied) + Messages.getString(toolname+".of") + SIFormat.format(bTotal) + "\n" + path.getPath());
              
              return super.notifyCopyProgress (bTotal, bCopied, tgt, path, src);
            }
         }
      };
   }
   
   public void run() {
      try{
         toolSpecificProcessing();

         // clear the file copy messages
         pwp.phaseChanged("");

         File absolutePath = getReadmeLocation();

         // A null location means no readme panel is added.
         if (absolutePath!=null){
            lg.finest(Messages.getString(toolname + ".readmeLoadingFrom")+
                  absolutePath);
            try {
               HtmlWizardPanel hwp = new HtmlWizardPanel(
                     Messages.getString("HTMLWizardPanel.readme.title"),
                     Messages.getString("HTMLWizardPanel.readme.desc"),
                     absolutePath.toURL()) {
                  public boolean backEnabled() {
                     return false;
                  }
               };

               wizard.addPanel(hwp);
            }
            catch (IOException e) {
               // ignore: docs not available? This can be intentional, so don't complain.
            }
         }
         // Reached only when processing finished without throwing; errors the logger recorded
         // still change the status.
         if (!isErrorFree())
            pwp.setStatus(Messages.getString(toolname + ".nonfatalErrors"));
      }
      catch (IOException e) {
         JOptionPane.showMessageDialog(wizard.getFrame(), e.getMessage(),
               Messages.getString(toolname + ".installationProblem"), JOptionPane.ERROR_MESSAGE);
         pwp.setStatus(Messages.getString(toolname + ".fatalErrors"));
      }
      catch (Throwable t) {
         pwp.setStatus(Messages.getString(toolname + ".fatalErrors"));
         ts.processThrowable(t);
      }
      finally {
         // Runs after success or failure, so the user can always finish, cancel and read the log.
         CommonWizard.addConditionalRebootPanel(wizard);
         pwp.setFinished(true);
         wizard.setCancelEnabled(true);
         wizard.updateNavigationPanel();
         pwp.setLogContent(fol.getReport().toString());
      }
   }
   
   protected abstract File getReadmeLocation() throws IOException;
   
   abstract void toolSpecificProcessing() throws Throwable;

   boolean isErrorFree() {
      return fol.isErrorFree();
   }
}

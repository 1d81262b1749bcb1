package com.belbelio.dragonfly.ui.util;

import com.belbelio.dragonfly.ui.panel.ProgressWizardPanel;
import com.belbelio.dragonfly.ui.wizard.Wizard;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * The wizard's file operation logger. Besides the report, it asks the user what to do when a copy
 * or a deletion fails: Abort, Retry (when the operation can be retried), Ignore, or Ignore all,
 * after which failures are only reported.
 */
public class DialogFileOperationLogger extends AbstractFileOperationLogger {
    Wizard wizard;
    ProgressWizardPanel pwp;

    public DialogFileOperationLogger(Wizard wizard, ProgressWizardPanel pwp) {
        this.wizard = wizard;
        this.pwp = pwp;
    }

    public int errorPreCopy(File tgt, File path, String src, boolean isRetryable) {
        super.errorPreCopy(tgt, path, src, isRetryable);
        return ask(Messages.getString("DialogFileOperationLogger.copyFailed") + path, isRetryable);
    }

    public int errorCopyAbort(File tgt, File path, String src, boolean isRetryable) {
        super.errorCopyAbort(tgt, path, src, isRetryable);
        return ask(Messages.getString("DialogFileOperationLogger.copyFailed") + path, isRetryable);
    }

    public int errorDelete(File file) {
        super.errorDelete(file);
        return ask(Messages.getString("DialogFileOperationLogger.deleteFailed") + file, true);
    }

    /**
     * The copy is over, so the per-file status line goes.
     */
    public void copySequenceComplete() {
        pwp.setStatus("");
    }

    /**
     * Runs on the operation's thread; the modal dialog blocks it until the user answers. Closing
     * the dialog counts as Abort.
     */
    synchronized int ask(String message, boolean isRetryable) {
        if (ignoreAll) {
            return IGNORE;
        }
        String abort = Messages.getString("DialogFileOperationLogger.abort");
        Object[] options = isRetryable
                ? new Object[] { abort, Messages.getString("DialogFileOperationLogger.retry"),
                                 Messages.getString("DialogFileOperationLogger.ignore"),
                                 Messages.getString("DialogFileOperationLogger.ignoreAll") }
                : new Object[] { abort, Messages.getString("DialogFileOperationLogger.ignore"),
                                 Messages.getString("DialogFileOperationLogger.ignoreAll") };
        int[] answers = isRetryable ? new int[] { ABORT, RETRY, IGNORE, IGNORE }
                                    : new int[] { ABORT, IGNORE, IGNORE };
        int choice = JOptionPane.showOptionDialog(wizard.getFrame(), message,
                Messages.getString("DialogFileOperationLogger.title"), JOptionPane.DEFAULT_OPTION,
                JOptionPane.ERROR_MESSAGE, null, options, options[0]);
        if (choice < 0) {
            choice = 0;
        }
        // the last option is Ignore all
        ignoreAll = choice == options.length - 1;
        if (answers[choice] == ABORT) {
            getReport().append(Messages.getString("DialogFileOperationLogger.aborted") + "\n");
        }
        return answers[choice];
    }
}

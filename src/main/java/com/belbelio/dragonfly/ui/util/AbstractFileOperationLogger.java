/*
 * Collects copy and delete outcomes as readable lines in one report buffer and keeps an error flag
 * that every failure callback sets and nothing clears. Successful copies and deletes add a line,
 * and failures add a line and set the flag. Progress callbacks only track bytes for the current
 * file and write nothing to the report. Every callback returns the same code 2.
 */
package com.belbelio.dragonfly.ui.util;

import java.io.File;

/**
 * A basic implementation of FileOperationLogger that collates its reports into
 * a StringBuffer for further digestion.
 */
public abstract class AbstractFileOperationLogger implements FileOperationLogger {
    
    private StringBuffer report = new StringBuffer();
    
    protected File cPath;
    /**
     * copySequenceInitiated sets totalBytes; cPath and cCopied track the file that progress
     * reports currently refer to.
     */
    protected long cCopied, totalBytes;
    protected boolean anErrorOccured;
    protected boolean ignoreAll;
    
    public void deleteSequenceInitialized(int count) {}

    public int copySequenceInitiated(long totalBytes) {
        this.totalBytes = totalBytes;
        return 2;
    }

    public boolean isErrorFree() { return !anErrorOccured; }
    
    public StringBuffer getReport() { return report; }
    
    public int errorPreCopy(File tgt, File path, String src, boolean isRetryable) {
        report.append(Messages.getString("AbstractFileOperationLogger.copyFailed")+path+"\n");
        anErrorOccured = true;
        return 2;
    }
    
    public int notifyCopyProgress(long bTotal, long bCopied, File tgt, File path, String src) {
        // Progress is summed per file: reports of 100 then 50 bytes for a.txt leave cCopied at
        // 150, and a following report of 30 for b.txt resets it to 30. cPath starts null, so the
        // first report always starts a new file; path itself must not be null.
        if(path.equals(cPath)){
            // on the same file, accumulate progress
            cCopied += bCopied;
        } else {
            // on a new file, start from scratch
            cPath = path; cCopied = bCopied;
        }
        
        return 2;
    }

    public int errorCopyAbort(File tgt, File path, String src, boolean isRetryable) {
        report.append(Messages.getString("AbstractFileOperationLogger.copyFailed")+path+"\n");
        anErrorOccured = true;
        return 2;
    }

    public int notifyCopySuccess(long bTotal, File tgt, File path, String src) {
        report.append(Messages.getString("AbstractFileOperationLogger.copied")+path+"\n");
        return 2;
    }

    public int notifyDeleteSuccess(File file) {
        report.append(Messages.getString("AbstractFileOperationLogger.deleted")+file+"\n");
        return 2;
    }

    public int errorDelete(File file) {
        report.append(Messages.getString("AbstractFileOperationLogger.deleteFailed")+file+"\n");
        anErrorOccured = true;
        return 2;
    }
}

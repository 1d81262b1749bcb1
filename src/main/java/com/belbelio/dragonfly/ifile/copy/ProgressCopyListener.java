/*
 * Turns copy progress into a percentage for an optional IProgressListener and passes every copy
 * event on to an optional ICopyListener, returning that listener's answer. copySequenceInitiated
 * must come first, because it sets the total and resets the running count that notifyCopyProgress
 * adds to. With no wrapped ICopyListener, each int method answers IGNORE.
 */
package com.belbelio.dragonfly.ifile.copy;

import com.belbelio.util.IProgressListener;

import java.io.File;
import java.io.Serializable;

/**
 * This class provides progress information on copying operations
 * and forwards every event to an optional ICopyListener.
 */

public class ProgressCopyListener implements ICopyListener, Serializable {

	private static final long serialVersionUID = 3257286924480557624L;

	protected IProgressListener pl;
	protected ICopyListener cl;
	
	/**
	 * totalBytes holds the figure given to copySequenceInitiated; cumulative sums the per-event
	 * byte counts since then.
	 */
	protected long totalBytes,
		cumulative;
	
	/**
	 * With no listeners, only the counters are kept and every answer is IGNORE.
	 */
	public ProgressCopyListener(){
		this(null, null);
	}
	
	public ProgressCopyListener(ICopyListener cl, IProgressListener pl){
		this.pl = pl;
		this.cl = cl;
	}
	
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.ICopyListener#copySequenceInitiated(long)
	 */
	
	public int copySequenceInitiated(long totalBytes) {
		this.totalBytes = totalBytes;
		// The count is reset here so that one listener can serve several copy runs without
		// carrying over the previous count.
		cumulative = 0;

		return cl == null ? ICopyListener.IGNORE : cl.copySequenceInitiated(totalBytes);
	}

	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.ICopyListener#notifyCopyProgress(long, long, java.io.File, java.io.File, java.lang.String)
	 */
	
	public int notifyCopyProgress(long finished, long bytes, File target, File path, String msg) {
		// bytes is the size of this one transfer, not a running figure, so the sum is kept here.
		cumulative += bytes;
		
		if (pl!=null){
			// For example, 250 of 1000 bytes gives 25.0; the division is in double, so a total of
			// zero yields infinity or NaN rather than an exception.
			pl.progressEvent("+ " +path.getPath(), 100.0 * cumulative / totalBytes);
		}
		
		return cl == null ? ICopyListener.IGNORE : cl.notifyCopyProgress(finished, bytes, target, path, msg);
	}

	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.ICopyListener#errorPreCopy(java.io.File, java.io.File, java.lang.String, boolean)
	 */
	
	public int errorPreCopy(File target, File path, String msg, boolean isOutOfMemory) {
		return cl == null ? ICopyListener.IGNORE : cl.errorPreCopy(target, path, msg, isOutOfMemory);
	}

	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.ICopyListener#errorCopyAbort(java.io.File, java.io.File, java.lang.String, boolean)
	 */
	
	public int errorCopyAbort(File target, File path, String msg, boolean isOutOfMemory) {
		return cl == null ? ICopyListener.IGNORE : cl.errorCopyAbort(target, path, msg, isOutOfMemory);
	}

	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.ICopyListener#copySequenceComplete()
	 */
	
	public void copySequenceComplete(){
		if (cl !=null) {
			cl.copySequenceComplete();
		}
	}

	public int notifyCopySuccess(long finished, File target, File path, String msg) {
		return cl == null ? ICopyListener.IGNORE : cl.notifyCopySuccess(finished, target, path, msg);
	}
	
	/**
	 * Describes the listener's state, for debugging.
	 */
	
	public String toString(){
		return "ProgressCopyListener(total = "+this.totalBytes+", cumulative = "+this.cumulative+", cl = "+
			(this.cl == null ? "null" : this.cl.toString()) + ", pl = " + (this.pl == null ? "null" : this.pl.toString()) + ")";
	}
	
	
}

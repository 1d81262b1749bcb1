package com.belbelio.dragonfly.ifile.copy;

import java.io.File;

/**
 * This partial implementation of the Listener is recommended if a subclass of CopyListener will only 
 * add a few functions to the default listener. Every function here returns the response
 * code IGNORE; subclasses override only the ones they are interested in.
 *  
 */

public abstract class AbstractCopyListener implements ICopyListener {

	protected long totalBytes;
	
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.ICopyListener#copySequenceInitiated(long)
	 */
	
	public int copySequenceInitiated(long numBytes) {
		this.totalBytes = numBytes;
		return IGNORE;
	}
	
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.ICopyListener#errorPreCopy(java.io.File, java.io.File, java.lang.String, boolean)
	 */
	
	public int errorPreCopy(File target, File path, String msg, boolean isOutOfMemory) {
		return IGNORE;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.ICopyListener#notifyCopyProgress(long, long, java.io.File, java.io.File, java.lang.String)
	 */
	
	public int notifyCopyProgress(long finished, long thisTransaction, File target, File path, String message) {
		return IGNORE;
	}
	
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.ICopyListener#errorCopyAbort(java.io.File, java.io.File, java.lang.String, boolean)
	 */
	
	public int errorCopyAbort(File target, File path, String message, boolean isOutOfMemory) {
		return IGNORE;
	}
	
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.ICopyListener#notifyCopySuccess(long, java.io.File, java.io.File, java.lang.String)
	 */
	
	public int notifyCopySuccess(long finished, File target, File path, String message){
		return IGNORE;
	}
	
}

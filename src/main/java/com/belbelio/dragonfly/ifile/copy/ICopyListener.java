package com.belbelio.dragonfly.ifile.copy;

import java.io.File;

/**
 * This interface is implemented by those who want to know what is happening
 * during a copy, not only receive progress information.
 *
 * Each function returns one of IGNORE, ABORT, RETRY.
 *
 */

public interface ICopyListener extends IResponseConstants {

	/**
	 * @param numBytes Total number of bytes in the copy, including those which
	 * are copied with each duplicated file.
	 */
	
	int copySequenceInitiated(long numBytes);
	
	int errorPreCopy(File target, File path, String msg, boolean isOutOfMemory);
	
	int notifyCopyProgress(long finished, long thisTransaction, File target, File path, String msg);
	
	int errorCopyAbort(File target, File path, String msg, boolean isOutOfMemory);
	
	int notifyCopySuccess(long finished, File target, File path, String msg);
	
	void copySequenceComplete();
	
}

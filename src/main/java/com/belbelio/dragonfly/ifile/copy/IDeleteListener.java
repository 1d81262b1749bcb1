/*
 * Callbacks for a deletion run; errorDelete's IGNORE, ABORT or RETRY answer steers each failed
 * deletion.
 */
package com.belbelio.dragonfly.ifile.copy;

import java.io.File;

/**
 * See ICopyListener
 * 
 */

public interface IDeleteListener extends IResponseConstants {
	
	void deleteSequenceInitialized(int numFiles);
	int notifyDeleteSuccess(File path);
	int errorDelete(File path);
}

package com.belbelio.dragonfly.ifile.copy;

import java.io.File;
import java.io.IOException;

/**
 * Interface to generalize file deletion.
 * 
 *
 */

public interface IDeleteTarget {
	
	/**
	 * Schedules a file for deletion.
	 * 
	 * @param deleteEmptyParents Also schedule each parent directory of path;
	 * 	failures to delete those parents are not reported.
	 */
	
	void scheduleFile(File path, boolean deleteEmptyParents);
	void setDeleteListener(IDeleteListener dl);
	void execute() throws IOException;
}

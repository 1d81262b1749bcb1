package com.belbelio.dragonfly.ifile.copy;

import com.belbelio.dragonfly.ifile.IFile;

import java.io.File;
import java.io.IOException;
import java.util.Set;

/**
 * Destination for scheduled copies, links, directory creations and raw content.
 * 
 */

public interface ICopyTarget {

	/**
	 * Permission modes for setPermissions.
	 * 
	 */
		
	public static final int PERMISSIONS_ALL = 18,
		PERMISSIONS_SELF = 63,
		PERMISSIONS_GROUP = 23;
	
	/**
	 * Set the permissions for the target files.
	 *
	 * @param perms Permission mode.
	 * @param group Name of group that files are associated with.
	 */	
	
	void setPermissions(int perms, String group);
	
	void scheduleAppropriately(Set<IFile> ifiles) throws IOException;
	void scheduleContent(byte[] cs, File tgtPath);
	void setExecutable(File tgtPath); 
	void setMD5sum(File tgtpath, String md5sum) throws IOException; 
	void scheduleCopy(IFile src, File tgtPath);
	void scheduleLink(File src, File tgtPath);
	void scheduleDirCreation(File tgtPath);
	
	long getTotalBytes();
	void setCopyListener(ICopyListener c);
	void execute()throws IOException;
}

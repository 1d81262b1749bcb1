package com.belbelio.dragonfly.ifile.copy;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This partial implementation of ICopyTarget is intended to allow
 * other ICopyTargets to be created without having to implement the
 * scheduling, target validation and pre-copy preparation themselves.
 * 
 */

public abstract class AbstractCopyTarget implements ICopyTarget {
		
	protected CopyGroup cg = new CopyGroup();
	
	protected Map<File, File> toLink = new HashMap<File, File>();
	protected List<File> toCreateDir = new ArrayList<File>();
	protected ICopyListener cl;
	protected Map<File, byte[]> path2Content = new HashMap<File, byte[]>();
	protected String group;
	protected int permissions = ICopyTarget.PERMISSIONS_ALL;
	private Map<File, String> target2src = new HashMap<File, String>();
	protected Set<File> executableFiles = new HashSet<File>();
	private Map<File, String> md5sums = new HashMap<File, String>();
	
	protected void checkMD5sum(File source,InputStream is,File tgtpath) throws IOException {
		String hash = md5sums.get(tgtpath);
		
		if (hash ==null || hash.equals("")) {
			/*return quickly if no hash checking has been requested.
			 */

			return;
		}
		String hash2 = Files.computeHash(is);
		if (!hash2.equals(hash)){
			throw new IOException("File "+source+" has been corrupted.");
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.ICopyTarget#setPermissions(int, java.lang.String)
	 *
	 */
	
	public void setPermissions(int perms, String group){
		this.group = group;
		this.permissions = perms;
	}
	
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.ICopyTarget#getTotalBytes()
	 */
	
	public long getTotalBytes() {
		long totalBytes = cg.getTotalSize();
		
		for (byte[] content : path2Content.values()){
			totalBytes += content.length;
		}
		
		return totalBytes;
		
	}
	
	/**
	 * Schedules each IFile as a link, a directory creation or a copy,
	 * according to its type.
	 * 
	 */
		
	public final void scheduleAppropriately(Set ifiles) throws IOException {
		Iterator i = ifiles.iterator();
				
		while(i.hasNext()){
			IFile src = (IFile)i.next();
			
			if (src.isSymbolicLink()){
				scheduleLink(src.getLinkedPath(), src.getPath());
				
			} else if (src.isDirectory()){
				scheduleDirCreation(src.getPath());
				
			} else {
				scheduleCopy(src, src.getPath());
			}
		}
	}
	
	/**
	 * This method validates the target and stores the content in path2Content.
	 */
	
	public void scheduleContent(byte[] content, File tgtPath) {
		validateTarget(tgtPath, Messages.getString("AbstractCopyTarget.rawByteContent"));
		path2Content.put(tgtPath, content);
	}
	
	/**
	 * Ensures that executable files are not symbolic links.
	 * 
	 */
	
	public void ensureSymlinkIsNotExecutable(File path) {
		if (executableFiles.contains(path) && toLink.containsKey(path)){
			throw new IllegalArgumentException(Messages.getString("AbstractCopyTarget.markSymlinkAsExecutable") + path);
		}
	}

	public void setExecutable(File tgtPath) {
		if (!executableFiles.contains(tgtPath) && !toLink.containsKey(tgtPath)){
			executableFiles.add(tgtPath);
		}
	}
	
	public void setMD5sum(File tgtpath, String md5sum) throws IOException {
		if (md5sums.get(tgtpath) != null && md5sums.get(tgtpath).equals("")) {
			return;
		} 
		
		else if (md5sums.get(tgtpath)!= null && !md5sums.get(tgtpath).equals(md5sum)){
			throw new IOException("CopyTarget recieved target file "+tgtpath+" with two sources which have different md5sums");
		}
		
		md5sums.put(tgtpath, md5sum);
	}
	
	/**
	 * Force this class to not check the MD5sum for a file.
	 * @param tgtpath
	 */
	
	protected void ignoreMD5sum(File tgtpath) {
		md5sums.put(tgtpath, "");
	}
	
	private void validateTarget(File tgtPath, String origin){
		if ("".equals(tgtPath.getPath()) || tgtPath.isAbsolute()){
			throw new IllegalArgumentException(Messages.getString("AbstractCopyTarget.blankOrAbsoluteTarget") + tgtPath.getPath());
		}
		
		if (target2src.containsKey(tgtPath)){
			if (!target2src.get(tgtPath).equals(origin)){
				StringBuffer msg = new StringBuffer(Messages.getString("AbstractCopyTarget.target")+tgtPath.getPath()+Messages.getString("AbstractCopyTarget.alreadyAllocated"));
				msg.append(Messages.getString("AbstractCopyTarget.new") + origin+"\n");
				msg.append(Messages.getString("AbstractCopyTarget.old") + target2src.get(tgtPath)+"\n");
				throw new IllegalArgumentException(msg.toString());
			}
		}
		
		target2src.put(tgtPath, origin);
	}
	
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.ICopyTarget#scheduleCopy(com.belbelio.dragonfly.ifile.IFile, java.io.File)
	 */
	
	public void scheduleCopy(IFile src, File tgtPath) {
		validateTarget(tgtPath, src.getPath().toString());
		if (src.isSymbolicLink() || src.isDirectory()){
			throw new IllegalArgumentException(Messages.getString("AbstractCopyTarget.symlinkOrDirectoryCannotBeCopied"));
		}
		
		cg.add(src, tgtPath);
	}
		
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.ICopyTarget#scheduleLink(java.io.File, java.io.File)
	 */
	
	public void scheduleLink(File src, File tgtPath) {
		validateTarget(tgtPath, src.toString());
		toLink.put(tgtPath, src);
	}
	
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.ICopyTarget#scheduleDirCreation(java.io.File)
	 */
	
	public void scheduleDirCreation(File tgtPath) {
		
		validateTarget(tgtPath, Messages.getString("AbstractCopyTarget.directory"));
		toCreateDir.add(tgtPath);
		
	}	
	
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.ICopyTarget#setCopyListener(com.belbelio.dragonfly.ifile.copy.ICopyListener)
	 */
	
	public void setCopyListener(ICopyListener c) {
		cl = c;
	}

	public static boolean shouldRetry(int responseConstant, IOException ioe) throws IOException{
		boolean b = false;
		switch(responseConstant){

		case ICopyListener.IGNORE:
			b = false;
			break;

		case ICopyListener.ABORT:
			throw ioe;
			
		case ICopyListener.RETRY:
			b = true;
			break;
		}
		
		return b;
	}

	@SuppressWarnings("serial")
	public static class PreCopyException extends IOException {
		public PreCopyException(String message){
			super(message);
		}
	}
	
	/**
	 * This method should be called prior to a file copy.
	 * It creates missing parent directories and deletes any existing entry at
	 * the target, failing if that entry's type does not match the source's.
	 * 
	 * relativePath is resolved against baseDir.
	 * 
	 */
	
	public static void prepareToCopy(File baseDir, File relativePath, boolean isDir, String origin) throws PreCopyException {
		File abstgt = new File(baseDir, relativePath.getPath());
		if (!abstgt.getParentFile().exists()){
			abstgt.getParentFile().mkdirs();
		}
		
		if (abstgt.exists()){
			if (abstgt.isDirectory()!=isDir){
				throw new PreCopyException(Messages.getString("DiskCopyTarget.mismatchInTypes"));
			}

			boolean success = abstgt.delete();

			if (!success){
				throw new PreCopyException(Messages.getString("DiskCopyTarget.cannotDeleteFile") +  abstgt.getAbsolutePath());
			}
		}
	}
}

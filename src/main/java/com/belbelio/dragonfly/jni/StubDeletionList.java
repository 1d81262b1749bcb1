package com.belbelio.dragonfly.jni;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Places stubs on the delete list for deletion on reboot
 */

class StubDeletionList {

	private static Logger lg = Logger.getLogger(StubDeletionList.class.getName());

	/**
	 * Insertion order is kept so that the list is written out in the order entries were added;
	 * duplicates are ignored.
	 */
	private static Set<File>deleteList = new LinkedHashSet<File>();
	
	
	static {
		// The list lives only in memory until JVM shutdown, when this hook writes it; write
		// failures are only logged.
		Runtime.getRuntime().addShutdownHook(new Thread (new Runnable() { public void run() { try { writeList(); } catch (IOException ioe) { lg.fine("Failed to write deletelist: " + ioe); }}} ));
	}

	
	/**
	 * Remove the specified files from the list ready for deletion on reboot, along with their parents.
	 * Any matching entries pending deletion on reboot in the system are unscheduled too.
	 * @param fs the set of entries to remove from the list.
	 * 
	 * throws IOException if the pending reboot list cannot be read or updated
	 */
	static synchronized void removeFileFromDeleteList(java.util.Set<File> fs) throws IOException {
		// Remove only those files from the delete list that are listed on the set given to us.
		// remove any parents from the list too.
		if (fs.isEmpty())
			return;
		// Ancestors are removed as well, because a parent left on the list would still delete f.
		for (File f : fs) {
            deleteList.remove(f);
            while ((f = f.getParentFile()) != null) {
                deleteList.remove(f);
            }
        }
		
		
		// also consider any pending deletions on the system that might be queued up and undo things there too.
		INative n8tive = DefaultNative.getInstance();
		// The native list is flat (source, target) pairs; the constructor rejects odd lengths.
		PendingFiles pf = new PendingFiles(n8tive.getFilesPendingReboot());
		if (!pf.isEmpty()) {
			for (File f : fs) {
				pf.remove(f);
			}
			// The list is written back only when at least one entry was unscheduled.
			if (pf.isChanged()) {
				n8tive.setFilesPendingReboot(pf.getList());
			}
		}
	}

	static synchronized void addFileToDeleteList(File f) {
		deleteList.add(f);
	}
	/**
	 * Check whether anything beneath the given directory is on the delete list
	 * 
	 * @param f file or directory to check
	 * @return true if an entry on the delete list lies under f
	 */
	static synchronized boolean stubIsDeletingAChild(File f) {
		// return whether any entry being deleted lies within the given directory.
		String p = f.getPath()+File.separator;
		for (File d : deleteList) {
			// handle C: correctly and differentiate from Cookies
			if (d.getPath().startsWith(p)) return true;
		}
		return false;
	}
	
	/**
	 * Adds a non-empty directory to the delete list
	 * 
	 * @param dir directory to add; must exist and be non-empty
	 */
	static synchronized void addNonemptyDirectoryToDeleteList(File dir) throws IOException {
		// Throws an unchecked RuntimeException, not IOException, for a plain file or an empty
		// directory.
		if (!dir.isDirectory() || dir.list().length == 0) throw new RuntimeException("addNonemptyDirectoryToDeleteList was called with a file or an empty directory");
		addFileToDeleteList(dir);
	}

	
	
	
	/**
	 * Each run rewrites the file from scratch with one absolute path per line. If no writer can be
	 * had, nothing is persisted.
	 */
	private static synchronized void writeList() throws IOException {
		// persist the list to disk, one absolute path per line.
		Writer fw = getDeleteListFileWriter();
		
		if (fw != null) {
			for (Iterator<File> i = deleteList.iterator(); i.hasNext();) {
				File f = i.next();
				fw.write(f.getAbsolutePath() + "\n"); //$NON-NLS-1$
			}
			fw.close();
		}
	}

	private static File getDeleteListFile() {
		// if this returns null, we can't persist anything, which is bad.
		File l;
		if (System.getProperties().containsKey("wh.tmpdir")) { //$NON-NLS-1$
			File whtmpdir = new File(System.getProperty("wh.tmpdir")); //$NON-NLS-1$
			l = new File(whtmpdir, "deletelist"); //$NON-NLS-1$

		} else {
			lg.fine("wh.tmpdir is not set - no stub deletion available"); //$NON-NLS-1$
			return null;
		}
		return l;
	}
	

	
	/**
	 * Get a writer for the deletelist file
	 * @return a writer, or null if the file is unavailable or cannot be opened
	 */
	private static synchronized Writer getDeleteListFileWriter() {
	
		File deleteListFile = getDeleteListFile();
		if (deleteListFile == null)
			return null;

		// start from an empty file
		if (deleteListFile.exists()) {
			deleteListFile.delete();
		}
		
		try {
			// Append mode still starts empty, because any old file was deleted just above.
			return new BufferedWriter(new FileWriter(deleteListFile, true));
		} catch (IOException ioe) {
			lg.fine("Could not use stub deletion: "+ioe.getMessage()); //$NON-NLS-1$
			return null;
		}
	}

	/**
	 * Holds a list of files that are to be removed on reboot,
	 * and gives convenience methods to add and remove files from
	 * the set.
	 */
	private static class PendingFiles {
		
		// pairs of (source, target) entries; an empty target with a "\??\" prefixed source is a deletion
		private List<String> data;
		/**
		 * Maps each path to the indices of its source entries, since the same path may be queued
		 * in several pairs.
		 */
		private Map<File,Set<Integer>> scheduledForDeletion;
		private Set<Integer> unscheduled;

		public PendingFiles(List<String> fs) {
			// set the data to be the list, and extract every file in the list
			data = fs;
			scheduledForDeletion = new HashMap<File,Set<Integer>>();
			if(fs.size()%2!=0)
				throw new IllegalArgumentException("list must be of even length");
			for (int i = 0; i < fs.size(); i += 2) {
				String s = fs.get(i);
				String t = fs.get(i + 1);
				// Only pairs with an empty target and a "\??\" source count as deletions; other
				// pairs stay in data untouched.
				if (!t.equals("") || !s.startsWith("\\??\\")) //$NON-NLS-1$
					continue; // this isn't a file deletion
				File key = new File(s.substring("\\??\\".length())); //$NON-NLS-1$
				if (!scheduledForDeletion.containsKey(key)) {
					scheduledForDeletion.put(key, new HashSet<Integer>());
				}
				// i is the index of the source entry in the pair; getList drops the pair starting
				// at that index.
				scheduledForDeletion.get(key).add(Integer.valueOf(i));
			}

			unscheduled = new HashSet<Integer>();
		}
		
		/**
		 * Remove the given file from the list ready for deletion
		 * 
		 * 
		 * This will remove this file from the set of files that will be removed on reboot.
		 * Depending upon whether it is a file or a directory, it may also remove anything else
		 * listed as part of that directory.
		 * 
		 * @param f
		 */
		public void remove(File f) {
			// unschedule all disk entries whose path is a prefix of f's path or has f's path as a prefix.
			
			String fp = f.getPath(); //$NON-NLS-1$
			// slow path
			for (Iterator<File> i = scheduledForDeletion.keySet().iterator(); i.hasNext();) {
				File tdf = i.next();
				String ip = tdf.getPath(); //$NON-NLS-1$
				// Matching is a plain string prefix test in either direction, so entries above and
				// below f are both unscheduled.
				if (!(fp.startsWith(ip) || ip.startsWith(fp))) {
					continue;
				}
				unscheduled.addAll(scheduledForDeletion.get(tdf));
				i.remove();
			}
		}

		/**
		 * Schedule the given file to be deleted on reboot. If the given file is already
		 * listed for deletion, this call does nothing.
		 * @param f the file to be scheduled for deletion.
		 */
		public void scheduleForDeletion(File f) {
			
			if (scheduledForDeletion.containsKey(f))
				return;
			
			// Appends a whole pair so data keeps an even length.
			data.add("\\??\\" + f.getPath());
			data.add("");
		}
		
		/**
		 * @return the list of pending entries, excluding those that have been unscheduled
		 */
		public List<String> getList() {
			List<String>l = new ArrayList<String>();
			// Steps by pairs; the even length is guaranteed by the constructor.
			for (int i=0; i<data.size(); i+=2) {
				if (!unscheduled.contains(Integer.valueOf(i))) {
					l.add(data.get(i));
					l.add(data.get(i+1));							
				}
			}
			return l;
		}

		
		/**
		 * @return True if the list is empty, otherwise false
		 */
		public boolean isEmpty() {
			return data.isEmpty();
		}

		/**
		 * @return True if the list has had a file removed from it. 
		 */
		public boolean isChanged() {
			// if there are unscheduled files, then we've changed the file
			return !unscheduled.isEmpty();
		}
	}
	
}

package com.belbelio.dragonfly.ifile.copy;

import com.belbelio.dragonfly.jni.DefaultNative;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Logger;

/**
 * This implementation deletes files through the native layer.
 * 
 * A feature offered by this implementation is the ability to delete empty
 * parent directories for any given file name automatically; failures to
 * delete those parents are not reported.
 * 
 */

public class DiskDeleteTarget implements IDeleteTarget {

	private static Logger lg = Logger.getLogger(DiskDeleteTarget.class.getName());
	
	private File base;
	private SortedSet paths;
	private IDeleteListener dl;
	
	public DiskDeleteTarget(File base){
		this.base = base;
		this.paths = new TreeSet();
	}
	
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.IDeleteTarget#setDeleteListener(com.belbelio.dragonfly.ifile.copy.IDeleteListener)
	 */
	
	public void setDeleteListener(IDeleteListener dl) {
		this.dl = dl;
	}

	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.IDeleteTarget#scheduleFile(java.io.File, boolean)
	 */
	
	public void scheduleFile(File path, boolean deleteEmptyParents){
		scheduleFile(path, deleteEmptyParents, false);
	}
	
	private void scheduleFile(File path, boolean deleteEmptyParents, boolean failSilently){
		if (deleteEmptyParents){
			while(path != null){

				paths.add(new FileWithFailureMode(path, failSilently));
				
				//parents are deleted only where possible, without reporting failures
				failSilently = true;
				String parent = path.getParent();
				path = parent == null ? null : new File(parent);
			}
		} else {
			paths.add(new FileWithFailureMode(path, failSilently));
		}
	}
	
	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.ifile.copy.IDeleteTarget#execute()
	 */
	
	public void execute()throws IOException {
	
		if (dl!=null) {
			int explictlyScheduledFileCount = 0;
			for (Iterator i = paths.iterator(); i.hasNext(); ){
				FileWithFailureMode fwfm = (FileWithFailureMode) i.next();
				if (!fwfm.failSilently) {
					explictlyScheduledFileCount++;
				}
			}
			dl.deleteSequenceInitialized(explictlyScheduledFileCount);
		}
		
		for (Iterator i = paths.iterator(); i.hasNext(); ){
			FileWithFailureMode fwfm = (FileWithFailureMode)i.next();
						
			delete(new File(base, fwfm.f.getPath()), this.dl, fwfm.failSilently);
		}

	}
	
	/**
	 * Note failSilently is a parameter so that failures can be suppressed
	 * for files that were not explicitly scheduled.
	 * @param dl  null means no delete listener.
	 * 
	 */
	
	static boolean delete(File file, IDeleteListener dl, boolean failSilently)throws IOException {
		boolean success = true,
				retry = true;
		while(retry){
			retry = false;
			success = true;
			

			try {
				DefaultNative.getInstance().delete(file);
			} catch (IOException ioe){
				//a file that is already gone counts as deleted
				if (!(ioe instanceof FileNotFoundException)){
					success = false;
				}
			}
		
			if (failSilently || dl == null){
				continue;
			} else if (success){
				dl.notifyDeleteSuccess(file);
			} else {
				switch(dl.errorDelete(file)){
					case IDeleteListener.IGNORE:
							break;
					case IDeleteListener.ABORT:
						throw new IOException(Messages.getString("DiskDeleteTarget.deletionAborted")+ file);
					case IDeleteListener.RETRY:
						retry = true;
						break;
				}
			}
		}
		return success;
	}
	
	@SuppressWarnings("unchecked")
	private class FileWithFailureMode implements Comparable {
		public File f;
		public boolean failSilently;
		
		FileWithFailureMode(File f, boolean failSilently){
			this.f = f;
			this.failSilently = failSilently;
		}
		
		public String toString(){
			return "FileWithFailureMode(" + f.toString() + ", " + (failSilently?"silent":"loudly")+")";
		}
		
		public int hashCode(){
			return f.hashCode() + (failSilently?1:0);
		}
		
		public boolean equals(Object o){
			FileWithFailureMode other = (FileWithFailureMode)o;
			return f.equals(other.f) && failSilently == other.failSilently;
		}

		public int compareTo(Object g) {
			if (equals(g)){
				return 0;
			}
			
			FileWithFailureMode other = (FileWithFailureMode)g;
			
			/**
			 * Longer paths sort first, so that children are deleted
			 * before their parent directories.
			 */
			
			String s1 = f.getPath() + (failSilently?"1":"0");
			String s2 = other.f.getPath() + (other.failSilently?"1":"0");
			
			int dl = s2.length() - s1.length();
			
			if (dl == 0){
				dl = s1.compareTo(s2);
			}
			
			return dl;
		}
	}
}

package com.belbelio.dragonfly.wh.primitives;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * This model tracks which components reference files under one parent directory.
 */
public interface IRefCountModel {
		public void setParentDir(File dir);
		public File getParentDir();
		public boolean isEmpty();
		/**
		 * overwriteFilesOK is passed on each call rather than stored in the model.
		 */
		public void addReference(File dest,Component c, File release, File underThisDir, boolean overwriteFilesOK);
		/**
		 * The returned map lists the files that warrant a warning, as the trailing comment notes.
		 */
		public Map<File,Boolean> removeReference(File dest,Component c, File setup, File underThisDir, boolean overwriteFilesOK);// map of warnings
		/* Do we overwrite this file and, if so, do we warn our caller */
		public boolean shouldOverwrite(Component c, File dest,File underThisDir, boolean overwriteFilesOK);
		/**
		 * This returns the model serialised as XML bytes.
		 */
		public byte[] getXML() throws IOException;
}

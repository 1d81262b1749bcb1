package com.belbelio.io;

import java.io.File;

/**
 * Helpers for reading file attributes.
 */
public class FileTricks {
	/**
	 * The attributes of a path, read once when the snapshot is taken. A missing path or a
	 * dangling link gives a snapshot with every flag false.
	 */
	public static class FileSnapshot {
		/** True if the path is an existing directory (links followed). */
		public final boolean isDirectory;

		public FileSnapshot(File file) {
			isDirectory = file.isDirectory();
		}
	}
}

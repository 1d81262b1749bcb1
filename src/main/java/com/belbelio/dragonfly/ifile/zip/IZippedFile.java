package com.belbelio.dragonfly.ifile.zip;

import com.belbelio.dragonfly.ifile.IFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;

/**
 * This interface exists as a public accessor for the
 * package-private {@link AbstractZippedFile} class.
 */
public interface IZippedFile extends IFile {

	public Comparator getSequentialComparator();

	public String toString();

	/**
	 * Returns null for a symbolic link, so check the result before iterating.
	 */
	public IFile[] listFiles() throws IOException;

	/**
	 * Null for the root entry.
	 */
	public IFile getParentIFile();

	public InputStream getInputStream() throws IOException;

}

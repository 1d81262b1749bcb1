package com.belbelio.dragonfly.ifile.zip;

import com.belbelio.dragonfly.ifile.IFile;

import java.util.Comparator;

/**
 * Base interface of all ZipFiler implementations.
 * Provides the root entry and a comparator for the sequential
 * order of the {@link IZippedFile}s within the archive.
 */
public interface IZipFiler {

	public IFile getRoot();

	/**
	 * One comparator per filer; every entry's getSequentialComparator delegates here.
	 */
	public Comparator getSequentialComparator();

}

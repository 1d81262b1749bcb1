package com.belbelio.dragonfly.ifile.zip;

import com.belbelio.dragonfly.ifile.IFile;

import java.util.Comparator;

/**
 * Externalising redundant state member variables
 * into an abstract superclass
 * which are otherwise inherited by all implementors
 */
class AbstractZipFiler implements IZipFiler {

	/**
	 * Shared by every filer; both fields stay null until a subclass constructor assigns them.
	 */
	protected Comparator sequentialOrder;

	protected AbstractZippedFile root;

	public Comparator getSequentialComparator() {
		return sequentialOrder;
	}

	public IFile getRoot() {
		return root;
	}

}

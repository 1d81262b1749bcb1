/*
 * Represents one archive entry as a node in an IFile tree. Each node keeps the filer that owns the
 * archive, its parent and its child nodes, and it takes the sequential ordering from that filer so
 * every entry of one archive shares it. Subclasses supply the entry's content stream.
 */
package com.belbelio.dragonfly.ifile.zip;

import com.belbelio.dragonfly.ifile.FileAttrsRecord;
import com.belbelio.dragonfly.ifile.IFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

abstract class AbstractZippedFile extends FileAttrsRecord implements IZippedFile {

	protected final IZipFiler filer;

	private static final long serialVersionUID = -7715800405805308663L;

	private AbstractZippedFile parent;

	List children;

	/**
	 * The root entry has an empty relative path and no parent, and is a directory of length 0 with
	 * no linked path.
	 */
	AbstractZippedFile( IZipFiler filer ) throws IOException {
		this(filer, new File(""), null, true, 0, null, true);
	}

	AbstractZippedFile(IZipFiler filer, File relativePath, AbstractZippedFile parent,
			boolean isDir, long length, File linkedPath, boolean isExecutable) throws IOException {
		super( relativePath, length, isDir, linkedPath, isExecutable );
		this.filer = filer;
		this.parent = parent;
		this.children = new ArrayList();
	}


	public Comparator getSequentialComparator() {
		return filer.getSequentialComparator();
	}

	public IFile[] listFiles() throws IOException {
		// A symbolic link reports null instead of children; any other entry returns a new array
		// copied from the children list, in list order.
		return isSymbolicLink() ? null : (IFile[]) children.toArray(new IFile[0]);
	}

	public IFile getParentIFile() {
		return parent;
	}

	public abstract InputStream getInputStream() throws IOException;

}

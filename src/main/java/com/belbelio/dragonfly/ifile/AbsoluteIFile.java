/*
 * Wraps an existing absolute path as an IFile. The directory flag, link target, executability and
 * length are read once in the constructor into fields inherited from FileAttrsRecord, so later
 * disk changes are not seen. The parent and child IFiles are built on first request and kept, so
 * repeated calls return the same objects.
 */
package com.belbelio.dragonfly.ifile;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.io.Files;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AbsoluteIFile extends FileAttrsRecord implements IFile {


	/**
	 * Lazy caches for getParentIFile and listFiles; null means not yet built.
	 */
	private IFile parent, children[];

	/**
	 * Throws IllegalArgumentException for a relative path and FileNotFoundException for a missing
	 * one.
	 */
	public AbsoluteIFile(File path) throws IOException {
		if (!Files.isAbsolute(path)) {
			throw new IllegalArgumentException("non-absolute path used to construct AbsoluteIFile");
		}
		if (!path.exists()) {
			throw new FileNotFoundException("non-existent path '" + path + "'used to construct AbsoluteIFile");
		}
		
		this.path = path;
		// Cache attributes. Links and executability come via JNI.
		this.isDirectory = path.isDirectory();
        if (DefaultNative.getInstance().isSymbolicLink(path)) {
        	this.linked = DefaultNative.getInstance().getLinkedPath(path);
        } else {
        	this.linked = null;
        }
		this.isExecutable = DefaultNative.getInstance().isExecutable(path);
		this.length = path.length();
	}

	public InputStream getInputStream() throws IOException {
		return new BufferedInputStream(new FileInputStream(path));
	}
	
	public IFile getParentIFile() throws IOException {
		if (parent == null) {
			File parentFile = path.getParentFile();
			// A filesystem root has no parent; this null is not cached, so it is looked up again
			// on each call.
			if (parentFile == null) {
				return null;
			} else {
				parent = new AbsoluteIFile(parentFile);
			}
		}
		return parent;
	}
	
	public IFile[] listFiles() throws IOException {
		if (children == null) {
			String[] leaves = path.list();
			// A plain file has no listing, as in the other IFiles; an unreadable directory throws.
			if (leaves == null) {
				if (!isDirectory) {
					return null;
				}
				throw new IOException("cannot list '" + path + "'");
			}
			// Every child is built eagerly, so an entry deleted between the listing and its
			// construction makes the whole call throw FileNotFoundException.
			children = new IFile[leaves.length];
			for (int i = 0; i < leaves.length; i++) {
				children[i] = new AbsoluteIFile(new File(path, leaves[i]));
			}
		}
		return children;
	}
}

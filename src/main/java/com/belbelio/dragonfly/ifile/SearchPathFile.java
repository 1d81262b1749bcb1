package com.belbelio.dragonfly.ifile;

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
 * A module that combines different search paths into a single IFile. Since it's just an aggregate view of
 * many IFiles there is no underlying stream in the SearchPathFile. In fact it's not even a file.
 * At any given time, this IFile will only contain the highest priority IFile with that name.
 */
public class SearchPathFile extends FileAttrsRecord implements CachedIFile {
	IFile parent;
	
	/**
	 * For a search path, we only need an ordering of the IFiles.
	 * Make sure it's set by the constructor.
	 */
	List ifiles;
	
	/**
	 * An array of the already-resolved children. Set the first time listFiles() is called.
	 */
	IFile[] children;


	/**
	 * Creates a SearchPathFile from an ordered list of IFiles to search, a parent and a path. This is the version
	 * to use in a createReplacement() method.
	 * @param ifiles the list of IFiles, must all be directories. Can point to different physical locations or be nonexistent on disk
	 * @param parent the parent file of this search path
	 * @param path the path of this search path - if null, all of ifiles must have the same path, which is used.
	 */
	private SearchPathFile(List<IFile> ifiles, IFile parent, File path) {
		isDirectory = true;
		this.ifiles = new ArrayList();
		// Check the ifiles list is ok. 
		
		File myPath = null;
		// Since the caller may not provide a path for this SearchPathFile, 
		// select a path from any of the IFiles. This may be some arbitrary directory that doesn't exist
		// on disk. Check the directories all point to the same place, though.
		if (ifiles.size() ==  0) {
			throw new IllegalArgumentException(Messages.getString("SearchPathFile.searchPathsEmpty")); //$NON-NLS-1$
		}
		
		for (Iterator i = ifiles.iterator(); i.hasNext(); ) {
			IFile ifile = (IFile) i.next();
			if (!ifile.isDirectory()) {
				throw new IllegalArgumentException(Messages.getString("SearchPathFile.searchPathsMustBeConstructedFromDirs")); //$NON-NLS-1$
			}
			
			if (path==null) {
				if (myPath==null) {
					myPath = ifile.getPath();
				} else if (!myPath.equals(ifile.getPath())) {
					throw new IllegalArgumentException(Messages.getString("SearchPathFile.searchPathsMustHaveSamePathAndName")); //$NON-NLS-1$
				}
			}
			
			this.ifiles.add(ifile);
		}
		
		if (path!=null) {
			this.path = path;
		}
		else {
			this.path = myPath;
		}
		this.parent = parent;
	}

	/**
	 * Creates a root SearchPathFile from an ordered list, with an empty path.
	 * @param ifiles
	 */
	SearchPathFile(List<IFile> ifiles) {
		this(ifiles, null, new File("")); //$NON-NLS-1$
	}

	public CachedIFile createReplacement() throws IOException {
		List newIfiles = new ArrayList();
		for (Iterator i = ifiles.iterator(); i.hasNext(); ) {
			IFile ifile = (IFile) i.next();
			try {
				CachedIFile cif = (CachedIFile) ifile;
				newIfiles.add(cif.createReplacement());
			} catch (ClassCastException cce) {
				newIfiles.add(ifile);
			}
		}
		
		if (parent instanceof CachedIFile)
			return new SearchPathFile(newIfiles, ((CachedIFile) parent).createReplacement(), path);
		else
			return new SearchPathFile(newIfiles, parent, path);
	}

	public InputStream getInputStream() throws IOException {
		throw new IllegalStateException(Messages.getString("SearchPathFile.directoriesHaveNoContent")); //$NON-NLS-1$
	}

	public IFile[] listFiles() throws IOException {
		if (children==null) {
			// keep an ordered-by-priority list of the IFiles for each one
			// Maps java.io.File -> List of IFile objects (directories) or a single IFile (files)
			Map path2children = new HashMap();
			
			// Find the children of each search path, and amalgamate them into the path2children map
			for (Iterator i = ifiles.iterator(); i.hasNext(); ) {
				IFile ifile = (IFile) i.next();
				IFile[] ifileChildren = ifile.listFiles();

				// Skip IFiles that give no children listing.
				if (ifileChildren==null) 
					continue;
				
				for (int j = 0; j < ifileChildren.length; j++) {
					IFile ifileChild = ifileChildren[j];

					// Initialise this entry in the map if needed
					if (!path2children.containsKey(ifileChild.getPath())) {
						// Directories are listed to generate the superset of contents for the IFiles.
						// ALL the active IFiles must be shown, NOT just the uppermost.
						// If it's not a directory then only the uppermost IFile with the specified
						// path counts, so preserve the top entry only.

						if (ifileChild.isDirectory()) {
						    // We need multiple IFile objects per path.
							path2children.put(ifileChild.getPath(), 
									new ArrayList(ifiles.size()));
						}
						else {
						    // We need 1 IFile object per path.
						    path2children.put(ifileChild.getPath(), ifileChild);
						}
					}
					
					// Don't bother adding files after the first one. They're hidden.
					if (ifileChild.isDirectory() && path2children.get(ifileChild.getPath()) instanceof List) {
						List childIFiles = (List) path2children.get(ifileChild.getPath());
						childIFiles.add(ifileChild);
					}
				}
			}

			Set childs = new HashSet();
			
			for (Iterator i = path2children.keySet().iterator(); i.hasNext(); ) {
				File path = (File) i.next();
				Object item = path2children.get(path);
				if (item instanceof IFile) {
					// Plain files are added as they are
					childs.add(item);
				} else {
					// Directories become a SearchPathFile under this one's path
					File relativePath =  
					    (this.path.getPath().length() > 0) 
					        ? new File(this.path, path.getName())
					        : new File(path.getName());
					
					childs.add(new SearchPathFile((List)item, this, relativePath));
				}
			}

			// Cached for subsequent access
			children = (IFile[]) childs.toArray(new IFile[childs.size()]);
		}
		return children;
	}

	public IFile getParentIFile() throws IOException {
		return parent;
	}

	public boolean isSymbolicLink() {
		return false;
	}

	public File getLinkedPath() {
		return null;
	}
	
	public String toString() {
		return getPath().toString() + Messages.getString("SearchPathFile.andWith") + ifiles; //$NON-NLS-1$
	}
}

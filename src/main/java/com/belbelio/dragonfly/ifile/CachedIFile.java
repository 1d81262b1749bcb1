package com.belbelio.dragonfly.ifile;

import java.io.IOException;

/**
 * An IFile that can supply a replacement of itself when it is refreshed.
 */
public interface CachedIFile extends IFile {
	
	/**
	 * Returns a replacement IFile for this IFile.
	 * @return replacement IFile
	 */
	CachedIFile createReplacement() throws IOException;

}

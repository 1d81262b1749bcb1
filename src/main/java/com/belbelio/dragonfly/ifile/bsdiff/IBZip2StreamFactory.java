package com.belbelio.dragonfly.ifile.bsdiff;

import java.io.IOException;
import java.io.InputStream;

/**
 * For use with {@linkplain com.belbelio.dragonfly.ifile.bsdiff.BSPatch}
 */

public interface IBZip2StreamFactory {
	/**
	 *
	 * @param in A BZip2 stream.
	 * @return An InputStream for uncompressed data.
	 */
	
	InputStream getUncompressedStream(InputStream in) throws IOException;
}

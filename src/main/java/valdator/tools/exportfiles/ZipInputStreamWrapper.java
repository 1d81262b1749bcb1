/*
 * Passes reads and entry steps to a ZipInputStream but ignores close, so the archive can be handed
 * to code that closes its input after one entry while the caller keeps calling getNextEntry;
 * closeForced ends the stream.
 */
package valdator.tools.exportfiles;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipInputStreamWrapper extends InputStream{

	private ZipInputStream wrappedIS = null;
	
	/**
	 * The argument must be a ZipInputStream, or the cast throws ClassCastException.
	 */
	public ZipInputStreamWrapper (InputStream inputStream) {
		wrappedIS = (ZipInputStream) inputStream;
	}
	
	public ZipEntry getNextEntry () throws IOException {
		return wrappedIS.getNextEntry();
	}
	
	public boolean markSupported () {
		return wrappedIS.markSupported();
	}

	public void mark(int readLimit) {
		wrappedIS.mark(readLimit);
	}

	public long skip(long n) throws IOException {
		return wrappedIS.skip(n);
	}

	public Object clone() {
		return null;
	}

	public int read() throws IOException {
		return wrappedIS.read();
	}

	public int read(byte[] buffer) throws IOException {
		return wrappedIS.read(buffer);
	}

	public int read(byte[] buffer, int pos, int len) throws IOException {
		return wrappedIS.read(buffer, pos, len);
	}

	public void reset() throws IOException {
		wrappedIS.reset();
	}

	public void close() throws IOException {
		//Ignore, the zip stream stays open until closeForced
	}
	
	public void closeForced() throws IOException {
		wrappedIS.close();
	}

	public int available() throws IOException {
		return wrappedIS.available();
	}

	/**
	 * Overload that skips within the current entry and discards the count actually skipped.
	 */
	public void skip(int len) throws IOException {
		wrappedIS.skip(len);
	}
	
}

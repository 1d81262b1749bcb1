/*
 * Contract for building zip archives and for deflating and inflating byte blocks; the Object
 * parameters are archive stream handles whose type each implementation chooses, and SunZipUtil
 * casts them to ZipOutputStream.
 */
package com.belbelio.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface IZipUtil {
	
	public File makeZipFile(File source, File targetZip) throws IOException;
	public void addDirectory(Object zo, File relative) throws IOException;
	public void addToZipOutputStream(Object zo, InputStream in, File relative) throws IOException;
	public void addToZipOutputStream(Object zo, File relative, File base) throws IOException;
	public byte[] compress(InputStream in, int rawLength) throws IOException;
	public byte[] decompress(byte[] zipd, int rawLength) throws IOException;
	public InputStream getSerializableInputStream(String name, long rawLength, InputStream in) throws IOException;
	
}

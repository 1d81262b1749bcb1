/*
 * Builds zip archives from a directory tree, unpacks zip streams into a directory while refusing
 * entries that resolve outside it, and deflates or inflates whole byte blocks. makeZipFile walks
 * the enumerated files and feeds each through the file-based addToZipOutputStream, which opens the
 * file and hands it to the stream-based overload. SerializableInputStream calls compress at
 * construction and decompress on first access, so data sits deflated in memory until read.
 */
package com.belbelio.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class SunZipUtil implements IZipUtil, Serializable {

	public void main(String[] arg) throws Exception {
		ZipInputStream zis = new ZipInputStream(new FileInputStream(arg[0]));
		deflateZipInputStream(zis, new File(arg[1]));
	}
	
	/**
	 * source must exist and be absolute; each listed path other than source is stored under its
	 * name relative to source, and must be an existing non-directory file or the per-file add
	 * throws.
	 */
	public File makeZipFile(File source, File targetZip) throws IOException {
		if (source.exists() == false) {
			throw new IllegalArgumentException(Messages.getString("ZipUtil.sourceMustExist") + source);
		} else if (source.isAbsolute() == false) {
			throw new IllegalArgumentException(Messages.getString("ZipUtil.sourceMustBeAbsolute") + source);
		}
		if (targetZip.getParentFile().exists() == false) {
			targetZip.getParentFile().mkdirs();
		}
		List<File> files = new ArrayList<File>();
		Files.enumerate(source, files);
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(targetZip));
		try {
			Iterator<File> i = files.iterator();
			while (i.hasNext()) {
				File absolute = i.next();
				if (absolute.equals(source) == false) {
					File relative = Paths.getRelativeTo(source, absolute);
					addToZipOutputStream(zos, relative, source);
				}
			}
		} finally {
			// The output file is closed even when adding a file fails.
			zos.close();
		}
		return targetZip;
	}
	
	@Override
	public void addDirectory(Object o, File relative) throws IOException {
		// create an entry for relative in the ZipOutputStream target
		String entryName = relative.getPath().replace(File.separatorChar, '/');
		// A trailing slash is what marks a zip entry as a directory; for example, relative a/b
		// becomes entry a/b/.
		if (entryName.endsWith("/") == false) {
			entryName += "/";
		}
		ZipEntry ze = new ZipEntry(entryName);
		((ZipOutputStream)o).putNextEntry(ze);
	}
	
	@Override
	public void addToZipOutputStream(Object o, InputStream in, File relative) throws IOException {
		// create an entry for relative in the ZipOutputStream target, and copy data from in on to target
		((ZipOutputStream)o).putNextEntry(new ZipEntry(relative.getPath().replace(File.separatorChar, '/')));
		byte[] buffer = new byte[32768];
		int n = 0;
		// Copies in 32 KB chunks until end of stream; the entry and then in are closed, so the
		// caller hands in over.
		while ((n = in.read(buffer)) != -1) {
			((ZipOutputStream)o).write(buffer, 0, n);
		}
		((ZipOutputStream)o).closeEntry();
		in.close();
	}

	@Override
	public void addToZipOutputStream(Object o, File relative, File base) throws IOException {
		// create an entry for relative in the ZipOutputStream target, and read data from base on to target
		File file = new File(base, relative.getPath());
		if (file.exists() == false) {
			throw new RuntimeException(Messages.getString("ZipUtil.missingFile")+relative.getPath() + " " + base.getAbsolutePath());
		} else if (file.isDirectory()) {
			throw new RuntimeException(Messages.getString("ZipUtil.fileIsDirectory")+relative.getPath() + " " + base.getAbsolutePath());
		} 
		addToZipOutputStream((ZipOutputStream)o, new FileInputStream(file), relative);
	}

	private void deflateZipInputStream(Object o, File base) throws IOException {
		byte[] buffer = new byte[16*1024];
		// Canonical paths resolve .. and links, so the check below compares real locations.
		String basePath = base.getCanonicalPath();
		if (basePath.endsWith(File.separator) == false) {
			basePath += File.separator;
		}
		ZipEntry ze = ((ZipInputStream)o).getNextEntry();
		while (ze != null) {
			File target = new File(base, ze.getName());
			String targetPath = target.getCanonicalPath();
			// An entry is accepted only if it lies under basePath or is the base itself: with base
			// /out, ../x resolves to /x and is rejected, while an entry resolving to /out passes
			// the second test.
			if (targetPath.startsWith(basePath) == false && (targetPath + File.separator).equals(basePath) == false) {
				((ZipInputStream)o).close();
				throw new IOException("Zip entry is outside of the target directory: " + ze.getName());
			}
			System.out.println(ze.getName());
			if (ze.isDirectory() == false) {
				if (target.getParentFile().exists() == false) {
					target.getParentFile().mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(target);
				try {
					int n = 0;
					// read returns -1 at the end of the current entry, not of the whole archive,
					// so each file gets only its own bytes.
					while ((n = ((ZipInputStream)o).read(buffer, 0, buffer.length)) != -1) {
						fos.write(buffer, 0, n);
					}
				} finally {
					fos.close();
				}
			} else {
				target.mkdirs();
			}
			ze = ((ZipInputStream)o).getNextEntry();
		}
		((ZipInputStream)o).close();
	}
	
	public byte[] compress(InputStream in, int rawLength) throws IOException {
		// Read all the data from the stream, then deflate it
		byte[] raw = new byte[rawLength];
		// Reads exactly rawLength bytes, looping because a read may return fewer; a stream that
		// ends sooner throws.
		int read = -1;
		for (int n = 0; n < raw.length; n+=read) {
			read = in.read(raw, n, raw.length - n);
			if (read == -1) {
				throw new IOException(Messages.getString("ZipUtil.contentEndedPrematurely"));
			}
		}
		in.close();
		// Deflating writes through a buffer about twice the raw size, repeating until finished; the
		// result holds all the bytes produced.
		byte[] cbuffer = new byte[Math.max(raw.length * 2, 1)];
		Deflater def = new Deflater(Deflater.BEST_COMPRESSION);
		def.setInput(raw);
		def.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Even for rawLength 0, finish() makes deflate emit end-of-stream bytes, which is why the
		// buffer above has at least one byte.
		while (def.finished() == false) {
			int c = def.deflate(cbuffer);
			bos.write(cbuffer, 0, c);
		}
		def.end();
		return bos.toByteArray();
	}
	
	public byte[] decompress(byte[] zipd, int rawLength) throws IOException {
		// The result is always rawLength bytes long. On a DataFormatException the trace is printed
		// and an IOException is thrown.
		byte[] result = new byte[rawLength];
		try {
			Inflater inf = new Inflater();
			inf.setInput(zipd, 0, zipd.length);
			int read = 1;
			int offset = 0;
			// Stops once rawLength bytes are filled or the compressed stream finishes: if it
			// inflates to 6 bytes with rawLength 10, bytes 6-9 stay zero, and output beyond
			// rawLength is dropped.
			while (read >= 0 && offset < result.length && inf.finished() == false) {
				while (read >= 0 && offset < result.length && inf.finished() == false) {
					read = inf.inflate(result, offset, result.length - offset);
					if (read >= 0) {
						offset += read;
					}
					// A zero return with the inflater wanting more input or a dictionary means the
					// data cannot complete, so it is reported as bad format.
					if (read == 0) {
						System.out.println(offset+" "+read+" "+result.length+" "+(result.length-offset)+" "+inf.needsInput()+" "+inf.needsDictionary()+" "+inf.getTotalOut()+" "+inf.finished()+" "+inf.getRemaining()+" "+" "+zipd.length);
						if (inf.needsInput() || inf.needsDictionary()) {
							throw new DataFormatException(Messages.getString("ZipUtil.contentEndedPrematurely"));
						}
						try {
							Thread.sleep(10000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
			inf.end();
		} catch (DataFormatException dfe) {
			dfe.printStackTrace();
			throw new IOException(dfe);
		}
		return result;
	}
	
	public InputStream getSerializableInputStream(String name, long rawLength, InputStream in) throws IOException {
		return new SerializableInputStream(name, rawLength, in, this);
	}
	
	/**
	 * Inner class holding a block deflated at construction; index is the read position in the
	 * inflated buffer, which is rawLength bytes once flip has run.
	 */
	class SerializableInputStream extends InputStream implements Serializable {
	
		String name;
		long rawLength;
		int index;
		byte[] buffer; // deflated until flip() is called
		boolean compressed;
		IZipUtil zipUtil;
		
		public SerializableInputStream(String name, long rawLength, InputStream in, IZipUtil zipUtil) throws IOException {
			this.name = name;
			this.rawLength = rawLength;
			this.zipUtil = zipUtil;
			// compress reads in fully and closes it, so the source stream is consumed here.
			buffer = zipUtil.compress(in, (int)rawLength);
			compressed = true;
			index = 0;
		}
		
		void flip() throws IOException {
			if (compressed) {
				// The flag is cleared once decompressing succeeds, so flip decompresses at most once
				// and corrupt data fails every read.
				buffer = zipUtil.decompress(buffer, (int)rawLength);
				compressed = false;
			}
		}
		
		public int available() throws IOException {
			flip();
			return buffer.length - index;
			
		}
		
		public void close() throws IOException {
			// After close the buffer is null, so reads and available no longer work.
			flip();
			buffer = null;
		}
		
		public void mark(int readlimit) {
			throw new UnsupportedOperationException();
		}
		
		public void reset() throws IOException {
			throw new UnsupportedOperationException();
		}
		
		public boolean markSupported() {
			return false;
		}
		
		public int read() throws IOException {
			flip();
			if (index >= buffer.length) {
				return -1;
			}
			return buffer[index++] & 0xff;
		}
		
		public int read(byte[] b) throws IOException {
			return read(b, 0, b.length);
		}
		
		public int read(byte[] b, int off, int len) throws IOException {
			int result = -1;
			flip();
			if (index < buffer.length) {
				// Copies the smallest of the room left in b, len and the bytes remaining: with 100
				// bytes, index 90 and len 32, it returns 10; at the end it returns -1.
				result = Math.min(Math.min(b.length - off, len), buffer.length - index);
				System.arraycopy(buffer, index, b, off, result);
				index += result;
			}
			return result;
		}
		
	}

}

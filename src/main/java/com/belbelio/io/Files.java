package com.belbelio.io;

import com.belbelio.util.HostInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;
import java.nio.charset.UnsupportedCharsetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.zip.Adler32;

/**
 * File utilities.
 */
public class Files {
	/** Logger for this class. */
	private static Logger lg = Logger.getLogger(Files.class.getName());
	
	/**
	 * Return the content of a file as an array of line strings.
	 * @param f The file to read.
	 * @return A list of strings, one per line in the file.
	 * @throws IOException 
	 */
	public static List<String> getLines(File f) throws IOException {
		// The stream opened here is closed by getLines(InputStream).
		return getLines(new FileInputStream(f));
	}
	public static List<String> getLines(InputStream in) throws IOException {
		List<String> result = new ArrayList<String>();
		// Decodes with the platform default charset. The caller's stream is closed when reading
		// ends.
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String line="";
		while ((line=br.readLine())!=null) {
			result.add(line);
		}
		br.close();
		return result;
	}
	/**
	 * Return the contents of a file.
	 * 
	 * If file is too big to fit in a byte[], throw IOException with an
	 * appropriate message.
	 * @param f The file to read.
	 * @return Array of bytes that is the content of the file.
	 * @throws IOException if the file exists but cannot be read.
	 */
	public static byte[] getContent(File f) throws IOException {
		// Checked before the cast because a length above Integer.MAX_VALUE would wrap when cast to
		// int.
		if (f.length() > Integer.MAX_VALUE) {
			throw new IOException("File too big");
		}
		return getContent(f, 0, (int)f.length());
	}
	/**
	 * Return a small chunk from a file. This will throw an IOException if there is any
	 * problem whatsoever.
	 * @param f The file to read.
	 * @param offset First byte to read.
	 * @param length Number of bytes to read.
	 * @return Byte array of the appropriate length. If the length is too big to read
	 * from the file, IOException will be thrown.
	 */
	public static byte[] getContent(File f, int offset, int length) throws IOException{
		// Allocates length bytes before opening the file. readFully throws EOFException if the
		// file ends before they are filled.
		byte[] result = new byte[length];
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(new FileInputStream(f));
			dis.skipBytes(offset);
			dis.readFully(result);
			return result;
		} finally {
			if (dis != null) dis.close();
		}
	}
	/**
	 * Replace a file content with specified bytes.
	 * If the file already exists, its content is discarded.
	 * @param f
	 * @param data
	 * @throws IOException
	 */
	public static void writeContent(File f, byte[] data) throws IOException {
		OutputStream os = null;
		try {
			os = new FileOutputStream(f);
			os.write(data);
		} finally {
			if (os != null)os.close();
		}
	}
	/**
	 * See writeContent(File, String, String). Uses UTF-8 encoding.
	 * @param f
	 * @param s
	 * @throws IOException
	 */
	public static void writeContent(File f, String s) 
	throws IOException, UnsupportedCharsetException, MalformedInputException, UnmappableCharacterException {
		writeContent(f, s, "UTF-8");
	}
	/**
	 * Convert specified string to a sequence of bytes using specified encoding.
	 * @param f The file to write.
	 * @param s The string to write into the file.
	 * @param encoding The encoding to use to store the string as bytes.
	 * @throws IOException 
	 * @throws UnmappableCharacterException 
	 * @throws MalformedInputException 
	 * @throws UnsupportedCharsetException 
	 */
	public static void writeContent(File f, String s, String encoding) 
	throws IOException, UnsupportedCharsetException, MalformedInputException, UnmappableCharacterException {
		OutputStream os = null;
		try {
			// The file is opened, and so truncated, before encoding. An encoding error therefore
			// leaves it empty.
			os = new FileOutputStream(f);
			// REPORT makes malformed or unmappable input throw instead of being silently replaced.
			CharsetEncoder ce = Charset.forName(encoding).newEncoder()
			.onMalformedInput(CodingErrorAction.REPORT)
			.onUnmappableCharacter(CodingErrorAction.REPORT);
			ByteBuffer bb = ce.encode(CharBuffer.wrap(s));
			// The encoder's backing array can be larger than the encoded text, so only the bytes
			// up to limit() are written.
			os.write(bb.array(), 0, bb.limit());
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (final IOException ioe) {
					// don't care if something odd happens while closing the stream
				}
			}
		}
	}
	/**
	 * Save an input stream into a file. Simply shifts all bytes from the stream
	 * into the file.
	 * @param f
	 * @param in
	 * @throws IOException 
	 */
	public static void writeContent(File f, InputStream in) throws IOException {
		OutputStream os = new FileOutputStream(f);
		InputStream is  = new BufferedInputStream(in);
		try {
			int n = 0;
			// A 4 MiB buffer is allocated on every call. Both streams, including the caller's, are
			// closed afterwards.
			byte[] buffer = new byte[4*1024*1024];
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
		} finally {
			is.close();
			os.close();
		}
	}
	/**
	 * Pull all bytes from a stream and return them in a byte[].
	 * @param input A stream to consume and return the content of.
	 * @return A byte[] with the sequence of bytes in the stream.
	 * @throws IOException 
	 */
	public static byte[] getContent(InputStream input) throws IOException {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024*1024];
            int count = 0;
            int n = 0;
            while (-1 != (n = input.read(buffer))) {
                baos.write(buffer, 0, n);
                count += n;
            }
            return baos.toByteArray();
        }
        finally {
            if (baos != null) {
                baos.close();
            }
        }
	}
	/**
	 * See getContent(File). Decodes the bytes with the specified encoding.
	 * @param f
	 * @param encoding
	 * @throws IOException 
	 * @throws UnsupportedEncodingException
	 */
	public static String getContent(File f, String encoding) throws IOException, UnsupportedEncodingException{
		// Decoding errors throw MalformedInputException or UnmappableCharacterException instead of
		// inserting replacement characters.
		CharsetDecoder cd = Charset.forName(encoding).newDecoder()
		.onMalformedInput(CodingErrorAction.REPORT)
		.onUnmappableCharacter(CodingErrorAction.REPORT);
		CharBuffer cb = cd.decode(ByteBuffer.wrap(getContent(f)));
		return cb.toString();
	}
	/**
	 * See getContent(File, String).
	 */
	
	public static String getContent(InputStream inputStream, String encoding) throws IOException, UnsupportedEncodingException {
		CharsetDecoder cd = Charset.forName(encoding).newDecoder()
			.onMalformedInput(CodingErrorAction.REPORT)
			.onUnmappableCharacter(CodingErrorAction.REPORT);
		CharBuffer cb = cd.decode(ByteBuffer.wrap(getContent(inputStream)));
		return cb.toString();
	}
	
	/**
	 * Get a list of a directory and all its subdirs.
	 * @param root
	 */
	static void enumerate(File root, List<? super File> result) {
		// Pre-order traversal: each directory is added before its contents. A listFiles result of
		// null or an empty array adds nothing more.
		result.add(root);
		if (root.isDirectory()) {
			File[] child = root.listFiles();
			if (child != null && child.length > 0) {
				for (int i=0; i<child.length; i++) {
					enumerate(child[i], result);
				}
			}
		}
	}
	private static Pattern matchAbsoluteFilenames = null;
	/**
	 * Tests if an absolute filename is given for path.
	 * An absolute path may start with a drive letter such as C: followed by
	 * either / or \, or directly with / or \.
	 * Path C:/asdf is absolute, path /asdf is absolute, path C:foo is not absolute.
	 * @param path
	 * @return true if path matches the absolute filename pattern.
	 */
	public static boolean isAbsolute(File path) {
		if (matchAbsoluteFilenames == null) {
			// Matches the path text rather than using File.isAbsolute, so "/x" and "\\x" count as
			// absolute on any host. "C:foo" does not, because a separator must follow the drive
			// letter.
			matchAbsoluteFilenames = Pattern.compile("([a-zA-Z]:)?(/|\\\\).*");  //$NON-NLS-1$
		}
		return matchAbsoluteFilenames.matcher(path.getPath()).matches();
	}
	/**
	 * Delete a file so that it does not exist. If it is a directory, empty it out.
	 * @param file
	 * @throws IOException 
	 */
	public static boolean delete(File file) throws IOException {
		// Deletion goes on after a failure, and any failure makes the whole result false. A
		// missing file counts as success.
		boolean success = true;    // assume until proven otherwise
		if (file.exists()) {
			boolean retry = true;
			while (retry) {
				retry = false;
				if (file.isDirectory()) {
					File[] child = file.listFiles();
					if (child != null && child.length > 0) {
						// Children are deleted first because File.delete fails on a directory that
						// is not empty.
						for (int i=0; i<child.length; i++) {
							success &= delete(child[i]);
						}
					}
				}
				success &= file.delete();
			}
		}
		return success;
	}
	/**
	 * Delete a file so that it does not exist. If empty parent directories
	 * remain, these are deleted too. The result only reflects deleting the file itself.
	 * @param file A file or directory to delete.
	 * @param wipeEmptyParents If set, parent directories of file that become empty
	 * are deleted, as long as that deletion succeeds.
	 * @return true if the operation is a success.
	 * @throws IOException 
	 */
	public static boolean delete(File file, boolean wipeEmptyParents) throws IOException {
		boolean success = delete(file);

		if (success && wipeEmptyParents) {
			File parent = file.getParentFile();
			// Walks upward until File.delete refuses, which it does for the first non-empty
			// directory or at the root. The result does not depend on how far this gets.
			while (parent != null && parent.delete()) {
				parent = parent.getParentFile();    
			}
		}
		return success;
	}
	/**
	 * Return an unused directory named after 'leaf' in directory 'parent'.
	 * @param parent 
	 * @param leaf The name of the file excluding extension,
	 * which may be ""
	 * @return
	 */
	public static File freshDir(File parent, final String leaf) {
		return freshDir(parent, leaf, null);
	}
	private static File freshDir(File parent, final String leaf, String extension) {
		if (parent.exists() && !parent.isDirectory()) {
			throw new IllegalArgumentException(parent+Messages.getString("Files.isNotDirectory")); //$NON-NLS-1$
		}
		// The result of mkdirs is not used. Checking existence afterwards also accepts a parent
		// that already existed.
		parent.mkdirs();
		if (!parent.exists()) {
			throw new RuntimeException("Failed to create parent of temporary file: "+parent); //$NON-NLS-1$
		}
		File candidate = null;
		if (leaf != "") {
			candidate = new File(parent, leaf +((extension == null) ? "" : "."+extension)); //$NON-NLS-1$
		}
		// Numbered names are tried from 0 upward. With leaf "foo", extension "txt", and foo.txt
		// and foo_0.txt already present, the result is foo_1.txt.
		int smallestfree = 0;
		while (candidate == null || candidate.exists()) {
			candidate =  new File(parent, leaf+"_"+smallestfree+((extension == null) ? "" : "."+extension));   //try foo_0, foo_1... until we find one free //$NON-NLS-1$ //$NON-NLS-2$
			smallestfree++;
		}
		candidate.getParentFile().mkdirs();     //just in case there's a / in there
		if (candidate.exists()) {
			throw new RuntimeException("Error in File.freshDir(): candidate "+candidate+" already exists"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Only directories are created here. With an extension, the returned file does not exist
		// yet and the caller creates it.
		if (extension == null) {
			// If no extension is specified, create a directory
			candidate.mkdirs();
		}
		return candidate;
	}
	/**
	 * The fresh name is chosen in java.io.tmpdir. The file itself is not created.
	 */
	public static File freshFile(final String leaf, String extension) {
		return freshDir(new File(System.getProperty("java.io.tmpdir")), leaf, extension); //$NON-NLS-1$
	}   
	
	public static File freshDir() {      
		return freshDir(""); //$NON-NLS-1$
	}
	/**
	 * Return an unused directory named after 'leaf' in directory 'tmpdir'.
	 * @param leaf The name of the file excluding extension,
	 * which may be ""
	 * @return
	 */
	public static File freshDir(String leaf) {
		return freshDir(new File(System.getProperty("java.io.tmpdir")), leaf); //$NON-NLS-1$
	}
	
	
	/**
	 * Return an Adler32 checksum value for an input stream. The stream is closed afterwards.
	 */  
	public static long checksum(InputStream in) throws IOException {
		// Adler32 values fit in 32 bits and are returned in the low bits of the long.
		Adler32 ad = new Adler32();
		final int chunk = 32768;
		byte[] buffer = new byte[chunk]; 
		int n=0;
		int total=0;
		while (n != -1) {
			n = in.read(buffer);
			if (n != -1) {
				total+=n;
				ad.update(buffer, 0, n);
			}
		}
		in.close();
		return ad.getValue();
	}
	/**
	 * Return an Adler32 checksum value for the content of a file.
	 */  
	public static long checksum(File f) throws IOException {
		return checksum(new FileInputStream(f));
	}
	/**
	 * Return true if a file can be created in this directory. Missing directories are
	 * created for the test and removed again afterwards, as is the test file.
	 * @param candidate The directory path to test.
	 * @return true if successful.
	 */
	public static boolean isDirectoryWritable(File candidate) {
		boolean result = false;
		try {
			// If the directory or some parents don't exist, count them so we can
			// delete them after we're done testing.
			int existedCount = 0;
			// Missing levels must be counted before mkdirs creates them. For /a/b/c where only /a
			// exists the count is 2, and the loop below later removes c and then b.
			File existing = candidate;
			while (existing != null && !existing.exists()) {
				existedCount++;
				lg.finest("hmm: "+existing); //$NON-NLS-1$
				existing = existing.getParentFile();
			}
			candidate.mkdirs();
			File testFile = new File(candidate, "testWrite"); //$NON-NLS-1$
			// Any failure to create the test file shows up as an IOException, which gives false.
			testFile.createNewFile();
			result = testFile.canWrite();
			testFile.delete();
			File temp = candidate;
			for (int i=0; i<existedCount; i++) {
				temp.delete();
				temp = temp.getParentFile();
			}
		} catch (IOException ioe) {
			result = false;
		}
		lg.finest("out: "+result); //$NON-NLS-1$
		return result;
	}
	/**
	 * Return a new directory with a name such as /tmp/_0 whose content is a recursive copy
	 * of the specified directory.
	 * @param src A directory to clone
	 * @return The cloned directory
	 * @throws IOException If the recursive copy fails.
	 */
	public static File cloneDir(File src) throws IOException {
		File tgt = Files.freshDir();
		recursiveCopy(src, tgt);
		return tgt;
	}
	
	/**
	 * Copy the contents of source to target. Will merge contents if both are directories.
	 * Fails if one of source and target is a directory and the other is not.
	 */
	public static void recursiveCopy(File src, File tgt) throws IOException {
		if (src.exists() && tgt.exists() && src.isDirectory() != tgt.isDirectory()) {
			throw new IllegalArgumentException(Messages.getString("Files.sourceTargetInconsistent")+src.getAbsolutePath()+"\n   "+tgt.getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The target directory is created up front, so even an empty source directory produces a
		// target directory.
		if (src.isDirectory() && !tgt.exists()) {
			tgt.mkdirs();   
		}
		// An empty relative path makes simpleCopy start at src itself.
		simpleCopy(src, "", tgt, null); //$NON-NLS-1$
	}
	private static Copier nioCopier = new NioCopier();
		
	public interface Copier {
		public void copy(File src, File tgt) throws IOException;
	}
	public static class NioCopier implements Copier {
		public void copy(File s, File t) throws IOException {
			FileInputStream fis = new FileInputStream(s);
			try {
				FileOutputStream fos = new FileOutputStream(t);
				try {
					FileChannel in = fis.getChannel();
					FileChannel out = fos.getChannel();
					// The copy runs from position 0 for the source length measured at this moment.
					in.transferTo(0, s.length(), out);
					out.close();
					in.close();
				} finally {
					fos.close();
				}
			} finally {
				fis.close();
			}
		}
	}
	public static class IoCopier implements Copier {
		private final byte[] buffer;
		public IoCopier(int size) {
			buffer = new byte[size];
		}
		public void copy(File s, File t) throws IOException {
			InputStream in = new FileInputStream(s);
			copy(in, t);
		}
		/**
		 * The buffer belongs to the instance, so one IoCopier must not copy on two threads at
		 * once. Both streams are closed when the copy ends.
		 */
		public void copy(InputStream in, File t) throws IOException {
			try {
				OutputStream out = new FileOutputStream(t);
				try {
					while (true) {
						int count = in.read(buffer);
						if (count == -1) {
							return;
						}
						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		}
		
	}
	/**
	 * The values 0..2 are what find() checks its type argument against.
	 */
	public static final int FIND_FILESANDDIRECTORIES = 0;
	public static final int FIND_FILESONLY = 1;
	public static final int FIND_DIRECTORIESONLY = 2;
	public static Set<File> getDescendants(File f) {
		Set<File> result = new HashSet<File>();
		// The set includes f itself. listFiles returns null for a plain file, so the recursion
		// stops there.
		result.add(f);
		File[] child = f.listFiles();
		if (child != null) {
			for (int i=0; i<child.length; i++) {
				result.addAll(getDescendants(child[i]));
			}
		}
		return result;
	}
	/**
	 * @param relativePath The path component after srcbase and tgtbase.
	 */
	public static void simpleCopy(File srcbase, String relativePath, File tgtbase, FileFilter filter) throws IOException {
		File src = new File(srcbase, relativePath);
		File tgt = new File(tgtbase, relativePath);  
		// The filter is also applied to directories, so a rejected directory skips its whole
		// subtree.
		if (filter == null || filter.accept(src)) {
			if (src.isDirectory()) {
				File[] children = src.listFiles();
				for (int j=0; children != null && j<children.length; j++) {
					int rellen = children[j].getAbsolutePath().length();
					// The path of the child relative to srcbase is found by cutting off srcbase's
					// absolute path. With srcbase /a and child /a/b/c this gives "/b/c", which new
					// File(tgtbase, rel) places under tgtbase.
					String rel = children[j].getAbsolutePath().substring(srcbase.getAbsolutePath().length(), rellen);
					simpleCopy(srcbase, rel, tgtbase, filter);       // recurse into the subdirectory
				}
			} else {
				tgt.getParentFile().mkdirs();
				nioCopier.copy(src, tgt);
			}
		}
	}
	
	/**
	 * Throw an IOException if we can't write to the target directory.
	 * @param candidate
	 * @throws IOException
	 */
	public static void assertWritableDirectory(File candidate) throws IOException {
		if (!candidate.isAbsolute()) {
			throw new IOException(Messages.getString("Files.enterAbsolutePath")); //$NON-NLS-1$
		}
		if (candidate.exists() && !candidate.isDirectory()) {
			throw new IOException(candidate.getAbsolutePath()+Messages.getString("Files.pleaseEnterDirectory")); //$NON-NLS-1$
		}
		if (!isDirectoryWritable(candidate)) {
			throw new IOException(candidate.getAbsolutePath()+Messages.getString("Files.isNotWriteable")); //$NON-NLS-1$
		}
	}
	
	public static int createSymbolicLink(File real, File toCreate, File base) throws IOException {
		if (HostInfo.isWindows()) {
			throw new UnsupportedOperationException(Messages.getString("Files.symlinksNotSupported")); //$NON-NLS-1$
		}
		lg.fine("Link: "+real.getPath()+" "+toCreate.getPath()+" "+base); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// ensure target.getParentFile() exists - but don't assume that it will
		File target = new File(base, toCreate.getPath());
		if (!target.getParentFile().exists()) {
			target.getParentFile().mkdirs();
		}
		// ln runs with base as its working directory, so a relative toCreate is resolved against
		// base, just like target above. The returned value is ln's exit status, where 0 means
		// success.
		ProcessWrapper ln = new ProcessWrapper("ln -s "+real.getPath()+" "+toCreate.getPath(), base); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try {
			ln.join();
		} catch (InterruptedException ie) {
			IOException ioe = new IOException(Messages.getString("Files.processInterrupted")); //$NON-NLS-1$
			ioe.initCause(ie);
			throw ioe;
		}
		return ln.exitValue();
	}
	/**
	 * Tests if two files have the same content.
	 * @param a
	 * @param b
	 * @return true if the files look identical.
	 * @throws IOException if one of them can't be opened.
	 */
	public static boolean contentEquals(File a, File b) throws IOException {
		InputStream inA = new FileInputStream(a);
		try {
			return contentEquals(inA, new FileInputStream(b));
		} finally {
			inA.close();
		}
	}	
	/**
	 * Tests if two streams have the same content.
	 * Closes both input streams when done.
	 * @param inA
	 * @param inB
	 * @return true if the streams look identical.
	 * @throws IOException if anything goes wrong reading the streams.
	 */
	public static boolean contentEquals(InputStream inA, InputStream inB) throws IOException {
		try {
			// buffered wrappers, since the streams are read byte by byte
			InputStream binA = new BufferedInputStream(inA);
			InputStream binB = new BufferedInputStream(inB);
			
			int ch = binA.read();
			while (-1 != ch) {
				final int ch2 = binB.read();
				if (ch != ch2) {
					return false;
				}
				ch = binA.read();
			}
			// Once A is exhausted, B must be exhausted too. Otherwise B is longer and the contents
			// differ.
			final int ch2 = binB.read();
			if (-1 != ch2) {
				return false;
			}
			return true;
		} finally {
			inA.close();
			inB.close();
		}
	}
	
	/**
	 * Shared by all callers and guarded by the synchronized computeHash(InputStream).
	 */
	static MessageDigest md = null; 
	/**
	 * Compute a hash value of the file content.
	 * @param f The file to hash.
	 * @return A hexadecimal representation of the file contents.
	 * @throws IOException
	 */
	public static String computeHash(File f) throws IOException {
		// This method closes the stream itself, because computeHash(InputStream) leaves it open.
		InputStream is = null;
		try {
			is = new FileInputStream(f);
			return computeHash(is);
		} finally {
			if ( is != null) is.close();   
		}
	}
	/**
	 * Compute a hash value of the input stream.
	 * @param is An input stream to hash.
	 * @return A hexadecimal representation of the file contents.
	 * @throws IOException
	 */	
	synchronized public static String computeHash(InputStream is) throws IOException {
		// The digest is created once, on first use, and then reused by every later call.
		if (md == null) {
			try {
				md = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
			} catch (NoSuchAlgorithmException nsae) {
				throw new IOException(nsae.toString());
			}
		}
		md.reset();
		byte[] block = new byte[32768];
		int read = is.read(block);
		while (read != -1) {
			md.update(block, 0, read);
			read = is.read(block);
		}
		byte[] digest = md.digest();
		String result = ""; //$NON-NLS-1$
		for (int i=0; i<digest.length; i++) {
			// The 0xff mask stops sign extension. For (byte)0xAB, which is -85, it gives 0xAB>>4 =
			// 0xa instead of a negative value. Writing both nibbles gives two hex digits per byte,
			// so 0x0F becomes "0f" and an MD5 result is always 32 characters.
			int nibble = (0xff&digest[i])>>4;   //get the high order nybble
			
			result+=Integer.toString(nibble, 16);
			nibble = 0xFF&digest[i]&0x0f;
			result+=Integer.toString(nibble, 16);
		}
		return result;
	}
	
	/**
	 * Check if a command is on the path. On Windows, look in each
	 * directory of the Path variable. On linux, look in each
	 * directory on the PATH.
	 * @param name
	 * @return the absolute path, or null if the command cannot be found.
	 */
	public static String which(String name) {
		String p;
		if (HostInfo.isWindows()) {
			// Windows keeps the search list in "Path". It is split on File.pathSeparator, which is
			// ';' there and ':' elsewhere.
			p = Environment.getEnv("Path"); //$NON-NLS-1$
		} else {
			p = Environment.getEnv("PATH");  //$NON-NLS-1$
		}
		if (p == null) return null;
		
		String[] path = p.split(File.pathSeparator);
		for (int i=0; i<path.length; i++) {
			File f = new File(path[i], name);
			if (f.exists() && f.isFile()) {
				return f.getAbsolutePath();
			}
		}
		return null; // the command cannot be found on the path.
	}
	/**
	 * Check if a command is on the path. On Windows, look in each
	 * directory of the Path variable. On linux, look in each
	 * directory on the PATH.
	 * If nothing is found there, some common binary directories are searched as well.
	 * @param name
	 * @return the absolute path, or null if the command cannot be found.
	 */
	public static String which2(String name) {
		String p;
		if (HostInfo.isWindows()) {
			p = Environment.getEnv("Path"); //$NON-NLS-1$
		} else {
			p = Environment.getEnv("PATH");  //$NON-NLS-1$
		}
		if (p == null) return null;
		
		String[] path = p.split(File.pathSeparator);
		for (int i=0; i<path.length; i++) {
			File f = new File(path[i], name);
			if (f.exists() && f.isFile()) {
				return f.getAbsolutePath();
			}
		}
		
		// Fall back to common binary directories
		String[] common = {"/usr/bin", "/usr/sbin", "/sbin", "/bin", "/usr/local/bin", "/usr/local/sbin"};
		// These fallback directories are Unix locations, and they are searched only after every
		// PATH entry has missed.
		for (int i=0; i<common.length; i++) {
			File f = new File(common[i]+File.separator+name);
			if (f.exists() && f.isFile()) {
				return f.getAbsolutePath();
			}			
		}
		return null; // the command cannot be found on the path.
	}

	/**
	 * Copy the content of a file to the target file.
	 * See copy(File, File, boolean).
	 * Permissions on the file are not preserved.
	 * @param src A file to copy.
	 * @param target The file to create with the source's contents.
	 * @throws IOException if there are permission errors, or the
	 * target already exists.
	 */
	public static void copy(File src, File target) throws IOException{
		copy(src, target, false);
	}
	/**
	 * Copy the content of a file to the target file.
	 * If src is a directory and target is an existing directory, src is copied into target.
	 * @param src A file to copy.
	 * @param target The file to create with the source's contents.
	 * @param preservePermissions Copy read/write/execute.
	 * @throws IOException if there are permission errors, or the
	 * target already exists.
	 */
	public static void copy(File src, File target, boolean preservePermissions) throws IOException {
		// Copying directory /a/d onto existing directory /b produces /b/d rather than merging into
		// /b.
		if (src.isDirectory() && target.exists() && target.isDirectory()) {
			target=new File(target, src.getName());
		}
		copyImpl(src, target, preservePermissions);
	}
	/**
	 * Copy the contents of a File object list into a directory.
	 */
	public static void copy(List<File> srcs, File targetDir) throws IOException {
		copy(srcs.toArray(new File[srcs.size()]), targetDir);
	}
	/**
	 * Copy the contents of a set of files into a target directory.
	 * All information about the directory from which those file came is lost.
	 * For copy with preserved permissions, copy(File[], File, boolean).
	 * @param srcs Zero or more contents to copy with any path information removed.
	 * @param targetDir The directory to copy files into.
	 * @throws IOException if there are permission errors, or the file
	 * cannot be written.
	 */
	public static void copy(File[] srcs, File targetDir) throws IOException {
		copy (srcs, targetDir, false);
	}
	/**
	 * Copy the contents of a set of files into a target directory.
	 * All information about the directory from which those file came is lost.
	 * @param srcs Zero or more contents to copy with any path information removed.
	 * @param targetDir The directory to copy files into.
	 * @param preservePermissions Copy read/write/execute.
	 * @throws IOException if there are permission errors, or the
	 * file cannot be written.
	 */
	public static void copy(File[] srcs, File targetDir, boolean preservePermissions) throws IOException {
		if (targetDir.exists()) {
			if (!targetDir.isDirectory()) {
				throw new IOException("Target directory '"+targetDir.getPath()+ "' exists and is not a directory.");
			}
		} else {
			boolean ok=targetDir.mkdirs();
			if (!ok) {
				throw new IOException("Could not create target directory.");
			}
		}
		for (File src: srcs) {
			if (src.isDirectory()) {
				// Directories go through copy(File, File, boolean), which places them under
				// targetDir by their own name. Plain files get that target name explicitly.
				copy(src, targetDir, preservePermissions);
			} else {
				copy(src, new File(targetDir, src.getName()), preservePermissions);
			}
		}
	}
	/**
	 * Copy a file or directory from the source file to the target one.
	 * Target parent directories may be created, but if the target file or directory exists,
	 * this method fails.
	 * @param src A file or directory to copy recursively.
	 * @param target A file or directory to create with content from src.
	 * @param preservePermissions Copy read/write/execute.
	 * @throws IOException if there are permission errors, or the
	 * file cannot be written.
	 */
	private static void copyImpl(File src, File target, boolean preservePermissions) throws IOException {
		// Every level is checked, so copying into a tree that already has an entry of the same
		// name fails partway through.
		if (target.exists()) {
			throw new IOException("Target '"+target.getPath()+"' already exists");
		}
		if (src.isDirectory()) {
			boolean ok=target.mkdirs();
			if (!ok) {
				throw new IOException("Could not create target directory '"+target.getPath()+"'");
			}
			File[] children = src.listFiles();
			if (children == null) {
				throw new IOException("Could not list directory '"+src.getPath()+"'");
			}
			for (int i=0; i<children.length; i++) {
				File f=children[i];
				copyImpl(f, new File(target, f.getName()), preservePermissions);
			}
		} else {
			if (!target.getParentFile().exists()) {
				boolean ok=target.getParentFile().mkdirs();
				if (!ok) {
					throw new IOException("Could not create target parent directory '"+target.getParentFile().getPath()+"'");
				}
			}
			InputStream is=null;
			try {
				is = new FileInputStream(src);
				copy(is, target);
				// Permissions are applied only after the content is written and only for plain
				// files. Directories keep their default permissions.
				if (preservePermissions) {
					target.setExecutable(src.canExecute());
					target.setReadable(src.canRead());
					target.setWritable(src.canWrite());
				}
			} finally {
				if (is!=null) is.close();
			}
		}
	}
	/**
	 * Copy the content of an input stream to a file.
	 * @param src A stream to read from.
	 * @param target The target file
	 * @throws IOException If there's an error reading from the stream or writing
	 * to the file.
	 */
	public static void copy(InputStream src, File target) throws IOException {
		OutputStream out = null;
		InputStream in = null;
		FileOutputStream fos =null;
		try {
			in = new BufferedInputStream(src);
			fos = new FileOutputStream(target);
			out = new BufferedOutputStream(fos);
			byte[] buffer = new byte[1024*1024];
			// Starting at 1 makes the loop enter. It ends when read returns -1, since a read into
			// a non-empty buffer otherwise returns at least one byte.
			int n = 1;
			while (n > 0) {
				n = in.read(buffer);
				if (n > 0) out.write(buffer, 0, n);
			}
		} finally {
			if (in != null) in.close();
			if (fos != null) {
				out.close();
			}
			if (out != null) out.close();
		}
	}
	/**
	 * Find a file in a directory or any of its subdirs.
	 * @param file If relative (does not contain a leading "/") then only the
	 * end of the path is tested (case sensitive).
	 * @param directory A directory to start the search from.
	 * @param type One of Files.FIND_FILESANDDIRECTORIES, Files.FIND_FILESONLY, Files.FIND_DIRECTORIESONLY.
	 * @return The first match or null if none is found.
	 * @throws IOException if directory is not absolute or if it is a file.
	 * @throws FileNotFoundException if directory does not exist.
	 * @throws IllegalArgumentException If type is not one of the FIND_ constants.
	 */
	public static File find(String file, File directory, int type) throws IOException{
		if (!directory.isAbsolute()) {
			throw new IOException("relative directory path \""+directory+"\" passed to Files.find");
		}
		if (!directory.exists()) {
			throw new FileNotFoundException("non-existent directory \""+directory+"\" passed to Files.find");
		}
		if (!directory.isDirectory()) {
			throw new IOException("directory is really a file: \""+directory+"\" passed to Files.find");
		}
		// The accepted range 0..2 is exactly the FIND_ constants.
		if (type <0 || type >2) throw new IllegalArgumentException("bad type passed to Files.find");
		
		File[] children = directory.listFiles();
		// The leading separator makes a relative name match only whole trailing path components.
		// "b.txt" matches "/x/b.txt" but not "/x/ab.txt".
		String fileWithSlashPrefix = file.startsWith(File.separator) ? file : File.separator+file; 
		for (int i=0; children != null && i< children.length; i++) {
			File child = directory.listFiles()[i];
			if (type == FIND_FILESANDDIRECTORIES || 
					(type==FIND_DIRECTORIESONLY && child.isDirectory()) ||
					(type == FIND_FILESONLY && child.isFile())) {
				// Each child is tested before its subtree is searched, so the result is the first
				// depth-first match in listFiles order. That order is not defined by File.
				if (!file.startsWith(File.separator) && (child.getPath().endsWith(fileWithSlashPrefix))) return child;
				else if (file.startsWith(File.separator) && (child.getPath().equals(file))) return child;
			}
			if (child.isDirectory()) {
				File result = find(file, child, type);
				if (result != null) return result;
			}
		}
		return null;
	}
	/**
	 * Return a list of all files found in directory and its subdirectories.
	 * Plain files only.
	 * @return A list of plain files. Order is arbitrary. Empty directories do
	 * not appear in the list.
	 * @throws IOException if directory is not absolute or if it is a file.
	 * @throws FileNotFoundException if directory does not exist.
	 */  
	public static List<File> findFiles(File directory) throws IOException {
		if (!directory.isAbsolute()) {
			throw new IOException("relative directory path \""+directory+"\" passed to Files.find");
		}
		if (!directory.exists()) {
			throw new FileNotFoundException("non-existent directory \""+directory+"\" passed to Files.find");
		}
		if (!directory.isDirectory()) {
			throw new IOException("directory is really a file: \""+directory+"\" passed to Files.find");
		}
		List<File> result = new ArrayList<File>();
		findImpl(directory, result);
		return result;
	}
	private static void findImpl(File directory, List<File> result) {
		File[] child = directory.listFiles();
		if (child == null) return;
		for (File f: child) {
			if (f.isDirectory()) {
				findImpl(f, result);
			} else {
				result.add(f);
			}
		}
	}
	
	/**
	 * Create an empty temporary file with the given extension, deleted on exit.
	 * @param name
	 * @param extension
	 * @return
	 * @throws IOException
	 */
	public static File getTempFile(String name, String extension) throws IOException {
		// The extension gets a leading dot. createTempFile needs a name of at least three
		// characters or throws IllegalArgumentException.
		File temp = File.createTempFile(name, "."+extension);
		temp.deleteOnExit();
		return temp;
	}
	/**
	 * Create an empty temporary directory.
	 * @param prefix The prefix for the name of the temporary directory.
	 * @return The new (empty) directory.
	 */
	public static File createTempDir(String prefix) throws IOException {
	    // The unique name reserved by createTempFile is reused for a directory, by deleting the
	    // file and making a directory in its place.
	    File tempFile = File.createTempFile(prefix, "");
	    if (!tempFile.delete()) throw new IOException();
	    if (!tempFile.mkdir()) throw new IOException();
	    return tempFile;
	}
	/**
	 * Add or change a key value pair - for example, to change a config file to add X="Y". If the file does not exist, it 
	 * will be created.
	 * @param file A file to edit. 
	 * @param key A key that will be added to the file.
	 * @param newValue A value to replace the value associated with the key.
	 * @param separator A string to split key and value.
	 * @param prepend If true, put the key/content at the beginning of the file.
	 * @throws IOException
	 */
	public static void addOrReplace(File file, String key, String newValue, String separator, boolean prepend) throws IOException {
		addOrReplace(file.getParentFile(), file.getName(), key, newValue, separator, prepend);
	}
	/**
	 * Add or change a key value pair - for example, to change a config file to add X="Y". If the file does not exist, it 
	 * will be created.
	 * @param file A file to edit in directory parent. If it does not exist, it is created.
	 * @param key A key that will be added to the file. 
	 * @param newValue A value to replace the value associated with the key.
	 * @param separator A string to split key and value. If this is a new-line style separator (\r, \n, \n\r or \r\n),
	 * the key and the value are written on separate lines.
	 * @param prepend If true, put the key at the top of file, followed by the specified separating string.
	 * @throws IOException
	 */
	public static void addOrReplace(File parent, String file, String key, String newValue, String separator, boolean prepend) throws IOException {
		// Only these four exact strings count as a line break. For them the key and value go on
		// separate lines, and the value is written as a whole line of its own.
		final boolean separatorIsNewLine = separator.equals("\n") || separator.equals("\r") || separator.equals("\n\r") || separator.equals("\r\n");

		File src = new File(parent, file);
		if (!src.exists()) src.createNewFile();
		FileInputStream fis = new FileInputStream(src);
		InputStreamReader reader = new InputStreamReader(fis);
		BufferedReader lineReader = new BufferedReader(reader);
		File tmp = null;
		FileOutputStream fos = null;
		boolean written = false;
		try {
		
		// Write new content to a temporary file. When done, 
		// move it to replace the first one. 
		tmp = File.createTempFile("~"+file, null, parent); //$NON-NLS-1$
		fos = new FileOutputStream(tmp);
		OutputStreamWriter writer = new OutputStreamWriter(fos);
		BufferedWriter lineWriter = new BufferedWriter(writer);    
		
		// With prepend the new entry is written before the old lines are scanned. Matching old
		// entries are still dropped below, so the file ends with exactly one entry for the key.
		if (prepend) {           
			lineWriter.append(key);
			if (separatorIsNewLine) {
				lineWriter.newLine();
			} else {
				lineWriter.append(separator);
			}
			lineWriter.append(newValue);
			lineWriter.newLine();
		}
 		String line;
		boolean skipNextLine = false;   // for use in case lines of key-\n-value
		line = lineReader.readLine();
		while (line != null) {
			// An entry matches case-insensitively. With separator "=" and key "X", the lines "x=1"
			// and "X=2" match but "XY=3" does not. With a new-line separator only a line equal to
			// the key matches, and the line after it is taken as its value.
			if ((separatorIsNewLine && line.equalsIgnoreCase(key))
					|| (!separatorIsNewLine && line.toLowerCase().startsWith((key+separator).toLowerCase()))) {
				// discard the old entry; with a new-line separator the value on the next line goes too
				skipNextLine = separatorIsNewLine;
			} else if (skipNextLine) {                
				skipNextLine = false;
			} else {
				lineWriter.append(line);
				lineWriter.newLine();
			}
			line = lineReader.readLine();
		}
		if (!prepend) {        
			lineWriter.append(key);
			if (separatorIsNewLine) {
				lineWriter.newLine();
			} else {
				lineWriter.append(separator);
			}
			lineWriter.append(newValue);
			lineWriter.newLine();
		}
		lineWriter.close();
		written = true;
		} finally {
			if (!written) {
				if (fos != null) {
					try {
						fos.close();
					} catch (final IOException ioe) {
						// the partial temporary file is deleted below
					}
				}
				if (tmp != null) tmp.delete();
			}
			lineReader.close();
		}
		/* If there is an IO error before now, then an IOException will be thrown
		 * and the original file is left untouched.
		 */
		src.delete();     // make sure there is nothing in the way before renaming
		if (!tmp.renameTo(src)) {
			throw new IOException("Could not rename '"+tmp.getPath()+"' to '"+src.getPath()+"'");
		}
	}
}

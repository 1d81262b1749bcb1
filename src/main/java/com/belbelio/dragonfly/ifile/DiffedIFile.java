package com.belbelio.dragonfly.ifile;

import com.belbelio.dragonfly.ifile.bsdiff.BSPatch;
import com.belbelio.dragonfly.ifile.bsdiff.IBZip2StreamFactory;
import com.belbelio.io.Environment;
import com.belbelio.io.Files;
import com.belbelio.io.ProcessWrapper;
import com.belbelio.util.HostInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.tools.bzip2.CBZip2InputStream;

/**
 * An IFile used transparently to compress files into bsdiff diffs against
 * an old IFile, and to decompress such diffs again.
 * 
 *
 */
public class DiffedIFile implements IFile {

	/**
	 * newIFile is the new file when compressing, or the diff when decompressing. Every attribute
	 * accessor delegates to it.
	 */
	private IFile oldIFile, newIFile;
	private boolean compress;
	/**
	 * Built on the first compressing call and then shared by all instances. On Windows its PATH
	 * entry is prefixed with the bzip2 directory found at that time.
	 */
	private static String[] environmentWithBzip;
	
	static {
		// Let BSPatch decompress bzip2 data via Ant's decoder, which expects the "BZ" magic already read.
		BSPatch.setBZip2StreamFactory(new IBZip2StreamFactory() {
			public InputStream getUncompressedStream(InputStream is) throws IOException {
				return new CBZip2InputStream(is);
			}			
		});
	}

	public String toString() {
		return "DiffedIFile("+newIFile+")";
	}
	
	private DiffedIFile(IFile old, IFile newIFile, boolean compress) {
		this.oldIFile = old;
		this.newIFile = newIFile;
		this.compress = compress;
		
		// Only newIFile may be null here; oldIFile must be a plain file.
		if (oldIFile.isDirectory() || oldIFile.isSymbolicLink() ||
			(this.newIFile != null && (this.newIFile.isDirectory() || this.newIFile.isSymbolicLink()))
		) {
			throw new IllegalArgumentException("arguments to DiffedIfile must both be plain IFiles");
		}
	}
	
	/**
	 * Creates a new Compressing Diffed IFile, from the given old (unchanged)
	 * and new IFiles.
	 * @param old the old file, or null
	 * @param newIFile the new file
	 * @return a new Compressing Diffed IFile, from the given old (unchanged)
	 * and new IFiles, or newIFile itself if old is null.
	 */
	public static IFile createCompressingDiffedIfile(IFile old, IFile newIFile) {		
		if (old == null) {
			// no old file to diff against - use the new file as it is
			return newIFile;
		}
		
		if (old.isDirectory()      || old.isSymbolicLink() || 
			newIFile.isDirectory() || newIFile.isSymbolicLink()
		) {
			throw new IllegalArgumentException("arguments to createCompressingDiffedIfile must both be plain IFiles");
		}

		return new DiffedIFile(old, newIFile, true);		
	}

	/**
	 * Creates a Decompressing Diffed IFile, from the given old (unchanged)
	 * IFile and a diff IFile
	 * @param old the old file
	 * @param diff a bsdiff diff between old and some unseen new file
	 * @return a Decompressing Diffed IFile, from the given old (unchanged) and diff IFiles 
	 */
	public static IFile createDecompressingDiffedIfile(IFile old, IFile diff) {
		if (old.isDirectory() || old.isSymbolicLink() || 
		    diff.isDirectory() || diff.isSymbolicLink()
		) {
			throw new IllegalArgumentException("arguments to DiffedIfile must both be plain IFiles");
		}		

		return new DiffedIFile(old, diff, false);		
	}
	
	/**
	 * Returns an InputStream on the compressed or uncompressed file represented
	 * by the instance.
	 * @return  an InputStream on the compressed or uncompressed file represented
	 * by the instance.
	 */
	public InputStream getInputStream() throws IOException {
		
		// Compressing runs the external bsdiff tool. Decompressing applies the patch in-process.
		if (compress) {

			// Need to run bsdiff to create compressed data.
			
			String tool = compress ? "bsdiff" : "bspatch";
			String exe = getExePath(tool);
			
            String helperParent = null;
            
            // On Windows, add location of bzip2 to path.
            if (HostInfo.isWindows()) {
                String helperTool = "bzip2";
                // getExePath returns null when bzip2 is not found, and new File(null) throws
                // NullPointerException. That exception is reported here as an IOException.
                try {
                    helperParent = new File(getExePath(helperTool)).getParent();
                } catch(NullPointerException e) {
                    throw new IOException("Error locating "+helperTool+" in order to handle diffed files");
                }
            }

			if (exe == null) {
				throw new IOException("cannot find "+tool+" executable to create diffed IFile");
			}

			if (environmentWithBzip == null) {
				List<String> envList = new ArrayList<String>();
				for (Map.Entry<String, String> env : Environment.getEnv().entrySet()) {
					if (HostInfo.isWindows() && env.getKey().equalsIgnoreCase("path")) {
						envList.add(env.getKey() + "=" + helperParent + System.getProperty("path.separator")
								+ env.getValue());
						continue;
					}
					envList.add(env.getKey() + "=" + env.getValue());
				}
				environmentWithBzip = envList.toArray(new String[envList.size()]);
			}
						
			TempFile tempOld = null, tempNew = null;
            File tempOut = null; 
			String[] cmd = null;			
			byte[] data = null;
			// The compress timeout is 30*60*1000 = 1,800,000 ms, which is 30 minutes.
			int timeout = compress ? 30*60*1000 : 2*1000;
			int rc = -1;
			int retries = 1;
			// Up to five attempts, retrying only while rc stays -1. Any other exit code ends the
			// loop after one attempt.
			while (rc == -1 && retries <= 5) { 
				tempOld = new TempFile(oldIFile);
				tempNew = null;
				tempOut = null;
				try {
				if (compress) {
					tempNew = new TempFile(newIFile);
				} else {
					// Decompressing: a fresh file to receive the patched output.
					tempNew = new TempFile(true, Files.freshFile("diffedifilenew", "tmp"));
				}
				tempOut = Files.freshFile("diffedifile", "tmp");
				
				if (!compress) {
					Files.writeContent(tempOut, newIFile.getInputStream());
				}
				// The arguments are ordered as old file, new file, output patch file.
				cmd = new String[] { exe, tempOld.file.getAbsolutePath(), tempNew.file.getAbsolutePath(), tempOut.getAbsolutePath() };
				
                ProcessWrapper pw = new ProcessWrapper(cmd, environmentWithBzip);
				
				rc = pw.waitForExit(timeout);
				if (rc == 0) {
					if (compress) {
						
						data = Files.getContent(tempOut);
						
					} else {
						data = Files.getContent(tempNew.file);
					}
				}
				
				// The anonymous Runnable needs final values, and the loop reassigns tempOld,
				// tempNew and tempOut on each attempt.
				} finally {
				final TempFile oldCopy = new TempFile(tempOld), newCopy = tempNew == null ? null : new TempFile(tempNew);
				final File outCopy = tempOut == null ? null : new File(tempOut.getPath());
				
				// Deletion runs on a daemon thread, so it does not delay the return. It may not
				// complete if the JVM exits first.
				Thread deleteOldFiles = new Thread(new Runnable() {
					public void run() {
						// Physical files used in place have deleteAfterUse false and are kept.
						if (oldCopy != null && oldCopy.deleteAfterUse) {
							oldCopy.file.delete();
						}
						if (newCopy != null && newCopy.deleteAfterUse) {
							newCopy.file.delete();
						}
						if (outCopy != null) {
							outCopy.delete();
						}
					}
				});
				deleteOldFiles.setDaemon(true);
				deleteOldFiles.start();
				}
				
				if (!compress) {
					timeout *= 2;
				}
				retries++;
			}
			
			// data is set only when an attempt returned 0.
			if (rc != 0) {
				throw new IOException("bsdiff command returned non-zero exit status "+rc+"; command was: "
						+cmd[0]+" "+cmd[1]+" "+cmd[2]+" "+cmd[3]
				);
			}

			return new ByteArrayInputStream(data);			
		} else {
			// Decompressing: apply the bsdiff patch in-process with BSPatch.
			BSPatch bspatch = new BSPatch(oldIFile.getInputStream(), newIFile.getInputStream());
			return new ByteArrayInputStream(bspatch.getResult());
		}
	}

	
	/**
	 * A temporary file, and a flag that determines if the file should be 
	 * deleted after use. Physical files are used in place and kept; other
	 * IFiles are copied into a fresh temporary file that is deleted after use.
	 *
	 */
	private static class TempFile {
		private boolean deleteAfterUse;
		private File file;
		
		private TempFile(TempFile tf) {
			this.deleteAfterUse = tf.deleteAfterUse;
			this.file = tf.file;
		}

		private TempFile(boolean deleteAfterUse, File file) {
			this.deleteAfterUse = deleteAfterUse;
			this.file = file;
		}

		/**
		 * A PhysicalFile is used in place and kept. Any other IFile is copied to a fresh temporary
		 * file that is deleted after use.
		 */
		private TempFile(IFile source) throws IOException {
			if (source instanceof PhysicalFiler.PhysicalFile) {
				deleteAfterUse = false;
				file = ((PhysicalFiler.PhysicalFile) source).actual;
			} else {
				file = Files.freshFile("diffedifile", "tmp");
				Files.writeContent(file, source.getInputStream());
				if (file.exists()) {
					deleteAfterUse = true;
				} else {
					throw new IOException("Failed to write file into temp directory: " + file);
				}
			}
		}
		
		public String toString() {
			return "TempFile(" + file + ")";
		}
	}
	
	/**
	 * Null results are cached too, so a tool that is not found is not searched for again.
	 */
	private static Map<String, String> tool2path = new HashMap();

	/**
	 * Finds the executable for the given tool in a platform directory beside
	 * the parent, or the grandparent, of a class path entry. The result,
	 * which may be null, is cached.
	 * 
	 * @param exeName the tool name, without any ".exe" extension
	 * 	 
	 * @return path to the named exe on disk, or null if not found
	 */
	private static String getExePath(String exeName) {
		
		if (!tool2path.containsKey(exeName)) {

			String classPathEntries[] = System.getProperty("java.class.path").split(System.getProperty("path.separator"));
			
            String differ = null;
            // Any host that is not Linux or Solaris uses the Windows directory and the ".exe"
            // suffix.
            if(HostInfo.isLinux()) {
            	differ = "linux-pentium/"+exeName;
            } else if(HostInfo.isSolaris()) {
            	differ = "solaris-sparc/"+exeName;
            } else {
            	differ = "win_32-pentium/"+exeName+".exe";
			}

			// This records null before searching, so the cache holds null when no candidate
			// exists.
			tool2path.put(exeName, null);
			
			for (String entry : classPathEntries) {
				try {
					// For an entry /opt/x/lib/a.jar on Linux, this tries
					// /opt/x/lib/linux-pentium/bsdiff and then /opt/x/linux-pentium/bsdiff.
					// Entries with no parent throw NullPointerException and are skipped.
					File candidate = new File(new File(entry).getParentFile(), differ);
					if (candidate.exists()) {
						tool2path.put(exeName, candidate.getPath());
						break;
					}
				} catch (NullPointerException npe) {
				}
				
				try {
					File candidate = new File(new File(entry).getParentFile().getParentFile(), differ);
					if (candidate.exists()) {
						tool2path.put(exeName, candidate.getPath());
						break;
					}
				} catch (NullPointerException npe) {
				}
			}
		}
		return tool2path.get(exeName);
	}	
	
	public IFile getParentIFile() throws IOException {
		return newIFile.getParentIFile();
	}

	public IFile[] listFiles() throws IOException {
		return newIFile.listFiles();
	}

	/**
	 * Ordering and equality follow the wrapped new file.
	 */
	public int compareTo(Object o) {
		return newIFile.compareTo(o);
	}

	public File getLinkedPath() {
		return newIFile.getLinkedPath();
	}

	public String getName() {
		return newIFile.getName();
	}

	public File getPath() {
		return newIFile.getPath();
	}

	public boolean isDirectory() {
		return newIFile.isDirectory();
	}

	public boolean isExecutable() {
		return newIFile.isExecutable();
	}

	public boolean isSymbolicLink() {
		return newIFile.isSymbolicLink();
	}

	public long length() {
		return newIFile.length();
	}

	public IFile getNewIFile() {
		return newIFile;
	}

	public IFile getBaseIFile() {
		return oldIFile;
	}
}

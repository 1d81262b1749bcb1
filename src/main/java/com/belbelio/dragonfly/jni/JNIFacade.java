package com.belbelio.dragonfly.jni;

import com.belbelio.io.Environment;
import com.belbelio.io.Files;
import com.belbelio.util.HostInfo;
import com.belbelio.util.misc.SIFormat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Loads and binds to the JNI library
 */

/*
 * This is the facade for the JNI interface. The purpose of this is to make it particularly easy to find out all the
 * places where DE relies on JNI code in its functioning. If you're looking to make changes to the JNI library, e.g.
 * add a function or remove a function, make sure the native side, the Java native method declarations within this
 * class and the Java callers of the above native methods all remain parallel.
 */


class JNIFacade
{		
	private static Logger lg = Logger.getLogger(JNIFacade.class.getName());

	/**
	 * Get the platform identifier of the current machine
	 * 
	 * @return platform identifier
	 */
	public synchronized native static String getPlatformIdentifier();

    /**
     * Every native here is static synchronized, so all calls into the library are serialized on
     * the JNIFacade class lock, including slow ones such as deleteTree.
     */
    public static synchronized native boolean platformOverlaps(String platform1, String platform2);    

    /**
     * The argument order here is (expression, set), the reverse of platformIncludes below; keep
     * callers matched to the declared order.
     */
    public static synchronized native boolean platformIncluded(String platformExpression, String platformSet);
    

    /**
     * Takes (set, expression), the mirror of platformIncluded.
     */
    public static synchronized native boolean platformIncludes(String platformSet, String platformExpression);

    public static synchronized native boolean platformKnown(String s);
    
    /**
     * Get disk space free at the given location
     * 
     * @param directory directory to query for
     * @return number of bytes remaining on the volume
     * @throws IOException if unable to query
     */
    public synchronized native static long getFreeDiskSpace(String directory) throws IOException;

	/**
	 * Compare two platform identifiers
	 * 
	 * @param platform the platform identifier of interest
	 * @param another the identifier to compare against
	 * @return the result of the comparison
	 */
	public synchronized native static int compare(String platform, String another);
    
	/**
	 * Query whether the user needs to reboot to get DE to operate 
	 * @return true if a reboot will need to be initiated by the user.
	 */
	public synchronized native static boolean isRebootNeeded();
	
	/**
	 * Under windows, this checks the current user to determine whether they
	 * are an administrator, and thus can create files in places like Program Files
	 * 
	 * @return True if user is an administrator
	 */
	public synchronized native static boolean isCurrentUserAdministrator();
	
    /**
     * Returns the list of entries stored at the given key in the given hive.
     * 
     * @param hiveName the name of the hive to operate on
     * @param key specifies key (path) to read from
     * @return array of valueName=value entries stored at the given key  
     * @throws IOException if the registry transaction fails
     * @throws IllegalArgumentException if the hive name is invalid
     */
	public synchronized native static String[] getRegistryEntries(String hiveName, String key) throws IOException, IllegalArgumentException;
	
	
    /**
     * For the given key within the given hive, get the raw binary value stored within the
     * given valueName
     * 
     * @param hiveName the name of the hive to operate on
     * @param key specifies key (path) to read from
     * @param valueName name of valueName to query
     * @return the data in the registry entry
     * @throws IOException if the registry transaction fails
     * @throws IllegalArgumentException if the hive name is invalid
     */
	public synchronized native static byte[] getRegistryValue(final String hiveName, final String key, final String valueName) throws IOException,
			IllegalArgumentException;
	
    /**
     * For the given key within the given hive, adds (or overwrites) the given
     * value entry
     * 
     * @param hiveName the name of the hive to operate on
     * @param key specifies key (path) to write to
     * @param valueName name of the valueName to add/overwrite
     * @param type registry entry type, e.g. "REG_BINARY" 
     * @param dataBytes data to store in the entry
     * @throws IOException if the registry transaction fails
     * @throws IllegalArgumentException if the hive name is invalid
     */
	public synchronized native static void setRegistryValue(String hiveName, String key, String valueName, String type, byte[] dataBytes) throws IOException,
			IllegalArgumentException;
	
    /**
     * Deletes the given key (and any of its children) from within the given hive.
     * 
     * @param hiveName the name of the hive to operate on
     * @param key specifies key (path) to delete
     * @param changeNote a note on what is being deleted which will be written to log files 
     * @throws IOException if the registry transaction fails
     * @throws IllegalArgumentException if the hive name is invalid
     */
	public synchronized native static void deleteRegistryKey(String hiveName, String key, String changeNote) throws IOException, IllegalArgumentException;
	
	
    /**
     * Returns whether or not the given key exists within the given hive.
     * 
     * @param hiveName the name of the hive to operate on
     * @param key specifies key (path) to query
     * @param changeNote a note on what is being queried which will be written to log files 
     * @throws IOException if the registry transaction fails
     * @throws IllegalArgumentException if the hive name is invalid
     */
	public synchronized native static boolean registryKeyExists(String hiveName, String key, String changeNote) throws IOException,
			IllegalArgumentException;

	
	/**
	 * In user/group environments, this sets the permissions
	 * 
	 * @param path the path to change
	 * @param recurse ensure to recurse all sub-directories
	 * @param changeUser whether to apply the change for the user
	 * @param changeGroup whether to apply the change for the group
	 * @param onlyIfUnset only change if we detect the user is unknown
	 */
	public synchronized native static void setPermissions(
			String path,
			boolean recurse,
			boolean changeUser,
			boolean changeGroup,
			int onlyIfUnset
	)  throws IOException;
	
	/**
	 * Set the group for the given file. Do not change "other" permissions
	 * @param file
	 * @param groupName
	 */
	public synchronized native static boolean setGroup(String file, String groupName) throws IOException;
	
	/**
	 * Create a shortcut
	 * 
	 * @param fileName
	 * @param pathToExe
	 * @param exeParameters
	 * @param workingPath
	 * @param description
	 * @param iconPath
	 * @param iconIndex
	 * @param windowState
	 */
	public synchronized native static void createOrDeleteShortcut(
			String fileName,
			String pathToExe,
			String exeParameters,
			String workingPath,
			String description,
			String iconPath,
			String iconIndex,
			String windowState
	)  throws IOException;
	
	/**
	 * Delete a directory tree. This should roughly like "rm -rf dir"
	 * @param dirName
	 */
	public synchronized native static void deleteTree(String dirName) throws IOException; 
	
	/**
	 * Delete the file or directory. Directories must be empty
	 * @param object
	 */
	public synchronized native static void delete(String object) throws IOException; 
	
	/**
	 * Delete only empty directories recursively upwards
	 * 
	 * @param dirName the base to consider cleaning
	 * @param firstCandidateInstalltreeLevel this is the level of the first directory we should delete, assuming it is empty
	 */
	public synchronized native static void cleanEmptyDirectories(String dirName, int firstCandidateInstalltreeLevel) throws IOException;
	
	public synchronized native static int getCurrentProcessID();
	
	/**
	 * Raw Set: the element type is decided on the native side and is not checked here.
	 */
	public synchronized native static Set getFileOwners(File f);
	
	public synchronized native static String getPrettyProcessName(int pid);
	
	/**
	 * Initiate the reboot of the machine, without further prompting.
	 * Implementations should consider waiting for 5 seconds at least, to 
	 * let applications try and shut down nicely
	 * 
	 * @return true if we delegated the reboot to a system application, false if we initiated it ourselves
	 */
	public synchronized native static boolean immediateReboot();

	public synchronized native static boolean isSymbolicLink(String file) throws IOException;
	public synchronized native static String getLinkedPath(String file) throws IOException;
	public synchronized native static void createSymbolicLink(String link, String target) throws IOException;
	public synchronized native static boolean isExecutable(String file) throws IOException;
	public synchronized native static int shellExecute(String operation, String file, String parameters, String workingDir);
	
	
   
    static {
        // TUNING_NATIVEDLL overrides the bundled library and is loaded by absolute path, with no
        // copying and no fallback levels. Any failure becomes a RuntimeException, which fails
        // class initialisation and leaves JNIFacade unusable.
        if (Environment.getEnv("TUNING_NATIVEDLL")!=null) {
            try {
                Runtime.getRuntime().load(new File(Environment.getEnv("TUNING_NATIVEDLL")).getAbsolutePath());
                initialiseLibrary();
            } catch (Throwable t) { throw new RuntimeException(t); }
        } else {
            // choose a library based upon the operating system and the architecture.

            String platform;
            String dll;

            // Only the OS is tested here. The resource path is platform/regime/jnifacade.ext, for
            // example linux-pentium/rel/jnifacade.so.
            if (HostInfo.isWindows()) {
                platform = "win_32-pentium";
                dll = "dll";
            } else if (HostInfo.isHPUX()) {
                dll = "sl";
                platform = "hpux-hppa";
            } else if (HostInfo.isLinux()) {
                dll = "so";
                platform = "linux-pentium";
            } else if (HostInfo.isSolaris()) {
                dll = "so";
                platform = "solaris-sparc";
            }else if (HostInfo.isMacOSX()) {
                throw new RuntimeException(Messages.getString("JNIFacade.todoCanWeSupportMacOSX")); //$NON-NLS-1$
            } else {
                throw new RuntimeException(Messages.getString("JNIFacade.unknownOS") + System.getProperty("os.name") + Messages.getString("JNIFacade.unsureWhichLibraryToLoad")); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // The "rel" build is preferred. "dbg" is used only when no rel resource is present,
            // and dbg itself is not checked for before the load attempts.
            String regime = "rel"; //$NON-NLS-1$
            URL url = JNIFacade.class.getClassLoader().getResource(
                    platform + "/" + regime + "/jnifacade." + dll); //$NON-NLS-1$ //$NON-NLS-2$
            if (url == null) {
                regime = "dbg"; //$NON-NLS-1$
            }

            // Extraction levels are 0 (wh.tmpdir or a fresh dir), 1 (the system temp) and 2 (the
            // drive-root temp, or /tmp off Windows). Only UnsatisfiedLinkError moves on to the
            // next level; a missing resource or an IOException goes straight to the outer catch.
            try {
                try {
                    // try and load it as we think it ought to be; otherwise invent a temporary location...
                    loadLibraryFromResource(
                            platform + "/" + regime + "/jnifacade." + dll, 0); //$NON-NLS-1$ //$NON-NLS-2$
                } catch (UnsatisfiedLinkError ule) {
                    // try somewhere in our temporary area
                    try {
                        loadLibraryFromResource(
                                platform + "/" + regime + "/jnifacade." + dll, 1); //$NON-NLS-1$ //$NON-NLS-2$
                    } catch (UnsatisfiedLinkError ule2) {
                        loadLibraryFromResource(
                                platform + "/" + regime + "/jnifacade." + dll, 2); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            } catch (Throwable t) { throw new RuntimeException(t); }
        }
    }

    /**
     * Called so that the wrapper can initialise before any other methods are invoked.
     */
    public synchronized native static void initialiseLibrary();
    
    
    /**
     * Loads a library from the jar/resources in the classloader, copying it out if necessary and loading it.
     * 
     * @param resourceName
     * @param level
     * @throws Throwable if it all goes wrong
     */
    private static void loadLibraryFromResource(String resourceName, int level) throws Throwable {
        lg.finest("starting LoadLibrary: " + resourceName); //$NON-NLS-1$
            
        InputStream in = JNIFacade.class.getClassLoader()
                                .getResourceAsStream(resourceName); //$NON-NLS-1$
        if (in == null)
            throw new RuntimeException(
                    Messages.getString("JNIFacade.library") + resourceName + Messages.getString("JNIFacade.couldNotBeFoundInClassLoader") + JNIFacade.class.getClassLoader()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        try {

        File tempDir;
        // Off Windows, levels 1 and 2 both use a new subdirectory of /tmp.
        if (level == 1 || level == 2) {
            File root = null;
            if (HostInfo.isWindows()) {
                // level==1: On windows, find C:\Windows\temp
                // level==2: ... or just find C:\temp
                String base = null;
                if (level == 1) {
                    // find C:\Windows\temp
                    base = Environment.getEnv("SystemRoot"); //$NON-NLS-1$
                    // Each variable is tried only if the previous one is unset.
                    if (base==null) base = Environment.getEnv("windir"); //$NON-NLS-1$
                    if (base==null) base = Environment.getEnv("SystemDrive"); //$NON-NLS-1$
                }
                
                if (base!=null) {
                    root = new File(base); // c:\windows
                    if (root.exists()) {
                        boolean gotTemp = false;
                        // The first child named temp or tmp, in any case, wins.
                        for (File f:root.listFiles()) {
                            if (f.getName().toLowerCase().equals("temp") || f.getName().toLowerCase().equals("tmp")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                                root = f;
                                gotTemp = true; break;
                            }
                        }
                        if (!gotTemp) {
                            // If no temp child exists, base\temp is used anyway; createFreshDir's
                            // mkdirs creates it.
                            root = new File(root, "temp"); //$NON-NLS-1$
                        }
                    }
                } else {
                    // find C:\temp
                    if (System.getProperty("java.io.tmpdir")!=null) { //$NON-NLS-1$
                        // Takes the first three characters of java.io.tmpdir, so "C:\Users\x\Temp"
                        // gives "C:\" and then "C:\temp".
                        root = new File(System.getProperty("java.io.tmpdir").substring(0,3)); //$NON-NLS-1$ // C:\
                        if (!root.exists()) {
                            root = null;
                        } else
                            root = new File(root, "temp"); //$NON-NLS-1$
                    }
                    if (root==null) {
                        root = new File("C:\\temp"); // just hope //$NON-NLS-1$
                    }
                } 
            } else {
                root = new File("/tmp"); // elsewhere we just go with /tmp/ //$NON-NLS-1$
            }
            
            // Each call creates a new unique subdirectory, so every level extracts into an empty
            // directory.
            tempDir = createFreshDir(root);
        } else {
            // wh.tmpdir is used as it is, not as a fresh subdirectory, unless it does not exist.
            if (System.getProperties().containsKey("wh.tmpdir")) { //$NON-NLS-1$
                tempDir = new File(System.getProperty("wh.tmpdir")); //$NON-NLS-1$
                if (!tempDir.exists()) {
                    tempDir = Files.freshDir();
                }
            } else
                tempDir = Files.freshDir();
        }
        
        if (!tempDir.exists()) throw new IOException("unable to create temp directory " + tempDir + " to extract jni code into"); //$NON-NLS-1$ //$NON-NLS-2$
        
        // The library keeps its resource path below tempDir, for example
        // tempDir/linux-pentium/rel/jnifacade.so, so mkdirs must create the intermediate
        // directories.
        File lib = new File(tempDir, resourceName);
        lib.getParentFile().mkdirs(); // this is because our library is inside a subdirectory and we want it to be neat
        try {
            Files.IoCopier copy = new Files.IoCopier(3000);
            copy.copy(in, lib);
        } catch (IOException e) {
            // The message asks for twice the resource's available byte count; 1,000,000 bytes
            // reports about 2 MB.
            InputStream s = JNIFacade.class.getClassLoader()
            .getResourceAsStream(resourceName); //$NON-NLS-1$
            try {
            throw new IOException("Could not copy some files into the temp directory; please ensure there is at least " +  //$NON-NLS-1$
                                   SIFormat.formatApproximately(new Float(s.available()*2.0).longValue(),0) +  //$NON-NLS-1$
                                   " free in the temp directory\n\n" //$NON-NLS-1$
                                   + e);
            } finally {
                s.close();
            }
        }

        // The chmod exit code is only logged, and loading goes ahead whatever it is.
        if (HostInfo.isUnix()) {
            // we have to chmod to make sure it's executable before we load it.
            
            Process p = Runtime.getRuntime().exec(new String[] { "/bin/chmod", "755", lib.getAbsolutePath() }); //$NON-NLS-1$ //$NON-NLS-2$
            int exitCode = p.waitFor();
            p.getInputStream().close();
            p.getOutputStream().close();
            p.getErrorStream().close();
            lg.finest("chmod of library is " + exitCode); //$NON-NLS-1$
        }
        
        // initialiseLibrary must run before any other native method. If it throws
        // UnsatisfiedLinkError, the caller falls through to the next level.
        Runtime.getRuntime().load(lib.getAbsolutePath());
        initialiseLibrary();        
        
        lg.finest("called LoadLibrary OK"); //$NON-NLS-1$
        } finally {
            in.close();
        }
    }

    /**
     * Creates a new, uniquely named directory beneath the given root that did not exist before this call.
     * 
     * @param root the directory to create the new directory in
     * @return the newly created directory
     * @throws IOException if no new directory could be created
     */
    private static File createFreshDir(File root) throws IOException {
        // The result of mkdirs is not checked; createTempFile throws IOException if root is
        // unusable.
        root.mkdirs();
        for (int attempt = 0; attempt < 100; attempt++) {
            // createTempFile reserves a unique name such as arm12345 as a file. It is deleted and
            // recreated as a directory, so if another process takes the name in between, the loop
            // retries, up to 100 times.
            File dir = File.createTempFile("arm", "", root); //$NON-NLS-1$ //$NON-NLS-2$
            if (dir.delete() && dir.mkdir()) {
                return dir;
            }
        }
        throw new IOException("unable to create temp directory in " + root + " to extract jni code into"); //$NON-NLS-1$ //$NON-NLS-2$
    }

}

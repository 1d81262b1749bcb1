/*
 * Provides the Java side of platform-specific file, permission, shortcut, reboot and registry
 * operations, mostly forwarding to static JNIFacade calls after checking or normalising arguments.
 * Deletion sends each path either to an immediate native delete or to StubDeletionList, the same
 * list deleteOnProcessExit adds to. Reboot state is read from and written to the
 * PendingFileRenameOperations registry value as a list of strings. The private registry helpers
 * convert that list to and from REG_MULTI_SZ byte blocks. isRebootNeeded compares the current list
 * with the one stored by recordPendingFilesSnapshot, so the snapshot must be recorded first, and
 * getInstance hands out one shared object.
 */
package com.belbelio.dragonfly.jni;

import com.belbelio.io.Environment;
import com.belbelio.io.Files;
import com.belbelio.math.Sets;
import com.belbelio.util.HostInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Logger;

public class DefaultNative implements INative {
	/**
	 * Registry value types; setRegistryValue_Raw passes the chosen constant's name to the native
	 * layer, and within this class only REG_SZ and REG_MULTI_SZ are chosen.
	 */
	enum RegistryValueType {
		REG_BINARY,
		REG_DWORD,
		REG_DWORD_LITTLE_ENDIAN,
		REG_DWORD_BIG_ENDIAN,
		REG_EXPAND_SZ,
		REG_LINK,
		REG_MULTI_SZ,
		REG_NONE,
		REG_QWORD,
		REG_QWORD_LITTLE_ENDIAN,
		REG_SZ,		
	}	
	
    private static Logger lg = Logger.getLogger("com.belbelio.dragonfly.jni.DefaultNative");
	private static INative singleton;
    /**
     * Name of a system property; when it is set, immediateReboot writes a marker file named reboot
     * into that directory and exits instead of rebooting.
     */
    static final String WHTMPDIR = "wh.tmpdir";
	/**
	 * Pending-reboot list captured by recordPendingFilesSnapshot; it stays null until that method
	 * runs, and isRebootNeeded reads it.
	 */
	private List<String> pendingFilesSnapshot = null;

	static final boolean DEVELOPMENT_DEBUG = false;

	public void recordPendingFilesSnapshot() throws IOException {
		// The list is fetched through the shared instance but stored on this object.
		pendingFilesSnapshot = getInstance().getFilesPendingReboot();
	}
	
	
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static INative getInstance() {
    	if (singleton == null) {
    		singleton = new DefaultNative();
    	}
    	
    	return singleton;
    }
    
    
    public void dontDeleteOnProcessExit(File path) throws IOException {
    	dontDeleteOnProcessExit(Sets.singleton(path));
    }
    
    
	/**
	 * Relative paths are only logged; every path in the set, relative or not, is still passed on
	 * to StubDeletionList.
	 */
	public void dontDeleteOnProcessExit(Set<File> paths) throws IOException {
		for (File f: paths) {
			if (!f.isAbsolute()) {
				lg.fine("Error: dontDeleteOnProcessExit called with relative path '" + f + "'");
			}
		}

		StubDeletionList.removeFileFromDeleteList(paths);
    }    
	
    
    public void deleteOnProcessExit(File path) throws IOException {
    	StubDeletionList.addFileToDeleteList(path);
    }
     
    
	/**
	 * Walks up to the nearest existing ancestor and asks the native layer for free space there;
	 * for /data/new/sub where only /data exists, /data is queried. A relative path raises
	 * IllegalArgumentException, and a path with no existing ancestor raises IOException.
	 */
	public long getFreeDiskSpace(File absolutePath) throws IOException {
		File originalPath = absolutePath;
		
		if (!absolutePath.isAbsolute()) {
			throw new IllegalArgumentException("getFreeDiskSpace called on relative path");
		}

		while (absolutePath != null && !absolutePath.exists()) {
			absolutePath = absolutePath.getParentFile();
		}

		if (absolutePath == null) {
			throw new IOException(originalPath + " and all parent directories do not exist, cannot determine free space");
		}
		
		return JNIFacade.getFreeDiskSpace(absolutePath.getAbsolutePath());
	}
	
	
	public int compare(String identifierA, String identifierB) {
		return JNIFacade.compare(identifierA, identifierB);
	}

	
	public String getPlatformIdentifier() {
		return JNIFacade.getPlatformIdentifier();
	}
	

	/**
	 * The platform checks reject a null argument with NullPointerException before the native layer
	 * is reached.
	 */
	public boolean platformOverlaps(String p, String q) {
		assertNonNull(p, q);
		
		return JNIFacade.platformOverlaps(p, q);
	}
	

	public boolean platformIncluded(String p, String q) {
		assertNonNull(p, q);

		return JNIFacade.platformIncluded(p, q);
	}
	

	public boolean platformIncludes(String p, String q) {
		assertNonNull(p, q);

		return JNIFacade.platformIncludes(p, q);
	}
	

	public boolean platformKnown(String p) {
		assertNonNull(p);
		
		return JNIFacade.platformKnown(p);
	}
	
	
	/**
	 * Throws a NullPointerException without a message when the argument is null.
	 */
	private static void assertNonNull(Object o1) {
		if (o1 == null) {
			throw new NullPointerException();
		}
	}
	
	
	private static void assertNonNull(Object o1, 
									  Object o2) {
		if (o1 == null || o2 == null) {
			throw new NullPointerException();
		}
	}


	/**
	 * When the wh.tmpdir property is set, that branch always ends the process with status 0,
	 * whether or not the marker file was created. The code after it therefore runs only when the
	 * property is absent, and then reboots natively.
	 */
	public void immediateReboot() {
		boolean rebootNow = true;
		
		if (System.getProperties().containsKey(WHTMPDIR)) {
			try {
				File whtmpdir = new File(System.getProperty(WHTMPDIR));
				File reboot   = new File(whtmpdir, "reboot");
				
				// createNewFile leaves an existing marker untouched; an IOException is only logged
				// at fine level.
				reboot.createNewFile();
				rebootNow = false;
			}
			catch (IOException ioe) {
				lg.fine("Could not write reboot file");
			}
			
			System.exit(0);
		}
		
		if (rebootNow) {
			JNIFacade.immediateReboot();
		}
		else {
			// force exit, reboot needed
			System.exit(1);
		}
	}
	

	/**
	 * Checks every pending entry, sources and targets alike; only entries with the NT prefix \??\
	 * count. After stripping the prefix, a prefix match in either direction is enough. Example:
	 * entry \??\C:\app\x.dll and f C:\app match, because C:\app\x.dll starts with C:\app. Empty
	 * entries lack the prefix and are skipped.
	 */
	public boolean isLocationAffectedAtReboot(File f) throws IOException {
		String fs = f.getPath();
		
		for (String s: getFilesPendingReboot()) {
			if (s.startsWith("\\??\\")) {
				s = s.substring(4);
				
				if (s.startsWith(fs) || fs.startsWith(s)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	/**
	 * Returns true as soon as the current list holds any entry missing from the snapshot; entries
	 * that have disappeared since the snapshot do not count. recordPendingFilesSnapshot must have
	 * run first, because the snapshot field starts null.
	 */
	public boolean isRebootNeeded() throws IOException {
		List<String> pfs = getInstance().getFilesPendingReboot();
		
		for (String s: pfs) {
			if (!pendingFilesSnapshot.contains(s)) {
				return true;
			}
		}
		
		return false;
	}

	
	@SuppressWarnings("deprecation")
	public List<String> getFilesPendingReboot() throws IOException {
		// Outside Windows there is no pending list, so a fresh empty list is returned.
		if (!HostInfo.isWindows()) {
			return new ArrayList<String>();
		}
		
		try {
			List<String> l = getRegistryValue_ListString(
				INative.RegistryHKEY.HKEY_LOCAL_MACHINE, 
				"SYSTEM\\CurrentControlSet\\Control\\Session Manager", 
				"PendingFileRenameOperations",
				Charset.defaultCharset()
			);
			
			// the entries are handled as pairs, so pad an
			// odd-length list with an empty entry
			if (l.size() % 2 != 0) {
				l.add("");
			}
			
			// An empty registry value decodes to one empty string, which the padding above turns
			// into two.
			return l;
		}
		catch (FileNotFoundException fnfe) {
			// OK - no files affected under Windows
			return new ArrayList<String>();
		}
	}

	
	@SuppressWarnings("deprecation")
	public void setFilesPendingReboot(List<String> l) throws IOException, IllegalArgumentException {
		// Unlike the getter, this refuses non-Windows platforms with an unchecked exception.
		if (!HostInfo.isWindows()) {
			throw new RuntimeException("setFilesPendingReboot() called on non-Windows platform");
		}

		if (l.size() % 2 != 0) {
			// entries must come in pairs, see getFilesPendingReboot()
			throw new IllegalArgumentException("List of files to affect at reboot must be of even length");
		}
		
		// An empty list removes the registry value instead of writing an empty block.
		if (l.isEmpty()) {
			deleteRegistryKey(
				INative.RegistryHKEY.HKEY_LOCAL_MACHINE,
				"SYSTEM\\CurrentControlSet\\Control\\Session Manager",
				"PendingFileRenameOperations"
			);
		}
		else {
			// Non-empty lists are written as REG_MULTI_SZ in the default charset, the same charset
			// getFilesPendingReboot decodes with.
			setRegistryValue(
				INative.RegistryHKEY.HKEY_LOCAL_MACHINE, 
				"SYSTEM\\CurrentControlSet\\Control\\Session Manager", 
				"PendingFileRenameOperations",
				l,
				Charset.defaultCharset()
			);
		}
	}

	
	
	public boolean isCurrentUserAdministrator() {
		return JNIFacade.isCurrentUserAdministrator();
	}

	
	public boolean setGroup(File absolutePath, String group) throws IOException {
		return JNIFacade.setGroup(absolutePath.getAbsolutePath(), group);
	}

	
	public void setPermissions(File absolutePath,
							   boolean read,
							   boolean write,
							   boolean execute) throws IOException {
		// The shorter overload passes a umask of 0.
		setPermissions(absolutePath, read, write, execute, 0);
	}

	
	public void setPermissions(File absolutePath,
						       boolean read,
							   boolean write,
							   boolean execute, 
							   int umask) throws IOException {
		JNIFacade.setPermissions(absolutePath.getAbsolutePath(), read, write, execute, umask);
	}

	
	public void createOrDeleteShortcut(String name, 
			                           String program, 
			                           String args, 
			                           String icon, 
			                           String folder, 
			                           String workdir,
			                           String op,
			                           String defaulticon) throws IOException {
		// Null arguments become empty strings, so the native call always receives eight non-null
		// strings.
		name        = name        == null ? "" : name;
		program     = program     == null ? "" : program;
		args        = args        == null ? "" : args;
		icon        = icon        == null ? "" : icon;
		folder      = folder      == null ? "" : folder;
		workdir     = workdir     == null ? "" : workdir;
		op          = op          == null ? "" : op;
		defaulticon = defaulticon == null ? "" : defaulticon;
		
        // The log line leaves out defaulticon.
        lg.finest("calling createOrDeleteShortcut: name, program, args, icon, folder, workdir, op: " + name + ", " + program + ", " + args + ", " + icon + ", " + folder + ", " + workdir + ", " + op);        

		JNIFacade.createOrDeleteShortcut(name, program, args, icon, folder, workdir, op, defaulticon);
		
		lg.finest("called createOrDeleteShortcut");
	}

	
	public void delete(File path) throws IOException {
		deleteImpl(path, false);
	}
	
	
	public void deleteTree(File path) throws IOException {
		deleteImpl(path, true);
	}
	
	
	/**
	 * Normalises ending through File, so forward slashes become the platform separator; on
	 * Windows, bin/armenv.bat becomes bin\armenv.bat. A trailing slash, which File drops, is
	 * restored as a separator.
	 */
	private boolean pathEndsWith(File path, String ending) {
		String p = path.getPath();
		ending = ending.endsWith("/") ? new File(ending).getPath() + File.separator : new File(ending).getPath();
		
		return p.endsWith(ending);
	}

	
	/**
	 * Matches subpath as a directory followed by a separator anywhere in the path, or at the end
	 * of the path. For C:\x\Java\JRE\lib and Java/JRE on Windows, the text Java\JRE\ is found.
	 */
	private boolean pathContains(File path, String subpath) {
		String p = path.getPath();
		subpath = new File(subpath).getPath();
				
		return p.contains(subpath + File.separator) || p.endsWith(subpath);
	}

	
	/**
	 * Null paths raise IOException. isDanglingSymbolicLink runs before any deletion and throws
	 * FileNotFoundException for a missing path it cannot resolve as a link, so such a call deletes
	 * nothing.
	 */
	void deleteImpl(File path, boolean recursive) throws IOException {
		String methodName = "delete" + ((recursive) ? "Tree" : "");
		
		if (path == null || path.getAbsolutePath() == null) {
			throw new IOException(methodName + "() called on null file");
		}

		lg.fine("deleting " + path);
		
		boolean isSymlink = isDanglingSymbolicLink(path);
		
		// Only a recursive call on something that is neither a file nor a link walks the tree; a
		// file, a link or a non-recursive call deletes just the given entry.
		if (!path.isFile() && !isSymlink && recursive) {
			// longest paths first, so that children are deleted before
			// their containing folders; ties broken by natural path order
			SortedSet<File> filesAndDirs = new TreeSet<File>(new Comparator<File>() {
                // Example: /a, /a/b/c and /a/b sort as /a/b/c, /a/b, /a, so each child precedes
                // its parent. Equal lengths fall back to File.compareTo, and the set keeps one
                // entry per distinct path.
                public int compare(File fa, File fb) {
                	int dl = fb.getPath().length() - fa.getPath().length();
                	
                	if (dl != 0) {
                		return dl;
                	}
                	else {
                		return fa.compareTo(fb);
                	}
                }				
			});
			
			// a breadth-first scan - start with the root tree
			Set<File> toDo = Sets.singleton(path);
			
			// Each iteration takes one pending entry and queues its children. On non-Windows, a
			// directory that the link lookup resolves is recorded but not descended into.
			while (!toDo.isEmpty()) {
				// extract one element
				File f = toDo.iterator().next();
				toDo.remove(f);
				
				// push all direct children of folders on the queue
				if (f.isDirectory() && !isDanglingSymbolicLink(f)) {
					toDo.addAll(Arrays.asList(f.listFiles()));
				}

				// deletion is arranged to start with children, then
				// work up to containing folders  
				filesAndDirs.add(f);
			}
			
			deleteImplNonRecursive(filesAndDirs);
		}
		else {
			// delete only the given entry
			deleteImplNonRecursive(Sets.singleton(path));
		}
	}
    
	
	/**
	 * Each path is handled on its own. A non-empty Windows directory is deferred to
	 * StubDeletionList. Any other path is added to StubDeletionList when it matches one of the
	 * installer locations below, or when it is a directory for which stubIsDeletingAChild reports
	 * true; otherwise it is deleted natively right away.
	 */
	private void deleteImplNonRecursive(Collection<File> paths) throws IOException {
		for (File path: paths) {
			boolean stubWillDelete = false;

			String pathStr = path.getAbsolutePath();
			
			// The native delete receives files and links without a trailing separator and
			// directories with one; the directory /opt/app/lib becomes /opt/app/lib/.
			if (path.isFile() || isDanglingSymbolicLink(path)) {
				if (pathStr.endsWith(File.separator)) {
					pathStr = pathStr.substring(0, pathStr.length() - 1);
				}
			}
			else if (!pathStr.endsWith(File.separator)) {
				pathStr += File.separator;
			}

			if (HostInfo.isWindows() && path.isDirectory() && path.list().length > 0) {
				// schedule directory for later Win deletion
				StubDeletionList.addNonemptyDirectoryToDeleteList(path);
				
				// Such a directory skips the location checks and the native delete.
				continue;
			}
			
			// paths of files that the stub will delete that are deleted by the 
			// installer do not need to be deleted now, the stub will delete them anyway
			stubWillDelete |= pathContains  (path, "Java/JRE");
			stubWillDelete |= pathContains  (path, "Utilities/Installer");
			stubWillDelete |= pathEndsWith  (path, "Utilities");
			stubWillDelete |= pathEndsWith  (path, "Java");
			stubWillDelete |= pathEndsWith  (path, "bin");
			
			stubWillDelete |= pathEndsWith  (path, "bin/win_32-pentium");
			stubWillDelete |= pathEndsWith  (path, "bin/win_32-pentium/armenv.bat");
			stubWillDelete |= pathEndsWith  (path, "bin/win_32-pentium/_armenv.exe");
			stubWillDelete |= pathEndsWith  (path, "bin/win_32-pentium/setup.exe");
			stubWillDelete |= pathEndsWith  (path, "bin/win_32-pentium/wh.exe");
			stubWillDelete |= pathEndsWith  (path, "bin/win_32-pentium/_stub.exe");
			stubWillDelete |= pathEndsWith  (path, "bin/win_32-pentium/_wstub.exe");			
			stubWillDelete |= pathEndsWith  (path, "bin/linux-pentium/armenv");
			stubWillDelete |= pathEndsWith  (path, "bin/solaris-sparc/armenv");
			stubWillDelete |= pathEndsWith  (path, "bin/armenv.sh");
			stubWillDelete |= pathEndsWith  (path, "bin/armenv.bat");

			// Only directories are checked against the entries already on the deletion list.
			if (path.isDirectory()) {
				stubWillDelete |= StubDeletionList.stubIsDeletingAChild(path);
			}

			if (!stubWillDelete) {
				JNIFacade.delete(pathStr);
			}
			else {
				StubDeletionList.addFileToDeleteList(path);
			}
		}
	}


	/**
	 * Walks upward from base/relativePath, handing each existing level to the non-recursive
	 * delete, and stops before base itself or at the filesystem root. For base /opt/app and a/b/c
	 * it visits /opt/app/a/b/c, /opt/app/a/b and /opt/app/a.
	 */
	public void cleanEmptyDirectories(File base, File relativePath) throws IOException {
		File toDelete = new File(base, relativePath.getPath());
		
		do {
		    if (toDelete.exists()) {
		        deleteImplNonRecursive(Sets.singleton(toDelete));
		    }
		    
		    toDelete = toDelete.getParentFile();
		} while (toDelete != null && !toDelete.equals(base));
	}

	
	/**
	 * Null, relative and missing paths are rejected with IOException, IllegalArgumentException and
	 * FileNotFoundException, in that order, before the native check runs.
	 */
	public boolean isSymbolicLink(File f) throws IOException, IllegalArgumentException {
		boolean result = false;
		
		if (f == null || f.getAbsolutePath() == null) {
			throw new IOException("isSymbolicLink() called on null file");
		}
		
		if (!f.isAbsolute()) {
			throw new IllegalArgumentException("isSymbolicLink() called on relative path");
		}
		
		if (!f.exists()) {
			throw new FileNotFoundException("isSymbolicLink() called on non-existent file " + f);
		}
		
		result = JNIFacade.isSymbolicLink(f.getAbsolutePath());
		
		return result;
	}

	
	/**
	 * On Windows this never reports a link: it returns false for an existing path and throws
	 * FileNotFoundException for a missing one. Elsewhere it returns true whenever getLinkedPath
	 * completes without an IOException. Otherwise it returns false for an existing path or throws
	 * FileNotFoundException for a missing one.
	 */
	public boolean isDanglingSymbolicLink(File f) throws FileNotFoundException {
		if (HostInfo.isWindows()) {
			if (!f.exists()) {
				throw new FileNotFoundException(f.getPath());
			}
			
			return false;
		}
		
		try {
			getLinkedPath(f);
			return true;
		}
		catch (IOException ioe) {
			// not a link, or not working link
		}
		
		// cannot retrieve link data - is this a dangling link?
		if (!f.exists()) {
			throw new FileNotFoundException(f.getPath());
		}
		
		return false;
	}
	

	/**
	 * An IOException whose message contains found or exist, in any case, is rethrown as
	 * FileNotFoundException with the same message, so File not found becomes
	 * FileNotFoundException. The null-file message contains neither word and passes through
	 * unchanged.
	 */
	public boolean isExecutable(File f) throws IOException {
		boolean result = false;
		
		try {
			if (f == null || f.getAbsolutePath() == null) {
				throw new IOException("isExecutable() called on null file");
			}

			result = JNIFacade.isExecutable(f.getAbsolutePath());

			return result;
		}
		catch (IOException e) {			
			// map "not found" / "does not exist" messages to FileNotFoundException
			if (e.getMessage().toLowerCase().indexOf("found") != -1 ||
				e.getMessage().toLowerCase().indexOf("exist") != -1) {
				throw new FileNotFoundException(e.getMessage());
			}
			else {
				throw e;
			}
		}
	}

	
    /**
     * Retrieves the value of a symbolic link. 
     * 
     * @param f File path to symbolic link.
     * @return Path of the link destination, or null. 
     */
    public File getLinkedPath(File f) throws IOException {
    	try {
    		String lp;
    		
    		if (f == null || f.getAbsolutePath() == null) {
    			throw new IOException("getLinkedPath() called on null file");
    		}
    		
	   		// The native layer gets the absolute path, so a relative f is first resolved against
	   		// the working directory.
	   		lp = JNIFacade.getLinkedPath(f.getAbsolutePath());
	    
	   		return (lp == null) ? null : new File(lp);
    	}
		catch (IOException e) {			
			// map "not found" / "does not exist" messages to FileNotFoundException
			if (e.getMessage().toLowerCase().indexOf("found") != -1 ||
				e.getMessage().toLowerCase().indexOf("exist") != -1) {
				throw new FileNotFoundException(e.getMessage());
			}
			else {
				throw e;
			}    		
	    }
    }

    
    /**
     * Windows is refused with IOException, and a missing parent directory with
     * FileNotFoundException naming that parent.
     */
    public void createSymbolicLink(File linkedPath, File filePath) throws IOException {
		if (HostInfo.isWindows()) {
			// symbolic links are not created on Windows
			throw new IOException("createSymbolicLink not implemented on Windows");
		}
		
		if (!filePath.getParentFile().exists())	{
			throw new FileNotFoundException(filePath.getParent());
		}
		
		// remove whatever is at the link location; whether
		// this succeeds is not checked
		filePath.delete();

		// linkedPath is passed as written, so a relative target stays relative, while the link
		// itself is created at an absolute path.
		JNIFacade.createSymbolicLink(linkedPath.getPath(), filePath.getAbsolutePath());
    }

    
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Map<String, String> getRegistryEntries(RegistryHKEY root, String location) throws IOException {
		// The native layer returns names and values flattened into one array, alternating name
		// then value, so [a, 1, b, 2] yields {a=1, b=2}. A repeated name keeps its last value.
		String[] entries = JNIFacade.getRegistryEntries(root.name(), location);
		Map<String, String> result = new HashMap();
		
		for (int i = 0 ; i < entries.length; i += 2) {
			result.put(entries[i], entries[i + 1]);
		}
		
		return result;
	}

	
	public boolean registryKeyExists(RegistryHKEY root, String location, String key) throws IOException {
		return JNIFacade.registryKeyExists(root.name(), location, key);
	}

	
	private byte[] getRegistryValueRaw(RegistryHKEY root, String location, String key) throws IOException {
		return JNIFacade.getRegistryValue(root.name(), location, key);
	}

	
	/**
	 * Decodes the raw value in the given or default charset after dropping one trailing zero byte,
	 * so the bytes a, b, 0 read as ab; a second trailing zero would stay.
	 */
	public String getRegistryValue_String(INative.RegistryHKEY root, 
									java.lang.String location, 
									java.lang.String key,
									Charset charset) throws IOException {
		byte[] ba = getRegistryValueRaw(root, location, key);
		
		if (charset == null) {
			charset = Charset.defaultCharset();
		}
		
		try {
			int len = ba.length;
			
			if (ba.length > 0 && ba[ba.length - 1] == 0) {
				len--;
			}
			
			return new String(ba, 0, len, charset.name());
		}
		catch (UnsupportedEncodingException uee) {
			throw new IllegalArgumentException(uee);
		}
	}

	
	/**
	 * Splits a REG_MULTI_SZ block into strings at each zero byte, after making sure the block ends
	 * with two zero bytes; the empty string just before the end is not returned.
	 */
	private List<String> getRegistryValue_ListString(RegistryHKEY root, 
			   									   String location, 
			   									   String key,
			   									   Charset charset) throws IOException {
		if (charset == null) {
			charset = Charset.defaultCharset();
		}
		
		CharsetDecoder cd = charset.newDecoder();
		byte[] ba = getRegistryValueRaw(root, location, key);
		
		List<String> result = new ArrayList<String>();
		
		// the terminating MULTI_SZ-block is supposed to be there
		// but sometimes isn't, so clean the data up a little bit
		if (ba.length < 2 || ba[ba.length - 1] != 0 || ba[ba.length - 2] != 0) {
			int n;
			
			if (ba.length == 0) {
				n = 2;
			}
			else {
				n = ba[ba.length - 1] == 0 ? 1 : 2;
			}
			
			byte[] ba2 = new byte[ba.length + n];
			
			System.arraycopy(ba, 0, ba2, 0, ba.length);
			ba2[ba2.length - 1] = 0;
			ba2[ba2.length - 2] = 0;
			
			ba = ba2;
		}
		
		int processedBytes = 0;
		
		// Trace for a,0,b,0,0: a ends at offset 2 and b at offset 4, and both are added; the empty
		// string ends exactly at length 5 and is dropped, giving [a, b]. The padded empty block
		// 0,0 yields one empty string.
		while (processedBytes < ba.length) {
			try {
				// a MULTI_SZ entry is a null-delimited array of NT-strings, terminated
				// by two null bytes - in hex ... 00 00 at block end,
				// as a result of this the string lengths do not have to
				// be recorded explicitly
				int sLen = 0;
				
				// The scan cannot run past the array, because the padding guarantees a zero at the
				// last index.
				while (ba[processedBytes + sLen] != 0) {
					sLen++;
				}
				
				// this is the string from the beginning to the null
				// terminator, included or not in result depending
				// on whether this is the end of the block
				String s = cd.decode(ByteBuffer.wrap(ba, processedBytes, sLen)).toString();
				
				processedBytes += sLen + 1;

				if (processedBytes < ba.length) {
					result.add(s);
				}
			}
			catch (IllegalStateException uee) {
				throw new StreamCorruptedException("corrupt registry key: cannot be converted to String array " + uee);
			} catch (MalformedInputException mie) {
				throw new StreamCorruptedException("corrupt registry key: cannot be converted to String array under charset " + charset.displayName() + mie);
			} catch (UnmappableCharacterException uce) {
				throw new StreamCorruptedException("corrupt registry key: cannot be converted to String array " + uce);
			}
		}
		
		return result;
	}

	
	private void setRegistryValue_Raw(RegistryHKEY root, 
									  String location, 
				    				  String key,
				    				  RegistryValueType type,
				    				  byte[] ba) throws IOException, IllegalArgumentException {
		JNIFacade.setRegistryValue(root.name(), location, key, type.name(), ba);
	}

	
	/**
	 * Builds a REG_MULTI_SZ block in two passes. The first sums each encoded length plus one
	 * terminator; the second fills an array one byte longer with each string and its zero, and the
	 * final zero closes the block. For [ab, c] in a single-byte charset, size is 5 and the block
	 * is a,b,0,c,0,0. An empty list is written as zero bytes.
	 */
	private void setRegistryValue(INative.RegistryHKEY root, 
								  String location, 
								  String key,
								  List<String> v,
								  Charset charset) throws IOException {
		CharsetEncoder ce;
		
		if (charset == null) {
			ce = Charset.defaultCharset().newEncoder();
		}
		else {
			ce = charset.newEncoder();
		}
				
		byte[] ba = null;
		
		if (v.isEmpty()) {
			ba = new byte[0];
		}
		else {
			int size = 0;
			
			for (int pass = 0; pass <= 1; pass++) {
				if (pass == 1) {
					ba = new byte[size + 1];
				}
				
				int offset = 0;
				
				for (String s: v) {
					// Each string is encoded in both passes, so the second pass sees the same byte
					// lengths the first pass summed.
					ByteBuffer sbb = ce.encode(CharBuffer.wrap(s));
					byte[] sba = new byte[sbb.limit()];
					sbb.get(sba, 0, sbb.limit());
					
					if (pass == 0) {
						size += sba.length + 1;
					}
					else {
						for (int i = 0; i < sba.length; i++) {
							ba[offset + i] = sba[i];
						}
						
						ba[offset + sba.length] = 0;

						offset += sba.length + 1;
					}
				}
			}		
			
			ba[size] = 0;
		}
		
		setRegistryValue_Raw(root, location, key, RegistryValueType.REG_MULTI_SZ, ba);
	}
	
	
	public void setRegistryValue(INative.RegistryHKEY root, 
			  				     String location, 
			  				     String key,
			  				     String value,
			  				     Charset charset) throws IllegalArgumentException, IOException {
		CharsetEncoder ce;
		
		if (charset == null) {
			ce = Charset.defaultCharset().newEncoder();
		}
		else {
			ce = charset.newEncoder();
		}
				
		// A NUL character is appended before encoding, so the terminator takes the charset's own
		// width; the bytes are written as REG_SZ.
		ByteBuffer bb = ce.encode(CharBuffer.wrap(value + "\0"));
		byte[] ba = new byte[bb.limit()];
		bb.get(ba, 0, bb.limit());
		
		setRegistryValue_Raw(root, location, key, RegistryValueType.REG_SZ, ba);
	}
	
	
	public void deleteRegistryKey(RegistryHKEY root, String location, String key) throws IOException {
		// Only location and key are checked here; a null root fails when its name is read.
		if (location == null || key == null) {
			throw new NullPointerException("deleteRegistryKey must be called with non-null arguments");
		}
		JNIFacade.deleteRegistryKey(root.name(), location, key);
	}
	

	/**
	 * Checks run in this order: platform first, then a null directory becomes the current working
	 * directory, then operation and object must be non-null. parameters may be null and is passed
	 * on as is, and the native int result is returned.
	 */
	public int shellExecute(String operation, String object, String parameters, File directory) throws IOException {
		if (!HostInfo.isWindows()) {
			throw new UnsupportedOperationException("shellExecute is not supported on this platform");
		}
		
		if (directory == null) {
			directory = Environment.getCurrentWorkingDirectory();
		}
		
		if (operation == null || object == null) {
			throw new NullPointerException("null parameter passed to shellExecute");
		}
		
		return JNIFacade.shellExecute(operation, object, parameters, directory.getAbsolutePath());
	}
	
    
    /**
     * Ad-Hoc testing purposes
     */
    public static void main(String[] args) throws IOException {
        File dir = new File("/tmp/dntest");
        new File(dir, "path/to").mkdirs();
        
        Files.writeContent(new File(dir, "test"), "content");
        
        DefaultNative dn = (DefaultNative) DefaultNative.getInstance();
        // Creates /tmp/dntest/path/to/link pointing at /tmp, inside the parent that mkdirs created
        // above; on Windows the call throws IOException.
        dn.createSymbolicLink(new File("/tmp"), new File(dir, "path/to/link"));
    }
}

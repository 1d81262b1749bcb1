/*
 * Declares the native-backed operations that DefaultNative implements. They cover free space,
 * platform identifier comparison, permissions and shortcuts, deletion now or at process exit,
 * symbolic links, and the list of file operations pending reboot. Windows registry access is
 * addressed by a RegistryHKEY root plus a location and key.
 */
package com.belbelio.dragonfly.jni;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface INative {
	/**
	 * Registry roots; DefaultNative sends a constant's name() to the native layer, so renaming a
	 * constant changes the string sent.
	 */
	public static enum RegistryHKEY {
		HKEY_LOCAL_MACHINE,
		HKEY_CLASSES_ROOT,
		HKEY_CURRENT_USER,
		HKEY_USERS,
		HKEY_PERFORMANCE_DATA,
		HKEY_CURRENT_CONFIG, 
		HKEY_DYN_DATA,
	}
	
	long getFreeDiskSpace(java.io.File absolutePath) throws java.io.IOException;
	java.lang.String getPlatformIdentifier();
	boolean platformOverlaps(java.lang.String p, java.lang.String q);
	boolean platformIncluded(java.lang.String p, java.lang.String q);
	boolean platformIncludes(java.lang.String p, java.lang.String q);
	boolean platformKnown(java.lang.String p);
	int compare(java.lang.String identifierA, java.lang.String identifierB);
	/**
	 * In DefaultNative, this compares the current pending list with the one stored by
	 * recordPendingFilesSnapshot, which must run first.
	 */
	boolean isRebootNeeded() throws IOException;
	boolean isLocationAffectedAtReboot(File f) throws IOException;
	boolean isCurrentUserAdministrator();
	boolean setGroup(java.io.File absolutePath, java.lang.String group) throws java.io.IOException;
	void setPermissions(java.io.File absolutePath, boolean read, boolean write, boolean execute) throws java.io.IOException;
	void setPermissions(java.io.File absolutePath, boolean read, boolean write, boolean execute, int umask) throws java.io.IOException;
	void createOrDeleteShortcut(java.lang.String name, java.lang.String program, java.lang.String args, java.lang.String icon, java.lang.String folder, java.lang.String workdir, java.lang.String op, java.lang.String defaulticon) throws java.io.IOException;
	void deleteOnProcessExit(File path) throws IOException;
	void dontDeleteOnProcessExit(File path) throws IOException;
	void dontDeleteOnProcessExit(Set<File> paths) throws IOException;
	void deleteTree(java.io.File path) throws java.io.IOException;
	void delete(java.io.File path) throws java.io.IOException;
	void cleanEmptyDirectories(java.io.File base, java.io.File relativePath) throws java.io.IOException;
	void immediateReboot();
	boolean isSymbolicLink(java.io.File f) throws java.io.IOException;
	/**
	 * In DefaultNative, this never returns true on Windows.
	 */
	boolean isDanglingSymbolicLink(java.io.File f) throws java.io.IOException;
	boolean isExecutable(java.io.File f) throws java.io.IOException;	
	java.io.File getLinkedPath(java.io.File f) throws java.io.IOException;
    void createSymbolicLink(java.io.File linked_path, java.io.File f) throws java.io.IOException;
	/**
	 * In DefaultNative, entries come in pairs: the getter pads the list to an even length, while
	 * the setter rejects odd lengths and deletes the registry value when given an empty list.
	 */
	List<String> getFilesPendingReboot() throws IOException;
	void setFilesPendingReboot(List<String> l) throws IOException, IllegalArgumentException;
	void recordPendingFilesSnapshot() throws IOException;
	boolean registryKeyExists(RegistryHKEY root, String location, String key) throws IOException;
	String getRegistryValue_String(RegistryHKEY root, String location, String key, Charset charset) throws IOException;
	void setRegistryValue(INative.RegistryHKEY root, String location, String key, String value, Charset charset) throws IllegalArgumentException, IOException;
	Map<String, String> getRegistryEntries(RegistryHKEY root, String location) throws IOException;
	int shellExecute(String operation, String object, String parameters, File directory) throws IOException;
	void deleteRegistryKey(RegistryHKEY root, String location, String key) throws IOException;
}

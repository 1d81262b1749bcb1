package com.belbelio.util;

import com.belbelio.io.Environment;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Useful static methods for navigating ARM directory trees.
 */
public class ArmPathHelper {

    private static final String ARMROOT_ENV_VAR = "ARMROOT";

    /**
     * Locate the architecture subdirectory of a root directory for the current
     * architecture
     * 
     * @param root
     * @return directory
     */
    public static File getArchitectureDir(File root) {
        // Gives the named subdirectory without checking that it exists.
        String archDirName = HostInfo.getArchitectureDirectoryName();

        if (archDirName != null) {
            return new File(root, archDirName);
        } else {
            // Without a known architecture name, fall back to the first
            // subdirectory found in the file list.
            File[] childFileList = root.listFiles();

            // listFiles gives no ordering guarantee, so "first" is whichever directory it lists
            // first. Returns null when root has no subdirectory.
            for (int i = 0; childFileList != null && i < childFileList.length; i++) {
                if (childFileList[i].isDirectory()) {
                    return childFileList[i];
                }
            }

            return null;
        }
    }

    /**
     * Selects the highest version out of a list of version directories. Intended
     * to be called with the array returned from, for example,
     * 'displayDir.listFiles()'
     * 
     * @param versions
     * @return directory
     */
    public static File getHigestVersion(File[] versions) {
        // Sort ascending by version
        Arrays.sort(versions, new Comparator() {
            // Sorts the caller's array in place, comparing file names only. An empty array has no
            // last element to return.
            public int compare(Object o1, Object o2) {
                return VersionComparator.compareVersions(((File) o1).getName(), ((File) o2).getName());
            }
        });

        // Highest version at end of list
        return versions[versions.length - 1];
    }

    /**
     * Get the ARMROOT path from the environment variable of the same name
     * 
     * @return File object representing the ARMROOT
     * @throws IOException
     */
    public static File getArmRoot() throws IOException {
        // The path is returned as given; whether it exists is not checked.
        String armRoot = Environment.getEnv(ARMROOT_ENV_VAR);

        if (armRoot == null) {
            throw new IOException(
                    MessageFormat
                            .format(Messages.getString("ArmPathHelper.unableToLocateApplication"), //$NON-NLS-1$
                                    new Object[] { ARMROOT_ENV_VAR }));
        }

        return new File(armRoot);
    }
}

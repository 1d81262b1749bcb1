/*
 * Immutable record of an installer listener: its id, the jar file name and location, and a map of
 * string settings. The constructor copies the settings into an unmodifiable map, so the getter can
 * hand out the map itself. For the same reason the hash and string forms can be cached after first
 * use. Equality compares all four parts, and InstallerListener relies on it to refuse loading with
 * differing details.
 */
package com.belbelio.dragonfly.wh.listener;

import java.beans.PersistenceDelegate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Details of an installer listener:
 * <pre>
 * InstallerListenerDetails
 * {
 *   InstallerListenerId id;
 *   String              jarFileName;
 *   String              jarFileLocation;
 *   Map                 keyValuePairs;
 * }
 * </pre>
 */
public class InstallerListenerDetails {

    /**
     * Property names in constructor parameter order, matching the four getters.
     */
    public static final PersistenceDelegate PERSISTENCE_DELEGATE = new SmartPersistenceDelegate("id", "jarFileName", "jarFileLocation", "keyValuePairs");

    private final InstallerListenerId id;
    private final String jarFileName;
    private final String jarFileLocation;
    private final Map<String, String> keyValuePairs;

    private transient Integer hashCode;
    private transient String toString;


    public InstallerListenerDetails(InstallerListenerId id, String jarFileName, String jarFileLocation, Map<String, String> keyValuePairs) {
        if (id == null) throw new NullPointerException("id can't be null");
        if (jarFileName == null) throw new NullPointerException("jarFileName can't be null");
        if (jarFileLocation == null) throw new NullPointerException("jarFileLocation can't be null");
        this.id = id;
        this.jarFileName = jarFileName;
        this.jarFileLocation = jarFileLocation;
        // A null map becomes an empty one, so details built with null and details built with an
        // empty map are equal; the copy keeps later changes to the caller's map out.
        this.keyValuePairs =
            keyValuePairs == null
                ? Collections.unmodifiableMap(new HashMap<String, String>())
                : Collections.unmodifiableMap(new HashMap<String, String>(keyValuePairs));
    }


    public InstallerListenerId getId() {
        return id;
    }

    public String getJarFileName() {
        return jarFileName;
    }

    public String getJarFileLocation() {
        return jarFileLocation;
    }

    /**
     * Returns the unmodifiable map itself, so attempts to change it throw
     * UnsupportedOperationException.
     */
    public Map<String, String> getKeyValuePairs() {
        return keyValuePairs;
    }


    //------------------------------------------------------------------------------------------------------------------
    @Override public int hashCode() {
        if (hashCode == null) {
            // XOR of the four part hashes; a map's hash is the sum of its entry hashes, so entry
            // order does not matter.
            hashCode =
                id.hashCode()
            ^   jarFileName.hashCode()
            ^   jarFileLocation.hashCode()
            ^   keyValuePairs.hashCode();
        }
        return hashCode;
    }

    @Override public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        } else if (obj instanceof InstallerListenerDetails) {
            InstallerListenerDetails ild = (InstallerListenerDetails)obj;
            // Both sides hold non-null parts by construction, so no null checks are needed here.
            result =
                id.equals(ild.id)
            &&  jarFileName.equals(ild.jarFileName)
            &&  jarFileLocation.equals(ild.jarFileLocation)
            &&  keyValuePairs.equals(ild.keyValuePairs);
        } else {
            result = false;
        }
        return result;
    }

    @Override public String toString() {
        if (toString == null) {
            StringBuilder builder = new StringBuilder();
            builder.append("[id=").append(id);
            builder.append(", jarFileName=").append(jarFileName);
            builder.append(", jarFileLocation=").append(jarFileLocation);
            builder.append(", keyValuePairs=").append(keyValuePairs);
            builder.append("]");
            toString = builder.toString();
        }
        return toString;
    }

}

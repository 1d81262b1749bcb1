package com.belbelio.io;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * The environment class offers knowledge of the 
 * environment in which an application is running
 * there are two major parts for this class
 * <ul>
 * <li>Process Environment ({@link System#getenv()})</li>
 * <li>JVM Properties ({@link System#getProperties})</li>
 * </ul>
 *
 */
public class Environment extends Properties {
	private static final long serialVersionUID = -4179010708486700535L;

	static File cwd = null;

	private static Environment me = null;

	private Map<String, String> env;

	@SuppressWarnings("unchecked")
	public Environment() {
		super();
		// Read-only view; its entries are copied into these properties below.
		env = Collections.unmodifiableMap(System.getenv());
		Iterator<String> it;
		// put the environment variables into the properties
		for (it = env.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			String val = env.get(key);
			setProperty(key, val);
		}
	}

	/**
	 * Lazily created once; synchronized so concurrent first calls share one instance.
	 */
	public static synchronized Environment getInstance() {
		if (me == null) {
			me = new Environment();
		}
		return me;
	}

	/**
	 * Cached after the first call; later changes to user.dir go unseen unless
	 * setCurrentWorkingDirectory replaces or nulls the cache.
	 */
	public static File getCurrentWorkingDirectory() {
		if (cwd == null) {
			cwd = (System.getProperty("user.dir") == null) ? Files.freshDir()
					: new File(System.getProperty("user.dir"));
		}
		return cwd;
	}

	public static void setCurrentWorkingDirectory(File cwd) {
		Environment.cwd = cwd;
	}

	public static Map<String, String> getEnv() {
		return getInstance().env;
	}

	public static String getEnv(String name) {
		return getEnv().get(name);
	}

	public static void main(String[] arg) throws Exception {
		// read the environment
		Environment e = new Environment();
		// print it
		e.list(System.out);
	}

	/**
	 * Builds "KEY=value" entries in map iteration order, e.g. {A=1, B=2} gives ["A=1", "B=2"]; an
	 * empty map gives an empty array.
	 */
	public static String[] getEnvp(Map<String, String> env) {
		String[] envp = new String[env.size()];
		int i = 0;
		for (String k : env.keySet()) {
			envp[i] = k + "=" + env.get(k);
			i++;
		}
		return envp;
	}

}

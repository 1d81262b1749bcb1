/*
 * Host-level helper whose platform checks delegate to the Primitives class or use plain string
 * equality, with one lazily created instance reporting the host platform and a fixed version.
 */
package com.belbelio.warehouse.whitevan;

public class WhitevanHost {

	private static WhitevanHost THEONEANDONLYINSTANCE;
	
	/**
	 * Returns Long.MAX_VALUE for any filename; the argument is not read.
	 */
	public static long getFileVersion(String filename) {
		return Long.MAX_VALUE;
	}
	
	
	public String getHostPlatform() {
		return com.belbelio.dragonfly.wh.primitives.Primitives.getHostPlatformIdentifier();
	}
	
	public static boolean platformIncludes(String general,String specific) {
		return com.belbelio.dragonfly.wh.primitives.Primitives.platformIncludes(general, specific);
	}

	/**
	 * Same check as platformIncludes with the arguments reversed, so platformIncluded(a, b) equals
	 * platformIncludes(b, a).
	 */
	public static boolean platformIncluded(String specific,String general) {
		return com.belbelio.dragonfly.wh.primitives.Primitives.platformIncludes(general, specific);
	}

	public static boolean platformOverlaps(String platform1,String platform2) {
		return com.belbelio.dragonfly.wh.primitives.Primitives.platformOverlaps(platform1, platform2);
	}
	
	/**
	 * Case-sensitive exact comparison; a null first argument throws NullPointerException.
	 */
	public static boolean platformIdentical(String platform1,String platform2) {
		return platform1.equals(platform2);
	}

	public static boolean platformDifferent(String platform1,String platform2) {
		return !( platform1.equals(platform2));
	}
	
	
	private WhitevanHost() {
	}
	
	public static WhitevanHost getInstance() {
		// Creates the instance on the first call and returns that same one afterwards.
		return THEONEANDONLYINSTANCE==null?(THEONEANDONLYINSTANCE=new WhitevanHost()) : THEONEANDONLYINSTANCE;
	}

	public static void setARMRootInProcess(String theproc) {
		//Nothing
	}

	public String getWhitevanVersion() {
		return "2";
	}

	public static void reportErrorStatic(String err) {
	}

	public synchronized void Dispose() {
		
	}
	
	public void errorExit(int errorcode) {
	}
	
}

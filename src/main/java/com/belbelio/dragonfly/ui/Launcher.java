package com.belbelio.dragonfly.ui;

import com.belbelio.dragonfly.ui.util.StartupTime;
import com.belbelio.util.ClassLoaders;
import com.belbelio.util.misc.ResourceMonitor;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * The Dragonfly Launcher class; sets up a class loader over the
 * "lib" directory and starts the real Main class through it
 */
public class Launcher {

	/**
	 * Stored negated, so adding System.currentTimeMillis() to it later gives the milliseconds
	 * elapsed since this class was initialised.
	 */
	public static long start = -System.currentTimeMillis();
	
	/**
	 * Main entry: Launcher.main ...
	 * @param arg command line arguments, passed on to Main
	 * @throws Throwable
	 */
	public static void main(String[] arg) throws Throwable {
		StartupTime.ping("[ENTRY]");
		List larg = Arrays.asList(arg); 
		// Any of the three debug spellings turns on the stderr trace and the resource monitor
		// below.
		boolean ldebug = larg.contains("-g") || larg.contains("-debug") || larg.contains("--debug");
		if (ldebug) System.err.println("com.belbelio.dragonfly.ui.Launcher entered");

		File lib = new File(ClassLoaders.tryToGetContainingJarDirectory(), "lib");
		if (ldebug) System.err.println("Library directory is: " + lib);
		StartupTime.ping("[CLOAD] enumerated interesting jars");
		ClassLoader cl = ClassLoaders.getLibraryDirectoryClassLoader(lib);
		if (ldebug) System.err.println("Classloader is: " + cl);
		StartupTime.ping("[CLOAD] created special class loader");

		// now, we can use the classloader setup ..
		Thread.currentThread().setName(Messages.getString("Launcher.mainProgram")); //$NON-NLS-1$
		// Set before Main is loaded, so code that looks classes up through the context loader also
		// finds the lib jars.
		Thread.currentThread().setContextClassLoader(cl);
		System.setProperty("sun.awt.noerasebackground", "true");
		System.setProperty("swing.useSystemFontSettings", "true");
		
		String fqn = "com.belbelio.dragonfly.ui.Main";
		// Main is loaded by name through cl, never referenced directly, so it resolves through the
		// library loader.
		Class mainClass = cl.loadClass(fqn);
		// JVM binary name of String[], needed for the reflective method lookup.
		Class stringArrayClass = Class.forName("[Ljava.lang.String;"); //$NON-NLS-1$
		
		if (ldebug) System.err.println("Main class is: " + mainClass);
		Method main = mainClass.getDeclaredMethod("main", new Class[] { stringArrayClass }); //$NON-NLS-1$
		if (ldebug) ResourceMonitor.begin(10000L);
		StartupTime.ping("[CLOAD] got Main class information");
		try {
			main.invoke(null, new Object[] { arg });
		} catch (InvocationTargetException ite) {
			// Rethrow Main's own failure so callers see it unwrapped from the reflection wrapper.
			throw ite.getCause();
		}
	}
}

/*
 * Runs one Java extension step of a recipe. Unless a local reimplementation of the same name has
 * already run, it loads the named class from a jar, from a .class file in a directory, or from the
 * class path. It then hands the class the support object and calls its static entry method with
 * the argument array. The entry's Boolean result, if any, becomes the step's success; an abort
 * request from the extension propagates unchanged, and other extension failures are wrapped.
 */
package com.belbelio.warehouse.installer.recipe;

import com.belbelio.warehouse.support.GenericLogWriter;
import com.belbelio.warehouse.support.JavaExtensionSupport;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

public class Java {

	/**
	 * One loader serves every step, so a class file defined once is reused by later steps for the
	 * loader's lifetime.
	 */
	static MyClassLoader mcl = new MyClassLoader();

	String name, entry, location, arg[];

	public Java(String name, String entry, String location, String arg[]) {
		this.name = name;
		this.entry = entry;
		this.location = location;
		this.arg = arg;
	}

	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("Java XML tag ("+name+","+entry+","+location+", Args=[");
		for (int i=0; i<arg.length; i++) {
		    result.append(arg[i]+(i+1<arg.length?", ":""));
		}
		result.append("])");
		return result.toString();
	}

	private boolean extensionOfThisNameOverridden() {
		return DragonflyReimplementations.execute(name, entry, location, arg);
	}

	public boolean perform(JavaExtensionSupport jeSupport) throws Exception {
		boolean success = false;
		// Return early if a reimplementation was executed instead
		if (extensionOfThisNameOverridden()) {
		    return true;
		}
		// Continue if no override
		GenericLogWriter log = jeSupport.getGenericLogWriter(this);
		Class javaClass = null;
		URLClassLoader urlcl = null;
		File path = new File(location);
		if (!path.exists()) {
			throw new IOException(Messages.getString("Java.locationDoesNotExist"));
		}

		try {
		// The jar gets its own loader, which is closed in the finally block after the entry has
		// returned or failed.
		if (path.getName().toLowerCase().endsWith(".jar")) {
			log.log("Trying to load jar " + path);
			urlcl = new URLClassLoader(new URL[] { path.toURL() });
			javaClass = urlcl.loadClass(name);
			log.log("javaClass for " + name + " is " + javaClass + " of " + javaClass.getClass().getName());
		} else {
			try {
				log.log("name is " + name);
				// Only the simple name picks the file, so com.x.Tool looks for Tool.class directly
				// inside location.
				String classname = name;
				if (name.lastIndexOf(".") != -1) {
					classname = name.substring(name.lastIndexOf(".") + 1);
				}
				File target = new File(location, classname + ".class");
				log.log("target is " + target.getAbsolutePath() + " " + target.exists());
				javaClass = mcl.loadClassFromFile(target);
				
			} catch (Exception e) {
				log.log("target not found - exception was " + e, e);
				try {
					// If the file cannot be read or defined, the class path is tried instead; a
					// failure here is only logged, leaving javaClass null for the check below.
					javaClass = Class.forName(name);
				} catch (Exception f) {
					log.log(Messages.getString("Java.loadingFailed") + f, f);
				}
			}
		}

		// Java extensions can be classes in jars or standalone .class files 
		if (javaClass == null) {
			throw new Exception(Messages.getString("Java.couldNotFindJavaExt") + name + " " + location);
		} else {					
			try {
				// setJavaExtensionSupport(JavaExtensionSupport) is optional and static; it runs
				// before the entry so the extension can use the support object.
				Method sws = javaClass.getDeclaredMethod("setJavaExtensionSupport",
						new Class[] { Class.forName("com.belbelio.warehouse.support.JavaExtensionSupport") });
				sws.invoke(null, new Object[] { jeSupport });
			} catch (NoSuchMethodException nsme) {
				log.log(javaClass+" has no getJavaExtensionSupport()");
			}			
			
			// Throws NoSuchMethodException to the caller if the class declares no entry(String[]);
			// inherited methods are not found.
			Method mentry = javaClass.getDeclaredMethod(entry, new Class[] { arg.getClass() });
			Object result = null;

			try {
				if (mentry != null) {
					result = mentry.invoke(null, new Object[] { arg });
					success = true;
				} else {
					log.log("Cannot find '" + entry + "' entry point for " + javaClass);
				}
			} catch (IllegalAccessException e) {
				log.log(javaClass.toString(), e);
			} catch (NullPointerException e) {
				// Invoking an instance method with a null receiver shows up here as a
				// NullPointerException.
				log.log(javaClass + " called with non-static entry point", e);
			} catch (InvocationTargetException e) {
				// What has the java extension thrown?
				Throwable t = e.getTargetException();
				if (t instanceof Exception) {
					Exception target = (Exception) t;
					log.log(javaClass + " has thrown an exception", target);
					// An abort request is rethrown, so the caller quits working through the recipe
					if (target instanceof JavaExtensionSupport.AbortRecipeException) {
						throw target;
					}
				} else {
					log.log(javaClass + " has thrown a throwable " + t);
				}

				// Extension logged to commandline and/or logfile
				log.logUser(javaClass + " has failed, reporting " + e.getTargetException());

				// ...throw a NEW exception with some extra info
				String s = Messages.getString("Java.JavaException") + t.getMessage();
				Exception e2 = new Exception(s);
				e2.initCause(t);
				throw e2;
			}

			if (success) {
				if (result != null) {
					if (result instanceof Boolean) {
						// A Boolean false from the entry turns the step into a failure; a void or
						// non-Boolean return leaves it successful.
						success = (Boolean) result;
						log.log(javaClass + " reports success as " + success);
					} else {
						log.log(javaClass + " has non-void *NON BOOLEAN* return type ");
					}
				} else {
					log.log(javaClass + " has *VOID* return type ");
				}
			}
		}
		return success;
		} finally {
			if (urlcl != null) {
				urlcl.close();
			}
		}
	}

	static class MyClassLoader extends ClassLoader {
		Map file2class = new HashMap();

		MyClassLoader() {
			super(Java.class.getClassLoader());
		}

		public Class loadClassFromFile(File file) throws Exception {
			// The cache key is only the lower-cased file name, so a same-named file in another
			// directory returns the class loaded first.
			String filekey = file.getName().toLowerCase();
			if (!file2class.containsKey(filekey)) {
				byte[] buff = new byte[(int) file.length()];
				DataInputStream dis = new DataInputStream(new FileInputStream(file));
				dis.readFully(buff);
				dis.close();
				// A null name lets defineClass take the class name from the bytes themselves.
				Class c = super.defineClass(null, buff, 0, buff.length);
				if (c != null) {
					resolveClass(c);
				}
				file2class.put(filekey, c);
			}
			return (Class) file2class.get(filekey);
		}
	}
}

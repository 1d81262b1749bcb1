package com.belbelio.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Use this to load classes, resources off a Jar
 */
public class JarClassLoader extends ClassLoader {
	ZipFile zipfile;
	public Map full2entry;

	public JarClassLoader(File zipfile) throws IOException {
		this.zipfile = new ZipFile(zipfile);
		full2entry = new HashMap();
		// populate map from class or file name to ZipEntry
		Enumeration e = this.zipfile.entries();
		// The ZipFile stays open for as long as this loader is in use.
		while (e.hasMoreElements()) {
			ZipEntry ze = (ZipEntry) e.nextElement();
			String key = ze.getName();
			// Class entries are keyed by their dotted name ("a/b/C.class" gives "a.b.C"), other
			// entries by their path. findResource uses this same map, so a class file is found
			// only under its dotted name.
			full2entry.put((key.endsWith(".class") ? key.substring(0,key.length()-6).replace('/', '.') : key), ze); //$NON-NLS-1$
		}
	}

	public URL findResource(String name) {
		URL result = null;
		if (full2entry.containsKey(name)) {
			try {
				// Failing to build the URL ends the JVM with status 1.
				result = new URL("jar:file:" + zipfile.getName() + "!/" + name); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (Exception e) {
				System.out.print(Messages.getString("JarClassLoader.myRes")); //$NON-NLS-1$
				e.printStackTrace();
				System.exit(1);
			}
		}
		return result;
	}

	/**
	 * Get and define a class from within this Jar
	 *
	 * @param name the name of the class
	 * @return the class
	 */
	public Class findClass(String name) throws ClassNotFoundException {
		byte[] b = loadClassData(name);
		if (b == null) throw new ClassNotFoundException(name);
		return defineClass(name, b, 0, b.length);
	}

	public byte[] loadClassData(String name) {
		byte[] result = null;
		try {
			InputStream in = zipfile.getInputStream((ZipEntry) full2entry.get(name));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies the entry in chunks of 16384 bytes.
			byte[] buffer = new byte[16384];
			int count = 0;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
			
			result = out.toByteArray();
		} catch (Exception e) {}
		return result;
	}

}

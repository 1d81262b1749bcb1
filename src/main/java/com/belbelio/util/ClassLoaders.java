package com.belbelio.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/** Utilities for {@link ClassLoader}s */
public class ClassLoaders {

  private static Logger lg = Logger.getLogger(ClassLoaders.class.getName());

  /**
   * Given a library directory containing .jar files, return a URLClassLoader
   * configured with said .jar files.
   * @param lib The library directory to search for .jar files in
   * @return A URLClassLoader, or null if lib is not a directory or is not readable
   * @throws MalformedURLException if any of the .jar files detected will lead to a malformed URL
   */
  public static ClassLoader getLibraryDirectoryClassLoader(File lib, ClassLoader parent) throws MalformedURLException {
    ClassLoader result = null;

    // listFiles returns null when lib is not a readable directory, which gives the null result. A
    // directory without jars still yields a loader, with no URLs, that delegates to parent.
    File[] child = lib.listFiles();
    if (child != null) { //can read and IS dir
      List urls = new ArrayList();
      for (int i = 0; i < child.length; i++) {
        // The suffix match is case-insensitive, so "A.JAR" counts. Subdirectories are not
        // searched.
        if (child[i].getName().toLowerCase().endsWith(".jar")) {
          urls.add(child[i].toURL());
        }
      }
      result = new URLClassLoader((URL[]) urls.toArray(new URL[0]), parent);
    }
    return result;
  }

  /**
   * Like ClassLoaders.getLibraryDirectoryClassLoader(File lib, ClassLoader parent), except that
   * it uses the ClassLoader that loaded this class as the parent of the returned ClassLoader
   * @throws MalformedURLException if any of the .jar files detected will lead to a malformed URL
   */
  public static ClassLoader getLibraryDirectoryClassLoader(File lib) throws MalformedURLException {
    return getLibraryDirectoryClassLoader(lib, ClassLoaders.class.getClassLoader());
  }

  /**
   * Attempts to determine the directory that contains the .jar file that
   * this ClassLoaders was loaded from.
   * @return The directory containing the .jar
   */
  public static File tryToGetContainingJarDirectory() throws IOException {
    URL me = ClassLoaders.class.getResource("ClassLoaders.class");
    String mes;
    try {
      // For "jar:file:/opt/x/lib/a.jar!/com/belbelio/util/ClassLoaders.class" this gives the decoded
      // "file:/opt/x/lib/a.jar!/com/...". The fallback undoes only "%20".
      mes = new URI(me.toString()).getSchemeSpecificPart();
    } catch (URISyntaxException use) {
      mes = me.toString();
      mes = mes.replaceAll("%20", " ");
    }
    // Backslashes become forward slashes so the "/" searches below work on either separator.
    mes = mes.replaceAll("/|\\\\", "/");
    lg.finest(Messages.getString("ClassLoaders.ClassLoadersClassFoundIn") + mes); //$NON-NLS-1$
    String newthing = "";
    // For example, "file:/opt/x/lib/a.jar!/..." yields "/opt/x/lib". Without a "!", the substring
    // throws and an IOException is thrown.
    try {
      // take the path after the last "file:" up to the last "/" before the "!" jar separator
      newthing = mes.substring(mes.lastIndexOf("file:") + 5, mes.lastIndexOf("/", mes.indexOf("!")));
    } catch (StringIndexOutOfBoundsException e) {
      e.printStackTrace();
      System.out.println(Messages.getString("ClassLoaders.MES") + mes);
      System.out.println(Messages.getString("ClassLoaders.NT") + newthing);
      throw new IOException("Class not loaded from a jar: " + mes);
    }

    lg.finest(Messages.getString("ClassLoaders.mungedTo") + newthing); //$NON-NLS-1$
    // newthing is now the directory containing the .jar
    return new File(newthing);
  }
}

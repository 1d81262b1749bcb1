/*
 * Base for wrappers that forward attribute and content queries to a wrapped IFile. Parents are
 * resolved through a path-to-parent map shared by related wrappers. The constructor records the
 * wrapper's own path against its parent and overwrites any earlier entry for that path. Equality,
 * ordering and hashing depend on the path alone.
 */
package com.belbelio.dragonfly.ifile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.StringTokenizer;

abstract class FileWrapper implements CachedIFile
{
  IFile actual;
  Map path2parent;

  FileWrapper(IFile actual, Map path2parent, IFile parent){
    this.actual = actual;
    this.path2parent = path2parent;
    this.path2parent.put(getPath(), parent);
  }

  public File getPath() {
    return actual.getPath();
  }

  public String getName(){
    return actual.getName();
  }

  public InputStream getInputStream() throws IOException
  {
    return actual.getInputStream();
  }

  public long length()
  {
    return actual.length();
  }

  public boolean isDirectory()
  {
    return actual.isDirectory();
  }

  public boolean isExecutable()
  {
    return actual.isExecutable();
  }
  public IFile getParentIFile() throws IOException
  {
    return (IFile)path2parent.get(actual.getPath());
  }

  public boolean isSymbolicLink()
  {
    return actual.isSymbolicLink();
  }

  public File getLinkedPath()
  {
    return actual.getLinkedPath();
  }

  abstract public IFile[] listFiles() throws IOException;

  public boolean equals(Object o)
  {
    // o must be an IFileAttrs, otherwise the cast throws ClassCastException.
    return getPath().equals(((IFileAttrs)o).getPath());
  }

  public int compareTo(Object o)
  {
    return getPath().compareTo(((IFileAttrs)o).getPath());
  }

  abstract public String toString() ;

  /**
   * Sums the hash codes of the path segments, splitting on '/' and '\'. For example, "a/b" gives
   * 97 + 98 = 195, the same value as "a\b" and "b/a".
   */
  public int hashCode(){
    int result = 0;
    StringTokenizer st = new StringTokenizer(getPath().toString(), "\\/");
    while(st.hasMoreTokens()){
      result += st.nextToken().hashCode();
    }
    return result;
  }
}

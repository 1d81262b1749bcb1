/*
 * Serializable value holding a file's path, length, directory, executable and link attributes,
 * filled directly or copied from an IFile. Equality, ordering and hashing rest on the path alone.
 */
package com.belbelio.dragonfly.ifile;

import java.io.File;
import java.io.Serializable;
import java.util.StringTokenizer;

public class FileAttrsRecord implements IFileAttrs, Serializable
{
  private static final long serialVersionUID = 865841599215950734L;
  
  long length;
  boolean isDirectory;
  boolean isExecutable;
  protected File path;
  protected File linked;

  public FileAttrsRecord ()
  {
  }
  
  public FileAttrsRecord (java.io.File path,
                          long length,
                          boolean isDirectory,
                          File linked,
                          boolean isExecutable)
  {
    this.path = path;
    this.length = length;
    this.isDirectory = isDirectory;
    this.linked = linked;
    this.isExecutable = isExecutable;
  }

  public FileAttrsRecord (IFile ifile)
  {
    this (ifile.getPath (), ifile.length (), ifile.isDirectory (), ifile.getLinkedPath (), ifile.isExecutable ());
  }

  public final File getPath ()
  {
    return path;
  }

  public final String getName ()
  {
    return path.getName ();
  }

  /**
   * Symbolic links and directories report 0 whatever length was stored.
   */
  public final long length ()
  {
    return (isSymbolicLink () || isDirectory)?0:length;
  }

  public final boolean isDirectory ()
  {
    return isDirectory;
  }
  
  public final boolean isExecutable ()
  {
    return isExecutable;
  }

  public boolean isSymbolicLink ()
  {
    return linked != null;
  }

  public File getLinkedPath ()
  {
    return linked;
  }

  /**
   * Only paths are compared, so two records for the same path with different lengths are equal;
   * compareTo orders them the same way.
   */
  public final boolean equals (Object o)
  {
    return path.equals (((IFileAttrs)o).getPath ());
  }

  public final int compareTo (Object o)
  {
    return path.compareTo (((IFileAttrs)o).getPath ());
  }  
  
  /**
   * Sums the hash codes of the path segments, splitting on both separators, so a/b and a\b hash
   * alike: "a".hashCode() 97 plus "b".hashCode() 98 gives 195. Equal paths always give equal
   * hashes.
   */
  public final int hashCode ()
  {
    int result = 0;        
    StringTokenizer st = new StringTokenizer (getPath ().toString (),"\\/"); //$NON-NLS-1$
    while (st.hasMoreTokens ())
    {
      result += st.nextToken ().hashCode ();
    }
    return result;
  }

  public String toString ()
  {
    return Messages.getString("FileAttrsRecord.record") + getPath () + ")";      //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }
}

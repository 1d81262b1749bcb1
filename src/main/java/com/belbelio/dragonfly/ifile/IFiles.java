/*
 * Static helpers over IFile trees. unwrap strips FileUnion and Single wrappers to reach the
 * underlying node, and getDescendents collects a node together with everything beneath it.
 */
package com.belbelio.dragonfly.ifile;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Utilities for IFile
 */

public abstract class IFiles {
  private static Logger lg = Logger.getLogger(IFiles.class.getName());

  public static IFile unwrap(IFile ifile
  )
  {
    // Loops so that nested wrappers are peeled off. A FileUnion always yields its first side.
    while(ifile instanceof FileUnion || ifile instanceof FileUnion.Single){
      if(ifile instanceof FileUnion) {
        ifile = ((FileUnion)ifile).actual;
      }
      else {
        ifile = ((FileUnion.Single)ifile).actual;
      }
    }
    return ifile;
  }

  public static Set<IFile> getDescendents(IFile ifile) throws IOException
  {
    Set result = new HashSet();
    result.add(ifile);
    // Symbolic links are not descended into. An RMIFile fetches its whole subtree in one server
    // call instead of one call per level.
    if(ifile.isDirectory() && !ifile.isSymbolicLink()){
      if(ifile instanceof RMIFile){
        RMIFile ifr = (RMIFile)ifile;
        result.addAll(ifr.getDescendents());
      }
      else {
        // Assumes that a directory's listing is non-null.
        IFile[] child = ifile.listFiles();
        for (int i = 0; i < child.length; i++) {
          result.addAll(getDescendents(child[i]));
        }
      }
    }
    return result;
  }

}

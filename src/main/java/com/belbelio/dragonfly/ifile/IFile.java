package com.belbelio.dragonfly.ifile;

import java.io.IOException;
import java.io.InputStream;

/**
 * Allow access to hypothetical file attributes and a list of children, all of
 * which are immutable. IFile is implemented to enable scanning of a filesystem
 * only once, and thereafter share the IFile objects among different
 * algorithms without worrying about side effects.
 * <p>
 * IFile objects are arranged in a filesystem tree hierarchy. The root node of
 * the tree is fixed, as are the rest of the nodes in the tree.
 * <p>
 * The files in the tree may or may not correspond to physical files on disk.
 *
 */

public interface IFile extends IFileAttrs
{
  InputStream getInputStream() throws IOException;

  IFile[] listFiles() throws IOException;

  IFile getParentIFile() throws IOException;
}

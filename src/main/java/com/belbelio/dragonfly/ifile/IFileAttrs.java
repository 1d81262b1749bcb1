/*
 * Attribute queries shared by every file node: path, name, size, type flags, link target and
 * executable bit, plus a Comparable ordering.
 */
package com.belbelio.dragonfly.ifile;

import java.io.File;

public interface IFileAttrs extends Comparable
{
  File getPath();

  String getName();

  long length();

  boolean isDirectory();

  boolean isSymbolicLink();

  File getLinkedPath();

  boolean equals(Object o);

  int hashCode();

  int compareTo(Object o);

  String toString();

  boolean isExecutable();
}

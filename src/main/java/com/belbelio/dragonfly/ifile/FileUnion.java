/*
 * Merges two directory trees with equal root paths into one read-only view. Children of the first
 * listing that Sets.difference(A, B) yields are wrapped as Single. Children whose paths appear in
 * both listings become nested FileUnions, or a Single of the first side when both are symbolic
 * links. Every wrapper built from one public constructor call shares a single path-to-parent map,
 * filled in as each wrapper is constructed and read by getParentIFile. Listings are computed once,
 * at construction.
 */
package com.belbelio.dragonfly.ifile;

import com.belbelio.math.Sets;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * FileUnion combines two IFiles to hide their differences.
 */

class FileUnion extends FileWrapper
{
  /**
   * The second tree being merged. actual, inherited from FileWrapper, holds the first.
   */
  IFile second;
  List children;

  FileUnion(IFile first, IFile second) throws IOException
  {
    // The root union starts a fresh shared map and has no parent.
    this(first, second, new HashMap(), null);
  }

  private FileUnion(
    IFile first, IFile second, Map parentmap, IFile parent) throws IOException
  {
    super(first, parentmap, parent);
    this.second = second;
    children = new ArrayList();
    // The two sides must be equal according to first.equals. For FileWrapper nodes, that means the
    // same path.
    if(!first.equals(second)){
      throw new IllegalArgumentException
        (Messages.getString("FileUnion.createIFileUnionWithNonEqualFiles"));
    }
    if(!(first.isDirectory() && second.isDirectory())){
      throw new IllegalArgumentException
        (Messages.getString("FileUnion.warehouseUnionNotDisjoint")
         + first.getPath() + " " + second.getPath());
    }
    IFile[] childA = first.listFiles();
    IFile[] childB = second.listFiles();
    // Rejects the case where exactly one listing is null. When both are null, the sets are empty
    // and the pairing loop is skipped by its childA != null guard.
    if((childA == null || childB == null) && childA != childB){
      throw new IllegalArgumentException
        (Messages.getString("FileUnion.createIFileUnionWithNullChildren"));
    }
    Set A = toSet(childA);
    Set B = toSet(childB);
    Iterator i = Sets.difference(A,B).iterator();
    while(i.hasNext()){
      children.add(new Single((IFile)i.next(), path2parent, this));
    }
    // Pairs children by path equality with a nested scan over both arrays. Each matching pair adds
    // one child.
    for(int indA = 0; childA != null && indA < childA.length; indA++) {
      for (int indB = 0; indB < childB.length; indB++) {
        if (childA[indA].getPath().equals(childB[indB].getPath())) {
          if (childA[indA].isSymbolicLink() != childB[indB].isSymbolicLink()) {
            throw new IllegalArgumentException
              (Messages.getString("FileUnion.childrenBadSymlinks"));
          }
          // When both children are links, only the first side's link is kept, and the link targets
          // are not merged.
          if (childA[indA].isSymbolicLink()) {
            children.add(new Single(childA[indA], path2parent, this));
          } else {
            children.add(new FileUnion(childA[indA], childB[indB], path2parent, this));
          }
        }
      }
    }
    if(parent != null) {
      path2parent.put(getPath(), parent);
    }
  }

  public CachedIFile createReplacement() throws IOException
  {
    IFile firstReplacement = actual;
    IFile secondReplacement = second;
    if(actual instanceof CachedIFile) {
      firstReplacement = ((CachedIFile) actual).createReplacement();
    }
    if(second instanceof CachedIFile){
      secondReplacement = ((CachedIFile)second).createReplacement();
    }
    // Compares by identity. If neither side produced a new object, this union is reused. Otherwise
    // the whole union is rebuilt with a fresh map and no parent.
    if (firstReplacement == actual && secondReplacement == second) { // Nothing changed
      return this;
    }
    return new FileUnion(firstReplacement, secondReplacement);
  }

  public String toString()
  {
    return "U(" + actual.toString() + "," + second.toString() + ")";
  }

  public InputStream getInputStream() throws IOException
  {
    // A merged directory has no content of its own to read.
    throw new UnsupportedOperationException();
  }

  public IFile[] listFiles()
  {
    // Returns a new array on each call, so callers cannot alter the stored child list.
    return (IFile[])children.toArray(new IFile[0]);
  }

  private static Set toSet(Object[]o){
    return o == null ? new HashSet() : new HashSet(Arrays.asList(o));
  }

  /**
   * Wraps a node that exists on one side only, so that its whole subtree records parents in the
   * shared map.
   */
  static class Single extends FileWrapper {
    private Map original_path2parent;
    private IFile parent;

    Single(IFile actual, Map path2parent, IFile parent){
      super(actual, path2parent, parent);
      this.parent = parent;
    }

    public CachedIFile createReplacement() throws IOException
    {
      // The new Single shares the same map, and its construction re-points this path at the
      // replacement parent.
      if(parent instanceof CachedIFile){
        return new Single(actual, path2parent, ((CachedIFile)parent).createReplacement());
      }
      return this;
    }

    public String toString()
    {
      return "S(" + actual.toString() + ")";
    }

    /**
     * No caching: each call builds new Single wrappers, and each wrapper re-registers its path in
     * the shared map with this node as its parent.
     */
    public IFile[] listFiles() throws IOException
    {
      IFile[] result = null;
      IFile[] preresult = actual.listFiles();
      if(preresult != null){
        result = new IFile[preresult.length];
        for(int i = 0; i<result.length; i++){
          result[i] = new Single(preresult[i], path2parent, this);
        }
      }
      return result;
    }
  }
}

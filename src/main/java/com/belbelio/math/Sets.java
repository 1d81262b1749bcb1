/*
 * Static set operations that build new HashSets from collections, so membership follows equals and
 * hashCode, together with enumerations of all subsets and all orderings. main prints the
 * permutations of the command-line arguments.
 */
package com.belbelio.math;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class Sets {
  public final static <T> Set<T> singleton(T o) {
    Set s=new HashSet<T>();
    s.add(o);
    return s;
  }
  
  public final static Set union(Collection a, Collection b) {
    Set result = new HashSet(a);
    result.addAll(b);
    return result;
  }
  
  public final static <T> Set<T> union(Collection<? extends Collection<T>> cs) {
    Set<T> result = new HashSet<T>();
    for(Collection<T> c : cs) result.addAll(c);
    return result;
  }
  
  public final static <T> Set<T> intersection(Collection<T> a, Collection b) {
    Collection big;
    Collection small;
    // Copying the smaller collection and retaining against the larger keeps the copy small; the
    // result is the same either way.
    if(a.size()<b.size()) { big=b; small=a; }
    else { big=a; small=b; }
    Set result = new HashSet(small);
    result.retainAll(big);
    return result;
  }
  
  public final static <T> Set<T> intersection(Collection<? extends Collection<T>> s) {
    // An empty collection of collections gives an empty set.
    if(s.isEmpty()) return new HashSet<T>();
    Iterator<? extends Collection<T>> i=s.iterator();
    Set<T> result = new HashSet<T>(i.next());
    while(i.hasNext()) 
      result.retainAll(i.next());
    return result;
  }
  
  public final static <T> Set<T> less(Collection<T> a, Collection b) {
    Set<T> result = new HashSet<T>(a);
    result.removeAll(b);
    return result;
  }
  
  /**
   * Symmetric difference: {1,2} and {2,3} give {1,3}.
   */
  public final static Set difference(Collection a, Collection b) {
    return union(less(a,b), less(b,a));
  }
  
  public final static boolean areDisjoint(Collection a, Collection b) {
    Collection big, small;
    // Scans the smaller collection against the larger and stops at the first shared element.
    if(a.size()<b.size()) { big=b; small=a; }
    else { big=a; small=b; }
    for(Iterator i=small.iterator();i.hasNext();) {
      if(big.contains(i.next())) return false;
    }
    return true;
  }
  
  
  /** Gives the powerset of the elements in (A) as an exponential number (2**size of a) of subsets */
  public final static <T> Set<Set<T>> powerset(Collection<T> a) {
    Set result=new HashSet();
    List<T> l=new ArrayList<T>(a);
    // Each i from 0 to 2^n−1 is a bitmask in which bit j selects element j; for n=2, i=3 picks
    // both. Because the shift is on an int, this needs fewer than 31 elements.
    for(int i=0;i<(1<<l.size());i++) {
      Set<T> set=new HashSet<T>();
      for(int j=0;j<l.size();j++)
        if((i&(1<<j))!=0)
          set.add(l.get(j));
      result.add(set);
    }
    return result;
  }
  
  
  /** Gives all possible permutations of (A) as a set of (size of a)! lists. */
  public static<T> Set<List<T>> permutations(Collection<T> s) {
    // Puts each element last after every permutation of the other elements; copying into HashSets
    // makes equal elements collapse into one.
    Set<List<T>> result=new HashSet();
    switch(s.size()) {
      case 0: result.add(new ArrayList<T>()); break;
      case 1: result.add(new ArrayList<T>(s)); break;
      default:
        for(T t : s) {
          Collection<T> rest=new HashSet<T>(s);
          rest.remove(t);
          // Each sublist is a new list from the recursive call, so appending t to it affects no
          // other result.
          for(List<T> sublist : permutations(rest)) {
            sublist.add(t);
            result.add(sublist);
          }
        }
    }
    return result;
  }
  
  
  
  public static void main(String[] args) throws Exception {
    Set input = new HashSet(Arrays.asList(args));
    System.out.println(permutations(input));
  }
  
}

package com.belbelio.math;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Algorithms over finite collections.
 */
public class FiniteMath {
  /** Does a topological sort on the list of objects l, using the partial order 
   *  defined by c.  The list is sorted in place.
   *  Requires:  c is internally consistent (transitive). */
  public static void topologicalSort(List l, Comparator c) {
    
    // Compute the initial in-degree for each member of l.
    Map member2indegree = new HashMap(); 
    // Compares every ordered pair, so setup cost grows with the square of the list size. Each
    // object's set holds the members it compares greater than; the second visit of a pair is
    // absorbed by the set.
    for(int i=0;i<l.size();i++) {
      for(int j=0;j<l.size();j++) {
        int compare = c.compare(l.get(i), l.get(j));
        if(compare>0) {
          add(member2indegree, l.get(i), l.get(j));
        }
        else if(compare<0) {
          add(member2indegree, l.get(j), l.get(i));
        }
      }
    }
    
    // Sort the list.
    List result = new ArrayList();
    while(l.size()>0) {
      // Find the object with indegree 0.
      Object o = null;
      int indeg = -1;
      // Takes the first remaining object with no lesser object left, so objects that are not
      // ordered keep their original relative order.
      for(int i=0;indeg!=0 && i<l.size();i++) {
        indeg = member2indegree.containsKey(l.get(i))?((Set)member2indegree.get(l.get(i))).size():0; 
        if(indeg==0) {
          o=l.get(i);
          break;
        }
      }
      // Reached only when every remaining object still has a lesser one, which a transitive,
      // acyclic c rules out.
      if(o==null) throw new RuntimeException("Unexpected error: o == null");
      result.add(o);
      l.remove(o);
      // Decrease the in-degree of all objects under o (in the partial order).
      for(int i=0;i<l.size();i++) {
        if(l.get(i)!=o && c.compare(l.get(i), o)>0) {
          decrement(member2indegree, l.get(i), o);
        }
      }
      
    }
    
    // l was emptied by the loop; refilling it keeps the sort in place for the caller.
    l.clear();
    l.addAll(result);
  }
  
  
  private static void add(Map m, Object a, Object b) {
    if(!m.containsKey(a)) m.put(a, new HashSet());
    ((Set)m.get(a)).add(b);
  }
  
  private static void decrement(Map m, Object o, Object toRemove) {
    if(m.containsKey(o)) ((Set)m.get(o)).remove(toRemove);
  }
}

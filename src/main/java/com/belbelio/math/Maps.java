/*
 * Helpers over java.util maps: ordering maps by size and then by their sorted keys and values,
 * grouping a collection into per-key collections chosen by a Keyer, writing a text report of how
 * two maps differ, and listing keys in order of their values. MapComparator hands its work to
 * compare, and diff uses Sets.less for the key differences and Messages for its labels.
 */
package com.belbelio.math;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class Maps {  
    
  /**
   * Supplies the grouping key for each item in partitionIntoCollectionBy; keys are matched by
   * equals and hashCode because the result is a HashMap.
   */
  public interface Keyer {
    Object getKey(Object item);
  }
  public interface Valuer {
    Object getKey(Object item);
  }
  /**
   * Orders maps exactly as Maps.compare does, so it can be used to sort maps or keep them in
   * sorted collections.
   */
  public static class MapComparator<K extends Comparable<K>,V extends Comparable<V>> implements Comparator<Map<K,V>> {
    public int compare(Map<K,V> m1, Map<K,V> m2) {    
      return Maps.compare(m1, m2);
    }
  }
  
  
  /**
   * Compares two maps first by size, then element by element over the sorted set of
   * their keys and values.
   */
  public static <K extends Comparable<K>,V extends Comparable<V>> int compare(Map<K,V> m1, Map<K,V> m2) {
    // Size alone decides when the sizes differ; for example, a map of 2 entries sorts before a map
    // of 3.
    if( m1.size()!=m2.size() )  return Integer.valueOf(m1.size()).compareTo(m2.size());
    else {
      // Keys and values go into one TreeSet, so they are mixed in natural order and duplicates
      // collapse; every key and value must be comparable with the others or the TreeSet throws.
      // For example, {1=2, 2=1} and {1=1, 2=2} both collapse to {1, 2} and compare as 0.
      TreeSet<Comparable<?>> sorted1 = new TreeSet<Comparable<?>>(m1.keySet());
      sorted1.addAll( m1.values() );
      TreeSet<Comparable<?>> sorted2 = new TreeSet<Comparable<?>>(m2.keySet());
      sorted2.addAll( m2.values() );
      // Equal-sized maps can still collapse to sets of different sizes; the one with fewer
      // distinct keys and values sorts first.
      if( sorted1.size()!=sorted2.size() )  return Integer.valueOf(sorted1.size()).compareTo(sorted2.size());
      // Both sets have the same size here, so iter2.next() never runs out, and the first unequal
      // pair in ascending order decides the result.
      Iterator<Comparable<?>> iter2 = sorted2.iterator();
      for ( Comparable k1 : sorted1 ) {
        Comparable k2 = iter2.next();
        int c = k1.compareTo(k2);
        if( c != 0 ) return c;
      }      
    }
    return 0;
  }
 
  
  /** Partitions a collection into a map of collections, indexed on the keys extracted by the given Keyer. 
   *  Each collection is a new instance of clazz.
   */
  @SuppressWarnings("unchecked")
  public static Map partitionIntoCollectionBy(Collection c, Class clazz, Keyer keyer) {
    // clazz needs an accessible no-argument constructor; reflective instantiation failures come
    // back wrapped in a RuntimeException.
    try {
      Map result = new HashMap();
      for(Iterator i=c.iterator();i.hasNext();) {
        Object item = i.next();
        Object key  = keyer.getKey(item);
        // A collection is created only the first time a key appears, so every item with an equal
        // key goes into the same collection, in the iteration order of c.
        if(!result.containsKey(key)) {
          result.put(key, (Collection)clazz.newInstance());
        }
        ((Collection)result.get(key)).add(item);
      }
      return result;
    } 
    catch(InstantiationException e) { throw new RuntimeException(e); } 
    catch(IllegalAccessException e) { throw new RuntimeException(e); }
  }
  /**
   * Items that are equal to each other within one group collapse into one.
   */
  public static Map partitionIntoSetsBy(Collection c, Keyer k) {
    return partitionIntoCollectionBy(c, HashSet.class, k);
  }
  /**
   * Duplicate items and their encounter order are kept within each group.
   */
  public static Map partitionIntoListsBy(Collection c, Keyer k) {
    return partitionIntoCollectionBy(c, ArrayList.class, k);
  }

  
  /**
   * Compares top-level values only, with no indentation.
   */
  public static StringBuffer diff(Map a, Map b) { return diff("","",a,b,false); }
  /** If recurse is set, this will recursively compare Maps within the maps also.  Keys only in a are
   *  reported before keys only in b.
   */
  public static StringBuffer diff(String indent, String step, Map a, Map b, boolean recurse) {
    // Each reported line ends with a newline; an empty buffer means no difference was found.
    StringBuffer result = new StringBuffer();
    Set keySetA = a.keySet();
    Set keySetB = b.keySet();
    
    // When the key sets differ, only the key differences are reported and no values are compared.
    if(!keySetA.equals(keySetB)) {
      Set aOnly = Sets.less(keySetA, keySetB);
      Set bOnly = Sets.less(keySetB, keySetA);
      if( aOnly.size()>0 ) {
        result.append(indent + Messages.getString("Maps.onlyInLeft")); //$NON-NLS-1$
        for(Iterator i=aOnly.iterator();i.hasNext();) result.append(indent+i.next()+"\n"); //$NON-NLS-1$
      }
      if( bOnly.size()>0 ) {
        result.append(indent + Messages.getString("Maps.onlyInRight")); //$NON-NLS-1$
        for(Iterator i=bOnly.iterator();i.hasNext();) result.append(indent+i.next()+"\n"); //$NON-NLS-1$
      }
    } else {
      // The key sets are equal here, so each key of a is also in b; two null values count as
      // equal.
      for(Iterator i=keySetA.iterator();i.hasNext();) {
        Object key    = i.next();
        Object valueA = a.get(key);
        Object valueB = b.get(key);
        // Nested maps are compared one indent step deeper, and the key's heading is written only
        // if the nested report is not empty.
        if(recurse && valueA instanceof Map && valueB instanceof Map) {
          StringBuffer miniReport = diff(indent + step, step, (Map)valueA, (Map)valueB, recurse);
          if(miniReport.length()>0) {
            result.append(indent + Messages.getString("Maps.differengValuesForKey") + key + "\n");  //$NON-NLS-1$  //$NON-NLS-2$
            result.append(miniReport);
          }
        }
        else if(valueA == null ? valueB != null : !valueA.equals(valueB)) {
          result.append(indent + Messages.getString("Maps.differingValuesForKey") + key + "\n");  //$NON-NLS-1$  //$NON-NLS-2$
          // For two sets, only the elements unique to each side are listed, each list headed by
          // the class name of its set.
          if(valueA instanceof Collection && valueB instanceof Collection) {
            if(valueA instanceof Set && valueB instanceof Set) {
              Set aOnly = new HashSet((Set)valueA);
              Set bOnly = new HashSet((Set)valueB);
              Set both  = new HashSet((Set)valueA);
              aOnly.removeAll((Set)valueB);
              bOnly.removeAll((Set)valueA);
              both.addAll((Set)valueB);
              result.append(indent + step + Messages.getString("Maps.firstOnly")  //$NON-NLS-1$
                            + 
                            valueA.getClass().getName() + "\n");  //$NON-NLS-1$
              for(Iterator j=aOnly.iterator();j.hasNext();)
                result.append(indent + step + step + j.next() + "\n"); //$NON-NLS-1$
              result.append(indent + step + Messages.getString("Maps.secondOnly")  //$NON-NLS-1$
                            + 
                            valueB.getClass().getName() + "\n");  //$NON-NLS-1$
              for(Iterator j=bOnly.iterator();j.hasNext();)
                result.append(indent + step + step + j.next() + "\n");  //$NON-NLS-1$
            }
            else {
              // Other collections are printed in full, a first and then b, each element two steps
              // deep.
              result.append(indent + step + valueA.getClass().getName() + "\n"); //$NON-NLS-1$
              for(Iterator j=((Collection)valueA).iterator();j.hasNext();) 
                result.append(indent+step+step + j.next() + "\n"); //$NON-NLS-1$
              result.append(indent + step + valueB.getClass().getName() + "\n"); //$NON-NLS-1$
              for(Iterator j=((Collection)valueB).iterator();j.hasNext();) 
                result.append(indent+step+step + j.next() + "\n"); //$NON-NLS-1$
            }
          }
          else {
            // Values that are not both collections are printed through toString, a's value first.
            result.append(indent + step + valueA + "\n"); //$NON-NLS-1$
            result.append(indent + step + valueB + "\n"); //$NON-NLS-1$
          }
        }
      }
    }
    return result;
  }
  
  /** Sorts a map by its values in ascending order and returns its keys in an ArrayList */
  public static <K,V extends Comparable<V>> List<K> getKeysInValueOrder(Map<K,V> map) {
    // Uses the values' natural ascending order.
    return getKeysInValueOrder(
        map,
        new Comparator<V>() {
          public int compare(V o1, V o2) {
            return o1.compareTo(o2);
          }
        });
  }
  
  /** Sorts a map by its values in the order given by comparator and returns its keys in an ArrayList */
  public static <K,V extends Comparable<V>> List<K> getKeysInValueOrder(
                                                            Map<K,V> map,
                                                            Comparator<V> comparator) 
  {
    // An empty map gives an empty list.
    if(map.isEmpty()) return new ArrayList<K>();
    List<K> keys = new ArrayList<K>();
    List<K> unsortedKeys = new ArrayList<K>(map.keySet());
    // Selection sort: each pass scans the remaining keys for the smallest value, which takes O(n²)
    // comparisons. For example, {a=3, b=1, c=2} yields b, c, a.
    while(keys.size() < map.size()) {
      K current = null;
      for(K k : unsortedKeys) {
        // The strict less-than keeps the first key met among equal values, so ties follow the
        // key-set iteration order.
        if(current == null || comparator.compare(map.get(k), map.get(current))<0) {
          current = k;
        }
      }
      keys.add(current);
      // Removing the chosen key stops it from being picked again in a later pass.
      unsortedKeys.remove(current);
    }
    return keys;
  }
  
  
}

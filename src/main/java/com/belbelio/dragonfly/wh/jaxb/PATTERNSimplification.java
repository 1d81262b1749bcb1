/*
 * Compresses a set of host-tagged variant maps into fewer maps by merging maps that differ only in
 * one key's value into one map, whose value for that key is the comma-joined list of the values.
 * Maps are first grouped by host and then by their exact key set, so only maps with the same host
 * and the same keys are ever merged. Each group is reduced recursively by simplifyHomogenousSet,
 * and the results are re-tagged with their host.
 */
package com.belbelio.dragonfly.wh.jaxb;

import com.belbelio.dragonfly.wh.primitives.HostedItem;
import com.belbelio.math.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Class for simplifying match patterns.
 */
class PATTERNSimplification {
	
	public static Set<HostedItem<Map<String,String>>> simplify(Set<HostedItem<Map<String,String>>> hms) {
		final Map<String,Set<HostedItem<Map<String,String>>>> host2hms = Maps.partitionIntoSetsBy(hms,new Maps.Keyer() {
			public Object getKey(Object o) {
				return ((HostedItem<Map<String,String>>)o).host;
			}			
		});
		Set<HostedItem<Map<String,String>>> result = new HashSet<HostedItem<Map<String,String>>>();

		final Iterator<String> i = host2hms.keySet().iterator();
		while (i.hasNext()) {
			final String host = i.next();

			Map<Set<String>,Set<HostedItem<Map<String,String>>>> keys2hms = Maps.partitionIntoSetsBy(host2hms.get(host),new Maps.Keyer(){
				public Object getKey(Object o) {
					return ((HostedItem<Map<String,String>>)o).item.keySet();
				}		
			});

			final Iterator<Set<String>> j = keys2hms.keySet().iterator();		
			while (j.hasNext()) {
				final Set<String> keys = j.next();
				// The host tags are removed so the maps can be merged as plain maps, and are
				// restored by rehost afterwards.
				Set<Map<String,String>> maps = dehost(keys2hms.get(keys));
				// The key list fixes the order in which keys are merged; it follows the key set's
				// iteration order.
				Set<Map<String,String>> simpler = simplifyHomogenousSet(new HashSet<String>(keys),new ArrayList<String>(keys),maps);
				result.addAll(rehost(host,simpler));
			}

		}
		return result;
	}

	/**
	 * Unwraps the items; two items with equal maps collapse into one entry of the result set.
	 */
	private static <T> Set<T> dehost(Set<HostedItem<T>> hms) {
		Set result = new HashSet<T>();

		final Iterator i = hms.iterator();
		while (i.hasNext()) {
			result.add(((HostedItem<T>)i.next()).item);
		}

		return result;
	}
	
	private static <T> Set<HostedItem<T>> rehost(String host,Set<T> ms) {
		Set<HostedItem<T>> result = new HashSet<HostedItem<T>>();
		final Iterator<T> i = ms.iterator();
		while (i.hasNext()) {
			result.add(new HostedItem<T>(i.next(),host));
		}				
		return result;
	}

	/**
	 * Collects the distinct values of key across the maps; a map without the key contributes null.
	 */
	private static <K,V> Set<V> multiGet(K key,Set<Map<K,V>> maps) {
		Set<V> result = new HashSet<V>();
		final Iterator<Map<K,V>> i = maps.iterator();
		while (i.hasNext()) {
			Map<K,V> m = i.next();
			result.add(m.get(key));
		}
		return result;
	}

	/**
	 * Every map must hold a non-null value for key, because equals is called on that value.
	 */
	private static Set<Map<String,String>> filterByEntry(final String key,final String value,Set<Map<String,String>> maps) {
		Set<Map<String,String>> result = new HashSet<Map<String,String>>();
		final Iterator i = maps.iterator();
		while (i.hasNext()) {
			final Map<String,String> m = (Map<String,String>)i.next();
			if (m.get(key).equals(value)) {
				result.add(m);
			}
		}		
		return result;		
	}

	/**
	 * Recursive on togo: for each distinct value of the first key, the maps with that value are
	 * simplified over the remaining keys. The results are then regrouped by their values on those
	 * remaining keys, and each group is merged on the first key. Example with togo [os, cpu] and
	 * {os=a,cpu=x}, {os=b,cpu=x}: each value of os returns its map unchanged. Both maps share
	 * cpu=x, so they merge into {os=a,b, cpu=x}, with the joined values in set order.
	 */
	private static Set<Map<String,String>> simplifyHomogenousSet(Set allKeys,List<String> togo,Set<Map<String,String>> maps) {
		Set<Map<String,String>> result = new HashSet<Map<String,String>>();
		if (togo.isEmpty()) {
			return maps;
		} else {
			Set preResult = new HashSet();
			String key = togo.get(0);
            final List<String> tail = togo.subList(1,togo.size());
			Set<String> range = multiGet(key,maps);

			Iterator<String> i = range.iterator();
			while (i.hasNext()) {
				String value = i.next();				
				preResult.addAll(simplifyHomogenousSet(allKeys,tail,filterByEntry(key,value,maps)));
			}
            
            // Grouping is by the values on the tail keys only, so maps in one group may differ
            // only in the current key.
            Map<Object,Set> btm2maps = Maps.partitionIntoSetsBy(preResult,new Maps.Keyer(){
                public Object getKey(Object o) {
                    Map<String, String> restricted = new HashMap<String,String>((Map)o);
                    restricted.keySet().retainAll(tail);
                    return restricted;
                }    
            });		
            Iterator<Set> valueIterator = btm2maps.values().iterator();
			while (valueIterator.hasNext()) {
				final Set<Map<String,String>> sameUpDown = valueIterator.next();
				result.add(mergeMaps(sameUpDown,key));
			}
			
			return result;
		}
	}
	
	/**
	 * Copies one map of the group, which needs at least one map, and replaces key's value with the
	 * group's distinct values joined by commas. Example: values a and b give "a,b" or "b,a",
	 * depending on set iteration.
	 */
	private static Map<String,String> mergeMaps(Set<Map<String,String>> maps,String key) {
		Map<String,String> result = new HashMap<String,String>(maps.iterator().next());
		
		/* Remove this entry from result */
		result.remove(key);
		
		String mv = "";
		final Iterator<String> i = multiGet(key,maps).iterator();
		while (i.hasNext()) {
			mv += i.next() + (i.hasNext()?",":"");
		}
		
		result.put(key,mv);
		
		return result;
	}
}

/*
 * Reads a component's MPRODUCT metadata and turns it into three things: named levels of matching
 * components, a comparator that orders components, and a map from resource names to paths.
 * getLevels and getResources fetch the metadata through the XMLReading argument. They apply only
 * the blocks whose PATTERN matches the component's own variants. getOrdering builds a
 * LevelOrderingComparator from the ORDERING section's fuzzy products, or falls back to the
 * components' natural order. Both comparators and the level matching share the same four-field
 * wildcard test, where "*" matches any value.
 */
package com.belbelio.dragonfly.wh.jaxb;

import com.belbelio.dragonfly.wh.jaxb.wxml.FUZZYPRODUCT;
import com.belbelio.dragonfly.wh.jaxb.wxml.LEVEL;
import com.belbelio.dragonfly.wh.jaxb.wxml.LEVELS;
import com.belbelio.dragonfly.wh.jaxb.wxml.MPRODUCT;
import com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN;
import com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCE;
import com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCES;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.Contexts;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Matching;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Package class used to abstract away MPRODUCT xml
 */
class MPRODUCTUtil {
	/**
	 * Messages are logged under the name of JAXBOperations, not under this class.
	 */
	private static Logger lg = Logger.getLogger(JAXBOperations.class.getName());
	
	/*
	 * Get the named levels of a component, each holding the components of
	 * c_cdash that match the level's fuzzy products.
	 */
	public static Map<String,Set<Component>> getLevels(IWarehouse warehouse, XMLReading c, Component cdash,Set<Component> c_cdash) throws IOException {
        // A LinkedHashMap keeps level names in the order they are read from the XML.
        final Map<String,Set<Component>> name2cs = new LinkedHashMap<String,Set<Component>>();
        final MPRODUCT mproduct = (MPRODUCT)c.fetch(cdash.cnvr,Metadata.MPRODUCT);
        final Map context = Contexts.getPartlistContext(warehouse,cdash);
        
        lg.log(Level.FINER,"Looking for mproduct.xml in "+cdash.cnvr);
        
        for(Iterator i = mproduct.getLEVELS().iterator();i.hasNext();) {
            final LEVELS levels = (LEVELS)i.next();
            final PATTERN pattern = levels.getPATTERN();
            // This path is only the file name that pattern matching reports in errors; it is the
            // same for every LEVELS block.
            final File relativePath = new File(cdash.cnvr.getPath(),Metadata.MPRODUCT.toString());
            // A LEVELS block is used only when its pattern matches the component's own variants;
            // blocks that fail contribute no level names.
            if (PATTERNUtil.patternMatches(relativePath.getPath(),pattern,cdash.variants)) {
                for(Iterator j = levels.getLEVEL().iterator();j.hasNext();) {
                    final LEVEL level = (LEVEL)j.next();
                    final String name = level.getName();
                    final Set<Component> levelSet = new HashSet<Component>();
                    
                    for (Iterator k = level.getFUZZYPRODUCT().iterator();k.hasNext();) {
                    	final FUZZYPRODUCT fp = (FUZZYPRODUCT)k.next();
                        final PATTERN fuzzypattern = fp.getPATTERN();
                        // The partlist context is passed to the CNVR built from each fuzzy
                        // product, which the getOrdering CNVR does not receive.
                        final CNVR cnvr = new CNVR(fp.getCategory(),
                        		                   fp.getName(),
                        		                   fp.getVersion(),
                        		                   fp.getRev(),
                        		                   context);
                        
                        for (Iterator cdashIterator = c_cdash.iterator();cdashIterator.hasNext();) {
                        	Component candidate = (Component)cdashIterator.next();

                            // Each of category, name, version and rev must equal the candidate's,
                            // unless the fuzzy value is "*"; for example, ("*", "x", "*", "*")
                            // accepts every candidate named x.
                            boolean Cmatch = cnvr.c.equals("*") || cnvr.c.equals(candidate.cnvr.c);
                            boolean Nmatch = cnvr.n.equals("*") || cnvr.n.equals(candidate.cnvr.n);
                            boolean Vmatch = cnvr.v.equals("*") || cnvr.v.equals(candidate.cnvr.v);
                            boolean Rmatch = cnvr.r.equals("*") || cnvr.r.equals(candidate.cnvr.r);
                            if (Cmatch && Nmatch && Vmatch && Rmatch) {
                                // A fuzzy product without a PATTERN accepts every candidate that
                                // passed the four-field test.
                                boolean Pmatch = fuzzypattern==null ||
                                                 PATTERNUtil.patternMatches(relativePath.getPath(),fuzzypattern,candidate.variants);
                                if (Pmatch) {
                                    // A candidate matched by several fuzzy products of one level
                                    // is stored once, because the level is a set.
                                    levelSet.add(candidate);
                                }
                            }
                        }
                    }
                    
                    // A level name may appear only once across all matching LEVELS blocks; a
                    // second one aborts the whole call.
                    if (name2cs.containsKey(name)) {
                        throw new RuntimeException(Messages.getString("MPRODUCTUtil.mapContains") + name + Messages.getString("MPRODUCTUtil.for") + cdash);
                    }
                    
                    name2cs.put(name,levelSet);
                }
            }
        }
        
        return name2cs;
	}
	
    /**
     * Applies the same four-field wildcard test as getLevels, then requires the fuzzy component's
     * variants to match. An empty variant map on the fuzzy side accepts any variants.
     */
    private static boolean fuzzyComponentMatches(Component fuzzy,Component c) {
        boolean Cmatch = fuzzy.cnvr.c.equals("*") || fuzzy.cnvr.c.equals(c.cnvr.c);
        boolean Nmatch = fuzzy.cnvr.n.equals("*") || fuzzy.cnvr.n.equals(c.cnvr.n);
        boolean Vmatch = fuzzy.cnvr.v.equals("*") || fuzzy.cnvr.v.equals(c.cnvr.v);
        boolean Rmatch = fuzzy.cnvr.r.equals("*") || fuzzy.cnvr.r.equals(c.cnvr.r);
        if (Cmatch && Nmatch && Vmatch && Rmatch) {
            return fuzzy.variants.isEmpty() || Matching.matches(fuzzy.variants, c.variants);
        } else {
        	return false;
        }
    }
	
	public static Comparator<Component> getOrdering(IWarehouse warehouse,XMLReading c,Component cdash) throws IOException {
		// A null component, or metadata with no ORDERING element, gives plain natural ordering.
		if (cdash == null) {
			return new DefaultLevelOrderingComparator();
		} else {
			MPRODUCT mproduct = (MPRODUCT)(c.fetch(cdash.cnvr,Metadata.MPRODUCT));
			if (mproduct.getORDERING()==null) {
				return new DefaultLevelOrderingComparator();
			} else {
				List<Component> cs = new ArrayList<Component>();
				for (FUZZYPRODUCT f : (List<FUZZYPRODUCT>)mproduct.getORDERING().getFUZZYPRODUCT()) {
					CNVR cnvr = new CNVR(f.getCategory(),f.getName(),f.getVersion(),f.getRev());
					// Each MATCH of the fuzzy product's pattern becomes its own entry in the
					// ordering list, so one fuzzy product can yield several entries. These entries
					// come from a HashSet, so their relative order is not fixed.
					Set<Map<String,String>> pattern = PATTERNUtil.patternToSet(f.getPATTERN());
					
                    // With no pattern, or a pattern with no MATCH, an empty map is added so the
                    // fuzzy product still yields one entry, built without a variant map.
                    if (pattern.isEmpty()) {
						pattern.add(new HashMap<String,String>());
					}
					for (Map<String,String> m : pattern) {
						cs.add(m.isEmpty() ? new Component(cnvr) : new Component(cnvr,m));
					}
				}
				
				return new LevelOrderingComparator(cs);
			}
		}		
	}
	
	private static int defaultComponentComparison(Component o1,Component o2) {
		return o1.compareTo(o2);
	}
	
	/**
	 * Orders components by the first list entry that matches either of them, and uses natural
	 * order when both or neither match.
	 */
	private static class LevelOrderingComparator implements Serializable, Comparator<Component> {
		private static final long serialVersionUID = -4685776149161267599L;
		private List<Component> cs;
		
		public LevelOrderingComparator(List<Component> cs) {
			this.cs = cs;			
		}
		
		/**
		 * Example with the list [A, B]: if c1 matches only B and c2 matches only A, the first
		 * entry matches c2 alone, so the result is 1 and c2 sorts first.
		 */
		public int compare(Component c1,Component c2) {
			// Equal components return 0 before the list is scanned.
			if (c1.equals(c2)) {
				return 0;
			}
			
			for (Component c : cs) {
				if (fuzzyComponentMatches(c,c1) && fuzzyComponentMatches(c,c2)) {
					return defaultComponentComparison(c1,c2);
				} else if (fuzzyComponentMatches(c,c1)) {
					return -1;
				} else if (fuzzyComponentMatches(c,c2)) {
					return 1;
				}
			}
					
			return defaultComponentComparison(c1,c2);
		}
		
	}
	
	private static class DefaultLevelOrderingComparator implements Serializable, Comparator<Component> {
        
        private static final long serialVersionUID = 3817662365995081299L;

        public int compare(Component o1,Component o2) {
			return defaultComponentComparison(o1,o2);
		}
	}

    public static Map<String,String> getResources(IWarehouse warehouse,XMLReading c, Component cdash) throws IOException {
        final Map<String,String> name2path = new HashMap<String,String>();
        final MPRODUCT mproduct = (MPRODUCT)c.fetch(cdash.cnvr,Metadata.MPRODUCT);
        final Map<String,String> context = Contexts.getPartlistContext(warehouse,cdash);
        
        // Every RESOURCES block whose pattern matches the component's variants contributes its
        // resources.
        for(Iterator i = mproduct.getRESOURCES().iterator();i.hasNext();) {
            final RESOURCES res = (RESOURCES)i.next();
            final File relativePath = new File(cdash.cnvr.getPath(),Metadata.MPRODUCT.toString());
            if (PATTERNUtil.patternMatches(relativePath.getPath(),res.getPATTERN(),cdash.variants)) {
                for(Iterator j = res.getRESOURCE().iterator();j.hasNext();) {
                    final RESOURCE resource = (RESOURCE)j.next();
                    // Each path is expanded with the partlist context. A name repeated in a later
                    // block overwrites the earlier path without error, unlike duplicate level
                    // names in getLevels.
                    name2path.put(resource.getName(),
                                  Matching.substitute(resource.getPath(),context));
                }
            }
        }
        
        return name2path;
    }

}

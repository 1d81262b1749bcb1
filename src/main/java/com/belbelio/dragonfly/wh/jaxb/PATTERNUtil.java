/*
 * Converts between PATTERN, MATCH and VAR XML objects and variant maps, and decides whether a
 * pattern applies to a variant map and host. The public patternMatches overloads delegate to the
 * six-argument version. That version expands each MATCH against a copy of the caller's context
 * patched with the host-machine registers, and can check that every MATCH covers a required key
 * set. createPATTERN builds XML from hosted components, which PATTERNSimplification may first
 * merge. getHostedComponents goes the other way and pairs each component with the host of every
 * MATCH that accepts it. VARsToMap is the common parser that decides whether comma values and
 * repeated names are allowed.
 */
package com.belbelio.dragonfly.wh.jaxb;

import com.belbelio.dragonfly.wh.jaxb.wxml.MATCH;
import com.belbelio.dragonfly.wh.jaxb.wxml.ObjectFactory;
import com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN;
import com.belbelio.dragonfly.wh.jaxb.wxml.VAR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.Contexts;
import com.belbelio.dragonfly.wh.primitives.HostedComponent;
import com.belbelio.dragonfly.wh.primitives.HostedItem;
import com.belbelio.dragonfly.wh.primitives.Matching;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.XMLSemanticException;
import com.belbelio.util.Strings;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

/*
 * Class used to abstract away PATTERN XML calls
 */
public class PATTERNUtil {
	
    /**
     * The variants serve both as the substitution context and as the values to match; no host
     * check and no key coverage check are made.
     */
    public static boolean patternMatches(final String file,final PATTERN pt,final Map<String,String> variants) {
        return patternMatches(file,null,pt,variants,variants,null);
    }

    public static boolean patternMatches(final String file,final String host,final PATTERN pt,final Map<String,String> variants) {
        return patternMatches(file,host,pt,variants,variants,null);
    }

    
    /**
     * A null pattern gives an empty set. Each MATCH becomes one map, repeated names are rejected,
     * and identical maps collapse into one.
     */
    public static Set<Map<String,String>> patternToSet(final PATTERN pattern) {
    	final Set<Map<String,String>> set = new HashSet<Map<String,String>>();
    	if (pattern != null) {
    		for (Iterator i = pattern.getMATCH().iterator();i.hasNext();) {
    			final MATCH match = (MATCH)i.next();
    			set.add(VARsToMap(null,match.getVAR(),true,true));
    		}
    	}
    	
    	return set;
    }
    
    /* This method matches if some match pattern in pt matches the
       variants map and, when both are given, the match host includes host.
       
       The "keys" parameter contains the keys from the enclosing context.
       This method throws an XMLSemanticException if that context does
       not 'cover' that provided by pt.
    */
	public static boolean patternMatches(final String file,final String host,final PATTERN pt,Map<String,String> patternContext,final Map<String,String> variants,final Set<String> keys) throws XMLSemanticException {
        /* Create a new pattern context patched by macro host registers */
        
        patternContext = new HashMap<String,String>(patternContext);
        // Host-machine registers are added last, so they replace any caller entries with the same
        // name, and the caller's map is left unchanged.
        patternContext.putAll(Contexts.getHostMachineContext());
            
        if (pt.getMATCH().size() == 0) {
			// An empty pattern matches unless both hosts are given and the pattern host does not
			// include host. The host test runs before the key test, so a host mismatch returns
			// false without throwing.
			if (pt.getHost() != null && host != null) {
				if (!Primitives.platformIncludes(pt.getHost(),host)) {
					return false;
				}
			} 
			
			/* 
			 * If there are keys then match context mismatched.
			 */
			if (keys != null && keys.size() != 0) {
				throw new XMLSemanticException(file,Messages.getString("PATTERNUtil.emptyPattern") + keys);
			}
			
			return true;
		} else {
			for(Iterator j = pt.getMATCH().iterator();j.hasNext();) {
				final MATCH match = (MATCH)j.next();
				
				/*
				 * Check pattern keys -- anonymized pattern so file not used
				 */
				final Map<String,String> raw = VARsToMap(Messages.getString("PATTERNUtil.anonymousFile"),match.getVAR(),true,false);
				final Map<String,String> mMatch = Matching.substituteMap(raw,patternContext);				
				// A host set on the PATTERN replaces the host of every MATCH.
				final String mHost = Matching.substitute(pt.getHost() == null ? match.getHost() : pt.getHost(),patternContext);
								
				/*
				 * If there are keys then match context mismatched.
				 */
				if (keys!=null && !mMatch.keySet().containsAll(keys)) {
					final StringBuffer msg = new StringBuffer();
					
					msg.append(Messages.getString("PATTERNUtil.matchKeySet") + mMatch.keySet() + Messages.getString("PATTERNUtil.doesNotCoverKeys") + keys + "\n");
					try {
						// The error text includes the pattern's XML after substitution, indented
						// by three, when it can be produced; otherwise only the key sets are
						// reported.
						final String xml = Matching.substitute(XMLWriting.getRawXML(pt),patternContext);
						msg.append(Strings.indentMultiLineString(xml,3));
					} catch(IOException ioe) {
						/* We failed to recover the XML */
					}
					
					throw new XMLSemanticException(file,msg.toString());
				}
				
				if (Matching.matches(mMatch,variants)) {
					// A missing host on either side accepts the MATCH; otherwise the first MATCH
					// whose host includes host wins, and a host mismatch moves on to the next
					// MATCH.
					if (host == null || mHost == null) {
						return true;
					} else {
						if (Primitives.platformIncludes(mHost,host)) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

    public static boolean isHostValid(String host,Map<String,String> context) {
        // Every host and context is accepted, so the host checks in validatePATTERN pass.
        return true;
    }
    
    /* Check a pattern is valid without reference to any variant set */
    public static boolean validatePATTERN(PATTERN pt, Map<String,String> patternContext) {
        Map<String,String> pcontext = Contexts.getHostMachineContext();
    	// Here the caller's context is added after the host registers and overrides them, the
    	// reverse of the order used in patternMatches.
    	pcontext.putAll(patternContext);
    	
    	if (pt.getMATCH().size() == 0) { 
    		if (!isHostValid(pt.getHost(),pcontext)) {
    			throw new XMLSemanticException(null,Messages.getString("PATTERNUtil.patternHostInvalid") + pt.getHost());
    		}
    	} else {
			for(Iterator j = pt.getMATCH().iterator();j.hasNext();) {
				final MATCH match = (MATCH)j.next();
				// Validation rejects repeated VAR names, which patternMatches allows.
				final Map raw = VARsToMap(Messages.getString("PATTERNUtil.anonymousFile"),match.getVAR(),true,true);
				Matching.substituteMap(raw,pcontext,false);
				
				if (!isHostValid(match.getHost(),pcontext)) {
	    			throw new XMLSemanticException(null,Messages.getString("PATTERNUtil.matchHostInvalid") + match.getHost());
	    		}
    		}
    	}
		// Problems surface only as an XMLSemanticException; every path that completes returns
		// false.
		return false;
	}

	/**
	 * fileString is only the file name given in exceptions. Example: os=a followed by os=b gives
	 * {os=b} when duplicates are allowed, and an exception when they are rejected.
	 */
	public static Map<String,String> VARsToMap(final String fileString, List<VAR> vars, boolean allowMultiple, boolean rejectDuplicates) {		
        Map<String,String> result = new HashMap<String,String>();

        for(int i =0;i<vars.size();i++) {
            final String n = vars.get(i).getN();
            final String v = vars.get(i).getV();
            
            if (!allowMultiple && v.indexOf(",") != -1) {
            	throw new XMLSemanticException(fileString,Messages.getString("PATTERNUtil.illegalCommaSyntax"));
            }
            
            if (rejectDuplicates && result.containsKey(n)) {
            	throw new XMLSemanticException(fileString,Messages.getString("PATTERNUtil.illegalDuplicateVar") + n);
            }
            
            result.put(n,v);
        }
        return result;
    }

	/*
	 * Get maps for all variant names in c-dash formatted hostedComponents set. 
	 */
	private static Set<HostedItem<Map<String,String>>> getHostedMaps(Set<HostedComponent> hcs) {
		Set<HostedItem<Map<String,String>>> result = new HashSet<HostedItem<Map<String,String>>>();
		
		for (Iterator i = hcs.iterator();i.hasNext();) {
			HostedComponent hc = (HostedComponent)i.next();
			// The variant map is copied so that simplification works on its own maps rather than
			// the component's.
			result.add(new HostedItem(new HashMap<String,String>(hc.component.variants),hc.host));
		}
		
		return result;
	}
	
    /**
     * Chooses in createPATTERN whether hosted maps are merged before being turned into MATCH
     * elements.
     */
    private static boolean SIMPLIFY_PATTERNS = true;
    
    /* Match for a variant map */
	public static MATCH createMATCH(Map variants) throws JAXBException {
    	return createMATCH(variants,null);
    }
	
    /* Match of a variant map and host */
    private static MATCH createMATCH(Map<String,String> variants,String host) throws JAXBException {
    	// A null map gives a MATCH with no VARs; a null host leaves the host unset.
    	if (variants == null) {
            variants = new HashMap<String,String>();
        }
    	
        final ObjectFactory factory = new ObjectFactory();
        final MATCH m = factory.createMATCH();
                	
        if (host!=null) {
    		m.setHost(host);
    	}
        
        for (Iterator<Map.Entry<String,String>> j = variants.entrySet().iterator();j.hasNext();  ) {
        	final Map.Entry<String,String> entry = j.next();
            final VAR v = factory.createMATCHVAR();
            v.setN(entry.getKey());
            v.setV(entry.getValue());
            m.getVAR().add(v);
        }

        return m;
	}
    
    /* MATCH to variant map */
	static public Map<String,String> parseMatch(MATCH match) {
        Map<String,String> m = new HashMap<String,String>();
        for (Iterator i = match.getVAR().iterator();i.hasNext();) {
            VAR v = (VAR)i.next();
            m.put(v.getN(),v.getV());
        }
		return m;		
	}

    /* Create a PATTERN from a, optionally unified, set of HostedComponents. */
	public static PATTERN createPATTERN(Set<HostedComponent> hostedComponents) throws JAXBException {
		final ObjectFactory factory = new ObjectFactory();
        final PATTERN result = factory.createPATTERN();
        // With simplification, components on one host that differ in one variant, say os=a and
        // os=b, become a single MATCH with os set to the joined values.
        final Set simplified = SIMPLIFY_PATTERNS ? PATTERNSimplification.simplify(getHostedMaps(hostedComponents)) : 
                                                   getHostedMaps(hostedComponents);

		final Iterator i = simplified.iterator();
		while (i.hasNext()) {
            final HostedItem hi = (HostedItem)i.next();
            final MATCH m = factory.createPATTERNMATCH();
                        
    		// The host is always set, even when it is null.
    		m.setHost(hi.host);

    		final Iterator j = ((Map)hi.item).entrySet().iterator();
    		while (j.hasNext()) {
                final Map.Entry entry = (Map.Entry)j.next();
                final VAR v = factory.createMATCHVAR();
                v.setN((String)entry.getKey());
                v.setV((String)entry.getValue());
                m.getVAR().add(v);
            }
            result.getMATCH().add(m);
		}

        return result;
	}

    public static PATTERN createPATTERN(Map<String,String> variants) {
        try {
            final ObjectFactory factory = new ObjectFactory();
            final PATTERN result = factory.createPATTERN();
            
            // An empty map gives a PATTERN with no MATCH, which patternMatches accepts for any
            // variants unless a host check fails.
            if (!variants.isEmpty()) {
                final MATCH m = factory.createPATTERNMATCH();                            
                result.getMATCH().add(m);
                for (Iterator<Map.Entry<String,String>> j = variants.entrySet().iterator();j.hasNext();  ) {
                    final Map.Entry<String,String> entry = j.next();
                    final VAR v = factory.createMATCHVAR();
                    v.setN(entry.getKey());
                    v.setV(entry.getValue());
                    m.getVAR().add(v);
                }
            }
            
            return result;        
        } catch (JAXBException je) {
            // A JAXBException is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException("Unexpected JAXBException thrown in createPATTERN on " + variants + ": " + je);
        }
    }

	// Is it valid to put a component c under pattern?
	// If so return the hostedComponents
	public static Set<HostedComponent> getHostedComponents(Set<Component> cs,PATTERN pattern,boolean isValidating) {
		Set<HostedComponent> result = new HashSet<HostedComponent>();
		
		Iterator i = cs.iterator();
		while (i.hasNext()) {
			final Component c = (Component)i.next();
			
			/* Context is the host register map and c's variants */
			Map context = Contexts.getHostMachineContext();
			// A component's own variants override host registers of the same name when MATCH
			// values are expanded.
			context.putAll(c.variants);
			
    		if (pattern.getMATCH().size() == 0) {
    			// With no MATCH, every component is accepted under the pattern's host.
    			result.add(new HostedComponent(c,pattern.getHost()));
    		} else {
    			for (Iterator j = pattern.getMATCH().iterator();j.hasNext();) {
    				final MATCH xmlMatch = (MATCH)j.next();
                    
    				/* Anonymous -- uses host:register values as context */
                    Map match = VARsToMap(Messages.getString("PATTERNUtil.anonymousFile"),xmlMatch.getVAR(),true,isValidating);
                    match = Matching.substituteMap(match,context);
    			    String mHost = pattern.getHost() == null ? xmlMatch.getHost() : pattern.getHost();
    				
    				// A component gets one entry for each MATCH that accepts it. A component that
    				// no MATCH accepts is left out of the result.
    				if (Matching.matches(match,c.variants)) {
    				    result.add(new HostedComponent(c,mHost));    					
    				}
    			}
    		}
		}
		
		return result;
	}
}

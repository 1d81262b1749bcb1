package com.belbelio.dragonfly.wh;

import com.belbelio.dragonfly.wh.metadata.IRecipeHandler;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.Contexts;
import com.belbelio.dragonfly.wh.primitives.IOperations;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.Matching;
import com.belbelio.dragonfly.wh.primitives.PatchModel;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.TraversalException;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.primitives.Variety;
import com.belbelio.dragonfly.wh.primitives.XMLValidationException;
import com.belbelio.math.Sets;
import com.belbelio.util.HostInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

/**
 * Base implementation of IOperations over one warehouse. Traversal follows the partlist references
 * returned by getVarietiesInPartlist, and the result of a traversal depends on the TraversalMode
 * passed in.
 */
public abstract class AbstractOperations implements IOperations {
	
	/**
	 * Constructor for subclasses
	 * and proxies
	 *
	 */
	protected AbstractOperations(IWarehouse warehouse) {
		this.warehouse = warehouse;
	}
	
	/**
	 * The warehouse on which
	 * the operations take place
	 */
	protected IWarehouse warehouse;
	
	public abstract Set<File> getExplicitlyNamedFiles(Component c, String medium)
		throws IOException;

	/**
	 * Returns the set of strings required in a component-level
	 * partlist match block to describe CNVR
	 *
	 */
	public abstract Set<String> getKeys(CNVR cnvr)
		throws IOException;
	
	// Return a set of components from the named CNVR
	// INPUT:  CNVR file to be parsed
	// OUTPUT: A Set of Components in cnvr
	// PRE: CNVR is valid
	// POST: set of components returned
	public abstract Set<Component> getComponents(CNVR cnvr, TraversalMode mode) throws IOException;
	
	/** 
	* Return a Set of component references (not physical files) that fulfill the particular relations with the given component
	* based on partlist.xml files in the warehouse.
	* This allows getting information of product reference inside a product (solutions and wrappers feature package references)
	* @throws FileNotFoundException when the component references in invalid (non-existant CNVR or build,variant categories and keys)
	*/
    public Set<Component> reachable(Component c, Link type, TraversalMode mode, Map<File,Set<File>> packagingMap, Set<Component> absentComponents) throws IOException {
    	return reachableImpl(c, type, mode, packagingMap, absentComponents);
    }
	
	public Set<Component> reachable(Component c, Link wanted, TraversalMode mode) throws IOException {
		return reachableImpl(c, wanted, mode, null, null);
	}
	
	public Set<Component> reachable(Component c, Link wanted, TraversalMode mode, Set<Component> absentComponents) throws IOException {
		return reachableImpl(c, wanted, mode, null, absentComponents);
	}
	
	protected Set<Component> reachable(Component c, Link wanted, TraversalMode mode, Map<File,Set<File>> packagingMap) throws IOException {
		return reachableImpl(c, wanted, mode, packagingMap, null);
	}
	
	/**
	 * Get the names of files which are explicitly included in the component.
	 * @param c The component that will be searched
	 * @return The explicitly named files
	 */
	public abstract Set<File> getExplicitlyNamedFiles(Component c) throws IOException;
	
	/**
	 * produce a set of match sub-blocks which describe the components 
	 * in the fragment. Blocks describe all combinations. I.e. {A,B} x
	 * {A,B} = {(A,A) (A,B) (B,A) (B,B)}
	 */
	public final Set<Map<String,String>> parsePattern(File fragment) throws IOException {
		return parsePattern(new FileReader(fragment));
	}

	/**
	 * produce a set of match sub-blocks which describe the components 
	 * in the fragment. Blocks describe all combinations. I.e. {A,B} x 
	 * {A,B} = {(A,A) (A,B) (B,A) (B,B)}
	 */
	public final Set<Map<String,String>> parsePattern(String fragment) throws IOException {
		return parsePattern(new StringReader(fragment));
	}
	
	/**
	 * produce a set of match sub-blocks which describe the components 
	 * in the fragment. Blocks describe all combinations. I.e. {A,B} x 
	 * {A,B} = {(A,A) (A,B) (B,A) (B,B)}
	 */
	public abstract Set<Map<String,String>> parsePattern(Reader fragment) throws IOException;

	/**
	 * Orders o1 before o2 when o2 is in o1's closure but o1 is not in o2's. Components that reach
	 * each other, or are unrelated, compare as 0. An IOException while computing a closure is
	 * printed and also gives 0.
	 */
	private final Comparator<Component> reachableComparator = new Comparator<Component>() {
		public int compare(Component o1, Component o2) {
			if (o1.equals(o2))
				return 0;
			try {
				boolean o1_o2 = closure(o1).contains(o2);
				boolean o2_o1 = closure(o2).contains(o1);
				return o1_o2 == o2_o1 ? 0 : o1_o2 ? -1 : 1;
			} catch (IOException ioe) {
				ioe.printStackTrace();
				System.out.println("Reachablility Comparator: " + ioe);
				return 0;
			}
		}
	};

	/**
	 * Closures computed for the comparator, keyed by start component. Entries are added and never
	 * removed in this class, so they reflect the warehouse as it was when first computed.
	 */
	private Map<Component, Set<Component>> c2closure = new HashMap<Component, Set<Component>>();

	/**
	 * Uses Link.ANY with HERE_FORGIVING, so broken references do not stop a comparison.
	 */
	private Set<Component> closure(Component c) throws IOException {
		if (!c2closure.containsKey(c)) {
			Set<Component> result = closure(Collections.singleton(c),
					Link.ANY, TraversalMode.HERE_FORGIVING);
			c2closure.put(c, result);
		}
		return c2closure.get(c);
	}

	/**
	 * Comparator providing natural ordering for reachability
	 */
    public Comparator<Component> getReachabilityComparator() {
		return reachableComparator;
	}
	
	public final Set<File> getExplicitlyNamedFiles(Set<Component> cs) throws IOException {
		Set<File> result = new HashSet<File>();
		for (Iterator<Component> i = cs.iterator(); i.hasNext(); ) {
			result.addAll(getExplicitlyNamedFiles(i.next()));
		}
		return result;
	}
	
	/**
	 * Returns a set of components from the named CNVRs
	 */
	public final Set<Component> getComponents(Collection<CNVR> cnvrs, TraversalMode mode) throws IOException {
		Set<Component> result = new HashSet<Component>();
		for (Iterator i = cnvrs.iterator(); i.hasNext(); ) {
			result.addAll(getComponents((CNVR)i.next(), mode));
		}
		return result;
	}
	
	/** 
	 * Return the components of the named CNVR whose variants
	 * match the given match block
	 */
	
	public final Set<Component> getComponentsMatching(CNVR cnvr, Map<String,String> match, TraversalMode mode) throws IOException {
		Set<Component> result = new HashSet<Component>();
		for (Iterator<Component> i = getComponents(cnvr, mode).iterator(); i.hasNext(); ) {
			Component c = i.next();
			if (Matching.matches(match, c.variants))
				result.add(c);
		}
		return result;
	}
	
	/** 
	* Return a Set of Components that are reachable from the given Component with the given Link
	* This method repeatedly calls reachable and traverses all the relationships in a tree.
	*/
    public Set<Component> closure(Component c, Link type, TraversalMode mode) throws IOException {
		Set<Component> s = new HashSet<Component>();
		s.add(c);
		return closure(s, type, mode);
    }
    
    public final void closure(
    		Component root, 
    		Set<Component> optional, 
    		Set<Component> mandatory,
    		Set<Component> absent) throws IOException {
		closure(root, optional, mandatory, absent, TraversalMode.ALL_FORGIVING);
    }
    
    /**
     * Fills the caller's sets in place. root is added to mandatory, and each round expands only
     * the components found in the previous round. Children of mandatory components are split by
     * link type, while anything reached from an optional component is optional. The loop stops
     * once neither set changes size.
     */
    public final void closure(
    		Component root, 
    		Set<Component> optional, 
    		Set<Component> mandatory,
    		Set<Component> absent,
    		TraversalMode mode) throws IOException {
		
		/**
		 * Several optimisations are possible, since it is ultimately transitive closure
		 */

		mandatory.add(root);
		// TreeSet needs Components to be mutually comparable; otherwise this throws
		// ClassCastException.
		Set newImmediateMandatoryChildren = new TreeSet(mandatory);
		Set newImmediateOptionalChildren = new TreeSet(optional);

		int osize = -1;
		int msize = -1;
		while ( (optional.size() != osize)
				|| (mandatory.size() != msize)) {
			osize = optional.size();
			msize = mandatory.size();

			// Iterates over a copy because the loop adds to the set it walks, which would
			// otherwise throw ConcurrentModificationException.
			for (Iterator i = new HashSet(newImmediateOptionalChildren).iterator(); i.hasNext();) {
				Component c = (Component) i.next();
				newImmediateOptionalChildren.addAll(reachable(c, Link.ANY, mode, absent));
			}
			for (Iterator i = new HashSet(newImmediateMandatoryChildren).iterator(); i.hasNext();) {
				Component c = (Component) i.next();
				newImmediateMandatoryChildren
						.addAll(reachable(c, Link.MANDATORY, mode, absent));
				newImmediateOptionalChildren
						.addAll(reachable(c, Link.OPTIONAL, mode, absent));
			}
			// Only components not already known stay in the working sets, so the next round
			// expands just the new frontier. A component found both ways is kept out of optional.
			newImmediateMandatoryChildren.removeAll(mandatory);
			mandatory.addAll(newImmediateMandatoryChildren);
			newImmediateOptionalChildren.removeAll(optional);
			newImmediateOptionalChildren.removeAll(mandatory);
			optional.addAll(newImmediateOptionalChildren);			
		}
	}
    
    /** 
	* Return a Set of Components that are reachable from the given Set of Components with the given Link
	* This method repeatedly calls reachable and traverses all the relationships in a tree.
	*/
    public final Set<Component> closure(Collection<Component> cs, Link type, TraversalMode mode) throws IOException {
	// Optional closure is the ANY closure minus the MANDATORY closure. Example: A -m-> B, A -o->
	// C, C -m-> D gives {A,B,C,D} minus {A,B} = {C,D}. The start components are in both closures,
	// so they are never returned here.
	if (type == Link.OPTIONAL) {
	    Set<Component> s = closure(cs, Link.ANY, mode);
	    s.removeAll(closure(cs, Link.MANDATORY, mode));
	    return s;
	}
	// Fixed-point loop. newToProcess holds only the components added in the last round, so each
	// component is expanded once.
	Set<Component> closure = new HashSet<Component>(cs);
	Set<Component> newToProcess = closure;

	int size = -1;
	while (closure.size() != size) {
	    size = closure.size();
	    Set<Component> immediateChildren = new HashSet<Component>();
	    for (Component c : newToProcess) {
		try {
		    immediateChildren.addAll(reachable(c, type, mode));
		} catch (XMLValidationException xve) {
		    if (mode.isFailOnBrokenXML())
			throw xve;
		}
	    }
	    immediateChildren.removeAll(closure);
	    newToProcess = immediateChildren;
	    closure.addAll(immediateChildren);
	}
	return closure;
    }

    /** Return the variety of the given component. 
     * Variety of the component affects how should the component be compared with software components
     */    
    public Variety getVariety(Component c) throws IOException {
    	// c2Variety is filled as a side effect of getComponents. On a miss, the CNVR is loaded
    	// fail-fast and the map is read again; null is returned if c is still unknown.
    	Variety result = c2Variety.get(c);
    	if (result == null) {
    		this.getComponents(c.cnvr, TraversalMode.ALL_FAILFAST);
    		result = c2Variety.get(c);
    	}
    	return result;
    }

    protected Map<Component,Variety> c2Variety = new HashMap<Component,Variety>();

    /**
     * Returns a short description of the Product or Component
     */
    public String getDescription(Component c) throws IOException {
    	// An empty variety name falls back to the product description, and an empty result is
    	// returned as null.
    	Variety variety = getVariety(c);
    	String desc = variety == null ? null : variety.getName();
    	if (desc== null || desc.equals(""))
    		desc = getProductDescription(c.cnvr);
    	if (desc.equals(""))
    		desc = null;
    	return desc;
    }
    
    
    /**
     * Test whether the concrete component is here
     * 
     * @return true if component is there
     */
    public boolean isComponentHere(Component c) throws IOException {
    	// A CNVR that is not present gives false. Other IOExceptions propagate.
    	try {
    	return getComponents(c.cnvr, TraversalMode.HERE_FAILFAST).contains(c);
    	} catch (FileNotFoundException fnfe) {
        	return false;
        }
    }
    
    /**
     * Test whether any of the the concrete components are here
     * 
     * @return true any component is here
     */
    public boolean areAnyComponentsHere(Set<Component> cs) throws IOException {
    	for (Iterator<Component> i = cs.iterator(); i.hasNext(); ) {
			Component c = i.next();
    		if (isComponentHere(c))
    			return true;
    	}
    	return false;
    }
    
    /**
     * Checks whether a component has product.model and resources.xml (marketing product)
     * 
     * @return true if component is a product and has product.model and resources.xml
     */
    public boolean isComponentMarketingProduct(Component c) throws IOException {
    	boolean result = false;
    	try {
    		// Both the level-2 component map and the resource map must be non-empty. A missing
    		// file means false.
    		Map ls = getLevel2Components(c, new HashSet<>());
			Map rs = getResourceMap(c);
    		if ((rs != null) && (rs.size() > 0) && (ls != null) && (ls.size() > 0))
    			result = true;
		}
		catch (FileNotFoundException fnfe) {
		}
    	return result;
    }

    /**
     * Checks whether a component has setup/uninstall steps and if any of these steps
     * is defined for the specified platform
     * 
     * @param platform ARM_SDK_HOST_PLATFORM or ARM_JDK_HOST_PLATFORM or null for non-platform specific steps
     * @return true if component has no steps, or a setup method for specified platform or null
     */
    public boolean isComponentSetupable(Component c, String platform) throws IOException {
    	// A files-only CNVR is always setupable, even when symbolic links on Windows cleared the
    	// flag above. A post-Ascot CNVR passes each phase, install and uninstall, if that phase
    	// has no platform-neutral steps or has steps for the platform; &= keeps an earlier false.
    	// Any other CNVR is never setupable.
    	boolean result = true;
    	if (warehouse.containsSymbolicLinks(c) && HostInfo.isWindows()) {
    		result = false;
    	}
    	IRecipeHandler rh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(warehouse, Primitives.getStepFunctionsLoggingProxy(null));
    	if (warehouse.isCNVRFilesOnly(c.cnvr))
    		result = true;
    	else if (warehouse.isCNVRPostAscot(c.cnvr)) {
    		if (warehouse.hasMetadata(c.cnvr, Metadata.INSTALL))
    			result &= (!rh.hasStepsFor(c, null, Metadata.INSTALL) ||
    					rh.hasStepsFor(c, platform, Metadata.INSTALL));
    		if (warehouse.hasMetadata(c.cnvr, Metadata.UNINSTALL))
    			result &= (!rh.hasStepsFor(c, null, Metadata.UNINSTALL) ||
    					rh.hasStepsFor(c, platform, Metadata.UNINSTALL));
        } else
        	result = false;
    	return result;
    }
    
    
    /** 
	* Return a Map of physical files (not component references) and related physical files
	* explicitly included by the given components and the components reachable from them.
	* 
	* @param medium The packaging medium
	* @param cs The set of components that will be explored
	* @param type The kind of links that are followed
	* @param mode Closure traversal mode
	* @return The product definition packaging map
	*/
	public final Map<File,Set<File>> getPackagingMapRecursive(String medium, Set<Component> cs, Link type, TraversalMode mode) throws IOException {
		// Same fixed-point scheme as closure(). The start components' own packaging is seeded
		// first, then reachable() patches in the packaging of every linked component. putAll means
		// a later entry for the same file replaces an earlier one.
		Set<Component> closure = new TreeSet<Component>(cs); 	// All components that has been explored
		Set<Component> newtoprocess = closure;					// Components that have not been explored yet

		Map<File,Set<File>> packagingMap = new HashMap<File,Set<File>>(); // The definition of packages with all files they explicitly include for medium

		for (Iterator i=cs.iterator(); i.hasNext();) {
			packagingMap.putAll(getPackagingMap(medium, (Component)i.next()));
		}
		
		int size = -1;		
		while (closure.size() != size) {
			size = closure.size();
			Set one = new TreeSet<Component>(); // Components that have already been returned by the latest iteration
			for (Iterator i=newtoprocess.iterator(); i.hasNext();) {
				Component c = (Component)i.next();
				Set two = reachable(c, type, mode, packagingMap); // Get component links but also patch the map
				one.addAll(two);
			}
			one.removeAll(closure); // remove the components that were already done
			newtoprocess = one; // get new components to do
			closure.addAll(one); // expand to all components that are done
		}
		return packagingMap;
	}

	/**
	 * One partlist reference to a product. Every variant value must be a single value: commas must
	 * already be expanded into separate references, or the constructor throws
	 * IllegalArgumentException. The match map and pack collection are kept as given, not copied.
	 */
	protected static class PartlistProductReference {
		private CNVR cnvr;
		private Map<String,String> variants;
		private boolean optional;
		private Collection<String> pack;
		
		public PartlistProductReference(CNVR cnvr, Map<String,String> variants, boolean optional, Collection<String> pack) {
			this.optional = optional;
			this.pack = pack;
			this.cnvr = cnvr;
			this.variants = variants;
			for (String s : variants.values())
				if (s.contains(","))
					throw new IllegalArgumentException("ComponentPartlistReference must be called with commas expanded out");
		}
		public Map<String,String> getMatch() {
			return variants;
		}
		public CNVR getCNVR() {
			return cnvr;
		}
		public boolean isOptional() {
			return optional;
		}
		public Collection<String> getPack() {
			return pack;
		}
	}

	protected abstract Collection<PartlistProductReference> getVarietiesInPartlist(Component c) throws IOException;
	
	/**
	 * @param packagingMap If null ignore. If provided, the map will be 
	 * updated to include the packaging relations of each returned component
	 */
	protected Set<Component> reachableImpl(Component c, Link wanted, TraversalMode mode, Map<File,Set<File>> packagingMap, Set<Component> absentComponents) throws IOException {
		Set<Component> result = new HashSet<Component>();
		
		Map<String, String> context = Contexts.getPartlistContext(warehouse, c);

		Collection<PartlistProductReference> componentReferences = getVarietiesInPartlist(c);

		for (PartlistProductReference cpr : componentReferences) {
			try {
				Link actual = cpr.isOptional() ? Link.OPTIONAL : Link.MANDATORY;
				if (!wanted.equals(actual) && !wanted.equals(Link.ANY))
					continue;

				// Not a real component, only used to report absent references
				Component namedComponent;
				if (cpr.getMatch().isEmpty())
					namedComponent = new Component(cpr.getCNVR());
				else
					namedComponent = new Component(cpr.getCNVR(), Matching.substituteMap(cpr.getMatch(), context));
				boolean xmlMissing = !warehouse.hasCNVR((cpr.getCNVR()));

				if (xmlMissing) {
					if (mode.isFailFast()) {
						StringBuffer msg = new StringBuffer(Messages.getString("AbstractOperations.CNVRNotFound")); //$NON-NLS-1$
						msg.append("   " + cpr.getCNVR() + "\n");						 //$NON-NLS-1$ //$NON-NLS-2$
						msg.append(Messages.getString("AbstractOperations.linkedFrom") + c + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
						msg.append(Messages.getString("AbstractOperations.traversalFlags") + wanted + Messages.getString("AbstractOperations.traversal") + mode + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						FileNotFoundException fnfe = new FileNotFoundException(msg.toString());
						throw fnfe;
					}
					lg.fine(c + " includes non-existent " + cpr.getCNVR()); //$NON-NLS-1$
					if (absentComponents != null)
						absentComponents.add(namedComponent);
				} else {
					if (mode.isFailOnEmptyInclusion()) {
						Set<String> pKeys = getKeys(cpr.getCNVR());
						// With fail-on-empty-inclusion, the match block must name every key the
						// target CNVR uses. Extra keys are allowed.
						if (!cpr.getMatch().keySet().containsAll(pKeys)) {
							throw new TraversalException("incomplete set of keys in match block encountered during component tree traversal." //$NON-NLS-1$
									+ " Incomplete match block is in: " + c.cnvr + " partlist.xml, when referring to " + cpr.getCNVR() + " with match block " + cpr.getMatch() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
									+ ". Complete set of keys is: " + pKeys); //$NON-NLS-1$
						}
					}
					Set<Component> links = new HashSet<Component>();
					Set<Component> cs = getComponents(cpr.getCNVR(), mode);
					for (Iterator<Component> j = cs.iterator(); j.hasNext();) {
						Component link = j.next();

						try {
							File referrerFileForWarnings = new File(
									c.cnvr.getPath(),
									Metadata.PARTLIST.toString());
							// Substitution fails on broken XML only in modes that ask for it. A
							// MatchingException is rethrown as a TraversalException naming the
							// referrer and reference.
							Map<String, String> match = Matching.substituteMap(
									cpr.getMatch(),
									context,
									mode.isFailOnBrokenXML());
							if (Matching.matches(match, link.variants)) {
								// A matching component that is not present is still returned as a
								// link, but is also reported absent.
								if (!isComponentHere(link) && absentComponents != null)
									absentComponents.add(link);
								links.add(link);
							}
						} catch (Matching.MatchingException me) {
							throw new TraversalException(
									Messages.getString("AbstractOperations.matchingException") //$NON-NLS-1$
											+ c + "\n" + cpr.getCNVR() + " " //$NON-NLS-1$ //$NON-NLS-2$
											+ cpr.getMatch() + "\n" + me.getMessage(), me); //$NON-NLS-1$
						}
					}
					// A reference matching nothing throws under fail-on-empty-inclusion; otherwise
					// it is logged and the reference is reported absent.
					if (links.size() == 0) {
						StringBuffer msg = new StringBuffer(Messages.getString("AbstractOperations.linksToEmptySet") + c.cnvr + "/partlist.xml\n");
						msg.append(Messages.getString("AbstractOperations.componentIs") + c + "\n");
						msg.append(Messages.getString("AbstractOperations.traversalFlags") + wanted + Messages.getString("AbstractOperations.traversal") + mode + "\n");
						msg.append("Product reference in partlist is:\n");
						msg.append(cpr.getCNVR() + " " + cpr.getMatch()); 
						if (mode.isFailOnEmptyInclusion()) {
							throw new TraversalException(msg.toString());
						} else {
							lg.fine(msg.toString());
							if (absentComponents != null)
								absentComponents.add(namedComponent);
						}
					}
					if (packagingMap != null) { // patch the index if requested
						for(Iterator<Component> k=links.iterator(); k.hasNext(); ) {
							Component linkedComponent = k.next();
							// Each medium listed in the reference's pack adds that medium's
							// packaging of every linked component.
							for (Iterator<String> i = cpr.getPack().iterator(); i.hasNext();) {
								String medium = i.next();
								packagingMap.putAll(getPackagingMap(medium, linkedComponent));
							}
						}
					}
					result.addAll(links);
				}
			} catch (IllegalArgumentException iae) {
				// Rewrapped so the message names the component whose partlist is being read; the
				// original is kept as the cause.
				IllegalArgumentException _iae = new IllegalArgumentException(Messages.getString("AbstractOperations.In") + c); //$NON-NLS-1$
				_iae.initCause(iae);
				throw _iae;
			}
		}
		return result;
	}
	
	/**
	 * Adds ".armroot" as the first path element, e.g. a/b becomes .armroot/a/b. The strip methods
	 * reverse this and throw IllegalArgumentException if the first element is not ".armroot".
	 */
	private static CNVR prependDOTARMROOT(CNVR c) {
		List<String> l = new ArrayList<String>();
		l.add(".armroot");
		l.addAll(c.toList());
		return new CNVR(l);
	}
	
	private static CNVR stripDOTARMROOT(CNVR c) {
		List<String> l = c.toList();
		if (!l.get(0).equals(".armroot"))
			throw new IllegalArgumentException();
		return new CNVR(l.subList(1,l.size()));
	}
	
	private static Component stripDOTARMROOT(Component c) {
		return new Component(stripDOTARMROOT(c.cnvr), c.variants);
	}

	
	/**
	 * Get all components in the .armroot tree which refer to the given component through a patch.xml
	 * i.e. peers of this component who want this component patched
	 * The set is returned, including the initial component.
	 * 
	 */
	public Set<Component> getPatchPeers(Component c) throws IOException {
		// Candidates are every component under .armroot. Peers are collected transitively, so a
		// peer of a peer is also returned.
		Set<CNVR> cnvrs = warehouse.getCNVRs(new File(".armroot"), null);
		Set<Component> candidates = getComponents(cnvrs, TraversalMode.HERE_FORGIVING);
		
		Set<Component> result = new HashSet<Component>(); // result set
		Set<Component> reachable = new HashSet<Component>(); // used to update result set
		Deque<Component> todo = new ArrayDeque<Component>(); // list of things to do
		
		todo.add(c); // start with initial component
		while (!todo.isEmpty()) { 
			// component allowed to be removed multiple times, thus only should processed once
			c = todo.removeFirst();
			reachable = patchRelated(candidates, c);
			// optimised selection of things to do = reachable minus old result
			todo.addAll(Sets.less(reachable, result));
			// update result
			result.addAll(reachable);
		}
		
		return result;
	}
	/**
	 * d is related when c patch-reaches d or d patch-reaches c. Candidates are compared with the
	 * ".armroot" prefix stripped; c itself is always included.
	 */
	private Set<Component> patchRelated(Set<Component> candidates, Component c) throws IOException {
		Set<Component> result = new HashSet<Component>();
		Set<Component> reachable = patchReachable(c);
		
		result.add(c);
		for (Component d : candidates) {
			d = stripDOTARMROOT(d);
			if (reachable.contains(d) || patchReachable(d).contains(c))
				result.add(d);
		}
		return result;
	}
	
	/**
	 * Transitive set of components reached through patch mappings, including c itself.
	 */
	private Set<Component> patchReachable(Component c) throws IOException {
		Set<Component> result = new HashSet<Component>();
		
		Set<Component> toProcess = new HashSet<Component>();
		toProcess.add(c);
		while (!toProcess.isEmpty()) {
			Component d = toProcess.iterator().next();
			toProcess.remove(d);
			result.add(d);
			toProcess.addAll(immediatelyPatchReachable(d));
		}
		return result;
	}
	
	/**
	 * patch.xml is looked up in the .armroot copy of c's CNVR, and its mapping is keyed by c. No
	 * patch metadata, or no entry for c, gives an empty set.
	 */
	private Set<Component> immediatelyPatchReachable(Component c) throws IOException {
		if (warehouse.hasMetadata(prependDOTARMROOT(c.cnvr), Metadata.PATCH)) {
			PatchModel pm = getPatch(prependDOTARMROOT(c.cnvr));
			if (pm.getMapping().containsKey(c)) {
				return pm.getMapping().get(c);
			} else
				return new HashSet<Component>();
		} else
			return new HashSet<Component>();
	}
	
	/**
	 * {@link Logger} for this class
	 */
	private static Logger lg = Logger.getLogger(AbstractOperations.class.getName());
}

package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Matching;
import com.belbelio.dragonfly.wh.primitives.PatchModel;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.tool.impl.IMakedistZipRouter;
import com.belbelio.io.Environment;
import com.belbelio.io.Files;
import com.belbelio.math.Sets;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
* Create a patch zip file.
*/
public class Makepatch extends Makedist implements ExecutableTool
{
	private boolean verbose = false;
	private boolean encrypt = false;
	private Map<Component,Set<Component>> patchRoot2baseRoot;
	private Set<Component> baseRoots;
	private Map<Component,Set<Component>> resolveAmbiguities = new HashMap<>();
	private final boolean exactMatchesOnly = false;
	/**
	 * Starts at 1, meaning no diffs, and is only ever raised while files are classified.
	 */
	private int patchVersion = 1;
	private int maxPatchVersion;
	private boolean enableBinaryDiffs = true;
	/**
	 * The keys are arrays, which compare by identity, so this table is only ever iterated and
	 * never looked up by key. The LinkedHashMap keeps insertion order, which the loop in execute()
	 * depends on.
	 */
	private static Map<Double[],Integer> installer2patchversion = new LinkedHashMap<>();
	static {
		installer2patchversion.put(new Double[]{2.2,115d}, 2);
		installer2patchversion.put(new Double[]{2.2,130d}, 3);
		installer2patchversion.put(new Double[]{2.3,208d}, 4);
	}
	private Set<CNVR> fullCNVs = new HashSet<>();

	public Makepatch() {
		super();
		setMakeCatalogue(true);
		setRetainBuiltas(true);
	}
    
    public void setEnableBinaryDiffs(boolean set)
    {
    	enableBinaryDiffs = set;
    }
    
    public void setEncrypt(boolean encrypt) throws IOException {
        this.encrypt = encrypt;
    }

    public void setShipFullCNVs(Set<CNVR> s)
    {
    	fullCNVs = s;
    }

    public void setMapping(Map m) {
    	// A null argument keeps the current mapping. Whatever map is given is used without
    	// copying.
    	if (m != null) resolveAmbiguities = m; // if no mapping has been specified, keep the empty default mapping
    }

    public void setDescription(String ds) {
    	if (ds == null) throw new NullPointerException("null description passed to makepatch");
        description = ds;
    }
    
    private Set<Component> getMatchingComponents(Component c) throws IOException, ToolException
    {
    	Set<Component> result = source.getOperations().getComponentsMatching(c.cnvr, c.variants, TraversalMode.ALL_FAILFAST);
    	// This empty check runs before the variant filter, so the returned set may still be empty
    	// after filtering. In that case the caller adds nothing for the pattern.
    	if (result.isEmpty()) throw new ToolException("Component not matched in source warehouse: "+c);
    	Iterator<Component> i = result.iterator();
    	while (i.hasNext()) {
    		Component cm = i.next(); 
    		// Components whose variants fail the current matches are removed from the result set
    		// in place.
    		if (!Matching.matches(matches, cm.variants)) i.remove();
    	}
    	return result;
    }
    
    public void setToplevelComponents(Map<Component,Set<Component>> tlcs) throws ToolException, IOException
    {
		patchRoot2baseRoot = new HashMap<>();
		baseRoots = new HashSet<>();

    	for (Component pc : tlcs.keySet()) {

    		// for each patch root component pattern ...
    		Set<Component> patchComponents = getMatchingComponents(pc);

    		for (Component pcReal : patchComponents) { // ... get real concrete components ...

    			// Several patterns may resolve to the same concrete component, so an existing base
    			// set is extended rather than replaced.
    			if (!patchRoot2baseRoot.containsKey(pcReal)) patchRoot2baseRoot.put(pcReal, new HashSet());
    			Set<Component> bcs = new HashSet<>();

    			// add any previously unspecified keys, copying the patch root variant value to the base root variants
    			Set<String> unspecifiedKeys = Sets.less(source.getOperations().getKeys(pc.cnvr), pc.variants.keySet());
    			for (Component bc : tlcs.get(pc)) {
    				if (!source.getOperations().getKeys(bc.cnvr).containsAll(unspecifiedKeys)) 
        				throw new ToolException("unspecified keys "+unspecifiedKeys+" from patch component "+pc+" must be keys in all base top-level-components, but are not in "+bc);
					Map m = new HashMap(bc.variants);
					// For example, if the keys of pc's CNVR are {os, arch} and pc gives only os,
					// each base gets arch copied from the concrete patch component. That is why
					// the base CNVRs must also have those keys.
					for (String k : unspecifiedKeys) m.put(k, pcReal.variants.get(k));
					bcs.add(new Component(bc.cnvr, m));
    			}
				if (bcs.isEmpty()) throw new ToolException("patch component maps to empty set of bases: "+pcReal);

    			for (Component bc : bcs) {
    				// A base pattern must resolve to exactly one component in the warehouse. None
    				// or several is an error.
    				Set<Component> realComponents = source.getOperations().getComponentsMatching(bc.cnvr, bc.variants, TraversalMode.ALL_FAILFAST);
    				if (realComponents.isEmpty()) {
        				throw new ToolException("Base top-level-component not present in source warehouse: " + bc);
    				}
    				if (realComponents.size() > 1) {
    					throw new ToolException("Base top-level-component matches multiple components: " + bc + " => "+realComponents);
    				}
    				Component bcReal = realComponents.iterator().next();
    				// A concrete patch component may map to a given concrete base only once, even
    				// across different patch patterns.
    				if (patchRoot2baseRoot.get(pcReal).contains(bcReal)) throw new ToolException("Mapping from "+pcReal+" to "+bcReal+" specified more than once");
    				patchRoot2baseRoot.get(pcReal).add(bcReal);
    				baseRoots.add(bcReal);
    			}
    		}
    	}
    }
    
    @Override
	public void setMatches(Set matches)
    {
    	this.matches = matches;
    	// A null value is replaced by a set holding one empty variant map.
    	if (this.matches == null) { // give definitions sensible default behaviour
    		this.matches = new HashSet();
    		this.matches.add(new HashMap());
    	}
    	
    }
    
    
    /**
     * Set the patch root components: the components in the source warehouse
     * matching the given CNVR.
     *
     * Each patch root component must have a mproduct.xml file (to tell what
     * its child components are), but this is not necessary for the children.
     */
    public void setPatchCNVR(CNVR cnvr) throws IOException {
    	if (cnvr == null) throw new IllegalArgumentException("Patch CNVR may not be null");
    	// The search is limited to HERE_FAILFAST, which controls how the search treats missing
    	// components.
    	Set<Component> s = source.findMatchingComponents(cnvr, matches, TraversalMode.HERE_FAILFAST);
		if (s.size() == 0) throw new IllegalArgumentException("No patch components match");
    	// validate patch root components - they all have to have a .mproduct
    	patchRoot2baseRoot = new HashMap<>();
    	for (Component pc : s) {
    		// A missing mproduct.xml is reported as an IllegalArgumentException naming the
    		// component.
    		try { source.getIFile(pc.cnvr, Metadata.MPRODUCT); } catch (FileNotFoundException fnfe) { throw new IllegalArgumentException("Top-level patch component "+pc+" does not have an mproduct.xml file"); }
    		patchRoot2baseRoot.put(pc, new HashSet()); // we don't know what the bases are yet
    	}
    }
    
    /**
     * Set the list of old top level components to create the patch against.
     *
     * All top level components must be mapped to a patch CNVR, either:
     *  - by automatically matching the variants of the component
     *  - by using the user-provided mapping from the resolveAmbiguities
     *  parameter
     *
     * If some patch root components cannot be mapped, an example mapping is
     * written to mapping.xml and a ToolException listing the problem mappings
     * is thrown.
     */
    public void setBaseCNVRs(Set<CNVR> bases) throws ToolException {
    	if (bases == null || bases.size() < 1) throw new IllegalArgumentException("Set of base CNVRs must be non-empty");
    	// setPatchCNVR() must be called first, because it fills the patch root keys this method
    	// iterates over.
    	if (patchRoot2baseRoot == null) throw new RuntimeException("Must call setPatchCNVR() before setBaseCNVRs()");
		baseRoots = new HashSet<>();    			

    	// attempt to match each patch component pattern to a base CNVR - record any failures
    	Map<Component,Set<CNVR>> badRoots = new HashMap<>(); // Map<patch root component, Set<base CNVR>>    					
    	for (CNVR baseCNVR : bases) {

    		Set<Component> possibleRootsInBaseCNVR; // get a list of possible base root components for the current base CNVR
    		try {
    			possibleRootsInBaseCNVR = source.findMatchingComponents(baseCNVR, matches, TraversalMode.HERE_FAILFAST);
    		} catch (IOException ioe) {
        		throw new ToolException("Error determining base components: "+ioe);
    		}

    		// Each patch root gets at most one base per base CNVR. Failures are collected for
    		// every base CNVR, so the error lists all gaps at once.
    		for (Component pc : patchRoot2baseRoot.keySet()) { // for each patch root component ...

    			Component pcb = null; // ... have we found an actual base component yet?
    			
    			// 0. Is this patch component mapped explicitly?
    			if (resolveAmbiguities.containsKey(pc)) { 
    				// An explicit mapping is used only if it targets the base CNVR currently being
    				// searched and names a component present in the warehouse. Otherwise automatic
    				// matching is tried.
    				for (Component ebc : resolveAmbiguities.get(pc)) { // if there _is_ an explicit mapping, check it goes to the base CNVR we're currently searching
    					if (!ebc.cnvr.equals(baseCNVR)) continue;
    					// to make sure the mapping is a real one, check whether it refers to a component present in the warehouse
    					try {
    						if (source.getOperations().isComponentHere(ebc)) { pcb = ebc; break; } // this is the matching base root component!
        				} catch (IOException ioe) {
        					throw new ToolException("Component referred to in mapping.xml file has issues: "+ioe);
        				}
    				}
    			}
    			// 1. Try using matches() on the variant sets
    			if (pcb == null) {
    				Set possibles = new HashSet<>();
    				for (Component bc : possibleRootsInBaseCNVR) {
    					// An exact variant match discards any approximate candidates seen so far.
    					// Otherwise exactly one approximate match is required, and two or more
    					// count as a failure.
    					if (bc.variants.equals(pc.variants)) {
    						possibles.clear();
    						possibles.add(bc);
    						break;
    					} else {    						
    						if (Matching.matches(bc.variants, pc.variants)) {
    							possibles.add(bc);
    						}
    					}
    				}
    				if (possibles.size() == 1) { // if there's exactly one match
    					pcb = (Component) possibles.iterator().next(); // use that for now
    				}
				}
    			if (pcb == null) {
    				if (!badRoots.containsKey(pc)) badRoots.put(pc, new HashSet());
    				badRoots.get(pc).add(baseCNVR);
    			} else {
    				// Revisions are only compared within the same c/n/v and only when both parse
    				// as integers. For example, base r "5" against patch r "5" fails, while "5a"
    				// skips the check.
    				if (pcb.cnvr.c.equals(pc.cnvr.c) && pcb.cnvr.n.equals(pc.cnvr.n) && pcb.cnvr.v.equals(pc.cnvr.v)) { // and if we can, check the revisions
    					try {
    						int bn = Integer.parseInt(pcb.cnvr.r);
    						int pn = Integer.parseInt(pc.cnvr.r);
    						if (bn > pn) throw new ToolException("Base root-component revision higher than patch root-component revision");
    						if (bn == pn) throw new ToolException("Base root-component revision equal to patch root-component revision");
    					} catch (NumberFormatException nfe) { /* not integer revisions - can't check */ }
    				}
    				patchRoot2baseRoot.get(pc).add(pcb); // this is the base root component which matches the current patch root component
    				baseRoots.add(pcb);
    			}
    		}
    	}
    	
    	// we've exhausted the base CNVRs - if there are any patch root components we can't match, throw an exception
    	if (!badRoots.isEmpty()) {

    		PatchModel pm = new PatchModel();
    		pm.addMapping(resolveAmbiguities);

    		String err = "Could not determine a matching component in all bases for some root components - please resolve ambiguities by editing mapping.xml (add patterns to the base COMPONENTs) and passing it to makepatch with '--mapping mapping.xml. Problem mappings (in the form: patch top-level-component -> {base-CNVR without mapping}) are:\n";
    		for (Iterator badRootIterator = badRoots.keySet().iterator(); badRootIterator.hasNext();) {
    			Component pc = (Component) badRootIterator.next();
    			Set<CNVR> baseCNVRs = badRoots.get(pc);
    			err+= pc.toString() + "  ->  ";
    			for (Iterator<CNVR> baseCNVRIterator = baseCNVRs.iterator(); baseCNVRIterator.hasNext();) {
    				CNVR baseCNVR = baseCNVRIterator.next();
    				err+= baseCNVR;
    				if (baseCNVRIterator.hasNext()) err+= ", ";
    				pm.addMapping(pc, new Component(baseCNVR)); // For convenience, make some example mapping entries ...
    			}
    			err+= "\n";
    		}

    		try { // also, write the example mapping out to disk ...
				// A failed write is only reported, and the ToolException below is still thrown.
				FileOutputStream os = new FileOutputStream(new File(Environment.getCurrentWorkingDirectory(), "mapping.xml"));
				os.write(source.getOperations().getSerialisedPatch(pm));
				os.close();
    		} catch (IOException e) { 
    			out.println("Error writing out mapping.xml file to " + new File(Environment.getCurrentWorkingDirectory(), "mapping.xml"));
    		}

    		throw new ToolException(err);
    	}
    }
    

    /**
     * Of the two candidate base components c1 and c2, return the one which
     * matches the target t better. Candidates from a different /c/n are
     * ignored; a candidate whose variants don't match t loses its variants.
     */
    private OptionalComponent bestApproximateMatch(OptionalComponent t, OptionalComponent c1, OptionalComponent c2) {

    	// if a component is from the wrong /c/n, ignore it
    	if (c1 != null && (!c1.cnvr.c.equals(t.cnvr.c) || !c1.cnvr.n.equals(t.cnvr.n))) c1 = null;
    	if (c2 != null && (!c2.cnvr.c.equals(t.cnvr.c) || !c2.cnvr.n.equals(t.cnvr.n))) c2 = null;
    	    	
    	if (c1 == null) return c2;
    	if (c2 == null) return c1;

    	boolean v1 = Matching.matches(c1.variants, t.variants);
    	boolean v2 = Matching.matches(c2.variants, t.variants);
    	
    	if (v1 && !v2) return c1;
    	if (v2 && !v1) return c2;
    	
    	// at this point, either both or neither match
    	// if there's no variant match, keep only the CNVR and optionality
    	if (!v1) c1 = new OptionalComponent(c1.cnvr, c1.isOptional());    	
    	if (!v2) c2 = new OptionalComponent(c2.cnvr, c2.isOptional());
    	
   		if (c1.cnvr.v.equals(t.cnvr.v) && !c2.cnvr.v.equals(t.cnvr.v)) return c1; // make sure /v match == preference
		if (c2.cnvr.v.equals(t.cnvr.v) && !c1.cnvr.v.equals(t.cnvr.v)) return c2;
		
		// When both versions match, c2 wins only if its revision matches and c1's does not. In
		// every other case c1 is returned.
		if (c1.cnvr.v.equals(t.cnvr.v) && c2.cnvr.r.equals(t.cnvr.r) && !c1.cnvr.r.equals(t.cnvr.r)) return c2; // if /v matches, prefer the one whose /r matches

		// On a full tie the current best (c1) is kept, so the candidate met earlier in the base
		// tree's iteration order wins.
		return c1;    		    	
    }
    
    private Set<OptionalComponent> getProductTree(IWarehouse w, Component root, Set<Component> absent, TraversalMode mode) throws IOException
    {
    	Set mandatory = new HashSet();
    	Set optional = new HashSet();
    	Set<OptionalComponent> result = new TreeSet();
 
    	// traverse
    	w.getOperations().closure(root, optional, mandatory, absent, mode);
    	
    	// treat optional installer utilities as mandatory
    	// (as these are a special case and we always want them present in a patch)
    	for (Iterator<Component> i = optional.iterator(); i.hasNext();) {
    		Component c = i.next();    		
    		// Installer utilities are always recorded as mandatory, so they affect both base
    		// matching and the installer version estimate.
    		if (c.cnvr.c.equals("Utilities") && c.cnvr.n.equals("Installer")) {
    			result.add(new OptionalComponent(c, false));
    		} else {
        		result.add(new OptionalComponent(c, true));    			
    		}
    	}
    	
    	for (Iterator<Component> mandatoryIterator = mandatory.iterator(); mandatoryIterator.hasNext();) {
    		Component c = mandatoryIterator.next();
   			result.add(new OptionalComponent(c, false));    		
    	}
    	
    	
    	return result;
    }
    
    private boolean isShipInFull(Component c)
    {
    	// if the entire component has been declared as shipfull,
    	// just let the whole component in.
    	if (fullCNVs.contains(c.cnvr)) return true;
    	
		return false;
    	    	
    }
	
    @Override
    public void execute() throws IOException, ToolException {
        
        lg.fine("started makepatch");

        out.println("--- Makepatch 2.2");
        out.println("   Source: "+source);
        out.println("   Target: "+targetFile.getAbsolutePath());
        
        Map<Component,Set<OptionalComponent>> patchTrees = new HashMap();
        Map<Component,Set<OptionalComponent>> baseProductTrees = new HashMap();
        Set<Component> allPatchComponents = new TreeSet();
        Set<Component> allBaseComponents = new TreeSet();
        
        // The mapping is rebuilt on every execute() call.
        patch2base = new HashMap();
        
        if (verbose) {
        	out.println("\n--- Root component mapping:");
        	for (Component c : patchRoot2baseRoot.keySet()) out.println("    "+c+" => "+patchRoot2baseRoot.get(c));
        	out.println("\n--- Traversing product trees with roots:");
        }
        
       	for (Component pc : patchRoot2baseRoot.keySet()) { // for each patch root component
       		Set absent = new TreeSet();
       		
       		// get the product tree and add all components to list
       		if (verbose) out.println("    "+pc);
       		try {                
    			// With validationLevel 0 a missing component aborts the traversal. Otherwise
    			// missing components are collected in absent and reported below.
    			Set patchTree = getProductTree(source, pc, absent, validationLevel == 0 ? TraversalMode.ALL_FAILFAST : TraversalMode.ALL_FORGIVING); // if we're forgiving, don't bomb out of the traversal
       			patchTrees.put(pc, patchTree);
       			allPatchComponents.addAll(patchTree);
       		} catch (IOException e) {
        		throw new ToolException("Product tree rooted by "+pc+" cannot be fully traversed in source warehouse:\n"+e.getMessage());
       		}
       		
       		if (!absent.isEmpty()) {
       			StringBuffer sb = new StringBuffer();
       			sb.append("\n--- ERROR: Not all patch components are present in source warehouse\n");
       			sb.append("    At least the following components are missing:\n");
       			for (Iterator j = absent.iterator(); j.hasNext(); ) sb.append("        "+(Component) j.next()+"\n");
       			throw new ToolException(sb.toString());
       		}
       	}
       	
       	
       	
       	// do the same with the base trees
    	float[] oldestTargetInstaller = new float[]{Float.MAX_VALUE,Float.MAX_VALUE};
       	Set absent = new TreeSet();
       	for (Component baseRoot : baseRoots) {
       		try {
       			
       			// get the product tree and add all components to list
       			if (verbose) out.println("    "+baseRoot);
       			// Base trees are always traversed forgivingly. The shared absent set is checked
       			// once, after every base root has been traversed.
       			Set<OptionalComponent> baseProductTree = getProductTree(source, baseRoot, absent, TraversalMode.ALL_FORGIVING); // if we're forgiving, don't bomb out of the traversal

       			// APPROXIMATION - try to work out version of installer shipped with package
       			for (Iterator baseTreeIterator = baseProductTree.iterator(); baseTreeIterator.hasNext();) {
       				OptionalComponent oc = (OptionalComponent) baseTreeIterator.next();
       				// Only mandatory installers in base trees count toward the oldest installer
       				// the patch must support.
       				if (!oc.isOptional() && oc.cnvr.c.equals("Utilities") && oc.cnvr.n.equals("Installer")) {
       					try { // record this installer if it is older than the oldest seen so far
       						if (!(Float.parseFloat(oc.cnvr.v) < oldestTargetInstaller[0] || (Float.parseFloat(oc.cnvr.v) == oldestTargetInstaller[0] && Integer.parseInt(oc.cnvr.r) < oldestTargetInstaller[1]))) continue;
       						oldestTargetInstaller[0] = Float.parseFloat(oc.cnvr.v);
       						oldestTargetInstaller[1] = Float.parseFloat(oc.cnvr.r);
       					} catch (NumberFormatException nfe) {}            						
       				}
       			}

       			allBaseComponents.addAll(baseProductTree);
       			baseProductTrees.put(baseRoot, baseProductTree);
       		} catch (IOException e) {
       			throw new ToolException("Product tree rooted by "+baseRoot+" cannot be fully traversed in source warehouse:\n"+e.getMessage());
       		}
       	}
       	if (!absent.isEmpty()) {
       		out.println("\n--- ERROR: Not all base components are present in source warehouse - patch would have to ship the corresponding patch components in full");
       		out.println("    At least the following components are missing:");
       		for (Iterator j = absent.iterator(); j.hasNext(); ) out.println("        "+(Component) j.next());
       		System.exit(1);
       	}

       	// determine the highest patch version which will work with the oldest installer we found
       	maxPatchVersion = 1;
       	// Every satisfied entry overwrites maxPatchVersion, so the result relies on the table
       	// being in ascending order. If no mandatory installer was found, both bounds stay at
       	// Float.MAX_VALUE, every entry is satisfied and the result is 4.
       	for (Double[] iv : installer2patchversion.keySet()) {
       		// Installer versions are stored as floats, so the table's double is narrowed with
       		// floatValue() before the equality test. Otherwise a parsed 2.2f would never equal the
       		// double 2.2. Worked example: an oldest installer of 2.2/130 satisfies the 2.2/115 and
       		// 2.2/130 entries but not 2.3/208, so maxPatchVersion ends at 3. An installer of
       		// 2.3/100 passes the first two entries on version alone and fails the third on
       		// revision, which also gives 3.
       		if (oldestTargetInstaller[0] > iv[0].floatValue() || (oldestTargetInstaller[0] == iv[0].floatValue() && oldestTargetInstaller[1] >= iv[1])) {
       			maxPatchVersion = installer2patchversion.get(iv);
       		}
       	}
       	

		// if -verbose, print all the found components
    	if (verbose) {
    		out.println("\n--- Patch components ("+allPatchComponents.size()+"):");
    		for (Component c : allPatchComponents) out.println("    "+c);
    	}
       	
       	// for each patch component, add a mapping to the set of base components which match,
       	// using either an explicit mapping, an exact match or the best approximate match.
       	// Approximate matches which are not unique are recorded as ambiguous.
       	Set ambiguousComponents = new HashSet<>();
       	Set newComponents = new TreeSet();
       	for (Component patchRoot : patchTrees.keySet()) {
       		for (Iterator<OptionalComponent> i = patchTrees.get(patchRoot).iterator(); i.hasNext(); ) {
       			OptionalComponent patchComponent = i.next();        			
       			Set baseComponents;
       			// patch2base is shared across patch roots, so a component that appears in several
       			// patch trees collects bases from each of them.
       			if (patch2base.containsKey(patchComponent)) {
       				baseComponents = (Set) patch2base.get(patchComponent);
       			} else {
       				baseComponents = new HashSet();
       				patch2base.put(patchComponent, baseComponents);
       			}
       			// Once the component has been classed as new against one base root, the remaining
       			// base roots are not examined.
       			for (Iterator j = patchRoot2baseRoot.get(patchRoot).iterator(); j.hasNext() && !newComponents.contains(patchComponent);) {
       				Component baseRoot = (Component) j.next();
       				Set<OptionalComponent> baseProductTree = baseProductTrees.get(baseRoot);
                                                                    					
       				int approximateMatches = 0;
       				boolean exactMatchFound = false;
       				OptionalComponent bestApproximateMatch = null;
       				if (baseProductTree.contains(patchComponent)) { // elementary test - is the patch component value present as a value in the base Set (exact match)?
       					baseComponents.add(patchComponent); //  if so, then put it in the map.
       				} else if (patchComponent.equals(patchRoot)) { // elementary test - is this the patch root component itself?
       					baseComponents.add(baseRoot);
       				} else if (isShipInFull(patchComponent)) {
       					newComponents.add(patchComponent);
       					baseComponents.add(patchComponent);
       				} else {
       					// does the patch component have explicitly mapped components?
       					if (resolveAmbiguities.containsKey(patchComponent)) {
       						// iterate over the explicitly mapped components to try to find one which is actually present in the base product tree
       						OptionalComponent match = null;       						
       						for (Iterator<Component> k = resolveAmbiguities.get(patchComponent).iterator(); k.hasNext() && match == null; ) {
       							Component ebc = k.next();
       							for (OptionalComponent bc : baseProductTree) {
       								if (ebc.cnvr.equals(bc.cnvr) && ebc.variants.equals(bc.variants)) {       								
	    								if (source.getOperations().isComponentHere(ebc)) { // if it's here, then we have a goodun
	    									match = bc;
	    									break;
	    								} else {
	    									out.println("\nError: User-provided mapping from "+patchComponent+" to "+bc+" maps to component which is not present in warehouse"); 
	    								}
       								}
       							}
       						}
       						if (match != null) {
   								if (match.isOptional() && !patchComponent.isOptional()) {
   									// new mandatory components can't follow compatibly on after old optional components
   									newComponents.add(patchComponent);
   				        		} else {
   				        			baseComponents.add(match);
   				        		}
       							// This moves on to the next base root and skips the approximate
       							// search, because the explicit mapping has settled this one.
       							continue;
       						}
       					}

       					// iterate over remaining possibilities to try to find an exact match
       					    					
       					for (Iterator<OptionalComponent> k = baseProductTree.iterator(); k.hasNext();) { // otherwise we need to try to traverse over the list trying to find a match
       						OptionalComponent bc = k.next();
       						if (patchComponent.cnvr.c.equals(bc.cnvr.c) && patchComponent.cnvr.n.equals(bc.cnvr.n)) { // if the patch and base components are supposed to match (i.e. same /c/n)

       							if (!patchComponent.variants.equals(bc.variants)) { // ... and the patch and base components _do not_ have the same set of variants
       								// keep the better of the approximate match so far and this base component
       								OptionalComponent c = bestApproximateMatch(patchComponent, bestApproximateMatch, bc);
       								if (c != null) {
       									// bestApproximateMatch may return a variant-stripped copy.
       									// That copy can differ from the current best even when it
       									// stands for the same base, and the count is then bumped
       									// again.
       									if (bestApproximateMatch == null || !c.equals(bestApproximateMatch)) {
       										approximateMatches++;
       										bestApproximateMatch = c;
       									}
       								}
       							} else { // ... the patch and base components have the same set of variants
       								if (bc.isOptional() && !patchComponent.isOptional()) {
       									// new mandatory components can't follow compatibly on after old optional components
       									newComponents.add(patchComponent);
       				        		} else {
       				        			baseComponents.add(bc);
       				        		}
       								exactMatchFound = true;
       								break;
       							}
       						}                            						
       					}

       					if (!exactMatchFound) {	// if we could not find an exact match ...
       						if (bestApproximateMatch != null) { // ... see if there was a near match

       							// approximateMatches counts how many times the best candidate
       							// changed, not how many candidates there were. For example,
       							// candidate A followed by a better candidate B gives 2 and is
       							// flagged. If A stays ahead of B, the count is 1.
       							if (approximateMatches > 1 || !Matching.matches(bestApproximateMatch.variants, patchComponent.variants)) { // if there was more than one possible match for this base root then tell the user what the ambiguous mappings are  
       								ambiguousComponents.add(patchComponent);
       							}
       							if (bestApproximateMatch.isOptional() && !patchComponent.isOptional()) {
       								// new mandatory components can't follow compatibly on after old optional components
       								newComponents.add(patchComponent);
       							} else {
       								baseComponents.add(bestApproximateMatch); // otherwise, add a mapping to the single best approximate match							
       							}
       						} else { // if there was no approximate match either, this is a new component	                            					
       							newComponents.add(patchComponent);
       						}
       					}
       				}
       			}
       		}
       	}
       	
       	// report optional components which have mappings against non-optional components, or new optional components
       	// (but ignore optional components we are going to ship in full)
		boolean optionalNewComponents = false;
		StringBuffer error = new StringBuffer("\nThe following optional components do not have mappings against old optional components:\n");
       	for (Iterator<OptionalComponent> j = newComponents.iterator(); j.hasNext();) {
       		OptionalComponent pc = j.next();
       		// New optional components are flagged as ambiguous unless shipped in full, so they end
       		// up in mapping.xml for manual resolution.
       		if (pc.isOptional() && !isShipInFull(pc)) {
       			optionalNewComponents = true;
       			error.append("    (n) "+pc+"\n");
       			ambiguousComponents.add(pc);
       		}
       	}
       	
       	
       	for (Iterator i = patch2base.keySet().iterator(); i.hasNext();) {
       		OptionalComponent pc = (OptionalComponent) i.next();
       		// An optional patch component mapped to any mandatory base component is flagged as
       		// well.
       		if (pc.isOptional() && !isShipInFull(pc)) {
       			Set<Component> s = patch2base.get(pc);
       			for (Iterator j = s.iterator(); j.hasNext();) {
       				OptionalComponent bc = (OptionalComponent) j.next();
       				if (!bc.isOptional()) {
       					optionalNewComponents = true;
       					error.append("    (p) "+pc+"\n");
       					ambiguousComponents.add(pc);
       				}
       			}
       		}
       	}
       	if (optionalNewComponents) out.print(error.toString());
              
       	// if there are any ambiguities, write an example mapping out as mapping.xml
       	// and bomb out of the program
       	if (!ambiguousComponents.isEmpty()) {

       		PatchModel pm = new PatchModel();
       		pm.addMapping(resolveAmbiguities);

       		if (verbose) out.println("\n--- "+ambiguousComponents.size()+" ambiguous component"+(ambiguousComponents.size() > 1 ? "s" : "")+":");
       		for (Iterator i = ambiguousComponents.iterator(); i.hasNext(); ) {
       			Component c = (Component) i.next();
       			Component pc = c;
       			if (verbose) out.println("    "+pc);

       			Set<Component> pcbcs = patch2base.get(pc);
       			// An entry with a null base is still written, so the component appears in
       			// mapping.xml.
       			if (pcbcs.isEmpty()) { // if there are no base components to match a patch component to, add an example mapping with just the patch component
       				pm.addMapping(pc, null);
       			} else {
       				for (Iterator j = pcbcs.iterator(); j.hasNext(); ) {
       					Component bc = (Component) j.next();
       					boolean alreadyPresent = false;
       					// Only one example base per base CNVR is written for each patch component.
       					if (pm.getMapping().containsKey(pc)) {
       						Set<Component> bcs = (Set) pm.getMapping().get(pc);
       						for (Iterator k = bcs.iterator(); k.hasNext();) {
       							Component c2 = (Component) k.next();
       							if (c2.cnvr.equals(bc.cnvr)) {
       								alreadyPresent = true;
       								break;
       							}
       						}
       					}
       					if (!alreadyPresent) pm.addMapping(pc, bc);
       				}
       			}
       		}
       		
       		// This must run after the loop above, because it moves the entries that loop added.
       		// Each flagged entry is re-keyed with the marker variant and its plain key is removed.
       		for (Iterator i = ambiguousComponents.iterator(); i.hasNext();) { // tell the reader to manually resolve ambiguities
       			OptionalComponent c = (OptionalComponent) i.next();
       			Map<String,String> m = new HashMap(c.variants);
       			m.put("THIS_MAPPING_NEEDS_TO_BE_MANUALLY_CHECKED", 
       			      "THIS_MAPPING_NEEDS_TO_BE_MANUALLY_CHECKED");
       			Component c2 = new Component(c.cnvr, m);
       			pm.getMapping().put(c2, pm.getMapping().get(c));
       			pm.getMapping().remove(c);       			
       		}

       		if (verbose) out.println(); // compensate for lack of newline at this point in display

       		FileOutputStream os = new FileOutputStream(new File(Environment.getCurrentWorkingDirectory(), "mapping.xml"));
       		os.write(source.getOperations().getSerialisedPatch(pm));
       		os.close();

       		throw new ToolException("Not able to determine which patch components map to which base components - please resolve ambiguities by editing mapping.xml (add patterns to the base COMPONENTs) and passing it to makepatch with '--mapping mapping.xml'");
       	}

       	// determine the shadow components: patch components present in all the base trees they map to
       	Set shadowComponents = new TreeSet();
       	// A shadow component sits in every base tree of every patch root whose tree contains it.
       	// Shadow components are excluded from the changed-file scan below.
       	for (Iterator componentIterator = Sets.union(patchTrees.values()).iterator(); componentIterator.hasNext();) {
       		Component pc = (Component) componentIterator.next();			
       		boolean inAll = true;
       		for (Component pr : patchRoot2baseRoot.keySet()) {        				
       			if (patchTrees.get(pr).contains(pc)) {
       				// OK, so this component is in the current product tree
       				// check to see if the component is in ALL the base trees
       				for (Component br : patchRoot2baseRoot.get(pr)) {
       					if (!baseProductTrees.get(br).contains(pc)) {
       						inAll = false;
       						break;
       					}
       				}
       				if (!inAll) break; // if the component is not in ALL the base trees, stop collating and check the next patch component
       			}
       		}
       		
       		if (inAll) {
       			// this component was in every base tree of the patch trees containing it
       			shadowComponents.add(pc);
       		}
       		
       		if (pc.cnvr.c.equals("Documentation") && pc.cnvr.n.equals("RVDS")) {
    			System.out.println((inAll ? "S " : "  ") + pc);      			
       		}

       	}
       	
       	if (verbose) {

       		int n = 0;
       		for (Iterator patchRootIterator = patchTrees.keySet().iterator(); patchRootIterator.hasNext();) {
       			Component patchRoot = (Component) patchRootIterator.next();
       			for (Iterator patchTreeIterator = patchTrees.get(patchRoot).iterator(); patchTreeIterator.hasNext();) {
       				Component pc = (Component) patchTreeIterator.next();
       				// This counts only the mappings that are printed below, leaving out
       				// self-mappings and shadow components.
       				Set s = new HashSet((Set) patch2base.get(pc));
       				s.remove(pc);
       				s.removeAll(shadowComponents);
       				n+= s.size();
       			}
       		}
       		out.println("\n--- Patch => base mapping ("+n+"):");        	
       		for (Iterator mappingRootIterator = patchTrees.keySet().iterator(); mappingRootIterator.hasNext();) {
       			Component patchRoot = (Component) mappingRootIterator.next();

       			for (Iterator sortedPatchIterator = new TreeSet(patchTrees.get(patchRoot)).iterator(); sortedPatchIterator.hasNext();) {
       				Component pc = (Component) sortedPatchIterator.next();
       				Set s = new TreeSet((Set) patch2base.get(pc));
       				s.remove(pc);
       				s.removeAll(shadowComponents);
       				if (!s.isEmpty()) {
       					out.print("    "+pc+"    =>    ");
       					
       					for (Iterator j = s.iterator(); j.hasNext(); ) {
       						
       						Component bc = (Component) j.next();
       						
       						String variants = " "+bc.variants;
       						if (bc.variants.equals(pc.variants)) variants = "";
       						
       						String cnvr = "";
       						// This abbreviates the base CNVR against the patch CNVR. For example,
       						// patch A/B/1.0/3 against base A/B/1.0/2 prints "-/-/-/2". Variants
       						// are printed only when they differ.
       						if (bc.cnvr.c.equals(pc.cnvr.c) && bc.cnvr.n.equals(pc.cnvr.n) && bc.cnvr.v.equals(pc.cnvr.v) && bc.cnvr.r.equals(pc.cnvr.r)) {
       							cnvr = "-/-/-/-";
       						} else if (bc.cnvr.c.equals(pc.cnvr.c) && bc.cnvr.n.equals(pc.cnvr.n) && bc.cnvr.v.equals(pc.cnvr.v)) {
       							cnvr = "-/-/-/"+bc.cnvr.r;
       						} else if (bc.cnvr.c.equals(pc.cnvr.c) && bc.cnvr.n.equals(pc.cnvr.n)) {
       							cnvr = "-/-/"+bc.cnvr.v+"/"+bc.cnvr.r;
       						} else if (bc.cnvr.c.equals(pc.cnvr.c)) {
       							cnvr = "-/"+bc.cnvr.n+"/"+bc.cnvr.v+"/"+bc.cnvr.r;
       						} else {
       							cnvr = bc.cnvr.c+"/"+bc.cnvr.n+"/"+bc.cnvr.v+"/"+bc.cnvr.r;
       						}
       						
       						out.print(cnvr+variants);
       						
       						if (j.hasNext()) out.print(", ");
       					}
       					out.println();
       				}
       			}
       		}
       		if (!newComponents.isEmpty()) {
       			out.println("\n--- New components ("+newComponents.size()+"):");
       			for (Iterator newIterator = newComponents.iterator(); newIterator.hasNext();) {
       				out.println("    "+(Component) newIterator.next());
       			}                
       		}
       		if (!shadowComponents.isEmpty()) {
       			out.println("\n--- Shadow components ("+shadowComponents.size()+"):");
       			for (Iterator shadowIterator = shadowComponents.iterator(); shadowIterator.hasNext();) {
       				out.println("    "+(Component) shadowIterator.next());
       			} 
       		}
       	}
       	
       	// now determine the changed files - all files of new components, and files of
       	// mapped components which differ from (or may be diffed against) their base versions

       	changedFiles = new HashMap();
       	if (verbose) out.println("\n--- Changed files:");

       	// determine files explicitly named in the partlist
       	Set<File> filesNamedInPartlist = source.getOperations().getExplicitlyNamedFiles(allPatchComponents);
       	
       	// note that we cache 'c2files' on a by-c basis
       	Map<Component, Set<IFile>> c2files = new HashMap<>();

       	// for each component in the patch partlist ...
       	for (Component pc : allPatchComponents) {

       		// ... if it's a shadow component skip it
       		if (shadowComponents.contains(pc)) continue;

       		// ... if this component is new, we just add all the files in it as 'new'
       		if (newComponents.contains(pc)) {
       			for (Iterator j = source.getOperations().getExplicitlyNamedFiles(pc).iterator(); j.hasNext();) {
       				IFile f = source.getIFile((File)j.next());
       				if (changedFiles.keySet().contains(f)) continue;
       				// A null value means ship this file whole. A non-null value (line 883) is the
       				// base file to diff against. Files already present keep their first entry.
       				changedFiles.put(f, null);
       				if (verbose) out.println("    (n) " + f);
       			}
       			// ... otherwise we have to work out what's changed
       		} else {

       			// iterate over phypath files: patch
       			for (IFile f : source.getIFiles(pc)) {
       				if (changedFiles.keySet().contains(f)) continue; // skip files which we've already determined are changed

       				// The +1 skips the separator after the CNVR path. For example, with a CNVR
       				// path of "C/N/1.0/5", the path "C/N/1.0/5/bin/x" becomes "bin/x", which is
       				// then compared against base files stripped the same way.
       				String fnocnvr = f.getPath().getPath().substring(pc.cnvr.getPath().length()+1); // get filename without leading /c/n/v/r/ 

       				// set up some flags as we scan
       				boolean isInPatchPartlist = false;
       				boolean isInArmRoot = false;
       				boolean isPlainFile = !f.isDirectory() && !f.isSymbolicLink();

       				// - is this file explicitly named in the partlist?
       				for (File fi : filesNamedInPartlist) {
       					if (fi.equals(f.getPath())) {
       						isInPatchPartlist = true; 
       						break;
       					}
       				}             				

       				// - is this file in .armroot?
       				if (fnocnvr.startsWith(".armroot/")) {
       					isInArmRoot = true;
       				}

       				// - exists and same as each of the mapped base components?
       				if (patch2base.get(pc).size() > 0) {

       					boolean allSameAsPatch = true;
       					boolean allBasesSame = true;
       					IFile lastBaseFile = null;

       					// ... loop over basecomponents

       					for (Component bc : patch2base.get(pc)) {
       						// A patch component that is its own base (an exact match or
       						// ship-in-full) is skipped. If it has no other base, allSameAsPatch
       						// stays true and the file is shipped only when it is in .armroot or
       						// not named in the partlist.
       						if (bc.equals(pc)) continue; // don't compare the patch component against itself

       						// test whether the file is present in the base component
       						boolean baseComponentHasFile = false;
       						for (Iterator baseFileIterator = source.getIFiles(bc, true).iterator(); baseFileIterator.hasNext();) {
       							IFile bif = (IFile) baseFileIterator.next();
       							String bfnocnvr = bif.getPath().getPath().substring(bc.cnvr.getPath().length()+1); // get filename without leading /c/n/v/r/ 
       							if (bfnocnvr.equals(fnocnvr)) {
       								baseComponentHasFile = true;
       								break;
       							}
       						}

       						if (!baseComponentHasFile) {
       							allSameAsPatch = false;
       							allBasesSame = false;
       						} else {
       							try {
       								// if it _is_ present, compare it with the patch version, by all means including the directory bit
       								IFile bif = source.getIFile(bc.cnvr, fnocnvr);

       								// If any base copy is a directory or link, the file cannot be
       								// diffed, even when the patch copy is a plain file.
       								if (bif.isDirectory() || bif.isSymbolicLink()) {
       									isPlainFile = false;
       								}

       								if (f.isDirectory() && bif.isDirectory()) {
       									continue; // if the patch and base files are both directories, then they must be the same
       								} else if (f.isSymbolicLink() && bif.isSymbolicLink()) {
       									if (f.getLinkedPath().equals(bif.getLinkedPath())) {
       										continue; // if the patch and base files are both softlinks with the same target, then they must be the same
       									} else {
       										allSameAsPatch = false;
       									}
       								} else if (f.isDirectory() != bif.isDirectory() || f.isSymbolicLink() != bif.isSymbolicLink() || f.length() != bif.length() || !Files.contentEquals(f.getInputStream(), bif.getInputStream())) {
       									allSameAsPatch = false;
       								}                      

       								if (!allSameAsPatch && allBasesSame && lastBaseFile != null) {
       									allBasesSame = Files.contentEquals(lastBaseFile.getInputStream(), bif.getInputStream());
       								}
       								lastBaseFile = bif;
       							} catch (FileNotFoundException fnfe) {
       								// The file was just found by listing this base component, so a
       								// lookup failure here is treated as an internal error rather
       								// than a ToolException.
       								throw new RuntimeException("unexpected FNFE: "+fnfe); // if we have found the file, we should be able to get it
       							}
       						}

       						if (!enableBinaryDiffs && !allSameAsPatch) break; // without diffs, one difference is enough
       					}

       					// ... end loop over basecomponents

       					if (isInArmRoot || !allSameAsPatch || !isInPatchPartlist) {

       						// collect the base components of all patch components with the same CNVR which contain this file
       						if (!c2files.containsKey(pc)) c2files.put(pc, source.getIFiles(pc));

       						// This gathers the bases of every patch component sharing this CNVR
       						// that also holds the same path, minus those patch components
       						// themselves. Its size decides whether an unnamed file has a single
       						// unambiguous base to diff against.
       						Set<Component> baseComponentsForFile = new HashSet<>();
       						for (Component c : allPatchComponents) {
       							if (!c.cnvr.equals(pc.cnvr)) continue; // skip components which aren't from the same CNVR
       							boolean pcHasF = false;
       							// File lists are cached per component, so each component is listed
       							// at most once across all the files of the same CNVR.
       							if (!c2files.containsKey(c)) c2files.put(c, source.getIFiles(c));
       							for (IFile pcif : c2files.get(c)) {
       								if (pcif.getPath().equals(f.getPath())) {
       									pcHasF = true;
       									break;
       								}
       							}
       							if (pcHasF) {
       								baseComponentsForFile.addAll(patch2base.get(c));
       							}
       							baseComponentsForFile.remove(c); // remove this component because it's the 'current' component itself.
       						}

       						// A file is diffed only if it is a plain file outside .armroot and
       						// every base copy agreed. In addition, it must either be named in the
       						// partlist, or have exactly one base component across all same-CNVR
       						// patch components holding this path, with a base file found.
       						boolean diff = enableBinaryDiffs && isPlainFile && !isInArmRoot && allBasesSame 
       						      && (isInPatchPartlist || (baseComponentsForFile.size() == 1 && lastBaseFile != null)); // ... is this file okay to diff against the base

       						// installers which can only handle patch versions below 3 don't get
       						// diffs of files not named in the partlist
       						boolean bugfixV2 = false;
       						// A maximum patch version below 3 means the oldest targeted installer
       						// cannot take diffs of files not named in the partlist. Such files are
       						// shipped whole instead.
       						if (diff && maxPatchVersion < 3 && !isInPatchPartlist) {
       							diff = false;
       							bugfixV2 = true;
       						}

       						if (diff) { // ensure the file is in changedFiles with the corresponding base file as the 'old file'
       							changedFiles.put(f, lastBaseFile);

       							// also update patch version: diffs of files not named in the partlist need version 3
       							if (!isInPatchPartlist) patchVersion = Math.max(patchVersion, 3);
       							else patchVersion = Math.max(patchVersion, 2);
       							
       							if (verbose) out.println("    (p - diff) " + f);
       						} else {
       							changedFiles.put(f, null);

       							if (verbose) {
       								if (bugfixV2) out.println("    (p - full [because of DE448887]) " + f);
       								else if (isShipInFull(pc)) out.println("    (p - full [because its component must be shipped in full])" + f);
       								else out.println("    (p - full) " + f);
       							}
       						}
       					}
       				} else {
       					// Every non-shadow, non-new patch component gets at least one base during
       					// mapping, so an empty set here stops the run.
       					throw new RuntimeException("Component "+pc+" doesn't have any corresponding base components, don't know what to do!");
       				}
       			}
       		}
       	}

       	// This is still reachable after the downgrade above. If the oldest installer predates
       	// 2.2/115, maxPatchVersion stays 1, so any diff at all exceeds it. Only
       	// setEnableBinaryDiffs(false) keeps such a patch at version 1.
       	if (patchVersion > maxPatchVersion) {
       		throw new RuntimeException("Generated too high patch version v"+patchVersion+" targetting installer "+oldestTargetInstaller[0]+"/"+oldestTargetInstaller[1]+
       				  " or later, which can only handle v"+maxPatchVersion+" patches");
       	}
       	
       	if (verbose) {
       		out.println("targetting installer "+oldestTargetInstaller[0]+"/"+oldestTargetInstaller[1]+" or later with patch version "+patchVersion);
       	}

       	// zip every file, encrypting if requested
       	setMakedistZipRouter(new IMakedistZipRouter() {
       		public boolean shouldEncrypt() {
       			return encrypt;
       		}
       		public boolean shouldZip(File file) {
       			return true;
       		}
       		public double getNonZippedProportion() {
       			return 0;
       		}
       	});

       	// Call the makedist machinery to write out all the files changed in the patch
       	toCopy = allPatchComponents;
       	chosenComponents = patchRoot2baseRoot.keySet();
       	source.setValidationLevel(IWarehouse.VALIDATE_OFF);
       	executeImpl();       	

       	out.println("\ncomplete");
    }

    public int getPatchVersion() {
    	return patchVersion;
    }
    
	@Override
	protected boolean makingPatch() { return true; }	
    
    public void setVerbose(boolean verbose) {
    	this.verbose = verbose;
    }
    
    /**
     * A component carrying an optional flag. It does not override equals or compareTo, so sets and
     * maps keyed by it compare by Component alone. This is what lets the Component keys at lines
     * 597 and 675 find entries.
     */
    private class OptionalComponent extends Component
    {
    	private boolean optional;
    	OptionalComponent(CNVR cnvr, boolean optional) {
    		super(cnvr);
    		this.optional = optional;
    	}
    	OptionalComponent(Component c, boolean optional) {
    		super(c.cnvr, c.variants);
    		this.optional = optional;
    	}
    	boolean isOptional() {
    		return optional;
    	}
    }
}

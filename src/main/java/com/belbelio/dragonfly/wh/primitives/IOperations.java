package com.belbelio.dragonfly.wh.primitives;

import com.belbelio.dragonfly.wh.metadata.Metadata;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.EntityResolver;

/**
 * This interface provides a number of mainly read-only operations
 * 
 */
public interface IOperations {

    /**
     * Retrieve the representative PatchModel for the patch/resite
     * @param cnvr CNVR of the resite
     * @return PatchModel object corresponding to combined patch
     * @throws IOException disk access error
     * @throws XMLSemanticException 
     */
	public PatchModel getPatch(CNVR cnvr) throws XMLSemanticException, IOException;

	
	/**
	 * This returns the reference-count model held for the given parent directory.
	 */
	public IRefCountModel getRefCount(File parent) throws XMLSemanticException, IOException; 
	
	/**
	 * Retrieve the representative synthetic PatchModel for a resite
	 * 
	 * @param root Root directory (usually resitebase) of the resite
	 * @return PatchModel object corresponding to combined patch
	 * @throws IOException disk access error
	 * @throws XMLSemanticException 
	 */
	public PatchModel getPatch(File root) throws XMLSemanticException, IOException;
	
	
	/**
	 * Returns the serialised representation of a PatchModel
	 * 
	 * The result is guaranteed to be able to reconstruct the model
	 * through the static method PatchModel.unserialisePatch()
	 * 
	 * Serialisation of a null model yields a zero-length array;
	 * similarly, unserialisation of a zero-length array yields a null model.
	 * 
	 * @param pm       PatchModel to be serialised
	 * @return         The serialised model as a byte[]
	 * @throws IOException serialisation error
	 */
	public byte[] getSerialisedPatch(PatchModel pm) throws IOException;


	/**
	 * Validates the XML read from the given stream.
	 * 
	 * @param in
	 * @throws XMLSemanticException
	 * @throws IOException
	 */
	public void validateXML(InputStream in)
	    throws XMLSemanticException,IOException;
	
	
	// Parses groovy patterns
	public Set<Map<String,String>> parsePattern(File patternFile) throws IOException;
	
	// example:
	// $ f1=foo;f2=Foo;f3=FOO
	//
	// f1=foo
	// f2=Foo
	// f3=FOO
	public Set<Map<String,String>> parsePattern(String pattern) throws IOException;
	
	/**
	 * This is the Reader form of parsePattern. Each map in the result holds one set of key=value
	 * assignments, as in the example above.
	 */
	public Set<Map<String,String>> parsePattern(Reader in) throws IOException;
	
	
	/**
	 * Contexts walks this set and takes the first component whose platform includes the host. When
	 * several match, the set's iteration order decides HOSTPLAT.
	 */
	public Set<Component> getComponents(CNVR cnvr, TraversalMode mode) throws IOException;
	
	/**
	 * Same as the single-CNVR form, applied to every CNVR in the collection.
	 */
	public Set<Component> getComponents(Collection<CNVR> cnvr, TraversalMode mode) throws IOException;
	
	/* a version of getComponents that tests for component variants
	 */
	public Set<Component> getComponentsMatching(CNVR cnvr, Map<String,String> variants, TraversalMode mode) throws IOException;
	
	/**
     * Determines the set of reachable components from one component (and sum of such sets) according
	 * to specific link rules. {@code link} determines how the {@code mandatory} relation of
	 * IRequires objects is to be traversed and may be either {@code OPTIONAL} or {@code MANDATORY}. Note this is
	 * not the same as the required/optional categorisation of the {@code IRequires} instance, rather this simply
	 * says, this reachability query ranges over mandatory only or both types of edges.
	 * @param root root component ("forest") of search
	 * @param link link type of traversal: optional or mandatory
	 * @param mode traversal mode for differing items in tree.
	 * @throws IOException
	 */
    public Set<Component> reachable(Component root, Link link, TraversalMode mode)
        throws IOException;
    
    /**
     * Determines the set of reachable components from one component (and sum of such sets) according
	 * to specific link rules. {@code link} determines how the {@code mandatory} relation of
	 * IRequires objects is to be traversed and may be either {@code OPTIONAL} or {@code MANDATORY}. Note this is
	 * not the same as the required/optional categorisation of the {@code IRequires} instance, rather this simply
	 * says, this reachability query ranges over mandatory only or both types of edges.
	 * @param root root component ("forest") of search
	 * @param link link type of traversal: optional or mandatory
	 * @param mode traversal mode for differing items in tree.
	 * @param supplemental optionally pass in the state into this call for multiplied reachability sets
	 * @throws IOException
	 */
    public Set<Component> reachable(Component root, Link link, TraversalMode mode,
            Set<Component> supplemental)
        throws IOException;
    /**
     * 
     * 
     * @param root root component ("forest") of search
     * @param link link type of traversal
     * @param mode traversal mode for differing items in tree.
     * @param historyPackagingMap map of files to target locations of installs
     * @param supplemental optionally pass in the state into this call for multiplied reachability sets
     * @throws IOException
     */
    public Set<Component> reachable(Component root,Link link,TraversalMode mode,
				    Map<File,Set<File>> historyPackagingMap,
                    Set<Component> supplemental)
	throws IOException;
	
	/**
	 * Like the single-seed form, but covering every component in the collection.
	 */
	public Set<Component> closure(Collection<Component> seed, Link link, TraversalMode mode)
	    throws IOException;
	
	/**
	 * link chooses which requirement edges are followed, as described for reachable.
	 */
	public Set<Component> closure(Component seed, Link link, TraversalMode mode)
        throws IOException;
    
    
    /**
     * seen is meant only for the method's own recursive calls. Outside callers should not rely on
     * its contents.
     */
    public void closure(Component seed, Set<Component> from, Set<Component> result,
            Set<Component> seen /*this is NOT to be used except in recursive calls*/)
        throws IOException;
    /**
     * Tree traversal of the node specified
     * 
     * 
     * @param seed node to start from
     * @param result NEWLY ADDED nodes are added to this set (can be initially empty)
     * @param suppressed The SUPPRESSED nodes that occurred before we got here.
     * @param resume nodes in the frontier to resume from.
     * @param mode traversal mode
     * 
     * @throws IOException
     */
    public void closure(Component seed, Set<Component> result,
                        Set<Component> suppressed, Set<Component> resume, TraversalMode mode)
        throws IOException;
    
    /**
     * The extra string narrows the result compared with the one-argument form.
     */
    public Set<File> getExplicitlyNamedFiles(Component in, String manditory) throws IOException;
    
    public Set<File> getExplicitlyNamedFiles(Component in) throws IOException;
    
    /**
     * Set form of getExplicitlyNamedFiles, covering every component in the set.
     */
    public Set<File> getExplicitlyNamedFiles(Set<Component> in) throws IOException;

    public Set<String> getKeys(CNVR cnvr) throws IOException;
	
	public void setEntityResolver(EntityResolver er) throws IOException;
	
    public Map<String,Set<Component>> getLevel2Components(Component c, Set<Component> deps)
        throws IOException;

    public Map<String,String> getResourceMap(Component c) throws IOException;
    
    public String getProductName(CNVR cnvr) throws IOException;
    
    public String getProductDescription(CNVR cnvr) throws IOException;
    
    public String getDescription(Component c) throws IOException;
    
	/**
	 * Returns whether the Component exists or not.
	 *
	 * @param     c
	 * @return boolean
     * @throws IOException
	 */
	public boolean isComponentHere(Component c) throws IOException;
    
    public boolean areAnyComponentsHere(Set<Component> c) throws IOException;
    
    public boolean isComponentMarketingProduct(Component c) throws IOException;

    // returns true if filename is an executable
    public boolean isExecutableInXML(Component component, File filename, boolean strict) throws IOException;
 
    // returns true if the component should be installed for the platform
    public boolean isComponentSetupable(Component component, String platform) throws IOException ;
	
	/*
	 * Returns the variety of the component.
	 */
	public Variety getVariety(Component c) throws IOException;
	
	
	/**
	 * Keys are files and values are their sets of target files, the same map shape used by
	 * reachable's historyPackagingMap.
	 */
	public Map<File,Set<File>> getPackagingMap(String platform, Component forest) throws IOException;
	
	/**
	 * This is the recursive form of getPackagingMap. It follows link and mode from each component
	 * in the forest.
	 */
	public Map<File,Set<File>> getPackagingMapRecursive(String platform, Set<Component> forest, Link link, TraversalMode mode) throws IOException;
	
	public Map<File,Set<File>> getBuildMap(Component forest, String platform) throws IOException;
	
	/**
	 * This comparator orders components by reachability.
	 */
	public Comparator<Component> getReachabilityComparator();
	
    public int getDTDVersion(CNVR cnvr, Metadata md) throws IOException;
    
	/**
	 * The result is a byte array. Callers must know the matching reader to rebuild the products.
	 */
	public byte[] getSerialisedProducts(Set<Component> forest) throws IOException;
	
	public String getMD5SumFromPartlist(Component c, File file) throws IOException;
	
	/**
	 * The returned ordering applies to components within c's tree.
	 */
	public Comparator<Component> getTreeOrdering(Component c) throws IOException;
	    
	public CompressionType getFileCompression(Component c, File archive) throws IOException;
    
    public List<Object[]> fetchMetadata(CNVR cnvr, Metadata md) throws IOException;
	
	public Set<Component> getPatchPeers(Component c) throws IOException;
	
}

package com.belbelio.dragonfly.wh.primitives;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.util.IProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This interface allows access to a warehouse.
 * 
 * A warehouse represents a logical set of one or more resites,
 * each of which is contained in a versioned category structure
 * directory.
 * 
 */
public interface IWarehouse {
	
	/**
	 * The NON-NLS marker keeps this name out of message externalisation.
	 */
	public static final String DOT_ARMROOT = ".armroot"; //$NON-NLS-1$
	
	/* validation flags */
	
	public static final int VALIDATE_ON                        = 1;
	/**
	 * Each flag occupies its own bit, so flags combine with | and are tested with &.
	 */
	public static final int VALIDATE_PERMITABSOLUTEBUILTAS     = 2;
	public static final int VALIDATE_PERMITSYMLINKSINBUILTAS   = 4;
	public static final int VALIDATE_PERMITINCOMPLETEKEYS      = 8;
	/**
	 * This equals 2|4|8 = 14: every permit bit is set and VALIDATE_ON (1) is clear.
	 */
	public static final int VALIDATE_OFF                       = VALIDATE_PERMITABSOLUTEBUILTAS
	                                                             | VALIDATE_PERMITSYMLINKSINBUILTAS
	                                                             | VALIDATE_PERMITINCOMPLETEKEYS;
	/**
	 * This equals 1|2|4|8 = 15, covering every defined validation bit.
	 */
	public static final int VALIDATE_MASK                      = VALIDATE_ON
	                                                             | VALIDATE_PERMITABSOLUTEBUILTAS
	                                                             | VALIDATE_PERMITSYMLINKSINBUILTAS
	                                                             | VALIDATE_PERMITINCOMPLETEKEYS;
	
	
	/**
	 * Retrieves the operations object associated with this warehouse.
	 * The operations object which never changes for this warehouse,
	 * so it makes sense to hang on to this object for the lifetime
	 * of the warehouse for efficiency.
	 * 
	 * @return the ops object associated with this warehouse.
	 */
	public IOperations getOperations();
	
            
	/**
	 * Unlike IDiskWarehouse.getFileRoot, this returns the root as an IFile, not a File.
	 */
	public IFile getRoot();// returns the root of the warehouse.
	
	/**
	 * Returns the full list of objects from this warehouse
	 * as a set or CNVRs.
	 * 
	 * @return     The set of cnvrs as a {@code Set<CNVR>}.
	 * @throws IOException 
	 */
	public Set<CNVR> getCNVRs() throws IOException;

    /**
     * Returns the full list of objects from this warehouse
     * as a set or CNVRs. This version will update the progress
     * meter ({@code pm}) regularly, so the caller can see progress.
     * 
     * @param pm                IProgressListener which will monitor reading progress
     * @return                  The set of cnvrs as a {@code Set<CNVR>}.
     * @throws IOException 
     */
    public Set<CNVR> getCNVRs(IProgressListener pm) throws IOException;
    
    /**
    * Returns the full list of objects from this warehouse
    * as a set or CNVRs. This version will update the progress
    * meter ({@code pm}) regularly, so the caller can see progress.
    * 
    * @param f                 Directory containing the CNVRs as {@code File}
    * @param pm                IProgressListener which will monitor reading progress
    * @return                  The set of cnvrs as a {@code Set<CNVR>}.
    * @throws IOException 
    */
    public Set<CNVR> getCNVRs(File f, IProgressListener pm) throws IOException;

	
	/**
	 * Returns the IFile corresponding to the {@code name}, that is:
	 * the local relative path name. For example: compiler/armccl/5.0/eng0.
	 * 
	 * Returns null if the name does not exist, or if this warehouse is
	 * not a disk warehouse.
	 * 
	 * @param name                relative path string for local FS item
	 * @return                    the FS item, or null if it does not exist
	 * @throws IOException
	 */
	public IFile getIFile(String name) throws IOException;
	
	/**
	 * Returns the IFile corresponding to the {@code f}, that is:
	 * an absolute, normalised local path name. For example:
	 * ./warehouse/compiler/armccl/5.0/eng0.
	 * 
	 * Returns null if the name does not exist, or if this warehouse is
	 * not a disk warehouse, or if the file does not refer to a location in
	 * this warehouse.
	 * 
	 * @param f                   absolute FS item
	 * @return                    IFile equivalent, or null
	 * @throws IOException
	 */
	public IFile getIFile(File f) throws IOException;

	/**
	 * Returns the IFile corresponding to the {@code name}, that is:
	 * a relative local path name composed as a list of components.
	 * For example: [compiler, armccl, 5.0, eng0 ].
	 * 
	 * @param name                relative path string for local FS item
	 * @return                    the FS item as an {@code IFile}
	 * @throws IOException
	 */
	public IFile getIFile(List<String> name) throws IOException;
	
	/**
	 * Returns the IFile corresponding to the {@code filename} within {@code cnvr} specified.
	 * The name is relative to the resite contained in {@code cnvr}.
	 * 
	 * @param cnvr                The CNVR containing the filename given.
	 * @param filename            The relative name of the file in the resite
	 *                            containing the contents for the given 
	 *                            CNVR.
	 * @return                    the FS item as an {@code IFile}
	 * @throws IOException
	 */
	public IFile getIFile(CNVR cnvr, String filename) throws IOException;
	
	/**
	 * Returns the IFile corresponding to the relative path given, or null if not available
	 * in this warehouse.
	 * 
	 * @param cnvr
	 * @param md
	 * @return                    the FS item as an {@code IFile}
	 * @throws IOException
	 */
	public IFile getIFile(CNVR cnvr, Metadata md) throws IOException;
	
	/**
	 * recursive selects whether files below the component's own set are included.
	 */
	public Set<IFile> getIFiles(Component c, boolean recursive) throws IOException;
	
	/**
	 * This is the single-argument form of getIFiles.
	 */
	public Set<IFile> getIFiles(Component c) throws IOException;
	
	/**
	 * This maps a warehouse file back to the CNVR that contains it.
	 */
	public CNVR getCNVR(IFile in) throws IOException;

    public boolean hasCNVR(CNVR cnvr) throws IOException;

	/**
	 * Returns whether the file relative to the CNVR contains an element
	 * corresponding specified by the {@code md} (filename, vlink, tool metadata element, etc).
	 *     
     * @param cnvr                the cnvr containing the relative file
	 * @param md                  the metadata within this CNVR
	 * @return                    true if the metadata is present
	 * 	 
     * @throws IOException
	 */
	public boolean hasMetadata(CNVR cnvr, Metadata md) throws IOException;
	
	/**
	 * Returns whether the Component exists or not.
	 *
	 * @param     c                The {@code Component} to test
	 * @return                     True if the component references an
	 *                             existing  release.
	 * @throws IOException         If DTD primitives cause this exception
	 */
	public boolean isComponentHere(Component c) throws IOException;

	/**
	 * This reports whether the component's files include symbolic links.
	 */
	public boolean containsSymbolicLinks(Component c) throws IOException;
	
	/**
	 * Returns a set of {@code Component}s satisfying the criteria
	 * given. No recursion takes place in this method.
	 * 
	 * This method exists to support filtering with Groovy Patterns.
	 * 
	 * If the metadata does not support this, then a 
	 * warning should be issued, and nothing should be returned.
	 * 
	 * @param cnvr                  {@code container}, the recipe
	 * @param details               The set of required Component
	 *                              components/metadata.
	 * @return                      The set of matching {@code Component}s,
	 *                              which may be the empty set.
	 * @throws IOException
	 */
	public Set<Component> findMatchingComponents(CNVR cnvr,Set<Map<String,String>> details, TraversalMode mode) throws IOException;
	
	/**
	 * This is a single-map form of the set-based findMatchingComponents above.
	 */
	public Set<Component> findMatchingComponents(CNVR cnvr, Map<String,String> details, TraversalMode mode) throws IOException;
	
	/**
	 * These three queries each test one property of a CNVR and all may read from disk.
	 */
	public boolean isCNVRFilesOnly(CNVR cnvr) throws IOException;
	
	public boolean isCNVRPostAscot(CNVR cnvr) throws IOException;
	
	public boolean isCNVRAscotEnv(CNVR cnvr) throws IOException;
	
	/**
	 * Returns the current validation level of the warehouse
	 * 
	 * @return       int containing validation bits. Use VALIDATE_OFF
	 *               to turn off all validation
	 */
	public int getValidationLevel();

	/**
	 * Similar to getValidationLevel() - above - this will tell us
	 * to what degree absolute built-as locations should be validated
	 * 
	 * @return boolean true if absolute built-as should not be checked
	 */
	public boolean permitAbsoluteBuiltas();
	
	
    /**
     * Returns the hash of the contents of the descriptor file identified
     * by the CNVR and filename given.
     * 
     * @param cnvr                CNVR containing the descriptor in question.
     * @param filename            The name of the descriptor within the CNVR
     * @return	                  The hex hash for the component referenced by
     *                            the CNVR, and filename given. 
     * @throws IOException 
     */	
	public String getMD5Hash(CNVR cnvr, String filename) throws IOException;
	
	
	/**
	 * Sets the warehouse validation, preferrably later than earlier
     * (once set, there is considerbale overhead in clearing caches)
	 * 
	 * @param i                int bitmask containing validation levels
     * @throws IOException 
	 */
	public void setValidationLevel(int i) throws IOException;
	
	/**
	 * Determines the compression method to be applied to a file relative
	 * the component given.
	 * 
	 * @param c                   the component off which to discover the compression
	 * @param archive             File relative to component to be inspected to test
	 * 	     compression.
	 * @return                    The compression type for the relative file
	 */
	public CompressionType getFileCompressionType(Component c, File archive) throws IOException;
	
}

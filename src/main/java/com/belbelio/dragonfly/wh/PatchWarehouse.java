package com.belbelio.dragonfly.wh;

import com.belbelio.dragonfly.ifile.DiffedIFile;
import com.belbelio.dragonfly.ifile.FileFactory;
import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.IFiles;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.CompressionType;
import com.belbelio.dragonfly.wh.primitives.IOperations;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.PatchModel;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;
import com.belbelio.dragonfly.wh.tool.Modify;
import com.belbelio.io.Paths;
import com.belbelio.util.IProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

/**
 * Constructs a warehouse from a patch and a base.
 */

public class PatchWarehouse extends AbstractWarehouse implements IWarehouse {
	private static Logger logger = java.util.logging.Logger.getLogger(Modify.class.getName());

	private IOperations operations = null;
	
	/** Integer version of CNVR patch */
	private int version;
	
	/** Validation level */
	private int validationLevel;
	
	/** PatchWarehouse's base warehouse */
	private IWarehouse base;
	/** PatchWarehouse's patch warehouse */
	private IWarehouse patch;
	
	/** Components. */
	private Set<Component> components;
	
	/** Utility mapping used by {@link #getIFiles(Component, boolean) getIFiles} */
	private Map<Component, Set<IFile>> componentToIFiles = new HashMap<Component, Set<IFile>>();
	
	/** Utility mapping used by getComponentsContainingFile */
	private Map<File, Set<Component>> fileToComponents = null;
	
	/** Utility mapping between patch components and their base components present in the base warehouse. */
	private Map<Component, Set<Component>> patch2bases;
		
	/** The patch warehouse's CNVR patch */
	private PatchModel patchModel;


	/**
	 * Constructs a PatchWarehouse from a patch and a base warehouse.
	 * @param patchWarehouse the patch {@link IWarehouse}
	 * @param baseWarehouse the base {@link IWarehouse}
	 * @throws IOException 
	 * @throws ExecutableTool.ToolException 
	 */
	public PatchWarehouse(IWarehouse patchWarehouse, IWarehouse baseWarehouse) throws IOException, ExecutableTool.ToolException {
		super(patchWarehouse.getRoot());
		if (patchWarehouse == null || baseWarehouse == null) {
			throw new NullPointerException("PatchWarehouse must be constructed from two non-null warehouses");
		}
		this.patch = patchWarehouse;
		this.base = baseWarehouse;
		
		if (patch.getValidationLevel() != base.getValidationLevel()) {
			throw new IllegalArgumentException("Warehouses passed to PatchWarehouse differ in whether or not they are validating");
		}
		validationLevel = base.getValidationLevel();
		operations = AbstractPrimitivesFactory.getFactory().createOperations(this); 
			
		patchModel = patch.getOperations().getPatch((CNVR) null);
		version = patchModel.getVersion();
			
		// Attempt failfast if base is validating
		TraversalMode traversalMode =
			(base.getValidationLevel() & VALIDATE_ON) != 0 ? 
					TraversalMode.HERE_FAILFAST :
					TraversalMode.HERE_FORGIVING;
			 
		// Traverse from each root component to find all components relevant to the patch.
		Set<Component> mandatoryComponents = patch.getOperations().closure(patchModel.getMapping().keySet(), Link.MANDATORY, traversalMode);
		Set<Component> optionalComponents = patch.getOperations().closure(patchModel.getMapping().keySet(), Link.OPTIONAL, traversalMode);
		// Relevant components are the union of those reachable through mandatory links and those
		// reachable through optional links.
		components = new HashSet<Component>(mandatoryComponents);
		components.addAll(optionalComponents);
			
		// CNVRs of the components present in the PatchWarehouse.
		Set<CNVR> presentCnvrs = new HashSet<CNVR>();
		
		// Get the components in the .armroot in the patch warehouse.
		Set<Component> armrootComponents = new HashSet<Component>();
		for (Component c : patchModel.getMapping().keySet()) {
			// Builds the .armroot counterpart of a root component with the same n, v and r. It is
			// recorded only if that path exists in the patch.
			CNVR cnvr = new CNVR(".armroot/" + c.cnvr.c, c.cnvr.n, c.cnvr.v, c.cnvr.r);
			try {
				patch.getIFile(cnvr.getPath());
				armrootComponents.add(new Component(cnvr, c.variants));
			}
			catch (IOException ioe) {}
		}
			
		Map<Component, Set<Component>> patchToBases = new HashMap<Component, Set<Component>>();
		for (Component c : components) {
			// Each component in the patch warehouse must have a mapping...
			try {
				// Patch model for this component's CNVR, mapping patch components to base components
				PatchModel componentPatchModel = patch.getOperations().getPatch(c.cnvr);
				
				Set<Component> baseComponents = componentPatchModel.getMapping().get(c); 

				if (baseComponents == null) {
					logger.fine("Corrupt patch: component " + c + " does not have a mapping in patch.xml - assuming component absent from patch. Subsequent operations will likely fail as a result.");
					
				} 
				else {
					// The patch component is added to its own candidate bases, so a component
					// found unchanged in the base warehouse counts as its own base.
					baseComponents.add(c);
					// For components which are present in the base, record the CNVR
					Set<Component> presentBases  = new TreeSet<Component>();
					for (Component bc : baseComponents) {
						if (base.getOperations().isComponentHere(bc)) {
							presentBases.add(bc);
							presentCnvrs.add(c.cnvr);
							// All present bases share one TreeSet, so repeated puts store the same
							// set. The entry is made only if at least one candidate is present in
							// the base.
							patchToBases.put(c, presentBases);
						}
					}
				}
			}

			catch (FileNotFoundException fnfe) {
				// A missing patch.xml is tolerated for .armroot root components and for components
				// reached only through mandatory links. Both get an empty base set. A component
				// also reached through optional links is rejected.
				if (!armrootComponents.contains(c)) {
					if (mandatoryComponents.contains(c) && !optionalComponents.contains(c)) {
						patchToBases.put(c, new TreeSet<Component>());
						presentCnvrs.add(c.cnvr);
					}
					else {
						throw new ExecutableTool.ToolException("Corrupt patch: optional component " + c + " does not have a mapping in " + c.cnvr + "/patch.xml");
					}
				}
				else {
					patchToBases.put(c,  new TreeSet<Component>());
					presentCnvrs.add(c.cnvr);					
				}
			}
		}
		this.cnvrs = presentCnvrs;
		this.patch2bases = patchToBases; 
		// Only components given an entry above survive. A component whose mapping exists but has
		// no base present in the base warehouse drops out of the warehouse here.
		this.components = this.patch2bases.keySet();
	}

	private int getVersion() {
		return this.version;
	}

	/**
	 * Returns the top-level base components.
	 * @return top-level base components
	 * @throws IOException 
	 */
	public Set<Component> getToplevelBaseComponents() throws IOException {
		Set<Component> cs = new HashSet<Component>();
		for (Component pc : patchModel.getMapping().keySet()) {
			if (patch2bases.get(pc) != null) {
				for (Component c : patch2bases.get(pc)) {
					// Each root component contributes at most one base: the first one, in set
					// order, present in the base warehouse.
					if (base.getOperations().isComponentHere(c)) {
						cs.add(c);
						break;
					}
				}
			}
		}
		return cs;
	}
	
	/**
	 * Returns the components containing the specified file. The file is first converted to a native
	 * relative path (eg. output of File.getPath()). Results are cached; files ending in progdata.xsd
	 * are always looked up again.
	 *
	 * @param f the file to look up in the patch
	 * @return the components containing the file, or null if no component contains it
	 * @throws IOException if iterating through the files could not be done
	 */
	private Set<Component> getComponentsContainingFile(File f) throws IOException {
		if (fileToComponents == null) {
			// Keys must already be in native form, so a cached entry is never missed because of a
			// differing separator; a lookup with a non-File key fails on the cast.
			fileToComponents = new HashMap<File, Set<Component>>(25000) {
				public Set<Component> put(File f, Set<Component> cs) {
					if (!f.equals(new File(f.getPath()))) {
						throw new IllegalArgumentException("Non-native path used as key when constructing map in getFile2Components");
					}
					return super.put(f, cs);
				}
				
				public Set<Component> get(Object f) {
					if (!f.equals(new File(((File)f).getPath()))) {
						throw new IllegalArgumentException("Non-native path used as key when looking up file in getFile2Components");
					}
					return super.get(f);
				}
			};

			// First of all - create empty entries for each file in the patch's .armroot.
			for (IFile ifile : IFiles.getDescendents(patch.getIFile(".armroot"))) {
				File path = new File(ifile.getPath().getPath());
				if (!fileToComponents.containsKey(path)) {
					fileToComponents.put(path, new HashSet<Component>());
				}
			}
		}

		f = new File(f.getPath());
		// Entries are computed once and then reused, including null results. Paths ending in
		// progdata.xsd are recomputed on every call.
		if (f.getPath().endsWith("progdata.xsd") || !fileToComponents.containsKey(f)) {
			Set<Component> result = null;
			nextComponent:
			for (Component c : components) {
				// If file path isn't under c's CNVR directory then skip it.
				if (!f.getPath().startsWith(new File(c.cnvr.getPath()).getPath())) {
					continue;
				}

				// Is this file a metadata file?
				for (Metadata m : Metadata.ALL_WITHEXTERNAL) {
					if (m.toString().equals(f.getName()) && c.cnvr.getPath().equals(f.getParent())) {
						File metadataFile = new File(c.cnvr.getPath(), m.name);
						try {
							this.patch.getIFile(metadataFile);
							if (result == null) {
								result = new HashSet<Component>();
							}
							result.add(c);
							continue nextComponent;
						}					
						catch (IOException ioe) {}
					}
				}

				// Is f named explicitly in patch.xml for a component?
				Set<File> explicitlyNamedFiles = patch.getOperations().getExplicitlyNamedFiles(c);
				for (File cf : explicitlyNamedFiles) {
					cf = new File(cf.getPath());
					if (cf.equals(f)) {
						if (result == null) {
							result = new HashSet<Component>();
						}
						result.add(c);
						continue nextComponent;
					}
				}

				// Check and see if f is an explicitly named file or one of its parents within the CNVR.
				for (File cf : explicitlyNamedFiles) {
					if (getParentsInCNVR(c.cnvr, cf).contains(f)) {
						if (result == null) {
							result = new HashSet<Component>();
						}
						result.add(c);
						continue nextComponent;
					}
				}
								
				// Ok, f neither explicitly nor implicitly explicitly named in c

				// Is f a parent or non-patched child of any file named explicitly?
				// Get the name file.
				File namedParent = new File(c.cnvr.getPath());
				for (File cf : explicitlyNamedFiles) {
					if (cf.getPath().length() > namedParent.getPath().length() && 
							Paths.startsWith(f, cf.getPath())) {
						namedParent = cf;
					}
				}
												
				// Is f a parent of namedParent (eg. up to but excluding the CNVR directory)? 
				// Is f a child of namedParent (eg. every non-excluded child, at any level from namedParent, in
				// or not in the patch)?
				for (File cf : getParentsAndChildrenExcludingCNVRDirs(c, namedParent)) {
					if (cf.equals(f)) {
						if (result == null) {
							result = new HashSet<Component>();
						}
						result.add(c);
						break;
					}
				}
			}					
			fileToComponents.put(f, result);
		}
		return fileToComponents.get(f);
	}

	private static Set<File> getParentsInCNVR(CNVR cnvr, File f) {
		Set<File> result = new HashSet<File>();
		result.add(new File(f.getPath()));
		// Collects f and every ancestor whose path is at least as long as the CNVR path. With CNVR
		// path a/b and f a/b/x/y, the result is {a/b/x/y, a/b/x, a/b}.
		while (f != null && f.getPath().length() >= cnvr.getPath().length()){
			f = f.getParentFile();
			if (f != null && f.getPath().length() >= cnvr.getPath().length()) {
				result.add(new File(f.getPath()));				
			}
		}
		return result;
	}
	
	private Set<File> getParentsAndChildrenExcludingCNVRDirs(Component c, File f) throws IOException {
		Set<File> result = new HashSet<File>();
		File p = new File(c.cnvr.getPath());
		// Walks up from f to the CNVR directory, collecting f and each parent. f must be that
		// directory or lie below it. After the loop f is the CNVR directory, so children are
		// gathered from the whole CNVR directory.
		while (!p.equals(f)) {
			result.add(f); 
			f = f.getParentFile();
		}
		result.add(p);
		
		IFile pif = patch.getIFile(f.getPath());
		if (pif.isDirectory()) {
			Set<File> cfs = new HashSet<File>();
			getAllChildren(cfs, pif, c.cnvr, c.cnvr);
			
			// If comp exists in base and we're not in .armroot, add children of file in base
			if (getBaseComponent(c) != null && !c.cnvr.c.startsWith(".armroot")) {
				IFile bif = base.getIFile(getCorrespondingBasePath(c.cnvr, getBaseComponent(c).cnvr, f));
				getAllChildren(cfs, bif, getBaseComponent(c).cnvr, c.cnvr);
			}
			result.addAll(cfs);
		}
		return result;
	}
	
	// Translate onto the patch warehouse.
	private void getAllChildren(Set<File> result, IFile dir, CNVR ocnvr, CNVR ncnvr) throws IOException {
		for (IFile child : dir.listFiles()) {
			// Translate into the patch warehouse path.
			File rp = getCorrespondingBasePath(ocnvr, ncnvr, child.getPath());
			result.add(rp);
			if (child.isDirectory()) {
				getAllChildren(result, child, ocnvr, ncnvr);
			}
		}
	}
	
	private Map<Component, Set<File>> componentToExplicitFiles = new HashMap<Component, Set<File>>();

	private CompressionType getFileCompression(CNVR cnvr, File f, IFile pif) throws IOException {
		File path = new File(cnvr.getPath(), f.getPath());

		// Patches at version 1 or lower never carry compressed files.
		if (getVersion() <= 1) {
			return CompressionType.NONE;
		}

		// If it's a metadata file, then don't compress or decompress
		if (f.getPath().endsWith(".xml") && 
				getPatchComponent(path) != null &&
				Metadata.isMetadata(cnvr, path)) {
			return CompressionType.NONE;
		}

		// If it's an .armroot file outside any patch component - then don't compress or decompress
		if (cnvr.c.startsWith(".armroot") && getPatchComponent(path) == null) {
			return CompressionType.NONE;
		}

		for (Component c : components) {
			// Wrong CNVR - next.
			if (!c.cnvr.equals(cnvr)) {
				continue;
			}

			// Explicitly named file?
			if (!componentToExplicitFiles.containsKey(c)) {
				componentToExplicitFiles.put(c, patch.getOperations().getExplicitlyNamedFiles(c));
			}

			// A file named explicitly for the component uses the compression recorded in the
			// patch, without looking at the base.
			if (componentToExplicitFiles.get(c).contains(path)) {
				return patch.getOperations().getFileCompression(c, f);
			}
		}
		
		// Base components which map to this file (in the patch warehouse..)
		Set<Component> baseComponentsForFile = new HashSet<Component>();
		for (Component pc : getComponentsContainingFile(path)) {
			baseComponentsForFile.addAll(patch2bases.get(pc));
		}
		
		// Only diffed when the file maps to exactly one base component
		if (baseComponentsForFile.size() == 1) {
			// Does the file exist in the base?
			try {
				IFile testExistence;
				// From version 3 the base file is looked up under the base component's CNVR.
				// Earlier versions use the patch CNVR path.
				if (getVersion() >= 3) {
					CNVR baseCNVR = baseComponentsForFile.iterator().next().cnvr;
					testExistence = base.getIFile(baseCNVR, f.getPath());
				} else {
					testExistence = base.getIFile(cnvr, f.getPath());
				}

				// If either of them is a directory or symbolic link then don't compress
				if (testExistence.isDirectory() || 
						testExistence.isSymbolicLink() ||
						pif.isDirectory() || 
						pif.isSymbolicLink()) {
					return CompressionType.NONE;
				}

				 
				return CompressionType.BSDIFF;
			}
			catch (FileNotFoundException fnfe) {}
		}		
		return CompressionType.NONE;
	}	
	
	// Returns the CNVR containing the path, or null if none; nested CNVRs are an error.
	private CNVR file2cnvr(File path) {
		List<CNVR> result = new ArrayList<CNVR>();
		String p = path.getPath();
		for (CNVR cnvr : cnvrs) {
			// Prefix test on whole path names against every present CNVR. Two matches mean one CNVR
			// directory lies inside another, which is rejected.
			String cp = new File(cnvr.getPath()).getPath();
			if (p.equals(cp) || p.startsWith(cp + File.separator)) {
				result.add(cnvr);
			}
		}
		if (result.size() > 1) {
			throw new IllegalStateException("Patch contains nested CNVRs: " + result);
		}
		if (result.size() == 0) {
			return null;
		}
		return result.get(0);
	}

	/**
	 * @param bif base IFile
	 * @param pif patch IFile
	 * @return the resulting IFile, reconstructed from the base if the patch file is a diff
	 * @throws IOException
	 */
	private IFile getUndiffedIFile(IFile bif, IFile pif) throws IOException {
		if (pif == null && bif == null) {
			throw new FileNotFoundException("Neither patch nor base file present"); 
		}
		if (pif == null) {
			return bif;
		}

		boolean inArmRoot = pif.getPath().getPath().startsWith(new File(".armroot/").getPath());
		// .armroot content is never reconstructed from the base. bif is cleared, so a bsdiff there
		// always fails below.
		if (inArmRoot) {
			bif = null;
		}
		
		// Determine if a file needs decompressing.
		
		CompressionType compression;
		if (getPatchComponent(pif.getPath()) == null && inArmRoot) {
			// .armroot files outside any patch component
			compression = CompressionType.NONE;
		}
		else {
			CNVR cnvr = file2cnvr(pif.getPath());
			if (cnvr == null) {
				throw new FileNotFoundException("IFile " + pif + " is not part of the patch warehouse");
			}
			compression = getFileCompression(cnvr, Paths.getRelativeTo(new File(cnvr.getPath()), pif.getPath()), pif);
		}
		// A bsdiff patch file is useless without a base to apply it to, so a missing base is an
		// error rather than a fallback to the patch bytes.
		if (compression.equals(CompressionType.BSDIFF)) {
			if (bif == null) {
				throw new IOException("Cannot reconstruct file " + pif + " - don't have a base file to reconstruct against");
			}
			return DiffedIFile.createDecompressingDiffedIfile(bif, pif);
		}
		return pif;
	}
	
	/**
	 * Returns the mapping between patch {@link Component Components} and
	 * base {@link Component Components}
	 * @return mapping between patch components and base components
	 */
	public Map<Component, Set<Component>> getNew2Old() {
		return patch2bases;
	}
	
	@Override
	public IOperations getOperations() {
		return operations;
	}
	
	/**
	 * Determine if the component is in the patch warehouse. 
	 * @param c component to check
	 * @return true if the component is in the patch warehouse
	 * @throws IOException 
	 */
	public boolean isComponentHere(Component c) throws IOException {
		return operations.isComponentHere(c);
	}

	public Set<Component> findMatchingComponents(CNVR cnvr, Map match, TraversalMode isMandatory) throws IOException {
		return new HashSet<Component>(operations.getComponentsMatching(cnvr, match, isMandatory));
	}

	@Override
	public int getValidationLevel() {
		return validationLevel;
	}

	@Override
	public Set<CNVR> getCNVRs(IProgressListener pl) {
		return cnvrs;
	}
	
	@Override
	public String toString() {
		return "PatchWarehouse(" + base + ", " + patch + ")";
	}

	@Override
	public IFile getRoot() {
		return patch.getRoot();
	}
		
	@Override
	public void setValidationLevel(int v) throws IOException {
		patch.setValidationLevel(v);
		base.setValidationLevel(v);
	}

	
	/**
	 * Returns an IFile with or w/o the new base file and parent dirs:
	 * base		Patch	Requested
	 * Y		Y		Y 
	 * N		Y		Y
	 * Y		N		Y
	 * 
	 * N		N		N 
	 * @param patchCNVR the patch CNVR in which the file/directory to fetch lives currently
	 * @param baseCNVR to compute the base file path; may be null if this patch is on its own
	 * @param path the file or directory to fetch
	 * @param parents null if no parents wanted - otherwise receives the parent dirs below the CNVR directory
	 * @return Patch File with the base content 
	 * @throws IOException
	 */
    private IFile getIFile(CNVR patchCNVR, CNVR baseCNVR, File path, Set<IFile> parents) throws IOException {

		IFile bif;
		try {
			bif = baseCNVR == null ? null : 
				base.getIFile(getCorrespondingBasePath(patchCNVR, baseCNVR, path));
		}
		catch (FileNotFoundException fnfe) {
			bif = null;
		}
		  
		IFile result;
		try {
			IFile pif = patch.getIFile(path);
			result = getUndiffedIFile(bif, pif);
		}
		catch (FileNotFoundException fnfe) {
			// When the patch lacks the file but the base has it, the base file is served under the
			// patch CNVR path.
			if (bif != null) {
				result = FileFactory.createTranslatedIFile(bif, patchCNVR.getPath(), baseCNVR.getPath());
			}
			else {
				throw fnfe;
			}
		}
		 
		if (parents != null) {
			IFile parent;
			// remember the CNVR directory
			// (ie. below this we don't want to walk up any further into the FS
			IFile icnvr = patch.getIFile(patchCNVR.getPath());
	
			// Stops at the patch CNVR directory, so only parents below it are reported. result
			// must lie under that directory.
			for (parent=result.getParentIFile(); !parent.equals(icnvr); parent = parent.getParentIFile()) {
				parents.add(parent);
			}
		}
		return result;
	}
	
	/**
	 * Returns the base {@link IFile} corresponding to a file in a patch CNVR.
	 * @param patchcnvr the patch CNVR
	 * @param basecnvr the base CNVR
	 * @param f {@link File} in the patch CNVR
	 * @return the <code>IFile</code> within the base warehouse
	 */
	private IFile getCorrespondingBaseIFile(CNVR patchcnvr, CNVR basecnvr, File f)
		throws IOException 
	{
		return base.getIFile(getCorrespondingBasePath(patchcnvr, basecnvr, f));	
	}	
	
	/**
	 * Translates a File under one CNVR directory to the same relative path under another CNVR directory.
	 * 
	 * @param oldcnvr the CNVR the file is currently under
	 * @param newcnvr the CNVR to translate into
	 * @param f the file under oldcnvr
	 * @return the matching file under newcnvr
	 */
	private static File getCorrespondingBasePath(CNVR oldcnvr, CNVR newcnvr, File f) {
		// Replaces the old CNVR prefix by character count, so f must start with oldcnvr's path.
		// With old x/1 and new y/2, x/1/lib/a becomes y/2/lib/a.
		return new File(newcnvr.getPath(), f.toString().substring(oldcnvr.getPath().length()));
	}

	
	private Component getBaseComponent(Component pc) {
		// The first present base in the TreeSet's order stands for the component. An empty set
		// means the component has no base.
		if (pc == null || patch2bases.get(pc).isEmpty()) {
			return null;
		}
		return patch2bases.get(pc).iterator().next();
	}

	/**
	 * Returns the component in the patch that contains f.
	 * @param f the file to look up
	 * @return the component containing the file
	 * @throws IOException
	 */
	private Component getPatchComponent(File f) throws IOException {
		// A null set means the path is unknown to the warehouse. An empty set means it belongs to
		// no component. With several components, the one returned is whichever a HashSet yields
		// first.
		Set<Component> cs = getComponentsContainingFile(f);
		
		if (cs == null) {
			throw new FileNotFoundException("" + f);
		}

		if (cs.isEmpty()) {
			return null;
		}
			
		return cs.iterator().next();
	}

	/**
	 * Returns the IFiles of a component, merging the files in the patch with those in the base.
	 */
	@Override
	public Set<IFile> getIFiles(Component c, boolean failOnFNFE) throws IOException {
		if (!components.contains(c)) {
			if (failOnFNFE) {
				throw new FileNotFoundException("Component " + c + " not present in PatchWarehouse " + this);
			}
			return new HashSet<IFile>();
		}
	
		// The merged file set is built once per component and then reused.
		if (!componentToIFiles.containsKey(c)) {
			Set<IFile> ifiles = new HashSet<IFile>();
			for (File f : patch.getOperations().getExplicitlyNamedFiles(c)) {
				Set<IFile> parents = new HashSet<IFile>();

				CNVR baseCNVR = getBaseComponent(c) == null ? null : getBaseComponent(c).cnvr;
				IFile ifi = getIFile(c.cnvr, baseCNVR, f, parents);
				
				// Add the explicitly named file itself
				ifiles.add(ifi);
								
				if (ifi.isDirectory()) {
					// Add any children, eg. <c.cnvr>/a/b/c/c1
					Set<IFile> patchChildren = IFiles.getDescendents(ifi);
					Set<IFile> baseChildren;
					
					try {
						// .armroot CNVRs and components without a base contribute no base
						// children.
						baseChildren = (baseCNVR == null || baseCNVR.c.startsWith(".armroot")) ? new HashSet<IFile>() 
								: IFiles.getDescendents(getCorrespondingBaseIFile(c.cnvr, baseCNVR, f));
					}
					catch (IOException ioe) {
						// Thrown if the file doesn't exist in the base (or can't be read...)
						baseChildren = new HashSet<IFile>();
					}

					Map<File, IFile> mergedDescendents = new HashMap<File, IFile>();
					// Prepopulate with patch file children.
					for (IFile d : patchChildren) {
						mergedDescendents.put(d.getPath(), d);
					}
					
					// Patch descendants take precedence. A base descendant only fills a gap, or
					// serves as the reference to undiff the patch file with the same path.
					for (IFile d : baseChildren) {
						// Translate into the patch CNVR
						d = FileFactory.createTranslatedIFile(d, c.cnvr.getPath(), baseCNVR.getPath());
						if (mergedDescendents.containsKey(d.getPath())) {
							// Patch file present: undiff against the base file.
							mergedDescendents.put(d.getPath(), getUndiffedIFile(d, mergedDescendents.get(d.getPath())));							
						}
						else {
							mergedDescendents.put(d.getPath(), d);
						}
					}					
					ifiles.addAll(mergedDescendents.values());
				}
				ifiles.addAll(parents);
			}
			componentToIFiles.put(c, ifiles);
		}
		return componentToIFiles.get(c);
	}
	
	
	@Override
	public IFile getIFile(String componentPath) throws IOException {
		IFile pif = null;
		IFile bif = null;
		
		// Paths that no component accounts for are rejected before the patch or base is touched.
		if (getComponentsContainingFile(new File(componentPath)) == null) {
			throw new FileNotFoundException(componentPath);
		}
		
		try {
			pif = patch.getIFile(componentPath);
		}
		catch (FileNotFoundException fnfe) {}

		Component pc = getPatchComponent(new File(componentPath));
		
		Component bc = getBaseComponent(pc);
		if (bc != null) {
			try {		
				bif = getCorrespondingBaseIFile(pc.cnvr, bc.cnvr, new File(componentPath));
				// The base file is given the patch CNVR path, so callers see one path space. Base
				// lookup failures leave bif null, and the patch file alone decides.
				bif = FileFactory.createTranslatedIFile(bif, pc.cnvr.getPath(), bc.cnvr.getPath());
			}
			catch (IOException ioe) {}
		}
		return getUndiffedIFile(bif, pif);
	}

	@Override
	public IFile getIFile(List components) throws IOException {
		components = FileFactory.normalize(components);
		String path = null;
		for (Iterator it = components.iterator(); it.hasNext(); ) {
			String pathElement = (String)it.next();
			// Elements are joined with '/' after normalizing. An empty list leaves path null.
			path = path == null ? pathElement : path + '/' + pathElement;
		}
		return getIFile(path);
	}
	
}

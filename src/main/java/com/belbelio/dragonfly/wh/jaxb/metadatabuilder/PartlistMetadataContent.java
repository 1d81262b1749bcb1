/*
 * Holds partlist clauses as a map from each component to its set of host-qualified items, where
 * each item is a file entry or a product reference. The constructor reads a PARTLIST element,
 * resolves each PARTSPEC pattern into hosted components and stores one HostedItem per component
 * and host. Later passes rewrite these sets: marking executable flags, expanding directories into
 * files, filling in or checking MD5 hashes, substituting product tags and setting compression.
 * Merging combines two instances component by component, and getXML regroups items by their shared
 * hosted components to write PARTLIST XML again. Several passes remove items and add them back
 * after changing them, because FileContent and ProductContent hash codes depend on the fields
 * being changed.
 */
package com.belbelio.dragonfly.wh.jaxb.metadatabuilder;

import com.belbelio.dragonfly.ifile.AbsoluteIFile;
import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.wh.jaxb.PATTERNUtil;
import com.belbelio.dragonfly.wh.jaxb.XMLWriting;
import com.belbelio.dragonfly.wh.jaxb.wxml.FILE;
import com.belbelio.dragonfly.wh.jaxb.wxml.FILEType;
import com.belbelio.dragonfly.wh.jaxb.wxml.MATCH;
import com.belbelio.dragonfly.wh.jaxb.wxml.ObjectFactory;
import com.belbelio.dragonfly.wh.jaxb.wxml.PACK;
import com.belbelio.dragonfly.wh.jaxb.wxml.PARTLIST;
import com.belbelio.dragonfly.wh.jaxb.wxml.PARTS;
import com.belbelio.dragonfly.wh.jaxb.wxml.PARTSPEC;
import com.belbelio.dragonfly.wh.jaxb.wxml.PARTSType;
import com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN;
import com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTType;
import com.belbelio.dragonfly.wh.jaxb.wxml.VAR;
import com.belbelio.dragonfly.wh.metadata.MergeException;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.CompressionType;
import com.belbelio.dragonfly.wh.primitives.Contexts;
import com.belbelio.dragonfly.wh.primitives.HostedComponent;
import com.belbelio.dragonfly.wh.primitives.HostedItem;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Matching;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;
import com.belbelio.dragonfly.wh.vrt.VRTProxy;
import com.belbelio.io.Files;
import com.belbelio.io.Paths;
import com.belbelio.math.Sets;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

/**
 * 
 * Stores partlist clauses per component, expands file globs and the like
 */
class PartlistMetadataContent extends HashMap<Component, Set<HostedItem>> implements IMetadataContent {
	private static Logger lg = Logger.getLogger(PartlistMetadataContent.class.getName());

	/**
	 * Affects only XML output: when false, getXML writes no compression attribute, while the
	 * in-memory compression values stay as they are.
	 */
	private boolean preserveCompressionAttribute;
	
	private static final boolean UNSUBSTITUTE_CONTEXT_VARIABLES = false;

	/**
	 * Passed on to pattern resolution and product VAR parsing, and in merge decides whether a
	 * conflict raises MergeException or is settled by keeping one side's item.
	 */
	private boolean isStrict;


	/**
	 * Compared with 5 and 6 during merge to decide whether the executable flag takes part in
	 * matching file entries.
	 */
	private int DTDVersion;

	/**
	 * When true, merge raises a MergeException for an item of the larger set that matches nothing
	 * in the other set; whether that exception escapes depends on isStrict.
	 */
	private boolean strictVarietyMerging = false;
	
	/**
	 * Set to false to ignore the differences between product clauses in the
	 * partlist during the merge process.
	 * @param strict
	 */
	public void setStrictVarietyMerging(boolean strict) {
		this.strictVarietyMerging = strict;
		
	}

	/**
	 * Requires cs to span exactly one CNVR, else IllegalArgumentException. Every FILE and PRODUCT
	 * child of each PARTSPEC is attached to all hosted components its PATTERN resolves to. Any
	 * other child type raises a RuntimeException partway through, leaving the entries added so far
	 * in the map.
	 */
	PartlistMetadataContent(PARTLIST pl, Set cs, boolean isStrict, boolean preserveExecutable, int DTDVersion, boolean preserveCompressionAttribute)
		throws IOException {
	
		this.isStrict = isStrict;
		this.DTDVersion = DTDVersion;
		this.preserveCompressionAttribute = preserveCompressionAttribute;
		
		// Groups the components by CNVR; only the number of keys is used here.
		Map cnvr2cs = Primitives.getCNVRsMap(cs);
		
		if(cnvr2cs.keySet().size() != 1)
			throw new IllegalArgumentException(Messages.getString("PartlistMetadataContent.mustHaveOneCNVR")); //$NON-NLS-1$
			
		// Get parts and products
		Iterator partSpecIterator = pl.getPARTSPEC().iterator();
		while (partSpecIterator.hasNext()) {
			PARTSPEC ps = (PARTSPEC) partSpecIterator.next();
			
			// Resolves this clause's PATTERN against the given components into the component and
			// host pairs it applies to.
			Set hcs = PATTERNUtil.getHostedComponents(cs, ps.getPATTERN(), isStrict);
			PARTSType parts = ps.getPARTS();
			
			Iterator partIterator = parts.getPRODUCTOrFILE().iterator();
			while (partIterator.hasNext()) {
				Object item = partIterator.next();
				
				if(item instanceof FILEType) {
					// File
					FILEType f = (FILEType) item;

					// Only the medium names of the PACK elements are kept, so duplicate media
					// collapse into one entry.
					Set packs = getPacks(f.getPACK());
					
					Iterator hcIterator = hcs.iterator();
					while (hcIterator.hasNext()) {
						HostedComponent hc = (HostedComponent) hcIterator.next();
	
						// A separate FileContent per hosted component means a later change to one
						// component's entry (hash, executable, builtas) does not show up in
						// another component's entry.
						FileContent fc = new FileContent(hc.component,
								f.getName(), f.getPackAs(), f.getBuiltAs(), packs, f.getExecutable(), f.getMd5Hash(), f.getCompression());
							
						// Creates the component's set on first use.
						if(!containsKey(hc.component))
							put(hc.component, new HashSet());
						
						((Set) get(hc.component)).add(
							new HostedItem(fc, hc.host));
					}

				}
				else if(item instanceof PRODUCTType) {
					// Product
					PRODUCTType p = (PRODUCTType) item;
					
					// One ProductContent is shared by all hosted components of this clause, so
					// changing its fields in place, as expandTags does, changes it for every one
					// of them.
					ProductContent pc = new ProductContent(p, isStrict);
					Iterator hcIterator = hcs.iterator();
					while (hcIterator.hasNext()) {
						HostedComponent hc = (HostedComponent) hcIterator.next(); 
						
						HostedItem hi = new HostedItem(pc, hc.host);
						
						if(!containsKey(hc.component))
							put(hc.component, new HashSet());
						
						((Set) get(hc.component)).add(hi);
					}
									
				}
				// Any other element is rejected
				else {
					throw new RuntimeException(Messages.getString("PartlistMetadataContent.unknownChildOfParts") + item); //$NON-NLS-1$
				}
				
			}
		}
		
	}

	/**
	 * Collects PACK medium names into a set; an empty list gives an empty set.
	 */
	private static Set getPacks(List packList) {
		Set result = new HashSet();
		Iterator packIterator = packList.iterator();
		while (packIterator.hasNext()) {
			PACK p = (PACK) packIterator.next();
			
			result.add(p.getMedium());
		}
		return result;
	}

	/**
	 * Sets the executable flag of c's file entries whose host matches the given host, by looking
	 * at the warehouse file after substituting partlist context variables. Entries without an
	 * explicit flag take the file's executable bit, and symbolic links lose any flag. Does nothing
	 * when c has no entry.
	 */
	public void markExecutableFiles(IWarehouse w, Component c, String host,
			boolean expandAgainstCollectImage) throws IOException {
		if(!containsKey(c))
			return;
		
		Set<HostedItem<FileContent>> toRestore = new HashSet();
		
		for (Iterator<HostedItem> it = ((Set) get(c)).iterator();
				it.hasNext();) {
			HostedItem hi = it.next();
			
			// A null host on either side matches any host; otherwise platform overlap decides.
			boolean hostMatches = hi.host == null ||
				host == null;
			if(!hostMatches)
				hostMatches = Primitives.platformOverlaps(hi.host, host);
			
			if(hi.item instanceof FileContent && hostMatches) {
				FileContent fc = (FileContent) hi.item;
	
				// The context is fetched again for each matching item; FS and PFS are forced to
				// '/' so the path resolves with forward slashes.
				Map context = Contexts.getPartlistContext(w, c);
				context.put("FS", "/");
				context.put("PFS", "/");
				
				// Expanding against the collect image looks the file up by its builtas path,
				// otherwise by its name.
				String relativePath = expandAgainstCollectImage ? fc.builtas : fc.name;

				relativePath = Matching.substitute(relativePath, context, true);
	
				IFile ifile = w.getIFile(c.cnvr, relativePath);
						
				// Directories and symbolic links are left alone; for a regular file with no
				// explicit flag, the on-disk executable bit becomes an explicit flag.
				if(!fc.hasExecutable && !ifile.isDirectory() && !ifile.isSymbolicLink()) {
					fc.hasExecutable = true;
					fc.executable = ifile.isExecutable();
				}
				// A symbolic link keeps no executable flag, even one that came from the XML.
				if(fc.hasExecutable && !ifile.isDirectory() && ifile.isSymbolicLink()) {
					fc.hasExecutable = false;
					fc.executable = false;
				}
	
				// The flag change altered FileContent's hash code, so the item is taken out
				// through the iterator and added back after the loop; adding it inside the loop
				// would break the iteration.
				it.remove();
				
				toRestore.add(hi);
			}
		}
		
		((Set) get(c)).addAll(toRestore);
	}
	
	/**
	 * Get MD5 hashes for all components that are in the given CNVR.
	 * @param source
	 * @param cnvr
	 * @throws IOException
	 */
	public void populateHashes(IWarehouse source, CNVR cnvr, Map variant, boolean readFromCollectImage) throws IOException {
		try {
			// With populate true and check false, the ChecksumException throw in
			// populateAndCheckHashes cannot be reached, so the checked exception is only wrapped
			// here.
			populateAndCheckHashes(source, cnvr, variant, readFromCollectImage, true, false);
		}
		catch(ExecutableTool.ChecksumException ce) {
			// Can't possibly happen
			throw new RuntimeException(ce);
		}
	}
	
	public void checkHashes(IWarehouse source, CNVR cnvr, Map variant, boolean readFromCollectImage)
			throws IOException, ExecutableTool.ChecksumException {
		// Check only: compares stored hashes with the warehouse files and throws ChecksumException
		// on the first mismatch; entries without a stored hash are read but not compared, and
		// nothing is stored.
		populateAndCheckHashes(source, cnvr, variant, readFromCollectImage, false, true);
	}
	
	/**
	 * Walks the components of the given CNVR that pass the variant filter, substitutes each file
	 * path with the partlist context and reads the MD5 of the warehouse file. With populate,
	 * missing hashes are stored and each component's set is rebuilt into newPartlist, which
	 * replaces the old sets at the end. With check, a stored hash that differs from the computed
	 * one raises ChecksumException. A null cnvr skips every component.
	 */
	private void populateAndCheckHashes(IWarehouse source, CNVR cnvr, Map variant, boolean readFromCollectImage, boolean populate, boolean check) 
			throws IOException, ExecutableTool.ChecksumException {
		Map newPartlist = new HashMap();

		for (Iterator componentIterator = keySet().iterator(); componentIterator.hasNext();) {
			Component c = (Component) componentIterator.next();
			if(cnvr == null)
				continue;
			
			if(c.cnvr.equals(cnvr)) {
				boolean match = true;
				// A component is skipped only when it defines a variant name with a different
				// value; names it lacks don't exclude it. Example: variant {os=linux} skips a
				// component with os=win but keeps one that has no os variant.
				if(variant != null) {
					for (Iterator it = variant.keySet().iterator(); it.hasNext();) {
						String name = (String) it.next();
						String value = (String) variant.get(name);
						
						if(c.variants.containsKey(name) &&
								!c.variants.get(name).equals(value)) {
							match = false;
							break;
						}
					}
					if(!match)
						continue;
				}
				
				Map context = Contexts.getPartlistContext(source, c);
				
				Set newParts = new HashSet();
				for (Iterator partIterator = ((Set) get(c)).iterator(); partIterator.hasNext();) {
					HostedItem hi = (HostedItem) partIterator.next();
					
					if(populate) {
						newParts.add(hi);
					}
					
					if(hi.item instanceof FileContent) {
						FileContent fc = (FileContent) hi.item;
						
						// Reads as check || (populate && hash == null): checking reads every file
						// entry, populating only those without a hash.
						if(check || populate && fc.hash == null) {
							String path;
							IFile file;
							
							// With readFromCollectImage the builtas path is read when there is
							// one, else the name.
							String contextyPath = readFromCollectImage && fc.builtas != null ? fc.builtas : fc.name;
							
							// A path that can't be substituted or a missing file skips this entry,
							// leaving its hash as it was.
							try {
								path = Matching.substitute(contextyPath, context, true);
								file = source.getIFile(c.cnvr, path);
							}
							catch(Matching.MatchingException me) {
								// Delenda est: We should actually do something with the ungetable IFile
								continue;
							}
							catch(FileNotFoundException fnfe) {
								// Delenda est: We should actually do something with the ungetable IFile
								continue;
							}
								
							// Directories and symbolic links get no hash and are not checked.
							if(file.isDirectory() || file.isSymbolicLink())
									continue;
								
							String hash = source.getMD5Hash(c.cnvr, path);
	
							// Entries without a stored hash are not compared, so they cannot fail
							// the check.
							if(check && fc.hash != null && !fc.hash.equals(hash))
								throw new ExecutableTool.ChecksumException("md5sum mismatch on: " + file + " in " + c.cnvr, file);
							
							if(populate && fc.hash == null) {
								// Assume HostedItem.equals() compares only hosts and components...
								newParts.remove(hi);
		
								// fc is changed in place and wrapped in a new HostedItem, so the
								// rebuilt set stores it under its new hash code.
								fc.hash = hash;
								newParts.add(new HostedItem(fc, hi.host));
							}
						}
					}
					if(populate)
						newParts.add(hi);
				}
				
				if(populate)
					newPartlist.put(c, newParts);
			}
		}
		
		// Replaces the sets of the processed components only; the other components keep their
		// sets.
		if(populate)
			this.putAll(newPartlist);
	}

	/**
	 * Replaces each file entry of c with the files found beneath it in the warehouse, keeping
	 * product entries and each entry's host unchanged. The set is rebuilt and put back rather than
	 * changed in place. Does nothing when c has no entry.
	 */
	void expandFiles(IWarehouse w, Component c, boolean expandAgainstCollectImage) throws IOException {
		if(!this.containsKey(c))
			return;
		
		Set items = new HashSet();
		for (Iterator<HostedItem> it = get(c).iterator(); it.hasNext();) {
			HostedItem hi = it.next();
			
			if(hi.item instanceof FileContent) {
				FileContent fc = (FileContent) hi.item;
				
				// Keeps the file system's executable bits; directories show up in the result only
				// when they are empty or can't be listed.
				Set<FileContent> fcs = expandFileContent(c, w, fc, true /*preserveExecutable*/, false /*returnAllDirs*/, expandAgainstCollectImage);
				for (Iterator<FileContent> it2 = fcs.iterator(); it2.hasNext();) {
					FileContent efc = it2.next();
					
					items.add(new HostedItem(efc, hi.host));
				}
			}
			else {
				items.add(hi);
			}
		}
		
		put(c, items);
	}

	/**
	 * Expands a file entry into the files below it, recursing into directories.
	 * @param c
	 * @param w
	 * @param fc
	 * @param preserveExecutable
	 * @param returnAllDirs
	 * @param expandAgainstCollectImage
	 * @return
	 * @throws IOException
	 */
	private static Set<FileContent> expandFileContent(Component c, IWarehouse w, FileContent fc, boolean preserveExecutable, boolean returnAllDirs, boolean expandAgainstCollectImage) throws IOException {
		Set result = new HashSet();
		
		Map context = Contexts.getPartlistContext(w, c);
		String pPath = Matching.substitute(fc.name, context);
		
		// Context variables are substituted in name, builtas and packas; a null builtas falls back
		// to the substituted name for the lookup.
		String pBuiltas = Matching.substitute(
				fc.builtas != null ? fc.builtas : pPath, context);
		String pPackas = Matching.substitute(fc.packas, context);

		
		IFile source;
		try {
			// Only when expanding against the collect image does an absolute builtas path get read
			// straight from the file system instead of through the warehouse.
			if(expandAgainstCollectImage &&				
				Files.isAbsolute(new File(pBuiltas)))
				source = new AbsoluteIFile(new File(pBuiltas));
			else 
					source = w.getIFile(c.cnvr, expandAgainstCollectImage ? pBuiltas : pPath);
		}
		catch(FileNotFoundException fnfe) {
			System.out.println(pPath);
			System.out.println(pBuiltas);
			System.out.println(pPackas);
			
			throw fnfe;
		}
		
		if(source.isDirectory()) {
			// listFiles may return null, which is handled the same as an empty directory.
			IFile[] child = source.listFiles();
			
			if(child != null) {
				for(int i = 0; i < child.length; i++) {
					String cPath = new File(pPath, child[i].getName()).getPath();
					// A child's builtas stays null when the parent had none, so the child too is
					// looked up by name.
					String cBuiltas = fc.builtas == null ?
							null :
							new File(pBuiltas, child[i].getName()).getPath();
								
					String cPackas;
					// Null packas stays null, an empty packas gives just the child name, otherwise
					// the child name is joined onto it. Example: packas 'lib' and child 'a.so'
					// give 'lib' joined with 'a.so'.
					if(pPackas == null)
						cPackas = null;
					else if(pPackas.equals(""))
						cPackas = child[i].getName();
					else
						cPackas = new File(pPackas, child[i].getName()).getPath();
					
					// A child is executable only when preserveExecutable is set, the bit is set on
					// the file system and the child is not a symbolic link.
					boolean isExecutableOnFS = preserveExecutable ? child[i].isExecutable() : false;
					isExecutableOnFS &= !child[i].isSymbolicLink();
					
					// The boolean constructor marks the child's flag as specified; the child
					// starts with no hash and compression 'none'.
					FileContent nfc = new FileContent(c, cPath, cPackas, cBuiltas, fc.packs, isExecutableOnFS, null, "none");
					
					// Recursion reaches files at any depth, each new entry inheriting the parent's
					// pack set.
					result.addAll(expandFileContent(c, w, nfc, preserveExecutable, returnAllDirs, expandAgainstCollectImage));
				}
			}
			
			// The directory itself is emitted, with executable false and no hash, when
			// returnAllDirs is set or it has no listable children.
			if(returnAllDirs || child == null || child.length == 0)
				result.add(new FileContent(c, pPath, pPackas, fc.builtas == null ? null : pBuiltas, fc.packs, false, null, "none")); //$NON-NLS-1$
		}
		else {
			boolean isExecutableOnFS = preserveExecutable ? source.isExecutable() : false;
			isExecutableOnFS &= !source.isSymbolicLink();
			
			String hash = fc.hash;
			
			// The XML flag wins when one was given; otherwise the preserved on-disk bit is used.
			// Example: XML says false on an executable file gives false; no XML flag on an
			// executable file with preserveExecutable gives true.
			boolean executable = 
				(preserveExecutable && isExecutableOnFS && !fc.hasExecutable) || 
				( fc.hasExecutable && fc.executable
			);
			
			// The result's flag is marked as specified by this constructor; hash and compression
			// carry over from fc.
			FileContent nfc = new FileContent(c, pPath, pPackas, fc.builtas == null ?
					null :
					pBuiltas, fc.packs, executable, hash, fc.compression.getString());
			result.add(nfc);
		}

		return result;
	}

	/**
	 * 
	 * @param proxy Can be null. If so, only context variables are substituted and no VRT execution occurs.
	 */
	void expandTags(VRTProxy proxy, Date date) throws IOException {			
		// For each component, the category, name, version and revision of every product reference
		// are substituted with host, CNVR and variant context, then optionally rewritten by the
		// VRT proxy. Products are removed during iteration and added back after it, so they are
		// stored under their changed hash code.
		for (Iterator cit = keySet().iterator(); cit.hasNext();) {
			Component c = (Component) cit.next();

			
			// Later putAll calls override earlier keys: variant values beat CNVR values, which
			// beat host machine values.
			Map<String,String> context = Contexts.getHostMachineContext();
			context.putAll(Contexts.getCNVRContext(c.cnvr));
			context.putAll(c.variants);
			
			Set<HostedItem<ProductContent>> toRestore = new HashSet();
			for(Iterator it = ((Set) get(c)).iterator(); it.hasNext(); ) {
				HostedItem hi = (HostedItem) it.next();
				
				if(hi.item instanceof ProductContent) {
					it.remove();
					
					ProductContent product = (ProductContent) hi.item;
					

					
					String C = Matching.substitute(product.c, context);
					String N = Matching.substitute(product.n, context);
					String V = Matching.substitute(product.v, context);
					String R = Matching.substitute(product.r, context);

					// Without a proxy the substituted values are used as they are.
					String[] vrtdCNVR = new String[] {C, N, V, R};
					if(proxy != null)
						vrtdCNVR = proxy.replaceTags(
								C, N, V, R, date);
					
					// Compares against the stored, unsubstituted version and revision, so context
					// substitution alone can also trigger this log message.
					if(!product.v.equals(vrtdCNVR[2]) || !product.r.equals(vrtdCNVR[3])) {
						StringBuffer message = new StringBuffer();
						message.append("Component " + c + " had product reference:\n   " + product.c); //$NON-NLS-1$
						message.append(" " +  product.n + " " + product.v + " " + product.r + " "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						message.append("\nwhich has been replaced with:\n   " + String.join(" ", vrtdCNVR)); //$NON-NLS-1$
						lg.fine(message.toString());
					}
					
					// Overwrites the shared ProductContent in place, so every component holding
					// this object sees the new values.
					product.c = vrtdCNVR[0];
					product.n = vrtdCNVR[1];
					product.v = vrtdCNVR[2];
					product.r = vrtdCNVR[3];
					
					toRestore.add(new HostedItem(product, hi.host));
				}
			}
			
			((Set) get(c)).addAll(toRestore);
		}
	}

	/**
	 * Tries to unify two items during merge, returning the merged item or null when they don't
	 * correspond. Hosts must both be null or equal, and equal items return a as it is. For two
	 * file entries, a version of 5 or 6 on either side leaves the executable flag out of matching;
	 * otherwise it must agree when both sides give it. Conflicting non-null hashes throw
	 * MergeException.
	 */
	private static HostedItem HostedItemsEqualHashOrExeMayBeNull(HostedItem a, HostedItem b, int a_version, int b_version) throws MergeException {
		if(!bothNullOrEquals(a.host, b.host))
			return null;
		
		if(a.equals(b))
			return a;
		
		if(a.item instanceof FileContent && b.item instanceof FileContent) {
			FileContent afc = (FileContent) a.item;
			FileContent bfc = (FileContent) b.item;
			
			if (a_version == 5 || b_version == 5 || a_version == 6 || b_version == 6) {
				if (!afc.equalsIgnoreHashExe(bfc))
					return null;
			}
			else {
				if (!afc.equalsIgnoreHash(bfc))
					return null;
			}
			
			if(afc.hash != null && bfc.hash != null && !afc.hash.equals(bfc.hash))
				throw new MergeException("Hash codes conflict for " + afc + ", " + bfc, Metadata.PARTLIST); //$NON-NLS-1$ //$NON-NLS-2$
			
			FileContent result;
			// Copies a when it has a hash, else b, so a hash from either side survives.
			if(afc.hash != null)
				result = new FileContent(afc);
			else
				result = new FileContent(bfc);
			
			// For version 5 or 6 a flag counts as given only when it is true. Example: a_version 5
			// with hasExecutable true and executable false gives a_has_exe false.
			boolean a_has_exe = afc.hasExecutable &&
				((a_version == 5 || a_version == 6) ? afc.executable : true);
			boolean b_has_exe = bfc.hasExecutable &&
				((b_version == 5 || b_version == 6) ? bfc.executable : true);
			
			if(a_has_exe && b_has_exe &&
					afc.executable != bfc.executable) {
				// Conflicting flags: treat the executable flag as unspecified
				a_has_exe = false;
				b_has_exe = false;
			}

			// Example: a has no flag and b says true, so the result's flag is given and true. When
			// both give different values, both were cleared above, so the flag is unset and
			// executable is copied from b.
			result.hasExecutable = a_has_exe || b_has_exe;

			if(a_has_exe)
				result.executable = afc.executable;
			else
				result.executable = bfc.executable;

			// The host comes from a; the first check made it equal to b's host or both null.
			return new HostedItem(result, a.host);
		}
		else
			return null;
	}
	
	/**
	 * Merges another partlist content into this one. Components found only in the other are copied
	 * in; components in both get a new set built by matching each item of the larger set against
	 * the smaller; components found only here stay untouched. Items of the smaller set that match
	 * nothing are not carried over.
	 */
	public void merge(IMetadataContent otherMC) throws MergeException {
		PartlistMetadataContent otherPMC = (PartlistMetadataContent) otherMC;


		// Results are gathered in a separate map and applied with putAll at the end, so this map
		// is not changed while its sets are being read.
		Map<Component, Set<HostedItem>> me = new HashMap<Component, Set<HostedItem>>();

		// for each component
		for (Iterator<Component> j = otherPMC.keySet().iterator(); j.hasNext();) {
			Component c = j.next();
			
			if(containsKey(c)) {
				Set<HostedItem> otherSet = (Set) otherPMC.get(c);
				Set<HostedItem> mySet = (Set) get(c);
				Set<HostedItem> mergedSet = new HashSet<HostedItem>();
				
				Set<HostedItem> a, b;
				int aDTDVersion, bDTDVersion;
				// The larger set drives the loop and each set keeps its own DTD version; on equal
				// sizes the other instance's set becomes a.
				if(mySet.size() > otherSet.size()) {
					a = mySet;
					b = otherSet;
					aDTDVersion = DTDVersion;
					bDTDVersion = otherPMC.DTDVersion;
				}
				else {
					// Tie-break, pick either way, don't care
					a = otherSet;
					b = mySet;
					aDTDVersion = otherPMC.DTDVersion;
					bDTDVersion = DTDVersion;
				}
				

				// CNVR#c vs (CNVR this)#c
				for (Iterator<HostedItem> i = a.iterator(); i.hasNext();) {
					HostedItem aItem = i.next();

					try {
						HostedItem mergedItem = null;
						boolean ignoreExpandedFile = false;
						// Stops at the first b item that unifies with aItem; one b item may be
						// matched by several a items.
						for (Iterator<HostedItem> it2 = b.iterator(); it2.hasNext() && mergedItem == null;) {
							HostedItem bItem = it2.next();

							// Try to match by md5 hash or executable flag
							HostedItem found = HostedItemsEqualHashOrExeMayBeNull(aItem, bItem, aDTDVersion, bDTDVersion);
							mergedItem = found;
						}

						if((aDTDVersion == 5 || aDTDVersion == 6) && mergedItem == null) {
							if(aItem.item instanceof FileContent && ((FileContent) aItem.item).hasExecutable &&
									((FileContent) aItem.item).executable &&
									a.size() == b.size()) {
								// An unmatched item tagged as executable is still treated as unmatched
							}
						}
						
						// An unmatched item is dropped when strictVarietyMerging is false; when it
						// is true, the exception thrown here is caught below, so with isStrict the
						// merge fails and otherwise the item is kept.
						if(mergedItem != null)
							mergedSet.add(mergedItem);
						else if(!ignoreExpandedFile && strictVarietyMerging) {
							throw new MergeException("Merging components which don't match", Metadata.PARTLIST);
						}
					} catch (MergeException me2) {
						// In strict mode a hash conflict or unmatched item fails the whole merge,
						// with both sets in the message; otherwise aItem is kept as it is.
						if (isStrict) {
							StringBuffer msg = new StringBuffer();
							msg.append(Messages.getString("PartlistMetadataContent.partlistClauseDiffers") + c + "\n"); //$NON-NLS-1$
							msg.append("   " + otherSet); //$NON-NLS-1$
							msg.append("   " + mySet); //$NON-NLS-1$
							throw new MergeException(msg.toString(), Metadata.PARTLIST);
						}
						else
							mergedSet.add(aItem);
					}
				}
				
				me.put(c, mergedSet);
			}
			else {
				// Stores the other instance's set object itself rather than a copy.
				me.put(c, otherPMC.get(c));
			}
		}
		putAll(me);
	}

	/**
	 * Copies every component of the other instance over this one, replacing the sets of shared
	 * components. In strict mode any shared component whose sets differ raises MergeException
	 * before anything is changed.
	 */
	public void naive_merge(IMetadataContent mc) throws MergeException {
		PartlistMetadataContent pmc = (PartlistMetadataContent) mc;
		
		Map otherc2set = pmc;
		
		// Make sure that the components that are asking to be merged aren't in conflict
		Set intersection = Sets.intersection(otherc2set.keySet(), keySet());
		for (Iterator i = intersection.iterator(); i.hasNext();) {
			Component c = (Component) i.next();
			
			Set otherSet = (Set) otherc2set.get(c);
			Set mySet = (Set) get(c);
			// Naive merges overwrite the old partlist for the same CNVR
			if(!otherSet.equals(mySet) &&
					isStrict) {
				StringBuffer msg = new StringBuffer();
				msg.append(Messages.getString("PartlistMetadataContent.partlistClauseDiffers") + c + "\n");
				msg.append("   " + otherSet); //$NON-NLS-1$
				msg.append("   " + mySet); //$NON-NLS-1$
				throw new MergeException(msg.toString(), Metadata.PARTLIST);
			}
		}
				
		// Merge
		putAll(otherc2set);
	}

	public void filter(Set<Component> components) {
		// Removing through keySet removes the map entries too, so components not in the set are
		// dropped with their items.
		keySet().retainAll(components);
	}

	/**
	 * Clears builtas on every file entry of every component and rebuilds each set, so entries are
	 * stored under their new hash codes; products are kept as they are. Putting a new value for a
	 * key already present is not a structural change of the HashMap, so it does not disturb the
	 * key iteration.
	 */
	public void deleteBuiltAsAttributes() {
		for (Iterator cIterator = keySet().iterator();
				cIterator.hasNext();) {
			Component c = (Component) cIterator.next();
			
			Set replaceWith = new HashSet();
			for (Iterator hiIterator = ((Set) get(c)).iterator();
					hiIterator.hasNext();) {
				HostedItem hi = (HostedItem) hiIterator.next();
				
				if(hi.item instanceof FileContent) {
					FileContent fc = (FileContent) hi.item;
					
					fc.builtas = null;
					
					replaceWith.add(new HostedItem(fc, hi.host));
				}
				else
					replaceWith.add(hi);
			}
			put(c, replaceWith);
		}
	}
	
	/**
	 * Serialises the content into PARTLIST XML bytes. Items are first mapped to the set of hosted
	 * components holding them, then items with the same hosted-component set are grouped, so each
	 * group becomes one PARTSPEC whose PATTERN lists those hosted components. JAXB failures become
	 * a RuntimeException.
	 */
	public byte[] getXML() throws IOException {
		try {
			Map item2hcs = new HashMap();
			for (Iterator componentIterator = keySet().iterator(); componentIterator.hasNext();) {
				Component c = (Component) componentIterator.next();
				for (Iterator hostedItemIterator = ((Set) get(c)).iterator();
						hostedItemIterator.hasNext();) {
					HostedItem hi = (HostedItem) hostedItemIterator.next();
					
					// Items are map keys here, so equal FileContent or ProductContent values held
					// by different components fold into one key.
					if(!item2hcs.containsKey(hi.item))
						item2hcs.put(hi.item, new HashSet());
					
					((Set) item2hcs.get(hi.item)).add(
							new HostedComponent(c, hi.host));
				}
			}
			
			Map hcs2items = new HashMap();
			for (Iterator itemKeyIterator = item2hcs.keySet().iterator();
					itemKeyIterator.hasNext();) {
				Object item = itemKeyIterator.next();

				Set hcs = (Set) item2hcs.get(item);
				
				// Sets of HostedComponent are keys here; equal sets, not only the same object,
				// share a group.
				if(!hcs2items.containsKey(hcs))
					hcs2items.put(hcs, new HashSet());
				
				((Set) hcs2items.get(hcs)).add(item);
			}
			
			ObjectFactory factory = new ObjectFactory();
			PARTLIST pl = factory.createPARTLIST();
			for (Iterator hcsKeyIterator = hcs2items.keySet().iterator(); hcsKeyIterator.hasNext();) {
				Set hcs = (Set) hcsKeyIterator.next();
				
				PARTSPEC newPARTSPEC = factory.createPARTLISTTypePARTSPEC();
				pl.getPARTSPEC().add(newPARTSPEC);
				
				PATTERN pattern = PATTERNUtil.createPATTERN(hcs);
				newPARTSPEC.setPATTERN(pattern);
				
				// And parts
				PARTS parts = factory.createPARTS();
				newPARTSPEC.setPARTS(parts);
				
				Set items = (Set) hcs2items.get(hcs);
				List files = new ArrayList<FILE>();
				List products = new ArrayList<PRODUCTType>();

				for (Iterator itemIterator = items.iterator(); itemIterator.hasNext();) {
					Object content = itemIterator.next();
					
					if(content instanceof FileContent) {
						FileContent fc = (FileContent) content;
						
						FILE file = factory.createFILE();
						file.setName(fc.name);
						// builtas is written only when it differs from the name.
						if(!fc.name.equals(fc.builtas))
							file.setBuiltAs(fc.builtas);

						file.setPackAs(fc.packas);
						for (Iterator filePackIterator = fc.packs.iterator();
								filePackIterator.hasNext();) {
							PACK p = factory.createPACK();
							
							String pack = (String) filePackIterator.next();
							
							p.setMedium(pack);
		
							file.getPACK().add(p);
						}
						
						// Three-state flag: the attribute is absent when unspecified, else 'true'
						// or 'false'.
						if(fc.hasExecutable) {
							if(fc.executable)
								file.setExecutable("true");
							else
								file.setExecutable("false");
						}
						else
							file.setExecutable(null);
						if(fc.hash != null)
							file.setMd5Hash(fc.hash);
						
						// The compression attribute is written only when preserveCompressionAttribute
						// is set, by the constructor or by preserveCompressionAttribute(true);
						// otherwise it is cleared.
						if (preserveCompressionAttribute)
							file.setCompression(fc.compression.getString());
						else
							file.setCompression(null);
												
						
						files.add(file);
					}
					// Or a product
					else if(content instanceof ProductContent) {
						ProductContent pc = (ProductContent) content;
						
						PRODUCTType product = factory.createPRODUCT();
						product.setCategory(pc.c);
						product.setName(pc.n);
						product.setVersion(pc.v);
						product.setRev(pc.r);
						product.setOptional(pc.optional);
						
						PATTERN ppattern = factory.createPATTERN();
						// Each hosted map becomes one MATCH carrying its host and one VAR per
						// variable.
						for (Iterator matchIterator = pc.hostedMaps.iterator();
								matchIterator.hasNext();) {
							HostedItem hi = (HostedItem) matchIterator.next();
							
							Map map = (Map) hi.item;
							MATCH pmatch = factory.createPATTERNMATCH();
							pmatch.setHost(hi.host);
							for (Iterator varIterator = map.keySet().iterator(); varIterator.hasNext();) {
								String key = (String) varIterator.next();
								
								VAR var = factory.createMATCHVAR();
								var.setN(key);
								var.setV((String) map.get(key));
								
								pmatch.getVAR().add(var);
							}
							ppattern.getMATCH().add(pmatch);
						}
						product.setPATTERN(ppattern);
						
						
						for (Iterator productPackIterator = pc.packs.iterator();
								productPackIterator.hasNext();) {
							PACK p = factory.createPACK();
							
							String pack = (String) productPackIterator.next();
							
							p.setMedium(pack);
							
							product.getPACK().add(p);
						}
						
						products.add(product);
					}
					// And fail.
					else {
						throw new RuntimeException(Messages.getString("PartlistMetadataContent.unknownFileContent")); //$NON-NLS-1$
					}
				}
				
				// Products are added before files, whatever their order in the input.
				parts.getPRODUCTOrFILE().addAll(products);
				parts.getPRODUCTOrFILE().addAll(files);
			}
			
			return XMLWriting.objectTree2XMLBytes(pl, new CNVR("C", "N", "V", "R"), Metadata.PARTLIST);		 //$NON-NLS-1$ //$NON-NLS-2$
		} catch (JAXBException je) {
			throw new RuntimeException(je);
		}
	}

	/**
	 * Keeps only the components named in hostedComponents, then within each keeps the items whose
	 * host is null or equals one of that component's allowed hosts. Host matching here is plain
	 * string equality, unlike the platform overlap test in markExecutableFiles.
	 */
	public void filterHostedComponents(
			Set<HostedComponent> hostedComponents) {
		Set components = new HashSet();
		for (Iterator<HostedComponent> hostedIterator = hostedComponents.iterator();
				hostedIterator.hasNext();) {
			HostedComponent hc = hostedIterator.next();
			
			components.add(hc.component);
		}
		filter(components);
		
		keySet().retainAll(components);
		
		Map component2hosts = new HashMap();
		for (Iterator hostedIterator = hostedComponents.iterator();
				hostedIterator.hasNext();) {
			HostedComponent hc = (HostedComponent) hostedIterator.next();
			
			if(!component2hosts.containsKey(hc.component))
				component2hosts.put(hc.component, new HashSet());
			
			((Set) component2hosts.get(hc.component)).add(hc.host);
		}
		
		for (Iterator componentHostsIterator = component2hosts.keySet().iterator();
				componentHostsIterator.hasNext();) {
			Component c = (Component) componentHostsIterator.next();
			
			Set items = (Set) get(c);
			
			if(items != null) {
				Set filteredItems = new HashSet();
	
				Set hosts = (Set) component2hosts.get(c);
	
				for (Iterator itemIterator = items.iterator(); itemIterator.hasNext();) {
					HostedItem hi = (HostedItem) itemIterator.next();
	
					for (Iterator hostIterator = hosts.iterator(); hostIterator.hasNext();) {
						String host = (String) hostIterator.next();
						
						// A null-host item is admitted by any allowed host; the set holds it once
						// even when several hosts admit it.
						if(hi.host == null || hi.host.equals(host))
							filteredItems.add(hi);
					}
				}
				
				put(c, filteredItems);
			}
		}
	}
	
	public Metadata getMetadata() {
		return Metadata.PARTLIST;
	}

	/**
	 * One FILE entry. name, packas and builtas are stored normalised, packs holds medium names,
	 * and hash is an MD5 string or null. hasExecutable tells whether executable carries a value,
	 * giving the flag three states. The outer class changes these fields directly, and equals and
	 * hashCode depend on them.
	 */
	private static class FileContent {
		private String name;
		private String packas;
		private String hash;
		private String builtas;
		private Set packs;

		private boolean executable;
		private boolean hasExecutable;
		
		private CompressionType compression;
		
		/**
		 * Copy constructor
		 * @param f
		 */
		public FileContent(FileContent f) {
			this.name = f.name;
			this.packas = f.packas;
			this.hash = f.hash;
			this.builtas = f.builtas;
			this.packs = new HashSet(f.packs);
			this.executable = f.executable;
			this.hasExecutable = f.hasExecutable;
			compression = f.compression;
		}
		
		/**
		 * Delegates with a placeholder true and then overrides it: a null XML attribute leaves the
		 * flag unspecified, otherwise it is parsed and marked as given.
		 */
		public FileContent(Component c,
				String name, String packas, String builtas, Set packs, String exeInXML, String hash, String compression) {
			this(c, name, packas, builtas, packs, true, hash, compression);
			
			if(exeInXML == null) {
				// executable not specified in XML
				executable = false;
				hasExecutable = false;
			}
			else {
				executable = Primitives.parseBoolean(exeInXML);
				hasExecutable = true;
			}
		}
		/**
		 * Always marks the flag as given; callers wanting it unspecified use the String
		 * constructor with null.
		 */
		public FileContent(Component c,
				String name, String packas, String builtas, Set packs, boolean exeInXML, String hash, String compression) {
			this.name = normalize(name);
			this.packas = normalize(packas);
			this.builtas = normalize(builtas);
			this.packs = new HashSet(packs);

			executable = exeInXML;
			hasExecutable = true;

			this.hash = hash;
			this.compression = CompressionType.parseString(compression);
		}
		
		
		/**
		 * Substitutes FS and PFS with '/', turns backslashes into '/', then normalises the path
		 * through Paths; null stays null.
		 */
		static String normalize(String path) {
			if(path == null)
				return null;
			else {
				Map context = new HashMap();
				context.put("FS", "/");
				context.put("PFS", "/");
				
				path = Matching.substitute(path, context, false /* not strict */);

				path = path.replace('\\', '/');
				
				path = Paths.normalize(new File(path)).getPath();
				
				return path;
			}
		}
		
		/**
		 * Equal when all attributes, the hash included, match.
		 */
		public boolean equals(Object o) {
			if(!(o instanceof FileContent))
				return false;
			
			FileContent other = (FileContent) o;
			
			return equalsIgnoreHash(other) && bothNullOrEquals(other.hash, hash);
		}
		
		/**
		 * Compares name, packas, builtas and packs exactly, and the executable flag only when both
		 * sides give it; compression and hash are not compared.
		 */
		public boolean equalsIgnoreHash(FileContent other) {
			boolean result = true;

			result &= bothNullOrEquals(other.name, name) && 
				bothNullOrEquals(other.packas, packas);

			result &= bothNullOrEquals(other.builtas, builtas) &&
				packs.equals(other.packs);
			
			result &= executableEquivalent(other);
			
			return result;
		}
		
		/**
		 * Like equalsIgnoreHash but leaves the executable flag out entirely.
		 */
		public boolean equalsIgnoreHashExe(FileContent other) {
			boolean result = true;

			result &= bothNullOrEquals(other.name, name) && 
				bothNullOrEquals(other.packas, packas);

			result &= bothNullOrEquals(other.builtas, builtas) &&
				packs.equals(other.packs);
			
			return result;
		}
		
		private boolean executableEquivalent(FileContent other) {
			if(hasExecutable && other.hasExecutable) {
				return executable == other.executable;
			}
			else
				// Don't-care case
				return true;
		}
		
		/**
		 * A null builtas counts as the name. Example: builtas null with name 'x' matches another
		 * entry whose builtas is 'x'.
		 */
		public boolean builtasEquivalent(FileContent other) {
			if(other.builtas == null && builtas == null)
				return true;
			
			String a = builtas == null ? name : builtas;
			String b = other.builtas == null ? other.name : other.builtas;
			
			return a.equals(b);
		}
			
		/**
		 * Sums the field hashes plus a fixed constant when executable is true; changing any of
		 * these fields changes the hash, which is why holders are removed and re-added around such
		 * changes.
		 */
		public int hashCode() {
			int result = 0;
			
			result += (name == null ? 0 : name.hashCode()) + 
				(packas == null ? 0 : packas.hashCode());
			
			result += (builtas == null ? 0 : builtas.hashCode()) + 
				packs.hashCode();
			
			result += (hash == null ? 0 : hash.hashCode());
			
			result += (executable ? 12345 : 0);
			
			return result;
		}
		
		public String toString() {
			return "FILE(" + //$NON-NLS-1$
				"name=" + name + //$NON-NLS-1$
				",compression=" + compression + //$NON-NLS-1$
				",packas=" + packas + //$NON-NLS-1$
				",builtas=" + builtas + //$NON-NLS-1$
				",exec=" + (hasExecutable ? "" + executable : "null") + //$NON-NLS-1$ //$NON-NLS-2$
				",packSet=" + packs + //$NON-NLS-1$
				",hash=" + hash + //$NON-NLS-1$
				")"; //$NON-NLS-1$
		} 

		public void setCompression(String s) {
			compression = CompressionType.parseString(s);
		}
	}
	
	/**
	 * One PRODUCT reference: category, name, version and revision strings, pack media, the
	 * optional flag, and its pattern as HostedItems whose item is a variable map.
	 */
	static class ProductContent {
		String c; // Category
		

		String n; // Name
		String v; // Version
		String r; // Revision
		
		Set packs;
		Set<HostedItem> hostedMaps;
		boolean optional;
		
		
		public ProductContent(PRODUCTType product, boolean isStrict) {
			c = product.getCategory();
			n = product.getName();
			v = product.getVersion();
			r = product.getRev();
			packs = new HashSet();

			this.optional = product.isOptional();
			
			for (Iterator packIterator = product.getPACK().iterator();
					packIterator.hasNext();) {
				PACK p = (PACK) packIterator.next();
				
				packs.add(p.getMedium());
			}
			
			hostedMaps = new HashSet();
			
			PATTERN p = product.getPATTERN();
			for (Iterator matchIterator = p.getMATCH().iterator();
					matchIterator.hasNext();) {
				MATCH m = (MATCH) matchIterator.next();
				
				// Turns the MATCH's VAR elements into a name-to-value map.
				Map map = PATTERNUtil.VARsToMap("Anonymous product.xml", m.getVAR(), true, isStrict);
				
				// A host on the PATTERN overrides the host on each MATCH.
				HostedItem hi = new HostedItem(map, p.getHost() == null ?
					m.getHost() : p.getHost());
				hostedMaps.add(hi);
			}
		}
		
	
		/**
		 * Compares every field, pattern maps included, so two products differing only in their
		 * pattern are distinct.
		 */
		public boolean equals(Object o) {
			if(!(o instanceof ProductContent))
				return false;
			
			ProductContent other = (ProductContent) o;

			boolean result = packs.equals(other.packs);
			
			result &= bothNullOrEquals(other.c, c) &&
				bothNullOrEquals(other.n, n) &&
				bothNullOrEquals(other.v, v) &&
				bothNullOrEquals(other.r, r);
			
			result &= hostedMaps.equals(other.hostedMaps);
			result &= other.optional == this.optional;
			
			return result;
		}

		public int hashCode() {
			int result = packs.hashCode() + hostedMaps.hashCode();
			
			result += (c == null ? 0 : c.hashCode()) +
				(n == null ? 0 : n.hashCode()) +
				(v == null ? 0 : v.hashCode()) +
				(r == null ? 0 : r.hashCode());

			result += (optional ? 12345 : 0);
			
			return result;
		}
		

		public String toString() {
			return "PRODUCT(" + //$NON-NLS-1$
				"cnvr=" + //$NON-NLS-1$
					c + "," + n + "," + v + "," + r + //$NON-NLS-1$ //$NON-NLS-2$
					",packs=" + packs + 
					",matches=" + hostedMaps + 
					")"; //$NON-NLS-1$
		}
	}

	/**
	 * Null-aware equality: two nulls are equal, a single null is not.
	 */
	private static boolean bothNullOrEquals(Object o1, Object o2) {
		if(o1 == null || o2 == null)
			return o1 == o2;
		else
			return o1.equals(o2);
	}

	/**
	 * Substitutes relativePath with c's partlist context, then sets compression on every file
	 * entry of every component sharing c's CNVR whose name matches after substitution with that
	 * component's context. Entries are changed in place without being re-added; compression does
	 * not enter FileContent's equals or hashCode.
	 */
	public void setCompression(IWarehouse source, Component c, File relativePath, String compression) {
		String pathStr = relativePath.getPath();
		pathStr = Matching.substitute(pathStr, Contexts.getPartlistContext(source, c));
		
		for (Iterator cit = keySet().iterator(); cit.hasNext();) {
			Component c2 = (Component) cit.next();
			
			if(!c2.cnvr.equals(c.cnvr))
				continue;
			
			for (Iterator<HostedItem> hit = get(c2).iterator(); hit.hasNext();) {
				HostedItem hi = hit.next();
				
				if(hi.item instanceof FileContent) {
					FileContent fc = (FileContent) hi.item;
					
					
					if(Matching.equalAfterSubstitution(fc.name, pathStr, Contexts.getPartlistContext(source, c2))) {
						fc.setCompression(compression);
					}
				}
			}
		}
	}


	/**
	 * Takes effect on later getXML calls only.
	 */
	public void preserveCompressionAttribute(boolean b) {
		this.preserveCompressionAttribute = b;
	} 

}

package com.belbelio.dragonfly.wh.jaxb;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.wh.AbstractOperations;
import com.belbelio.dragonfly.wh.jaxb.metadatabuilder.PatchMetadataContent;
import com.belbelio.dragonfly.wh.jaxb.metadatabuilder.RefCountMetadataContent;
import com.belbelio.dragonfly.wh.jaxb.wxml.FILE;
import com.belbelio.dragonfly.wh.jaxb.wxml.MATCH;
import com.belbelio.dragonfly.wh.jaxb.wxml.PACK;
import com.belbelio.dragonfly.wh.jaxb.wxml.PARTLIST;
import com.belbelio.dragonfly.wh.jaxb.wxml.PARTSPEC;
import com.belbelio.dragonfly.wh.jaxb.wxml.PATCH;
import com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN;
import com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCT;
import com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTINFO;
import com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTS;
import com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTLIST;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTSImpl;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.metadata.WarehouseDTDs;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.CompressionType;
import com.belbelio.dragonfly.wh.primitives.Contexts;
import com.belbelio.dragonfly.wh.primitives.IRefCountModel;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Matching;
import com.belbelio.dragonfly.wh.primitives.PatchModel;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.primitives.Variety;
import com.belbelio.dragonfly.wh.primitives.XMLSemanticException;
import com.belbelio.dragonfly.wh.primitives.XMLValidationException;
import com.belbelio.io.Files;
import com.belbelio.io.Paths;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;
import javax.xml.bind.ValidationException;

import org.xml.sax.EntityResolver;

/**
 * Warehouse operations over the JAXB object model. Per-component results are built on first use
 * and kept for the life of the instance.
 */
public class JAXBOperations extends AbstractOperations {
	
	private static Logger lg = Logger.getLogger(JAXBOperations.class.getName());

	private static XMLReading validator;
	
	/**
	 * This is a Warehouse model cache
	 */
	XMLReading cache;
	
	private Map<CNVR,Set<Component>> cnvr2cs;
	
	private Map<Component,Set<String>> c2warehouseExecutables;
	
	private Map<Component,Set<String>> c2builtAsExecutables;
	
	private Map<Component,Map<File,String>> c2f2m;
	

	/**
	 * This class tend to build data on fly, but part of it
	 * must be eventually cleared if initial data is changed
	 * 
	 * @param warehouse
	 * @throws IOException
	 */
	public JAXBOperations(IWarehouse warehouse) throws IOException {
		super(warehouse);
		
		// Bit 0 of the validation level turns validation on, so level 3 validates and level 2 does
		// not.
		cache = new XMLReading(warehouse, true,
				(warehouse.getValidationLevel() & IWarehouse.VALIDATE_ON) == IWarehouse.VALIDATE_ON, 
				warehouse.permitAbsoluteBuiltas());
		cnvr2cs = new HashMap<CNVR, Set<Component>>();
		c2warehouseExecutables = new HashMap<Component, Set<String>>();
		c2builtAsExecutables = new HashMap<Component, Set<String>>();
		c2f2m = new HashMap<Component, Map<File,String>>();
	}

	@Override
	public PatchModel getPatch(CNVR cnvr) throws XMLSemanticException, IOException {
		
		PATCH patch = (PATCH) cache.fetch(cnvr, Metadata.PATCH);
		return new PatchMetadataContent(patch).getModel();
	}

	public IRefCountModel getRefCount(File directory) throws IOException {
		// A null directory yields an empty refcount model.
		if ( directory == null){
			return new RefCountMetadataContent();
		}

		File f = new File(directory, Metadata.REFCOUNT.name);
		try {
			// A parsed root of another element type shows up as ClassCastException and is reported
			// as the wrong kind of file.
			REFCOUNTLIST rcl = (REFCOUNTLIST) cache.parseXML(new FileInputStream(f));
			if (cache.isValidating()) {
				ApplicationValidate.applicationValidate(rcl, null, Metadata.REFCOUNT, false);
			}

			return new RefCountMetadataContent(f.getPath(), rcl);

		} catch (JAXBException je){
			throw new XMLSemanticException(f.getPath(),""+je);
		} catch (ClassCastException cce){
			throw new XMLSemanticException(f.getPath(),"File "+f+" is not a REFCOUNT file");
		}
	}

	@Override
	public PatchModel getPatch(File f) throws XMLSemanticException, IOException {
		
		// A null file falls back to the CNVR overload with a null CNVR.
		if (f == null) {
			return getPatch((CNVR)null);
		} else {
			try {
				lg.fine("about to call parseXML on "+f);
				PATCH patch = (PATCH) cache.parseXML(new FileInputStream(f));
				lg.fine("done - received "+patch);
				if ( cache.isValidating()){
					ApplicationValidate.applicationValidate(patch, null, Metadata.PATCH, false );
				}
				
				return new PatchMetadataContent(patch).getModel();
			} catch (JAXBException je){
				throw new XMLSemanticException(f.getPath(),""+je);
			} catch (ClassCastException cce){
				throw new XMLSemanticException(f.getPath(),"File "+f+" is not a PATCH file");
			}
		}
	}

	@Override
	public byte[] getSerialisedPatch(PatchModel pm) throws IOException {
		return new PatchMetadataContent(pm).getXML();
	}

	@Override
	public byte[] getSerialisedProducts(Set<Component> cs) throws IOException {
		PRODUCTS ps = new PRODUCTSImpl();
		for (Iterator i = cs.iterator();i.hasNext();){
			Component c = (Component) i.next();
			PRODUCT p = new PRODUCTImpl();
			
			p.setCategory(c.cnvr.c);
			p.setName(c.cnvr.n);
			p.setVersion(c.cnvr.v);
			p.setRev(c.cnvr.r);
			
			p.setPATTERN(PATTERNUtil.createPATTERN(c.variants));
			ps.getPRODUCT().add(p);
		}
		// serialise the object tree directly
		return XMLWriting.objectTree2XMLBytes(ps, new CNVR("C","N","V","R"), Metadata.PRODUCTS);
	}


	/**
	 * Wraps the fragment in a PARTLIST with one PARTSPEC and an empty PARTS so it can be parsed
	 * against the latest DTD. Any failure becomes an IOException that carries the wrapped XML,
	 * which is null if reading failed.
	 */
	public Set<Map<String, String>> parsePattern(Reader fragment) throws IOException {
		String xml = null;
		try {
			/*
			 * A PATTERN needs a real XML context (a PARTLIST with a PARTSPEC)
			 * to be parsed, including the DTD used to validate it
			 */
			
			BufferedReader br = new BufferedReader(fragment);
			StringBuffer result = new StringBuffer();
			String line;
			while ((line = br.readLine()) != null){
				result.append(line+"\n");
			}
				
			xml = "<?xml version=\"1.0\"?>\n<!DOCTYPE PARTLIST SYSTEM '"+WarehouseDTDs.getLatestDTD()+"'>\n"
			+"<PARTLIST><PARTSPEC>\n"+result.toString()+"\n"+
			"<PARTS/>\n"
			+"</PARTSPEC></PARTLIST>";
			
			PARTLIST partlist = (PARTLIST) cache.parseXML(new ByteArrayInputStream(xml.getBytes()));
			// Only one PARTSPEC was written, so index 0 is it.
			PATTERN pattern = ((PARTSPEC)
					partlist.getPARTSPEC().get(0)
			).getPATTERN();
			return PATTERNUtil.patternToSet(pattern);
		} catch (Exception e){
			throw new IOException(e.toString()+" on XML:\n"+xml);
		}
	}

	/**
	 * The shared validator is created on the first call with no warehouse and full validation.
	 * Each failure, including unchecked ones, becomes an XMLSemanticException labelled with the
	 * stream's string form.
	 */
	public void validateXML(InputStream xml) throws XMLSemanticException, IOException {
		if (validator == null ){
			validator = new XMLReading(null, true, true, false);
		}
		try{
			validator.parseXML(xml);
		} catch ( XMLValidationException xve){
			throw new XMLSemanticException(xml+"",""+ xve);
		} catch (ValidationException ve) {
			throw new XMLSemanticException(xml+"", "Validation failure:"+ve);
		} catch (JAXBException jaxbe){
			throw new XMLSemanticException(xml+"", ""+ jaxbe);
		} catch (RuntimeException rte){
			throw new XMLSemanticException(xml+"", ""+ rte);
		}
	}

	public CompressionType getFileCompression(Component c, File f) throws IOException {
		PARTLIST pl = (PARTLIST) cache.fetch(c.cnvr, Metadata.PARTLIST);
		Map<String,String> context = Contexts.getPartlistContext(warehouse, c);
		List parts = WXMLUtil.getPRODUCTorFileList(pl, c.variants, null);
		
		for (Object part: parts) {
			if ( part instanceof FILE){
				FILE ft = (FILE) part;
				String path = ft.getName();

				// The first FILE whose substituted name equals f's path decides the compression.
				// No match raises FileNotFoundException.
				if ( Matching.equalAfterSubstitution(f.getPath(), (new File(path)).getPath(), context)){
					return CompressionType.parseString(ft.getCompression());
				}
			}
		}
		throw new FileNotFoundException(f+" from component "+c);
	}

	/**
	 * 
	 * @param c
	 * @param file is a relative path beginning 'CAT/NAME/VERS/REV/...' or an absolute path from executables. Note that a path with absolute built_as is also possible.
	 * @param useBuiltAs (note that absolute paths will be permitted only if useBuiltAs is true)
	 * @return
	 * @throws IOException
	 */
	public boolean isExecutableInXML(Component c, File file, boolean useBuiltAs) throws IOException {
		
		// Executables are cached separately for each mode because the same component yields
		// different paths depending on whether built-as names replace file names.
		Map<Component,Set<String>> c2e = ( useBuiltAs ?
				c2builtAsExecutables : c2warehouseExecutables);
		String relPath;
		if ( useBuiltAs && Files.isAbsolute(file)){
			relPath = file.getPath();
		} else {
			// The component prefix is removed by length alone. For a CNVR path "C/N/V/R" (7 chars)
			// the cut is at 8, so "C/N/V/R/bin/tool" becomes "bin/tool". A path of 8 chars or
			// fewer leaves nothing and is rejected.
			int cnvrIndex = c.cnvr.getPath().length()+1;
			if (cnvrIndex >= file.getPath().length()){
				throw new RuntimeException(Messages.getString("JAXBOperations.conflictingParameters")+file.getPath()+
						"\n   "+c.cnvr.getPath());
			}
			relPath = file.getPath().substring(cnvrIndex);
		}
		
		if (! c2e.containsKey(c)){
			Set<String> executables = new HashSet<String>();
			Map context = Contexts.getPartlistContext(warehouse, c);
			List parts = WXMLUtil.getPRODUCTorFileList((PARTLIST) cache.fetch(c.cnvr, Metadata.PARTLIST), c.variants, null);
			
			for (Iterator i = parts.iterator(); i.hasNext();){
				Object part = i.next();
				if (part instanceof FILE){
					FILE ft = (FILE) part;
					// A missing executable attribute counts as false.
					if (Primitives.parseBoolean(ft.getExecutable() == null ? "false" : ft.getExecutable())) {
						String path = ft.getName();
						if (useBuiltAs && ft.getBuiltAs() != null){
							path = ft.getBuiltAs();
						}
						
						// Names are substituted, switched to forward slashes and normalised before
						// caching, so relPath must already be in that form to match.
						path = Matching.substitute(path, context, true);
						path = path.replace('\\', '/');
						path = Paths.normalize(new File(path)).getPath();
						executables.add(path);
					}
				}
			}
			// Filled once per component; later calls never reread the PARTLIST.
			c2e.put(c, executables);
		}
		return c2e.get(c).contains(relPath);
	}

	public String getMD5SumFromPartlist(Component c, File f) throws IOException {
		
		// The hash map is built once per component across all hosts. Lookup is by File equality,
		// so f must be the component directory joined with the substituted name.
		if (! c2f2m.containsKey(c)) {
			Map<File,String> f2s = new HashMap<File,String>();
			getFilesImpl(c, null, null, null, null, f2s);
			c2f2m.put(c, f2s);
		}
		
		String s = c2f2m.get(c).get(f);
		// An empty hash attribute is reported the same as a missing one.
		if (s == null || s.equals("")) {
			return null;
		}
		return s;
	}
	
	public Map<String,String> getResourceMap(Component c) throws IOException{
		return MPRODUCTUtil.getResources(warehouse, cache, c);
	}

	public String getProductName(CNVR cnvr) throws IOException{
	    PRODUCTINFO pit = (PRODUCTINFO) cache.fetch(cnvr, Metadata.PRODUCT);
		return pit.getName();
	}

	public String getProductDescription(CNVR cnvr) throws IOException{
	    PRODUCTINFO pit = (PRODUCTINFO) cache.fetch(cnvr, Metadata.PRODUCT);
	    if (pit.getDESCRIPTION() != null){
	    	return pit.getDESCRIPTION().getValue();
	    }
	    return "";
	}


	/**
	 * 
	 * @param c component to process
	 * @param componentPool set of components that match criteria to include in tree
	 * @return map: level to set of components descending from the top component
	 * with that level
	 * @throws IOException 
	 */
	@Override
	public Map<String, Set<Component>> getLevel2Components(Component c, Set<Component> componentPool)
			throws IOException {
		return MPRODUCTUtil.getLevels(warehouse, cache, c, componentPool);
	}

	/**
	 * 
	 * @param c Category, Name, Version and Revision to look for
	 * @return a set of name keys (e.g. 'SOURCES', 'DOCS') found in the warehouse
	 * @throws IOException
	 */
	@Override
	public Set<String> getKeys(CNVR c) throws IOException {

		return WXMLUtil.getKeys((PRODUCTINFO) cache.fetch(c, Metadata.PRODUCT));
	}

	@Override
	public Set<Component> getComponents(CNVR cnvr, TraversalMode mode)
			throws IOException {
		// The set is cached per CNVR and shared unmodifiable. Failures the mode tolerates leave it
		// empty.
		if (! cnvr2cs.containsKey(cnvr)){
			Set<Component> cs = new HashSet<Component>();
			try {
				PRODUCTINFO pit = (PRODUCTINFO) cache.fetch(cnvr, Metadata.PRODUCT);
				Map<Component,Variety> componentVarieties = WXMLUtil.getComponent2VarietyMap(pit, cnvr,
						(warehouse.getValidationLevel() & IWarehouse.VALIDATE_ON) == IWarehouse.VALIDATE_ON);
				// Varieties are recorded here because the only-here filter below reads them.
				c2Variety.putAll(componentVarieties);
				cs.addAll(componentVarieties.keySet());
			} catch (FileNotFoundException fnfe){
				if (mode.isFailFast()){
					throw fnfe;
				}
			} catch (Matching.MatchingException me){
				if (mode.isFailFast()){
					throw me;
				}
			} catch (XMLValidationException xve){
				if (mode.isFailOnBrokenXML()){
					throw xve;
				}
			}
			cnvr2cs.put(cnvr, Collections.unmodifiableSet(cs));
		}
		
		Set<Component> all = cnvr2cs.get(cnvr);
		// Only-here returns a fresh filtered set; otherwise the cached unmodifiable set itself is
		// returned.
		Set<Component> result = mode.isOnlyHere() ? new HashSet<Component>() : all;
		if (mode.isOnlyHere()){
			for (Component c: all){
				if (c2Variety.get(c).isHere()){
					result.add(c);
				}
			}
		}
		
		return result;
	}

	/**
	 * returns the files that are explicitly required to be present in a directory
	 * hereinafter called 'source directory', that sits 'here' in warehouse
	 * terms, associated with the given warehouse component.
	 * This function returns files rather than 'built-as' paths.
	 * 
	 * @param c
	 *            the component
	 * @return a set of File objects under the component folder
	 * @throws IOException
	 *             if something goes wrong
	 */
	public Set<File> getExplicitlyNamedFiles(Component c) throws IOException {
		return getFilesImpl(c, null, null, null, null, null);
	}

	/**
	 * returns the files that are explicitly required to be present in a directory
	 * hereinafter called 'source directory', that sits 'here' in warehouse
	 * terms, associated with the given warehouse component.
	 * This function returns files rather than 'built-as' paths.
	 * 
	 * @param c
	 *            the component
	 * @param host
	 *            host on which files are wanted (which part of FILELIST)
	 * @return a set of File objects under the component folder
	 * @throws IOException
	 *             if something goes wrong
	 */
	public Set<File> getExplicitlyNamedFiles(Component c, String host)
			throws IOException {
		return getFilesImpl(c, host, null, null, null, null);
	}
	
	private Set<File> getFilesImpl(Component c, String host, String medium, Map<File,Set<File>> packMap, Map<File,Set<File>> buildMap,
			Map<File,String> md5map)
	throws IOException{
		IFile basedir = warehouse.getIFile(c.cnvr.toList());
		Set<File> result = new HashSet<File>();

		Map context = Contexts.getPartlistContext(warehouse, c);
		// fake the separators
		context.put("FS", "/");
		context.put("PFS", "/");

		List parts = WXMLUtil.getPRODUCTorFileList((PARTLIST) cache.fetch(c.cnvr, Metadata.PARTLIST), c.variants, host);
		
		for (Iterator i = parts.iterator(); i.hasNext();){
			Object part = i.next();
			if (part instanceof FILE){
				FILE ft = (FILE) part;
				String partPath = Matching.substitute(ft.getName(), context, true).replace('\\', '/');
				File fname = new File(basedir.getPath(),partPath);
				result.add(fname);		
				// in case of build, revise
				if (buildMap != null)
				{
					String buildPath = ft.getBuiltAs() != null ?
							Matching.substitute(ft.getBuiltAs(), context) : null;
					
					File buildSrc;
					if ( buildPath != null) {
						buildSrc = new File(buildPath);
						// A relative built-as path is resolved under the component directory; an
						// absolute one is used as it stands.
						if ( ! Files.isAbsolute(buildSrc)){
							buildSrc = new File(basedir.getPath(), buildPath);
						}
					} else {
						buildSrc = fname;
					}
					
					// One target can collect several sources when several FILE entries share a
					// name.
					if ( ! buildMap.containsKey(fname)){
						buildMap.put(fname, new HashSet<File>());
					}
					buildMap.get(fname).add(buildSrc);

				}

				// in case of packaging, revise
				if ( packMap != null && medium != null){
					Set packs = new HashSet();
					for (Iterator pi = ft.getPACK().iterator();pi.hasNext();){
						packs.add(((PACK) pi.next()).getMedium());
					}
					// A medium of "all" selects every file. A file packed to "all" lands in every
					// medium, so "cd" matches packs {"all"} as well as {"cd"}.
					if (medium.equals("all") || packs.contains(medium) || packs.contains("all")) {
						// Without pack-as, the target is the substituted relative name, not a path
						// under the component directory.
						String packPath = ft.getPackAs() != null ? Matching.substitute(ft.getPackAs(), context) : partPath;
						
						File packTgt = new File(packPath);
						if ( ! packMap.containsKey(packTgt)){
							packMap.put(packTgt, new HashSet<File>());
						}
						packMap.get(packTgt).add(fname);
					}
				}

				// in case of md5, revise
				if ( md5map != null){
					// When two FILE entries resolve to the same file, the later hash wins.
					md5map.put(fname, ft.getMd5Hash());
				}
			}
		}
		return result;
	}
	
	public Map<File,Set<File>> getBuildMap(Component c, String host) throws IOException{
		Map<File,Set<File>> tgt2srcs = new HashMap<File,Set<File>>();
		getFilesImpl(c, host, null, null, tgt2srcs, null);
		return tgt2srcs;
	}
	
	public Map<File,Set<File>> getPackagingMap(String medium, Component c)
	throws IOException {
		Map tgt2srcs = new HashMap<File,Set<File>>();
		getFilesImpl(c, null, medium, tgt2srcs, null, null);
		Map c2_tgt2srcs = new HashMap();
		c2_tgt2srcs.put(c, tgt2srcs);
		return c2_tgt2srcs;
	}

	// allows the installing program to customise as required
	public void setEntityResolver(EntityResolver er) throws IOException {
		cache.setEntityResolver(er);
	}

	// used to retrieve previously cached model
	// this can be fairly dangerously abused as
	// the client application need to flush the cache
	// if required
	
	public XMLReading getCache() {
		return cache;
	}

	// for when we've made some edits and we need it back
	public void setCache(XMLReading cache) {
		this.cache = cache;
	}

	@Override
	public int getDTDVersion(CNVR cnvr, Metadata metadata) throws IOException {
		return cache.getDTDVersion(cnvr, metadata);
	}

	/**
	 * A comparator that gives the order across the tree and then within a
	 * component.
	 * 
	 * @param here
	 * @return a Comparator<Component> implementation that imposes an order
	 *         on Component (e.g. 'C/N/V/R') objects; it must be Serializable
	 * @throws IOException
	 */
	@Override
	public Comparator<Component> getTreeOrdering(final Component here) throws IOException {
		Comparator<Component> comp = MPRODUCTUtil.getOrdering(warehouse, cache, here);
		// Callers rely on the ordering being Serializable, so anything else is rejected here.
		if ( ! (comp instanceof Serializable)){
			throw new ClassCastException("MPRODUCTUtil.getOrdering must return an instance of Serializable");
		}
		return comp;
	}

	
	@Override
	public List<Object[]> fetchMetadata(CNVR cnvr, Metadata m) throws IOException {
		// A single row pairs the metadata object with its DTD version.
		return Collections.singletonList(new Object[]{cache.fetch(cnvr, m), getDTDVersion(cnvr, m)});
	}

	/**
	 * This is the primitive that returns references of components in the partlist
	 * and is used to build closures.
	 */
	@Override
	protected Collection<PartlistProductReference> getVarietiesInPartlist(
			Component c) throws IOException {
		List parts = WXMLUtil.getPRODUCTorFileList((PARTLIST) cache.fetch(c.cnvr, Metadata.PARTLIST), c.variants, null);
		
		Set<PartlistProductReference> result = new HashSet<PartlistProductReference>();
		Map<String,String> context = Contexts.getPartlistContext(warehouse, c);
		
		for ( Iterator i = parts.iterator(); i.hasNext();){
			Object part = i.next();
			if ( part instanceof PRODUCT){
				PRODUCT product = (PRODUCT) part;
				// get PACK(s)
				List<PACK> PACKs = product.getPACK();
				Set<String> pack = new HashSet<String>();
				for ( PACK p: PACKs){
					pack.add(p.getMedium());
				}
				// get CNVR, substituting with the partlist context
				CNVR cnvr = new CNVR(product.getCategory(),product.getName(),product.getVersion(),product.getRev(),context);
				// the product may have no MATCH child, in which case it needs at least one empty
				// map in order do be added to the result
				
				if ( product.getPATTERN().getMATCH().isEmpty()){
					result.add(new PartlistProductReference(cnvr, new HashMap<String,String>(),product.isOptional(),pack));
				} else {
					// get (a cross product of) variety
					for (Iterator<MATCH> j = product.getPATTERN().getMATCH().iterator(); j.hasNext();){
						MATCH m = j.next();
						// Comma lists in one MATCH expand to one map per combination, each giving
						// its own reference.
						Set<Map<String,String>> vars = Matching.expandCommasInMap(
								PATTERNUtil.parseMatch(m));
					for ( Map<String,String> vs: vars){
						result.add(new PartlistProductReference(cnvr, vs, product.isOptional(),pack));
					}
					}
				}
			}
		}
		return result;
	}


}

/*
 * Collects warehouse metadata (product info, partlist, patch and other declaration kinds) in
 * memory, keyed first by CNVR and then by metadata kind, and merges multiple fetched versions into
 * one content object per kind. Callers first load content with addMetadata, addMetadataIfPresent
 * or addComponent, which fetch root objects from the warehouse, wrap them in a content class
 * chosen by kind, and store or merge them into the shared map. Later calls (filtering, here/chosen
 * flags, expansion, hashing, compression) find the per-CNVR map through getMetamap, which throws
 * IllegalStateException when the CNVR or a required product or partlist entry is absent, so
 * loading must come first. writeTo then schedules every stored content's XML to the copy target.
 */
package com.belbelio.dragonfly.wh.jaxb.metadatabuilder;

import com.belbelio.dragonfly.ifile.copy.ICopyTarget;
import com.belbelio.dragonfly.wh.jaxb.WXMLUtil;
import com.belbelio.dragonfly.wh.jaxb.wxml.DESCRIPTION;
import com.belbelio.dragonfly.wh.jaxb.wxml.ObjectFactory;
import com.belbelio.dragonfly.wh.jaxb.wxml.PARTLIST;
import com.belbelio.dragonfly.wh.jaxb.wxml.PATCH;
import com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTINFO;
import com.belbelio.dragonfly.wh.jaxb.wxml.SEGMENT;
import com.belbelio.dragonfly.wh.jaxb.wxml.VAR;
import com.belbelio.dragonfly.wh.jaxb.wxml.VARIETIES;
import com.belbelio.dragonfly.wh.jaxb.wxml.VARIETY;
import com.belbelio.dragonfly.wh.metadata.IMetadataBuilder;
import com.belbelio.dragonfly.wh.metadata.MergeException;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.metadata.WarehouseDTDs;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.HostedComponent;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Variety;
import com.belbelio.dragonfly.wh.primitives.XMLSemanticException;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;
import com.belbelio.dragonfly.wh.vrt.VRTProxy;
import com.belbelio.math.Maps;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

public class JAXBMetadataBuilder implements IMetadataBuilder {
	private static Logger lg = Logger.getLogger(JAXBMetadataBuilder.class.getName());

	private ObjectFactory factory;
	// cnvr -> metadata -> mc
	private Map<CNVR,Map<Metadata,IMetadataContent>> cnvr2metamap;
	/**
	 * Passed to every PartlistMetadataContent built here; preserveCompressionAttribute(boolean)
	 * also pushes a new value into partlists already stored.
	 */
	private boolean preserveCompressionAttribute=false;

	private Object debug(){
		return cnvr2metamap.get(new CNVR("C/N/V/a")).get(Metadata.PARTLIST);
	}
	
	/**
	 * Handed to each content constructor, which applies it when parsing and merging.
	 */
	protected boolean isStrict;
	
	public JAXBMetadataBuilder(boolean isStrict){
		this.cnvr2metamap = new HashMap<CNVR,Map<Metadata,IMetadataContent>>();
		this.factory = new ObjectFactory();
		this.isStrict = isStrict;
	}
	
	public void addMetadataIfPresent(IWarehouse w, CNVR cnvr, Metadata m) throws IOException, MergeException{
		addMetadataIfPresent(w,cnvr,Collections.singleton(m));
	}
	
	/**
	 * Existence is probed with getIFile: only a FileNotFoundException marks a kind as absent and
	 * skips it, while other IOExceptions propagate and stop the loop.
	 */
	public void addMetadataIfPresent(IWarehouse w, CNVR cnvr, Set<Metadata> ms) throws IOException, MergeException{
		for(Iterator<Metadata> i=ms.iterator();i.hasNext();){
			Metadata m=i.next();
			boolean hasMetadata = true;
			try{
				w.getIFile(cnvr, m);
			}catch(FileNotFoundException fnfe){
				hasMetadata = false;
			}
			if(hasMetadata)
				addMetadata(w,cnvr,m);
		}
	}
	
	/**
	 * Builds the component set from the CNVR's product metadata by merging every fetched PRODUCT
	 * version into the first one. A CNVR unknown to the warehouse raises FileNotFoundException
	 * naming its product.xml, which the add methods use to validate partlist and declaration
	 * content.
	 */
	private Set<Component> getComponents(IWarehouse w, CNVR cnvr) throws IOException, MergeException{
		if(!w.hasCNVR(cnvr))
			throw new FileNotFoundException(cnvr.getPath()+"/product.xml");
		List<Object[]> pms = w.getOperations().fetchMetadata(cnvr, Metadata.PRODUCT);
		ProductInfoMetadataContent pmc=null;
		for(Object[] m : pms){
			PRODUCTINFO pi=(PRODUCTINFO)m[0];
			ProductInfoMetadataContent incoming = new ProductInfoMetadataContent(pi,cnvr,this.isStrict);
			if(pmc==null){
				pmc=incoming;
			}else{
				pmc.merge(incoming);
			}
		}
		return pmc.c2vs.keySet();
	}
	
	public void addMetadata(IWarehouse w, CNVR cnvr, Metadata m) throws IOException, MergeException{
		w.getOperations();
		// May have multiple versions of the file - need to merge into a single one
		List<Object[]> meta = w.getOperations().fetchMetadata(cnvr, m);
		// With several versions of a partlist, they are first merged among themselves into one
		// object and then stored once. For other kinds, each version goes through addMetadataImpl,
		// which merges it into whatever is already stored, and the component set is re-derived for
		// each version.
		if(meta.size()>1){
			if(m.equals(Metadata.PARTLIST)){
				PartlistMetadataContent pmc = null;
				Set<Component> cs = getComponents(w,cnvr);
				for(Object[] incomingMeta : meta){
					if(pmc==null){
						// The first version becomes the merge base, and strict variety merging is
						// switched on for that base only, so it governs every later merge into it.
						pmc=new PartlistMetadataContent((PARTLIST)incomingMeta[0], cs, this.isStrict, false, ((Integer)incomingMeta[1]).intValue(),preserveCompressionAttribute);
						pmc.setStrictVarietyMerging(true);
					}else{
	                    pmc.merge(new PartlistMetadataContent((PARTLIST)incomingMeta[0], cs, this.isStrict, false, ((Integer)incomingMeta[1]).intValue(),preserveCompressionAttribute));;					
					}
				}
                // Creating the empty map here keeps the getMetamap call below from throwing for a
                // CNVR seen for the first time.
                if(!this.cnvr2metamap.containsKey(cnvr))
                	this.cnvr2metamap.put(cnvr, new HashMap<Metadata,IMetadataContent>());
                Map<Metadata,IMetadataContent> metamap = this.getMetamap(cnvr, false, false);
                // A partlist loaded by an earlier call for this CNVR absorbs the newly merged one
                // instead of being replaced.
                if(metamap.get(m)==null)
                	metamap.put(m, pmc);
                else
                	metamap.get(m).merge(pmc);
                
			}else
				for(Object[] metadata : meta)
					addMetadataImpl(metadata[0], cnvr, m, getComponents(w,cnvr), ((Integer)metadata[1]).intValue());
		}else{
			addMetadataImpl(meta.get(0)[0], cnvr, m, getComponents(w,cnvr), ((Integer)meta.get(0)[1]).intValue());
		}
	}
	
	/**
	 * Chooses the content class by kind: PRODUCT, PARTLIST and PATCH get their own classes, and
	 * any other kind becomes a DeclarationMetadataContent checked against the component set.
	 */
	private void addMetadataImpl(Object rootObj, CNVR cnvr, Metadata m, Set<Component> cs, int DTDVersion) throws IOException, MergeException{
		if(!this.cnvr2metamap.containsKey(cnvr))
			this.cnvr2metamap.put(cnvr, new HashMap<Metadata,IMetadataContent>());
			
		Map<Metadata,IMetadataContent> metamap = this.getMetamap(cnvr, false, false);
			
		IMetadataContent existing = metamap.get(m);
		IMetadataContent incoming;
		try{
			if(m.equals(Metadata.PRODUCT)){
				incoming = new ProductInfoMetadataContent((PRODUCTINFO)rootObj,cnvr,this.isStrict);
			}else if(m.equals(Metadata.PARTLIST)){
				incoming = new PartlistMetadataContent((PARTLIST)rootObj, cs, this.isStrict, false, DTDVersion,preserveCompressionAttribute);
			}else if(m.equals(Metadata.PATCH)){
				incoming = new PatchMetadataContent((PATCH)rootObj);
			}else{
				incoming = new DeclarationMetadataContent(rootObj,m,cs,this.isStrict);
			}
		}
		catch(XMLSemanticException xse){
			// Tags the semantic error with "cnvr/metadata" so the message points at the offending
			// file, then rethrows the same exception object.
			xse.setFile(cnvr + "/"+ m);
			throw xse;
		}
	
		// The first import of a kind is stored as is; later imports are merged into that stored
		// object in place, so earlier references see the merged result.
		if(existing==null){
			lg.finest("IMPORT: "+cnvr+" "+m + " "+incoming.getClass());
			metamap.put(m,incoming);
		}else{
			lg.finest("MERGE: "+cnvr+" "+m + " "+existing.getClass() + " "+incoming.getClass());
			existing.merge(incoming);
		}
	}
	
	/**
	 * Narrows the given components to those of this CNVR before filtering, so passing components
	 * of several CNVRs is harmless. The CNVR must already have product content, or getMetamap
	 * throws; every kind present is filtered with the same set.
	 */
	public void filter(CNVR cnvr, Set<Component> cs){
		Set<Component> cs2 = new HashSet<Component>();
		for(Component c : cs)
			if(c.cnvr.equals(cnvr))
				cs2.add(c);
			
		Map<Metadata,IMetadataContent> metamap = getMetamap(cnvr,true,false);
			
		lg.finest("FILTER: "+cnvr+" "+cs);
			
		for(Iterator i=Metadata.ALL.iterator();i.hasNext();){
			Metadata m = (Metadata)i.next();
			IMetadataContent existing = metamap.get(m);
			if(existing==null)
				continue;
			existing.filter(cs2);
		}
	}
	
	/**
	 * Groups hosted components by the CNVR of their component. For example, three hosted
	 * components of which two belong to CNVR X give X mapped to a set of two.
	 */
	private static Map<CNVR,Set<HostedComponent>> getCNVRsMap(Collection<HostedComponent> hcs){
		Map<CNVR,Set<HostedComponent>> cnvr2hcs = new HashMap<CNVR,Set<HostedComponent>>();
		for(Iterator i=hcs.iterator();i.hasNext();){
			HostedComponent hc = (HostedComponent)i.next();
			if(!cnvr2hcs.containsKey(hc.component.cnvr))
				cnvr2hcs.put(hc.component.cnvr, new HashSet<HostedComponent>());
			cnvr2hcs.get(hc.component.cnvr).add(hc);
		}
		return cnvr2hcs;
	}

	/**
	 * Keeps only components of varieties marked here for some host. A CNVR whose product content
	 * is gone (its metadata was removed) is skipped.
	 */
	public void filter() throws IOException{
		// Gathers one HostedComponent per (variety, host) pair that the variety reports as here.
		// For example, a variety with hosts a and b that is here only on a adds one entry for host
		// a.
		Set toRetain = new HashSet();
		for(Iterator i=cnvr2metamap.keySet().iterator();i.hasNext();){
			CNVR cnvr = (CNVR)i.next();
			Map metamap = getMetamap(cnvr,false,false);
			ProductInfoMetadataContent pimc = (ProductInfoMetadataContent)metamap.get(Metadata.PRODUCT);
			if(pimc == null)
				continue;
			Set vs = pimc.getVarieties();
			for(Iterator j=vs.iterator();j.hasNext();){
				Variety v = (Variety)j.next();
				List hosts = v.getHosts();
				for(Iterator k=hosts.iterator();k.hasNext();){
					String host = (String)k.next();
					if(v.isHere(host))
						toRetain.add(new HostedComponent(v.getComponent(),host));
				}
			}
		}
				
		// A CNVR none of whose varieties is here on any host contributes no entry, so the grouped
		// filter below leaves its content untouched.
		this.filter(toRetain);
	}
	
	/**
	 * Each CNVR named by the hosted components must already have product content, or getMetamap
	 * throws IllegalStateException.
	 */
	public void filter(Set<HostedComponent> hostedComponents) throws IOException{
		lg.finest("FILTER: "+hostedComponents);
	
		Map<CNVR,Set<HostedComponent>> cnvr2hcs = getCNVRsMap(hostedComponents);
		
		for(Iterator i=cnvr2hcs.keySet().iterator();i.hasNext();){
			CNVR cnvr = (CNVR)i.next();
			Set<HostedComponent> cnvrHCS = cnvr2hcs.get(cnvr);
			
			Map<Metadata,IMetadataContent> metamap = getMetamap(cnvr,true,false);
	        for(Metadata m : Metadata.ALL){
	            IMetadataContent existing = metamap.get(m);
	            if(existing==null)
	                continue;
	            existing.filterHostedComponents(cnvrHCS);
	        }
		}
	}
	
	/**
	 * Requires product content for the component's CNVR; the flag change is made by that product
	 * content.
	 */
	public void setHere(Component c, String host, boolean value){
		this.setHereImpl(c, host, value, false);
	}
	
	/**
	 * Passes a fixed host string together with the all flag set, so the product content receives
	 * the all-hosts request rather than a real host name.
	 */
	public void setHereAllHosts(Component c, boolean value){
		this.setHereImpl(c, "_dummy_host_", value, true);
	}
	
	/**
	 * Looks up the CNVR's map and checks the requested entries. For example, with checkProduct
	 * true and no PRODUCT entry, it throws IllegalStateException whose message ends with the CNVR;
	 * with both flags false, only a missing map throws.
	 */
	private Map<Metadata,IMetadataContent> getMetamap(CNVR cnvr, boolean checkProduct, boolean checkPartlist){
		Map metamap = this.cnvr2metamap.get(cnvr);
		
		boolean ok = metamap!=null;
		if(ok){
			ok &= checkPartlist ? metamap.get(Metadata.PARTLIST)!=null : true;
			ok &= checkProduct ? metamap.get(Metadata.PRODUCT)!=null : true;
		}
		
		if(!ok)
			throw new IllegalStateException(Messages.getString("JAXBMetadataBuilder.metabuilderUnaware")+cnvr);
		
		return metamap;
	}
	
	private void setHereImpl(Component c, String host, boolean value, boolean all){
		Map metamap = this.getMetamap(c.cnvr, true, false);
		
		ProductInfoMetadataContent pimc = (ProductInfoMetadataContent)metamap.get(Metadata.PRODUCT);
		pimc.setHere(c, host, value, all);
	}
	
	/**
	 * Requires product content for the component's CNVR.
	 */
	public void setChosen(Component c, boolean value){
		Map metamap = this.getMetamap(c.cnvr, true, false);
		
		ProductInfoMetadataContent pimc = (ProductInfoMetadataContent)metamap.get(Metadata.PRODUCT);
		pimc.setChosen(c, value);
	}
	
	/**
	 * Only schedules content; each entry's XML goes to a file named by the metadata kind under the
	 * CNVR's path, and the copy target decides when to write it.
	 */
	public void writeTo(ICopyTarget ct) throws IOException{
		for(Iterator i=this.cnvr2metamap.keySet().iterator();i.hasNext();){
			CNVR cnvr = (CNVR)i.next();
			Map metamap = this.cnvr2metamap.get(cnvr);
			for(Iterator j=metamap.keySet().iterator();j.hasNext();){
				Metadata m = (Metadata)j.next();
				IMetadataContent mc = (IMetadataContent)metamap.get(m);
				File targetPath = new File(cnvr.getPath(),m.name);
				ct.scheduleContent(mc.getXML(),targetPath);
			}
		}
			
	}
	
	/**
	 * Generates a product info with one variety for the component and a partlist with one part
	 * spec, then imports both at the latest DTD version; the component set used for validation
	 * comes from the generated product info. JAXB and merge failures are rethrown as IOException
	 * with the original as cause.
	 */
	public void addComponent(Component c, Set<Component> links, Set<File> files, String name, String description) throws IOException{
		try{
			PRODUCTINFO npi = createPRODUCTINFO(Collections.singleton(c),name,description);
			Set npiCS = WXMLUtil.getComponent2VarietyMap(npi, c.cnvr).keySet();
			
			PARTLIST npl = factory.createPARTLIST();
			npl.getPARTSPEC().add(WXMLUtil.createPARTSPEC(c, links, files,false));
			
			this.addMetadataImpl(npi, c.cnvr, Metadata.PRODUCT, npiCS, WarehouseDTDs.getDTDVersion(WarehouseDTDs.getLatestDTD()));
			this.addMetadataImpl(npl, c.cnvr, Metadata.PARTLIST, npiCS, WarehouseDTDs.getDTDVersion(WarehouseDTDs.getLatestDTD()));
		}catch(JAXBException je){
			IOException ioe = new IOException(Messages.getString("JAXBMetadataBuilder.errorOccurredGeneratingComponent") + c + " " + je.getMessage());
			ioe.initCause(je);
			throw ioe;
		}catch(MergeException me){
			IOException ioe = new IOException(Messages.getString("JAXBMetadataBuilder.errorOccurredGeneratingComponent") + c + " " + me.getMessage());
			ioe.initCause(me);
			throw ioe;
		}
	}
	
	public void removeAllMetadata(CNVR cnvr) throws IOException{
		for(Iterator i=Metadata.ALL.iterator();i.hasNext();)
			removeMetadata(cnvr,(Metadata)i.next());
	}
	
	/**
	 * An unknown CNVR is ignored. Removing every kind leaves an empty map behind, so getMetamap
	 * with no checks still succeeds for that CNVR, while filter() skips it for lack of product
	 * content.
	 */
	public void removeMetadata(CNVR cnvr, Metadata m) throws IOException{
		Map metamap = this.cnvr2metamap.get(cnvr);
		if(metamap!=null)
			metamap.remove(m);
	}
	
	/**
	 * Builds one chosen VARIETY per component, each holding one SEGMENT marked here on host
	 * "all-all" and one VAR per variant entry. A null name yields "Generated " plus the
	 * component's hash code; the product name itself is set to an empty string.
	 */
	static PRODUCTINFO createPRODUCTINFO(Set<Component> components,
			String name,
			String description) throws JAXBException{
		ObjectFactory factory = new ObjectFactory();
		DESCRIPTION desc = factory.createDESCRIPTION();
		desc.setValue(description);
		PRODUCTINFO pit = factory.createPRODUCTINFO();
		pit.setName("");
		pit.setDESCRIPTION(desc);
		VARIETIES varieties = factory.createVARIETIES();
		pit.setVARIETIES(varieties);
	
		for(Iterator i=components.iterator();i.hasNext();){
			Component c = (Component)i.next();
			SEGMENT seg = factory.createSEGMENT();
			seg.setHere(true);
			seg.setHost("all-all");
			VARIETY variety = factory.createVARIETY();
			variety.setChosen(true);
			variety.setName(name==null ? "Generated " + c.hashCode() : name);
			variety.getSEGMENT().add(seg);
			for(Iterator j=c.variants.keySet().iterator();j.hasNext();){
				String key = (String)j.next();
				VAR var = factory.createVAR();
				var.setN(key);
				var.setV(c.variants.get(key));
				variety.getVAR().add(var);
			}
			varieties.getVARIETY().add(variety);
		}
		
	
		return pit;
	}
	

	public boolean equals(Object o){
		return this.equals(o, null);
	}
	

	/**
	 * Compares the whole nested maps, relying on the content classes' equals. A diff of the two
	 * maps is appended to the log only when they differ and a log is given.
	 */
	public boolean equals(Object o, StringBuffer log){
		JAXBMetadataBuilder other = (JAXBMetadataBuilder)o;
		boolean result = this.cnvr2metamap.equals(other.cnvr2metamap);
		if(!result){
			if(log!=null){
				log.append(Maps.diff("","   ",this.cnvr2metamap,other.cnvr2metamap,true));
			}
		}
		return result;
	}
	
	/**
	 * Unlike equals, this compares by output: the key sets must match at both levels, then each
	 * content's XML text must match exactly. A builder of another class produces a
	 * ClassCastException, which is answered with false.
	 */
	public boolean isIdenticalTo(IMetadataBuilder other) throws IOException{
		try{
			JAXBMetadataBuilder o = (JAXBMetadataBuilder)other;
		
		
			if(!cnvr2metamap.keySet().equals(o.cnvr2metamap.keySet()))
				return false;
			
			for(Iterator i=cnvr2metamap.keySet().iterator();i.hasNext();){
				CNVR cnvr = (CNVR)i.next();
				Map metamap_t = (Map)cnvr2metamap.get(cnvr);
				Map metamap_o = (Map)o.cnvr2metamap.get(cnvr);
				if(!metamap_o.keySet().equals(metamap_t.keySet()))
					return false;
			
				for(Iterator j=metamap_t.keySet().iterator();j.hasNext();){
					Metadata m = (Metadata)j.next();
					IMetadataContent mc_t = (IMetadataContent)metamap_t.get(m);
					IMetadataContent mc_o = (IMetadataContent)metamap_o.get(m);
					
					String s1 = new String(mc_t.getXML());
					String s2 = new String(mc_o.getXML());
					if(!s1.equals(s2))
						return false;
				}
			}
		
		}catch(ClassCastException cce){
			return false;
		}
		
		return true;
	
		
	}
	
	/**
	 * Needs both product and partlist content for the component's CNVR, or getMetamap throws
	 * IllegalStateException.
	 */
	public void expandPartlistFiles(IWarehouse w, Component c, boolean expandAgainstCollectImage) throws IOException{
		// PRECONDITION!!! product.xml MUST be been expanded before this method is called
		Map metamap = this.getMetamap(c.cnvr,true,true);
		PartlistMetadataContent pmc = (PartlistMetadataContent)metamap.get(Metadata.PARTLIST);
		pmc.expandFiles(w,c,expandAgainstCollectImage);
	}
	
	/**
	 * Needs both product and partlist content for the CNVR; tag expansion itself is done by the
	 * partlist content.
	 */
	public void expandPartlistTags(CNVR cnvr, VRTProxy proxy, Date date) throws IOException{
		// PRECONDITION!!! product.xml MUST be been expanded before this method is called
		Map metamap = this.getMetamap(cnvr,true,true);
		PartlistMetadataContent pmc = (PartlistMetadataContent)metamap.get(Metadata.PARTLIST);
		pmc.expandTags(proxy,date);
	}

	public boolean isStrict(){
		return isStrict;
	}
	
	/**
	 * Returns a new set of the loaded kinds, so changing it leaves the builder unchanged; an
	 * unknown CNVR gives an empty set rather than an exception.
	 */
	public Set getCurrentMetadata(CNVR cnvr){
		Set result = new HashSet();
		Map metamap = (Map)this.cnvr2metamap.get(cnvr);
		if(metamap!=null)
			result.addAll(metamap.keySet());
		return result;
	}
	
	/**
	 * Needs only a loaded map; a missing partlist gets its own, more specific
	 * IllegalStateException message.
	 */
	public void markExecutableFiles(IWarehouse w, Component c, String host, boolean expandAgainstCollectImage) throws IOException{
		Map m = this.getMetamap(c.cnvr, false, false);
		if(!m.containsKey(Metadata.PARTLIST))
			throw new IllegalStateException(Messages.getString("JAXBMetadataBuilder.noPartlistForCNVR")+c.cnvr);
		
		PartlistMetadataContent pmc = (PartlistMetadataContent)m.get(Metadata.PARTLIST);
		pmc.markExecutableFiles(w,c,host,expandAgainstCollectImage);
		
	}

	/**
	 * Passes the component's variants so hashing is limited to that variant; the CNVR overload
	 * below passes null instead.
	 */
	public void populateHashes(IWarehouse w, Component c, boolean readFromCollectImage) throws IOException{
		this.populateHashesImpl(w, c.cnvr, c.variants, readFromCollectImage);
	}
	
	public void populateHashes(IWarehouse w, CNVR cnvr, boolean readFromCollectImage) throws IOException{
		this.populateHashesImpl(w, cnvr, null, readFromCollectImage);
	}
	
	/**
	 * A null CNVR is rejected with a RuntimeException before any lookup; the map must exist, but
	 * the partlist entry is not checked here.
	 */
	private void populateHashesImpl(IWarehouse w, CNVR cnvr, Map variant, boolean readFromCollectImage) throws IOException{
		if(cnvr==null)
			throw new RuntimeException("cnvr may not be null in populateHashes");
		Map metamap = this.getMetamap(cnvr,false,false);
		PartlistMetadataContent pmc = (PartlistMetadataContent)metamap.get(Metadata.PARTLIST);
		pmc.populateHashes(w, cnvr, variant, readFromCollectImage);
	}
	
	
	public void checkHashes(IWarehouse w, CNVR cnvr, boolean readFromCollectImage) throws IOException, ExecutableTool.ChecksumException{
		this.checkHashesImpl(w, cnvr, null, readFromCollectImage);
	}
	
	/**
	 * Same preconditions as populateHashesImpl; a hash mismatch is reported by the partlist as a
	 * ChecksumException.
	 */
	private void checkHashesImpl(IWarehouse w, CNVR cnvr, Map variant, boolean readFromCollectImage) throws IOException, ExecutableTool.ChecksumException{
		if(cnvr==null)
			throw new RuntimeException("cnvr may not be null in checkHashes");
		Map metamap = this.getMetamap(cnvr,false,false);
		PartlistMetadataContent pmc = (PartlistMetadataContent)metamap.get(Metadata.PARTLIST);
		pmc.checkHashes(w, cnvr, variant, readFromCollectImage);
	}
	
	/**
	 * Every loaded CNVR must have both product and partlist content; the first one lacking either
	 * throws, leaving the CNVRs visited before it already changed.
	 */
	public void deleteBuiltAsAttributes() throws IOException {
		for(Iterator i=this.cnvr2metamap.keySet().iterator();i.hasNext();){
			CNVR cnvr = (CNVR)i.next();
			Map metamap = this.getMetamap(cnvr,true,true);
			PartlistMetadataContent pmc = (PartlistMetadataContent)metamap.get(Metadata.PARTLIST);		
			pmc.deleteBuiltAsAttributes();
		}
	}
	
	/**
	 * Needs only partlist content for the component's CNVR, not product content.
	 */
	public void setCompression(IWarehouse source, Component c, File path, String compression){
		Map metamap = this.getMetamap(c.cnvr,false,true);
		PartlistMetadataContent pmc = (PartlistMetadataContent)metamap.get(Metadata.PARTLIST);
		pmc.setCompression(source, c, path, compression);
	}

	/**
	 * The new value applies to partlists built later and is also set on each partlist already
	 * stored.
	 */
	public void preserveCompressionAttribute(boolean preserve){
		preserveCompressionAttribute=preserve;
		for(Map<Metadata,IMetadataContent> m : cnvr2metamap.values()){
			if(m.get(Metadata.PARTLIST)!=null)
				((PartlistMetadataContent)m.get(Metadata.PARTLIST)).preserveCompressionAttribute(preserve);
		}
	}
}

/*
 * Converts between the wxml JAXB model and the component primitives. createPARTSPEC builds a part
 * specification from a Component plus its files and dependent components. getComponent2VarietyMap
 * goes the other way: it turns each VARIETY of a PRODUCTINFO into a Component key and a Variety
 * value, after substituting host, CNVR, platform and target contexts. getKeys splits a product's
 * comma-separated keys, and getPRODUCTorFileList gathers the parts of every matching PARTSPEC.
 */
package com.belbelio.dragonfly.wh.jaxb;

import com.belbelio.dragonfly.wh.jaxb.wxml.FILE;
import com.belbelio.dragonfly.wh.jaxb.wxml.MATCH;
import com.belbelio.dragonfly.wh.jaxb.wxml.ObjectFactory;
import com.belbelio.dragonfly.wh.jaxb.wxml.PARTLIST;
import com.belbelio.dragonfly.wh.jaxb.wxml.PARTS;
import com.belbelio.dragonfly.wh.jaxb.wxml.PARTSPEC;
import com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN;
import com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCT;
import com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTINFO;
import com.belbelio.dragonfly.wh.jaxb.wxml.SEGMENT;
import com.belbelio.dragonfly.wh.jaxb.wxml.VAR;
import com.belbelio.dragonfly.wh.jaxb.wxml.VARIETY;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.Contexts;
import com.belbelio.dragonfly.wh.primitives.Matching;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.Variety;
import com.belbelio.dragonfly.wh.primitives.XMLSemanticException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

public class WXMLUtil {
	private static Logger lg = Logger.getLogger(WXMLUtil.class.getName());
	/**
	 * Unchecked, so it can be thrown from methods without a throws clause; it carries only a
	 * message.
	 */
	public static class SemanticXMLException extends RuntimeException {
		private static final long serialVersionUID = 8115864920680063671L;
		public SemanticXMLException(String msg) {
			super(msg);
		}	
	}
	
	/* Builds a PARTSPEC whose pattern matches the given component's variants and
	 * whose parts are the given files and components
	 */
	public static PARTSPEC createPARTSPEC(Component c, Set<Component> components, Set<File> files, boolean optional) throws JAXBException {
		PARTSPEC result;
		ObjectFactory wxmlObjFact = new ObjectFactory();
		result = wxmlObjFact.createPARTLISTTypePARTSPEC();
		PATTERN pattern = wxmlObjFact.createPATTERN();
		PARTS parts = wxmlObjFact.createPARTS();
		// The PARTSPEC pattern has a single MATCH holding one VAR per entry of c.variants, mapping
		// name to value.
		MATCH patternmatch = wxmlObjFact.createPATTERNMATCH();
		pattern.getMATCH().add(patternmatch);
		result.setPARTS(parts);
		result.setPATTERN(pattern);
		Iterator<String> iter = (c.variants.keySet()).iterator();
		while (iter.hasNext()) {
			String sVar = iter.next();
			VAR vm = wxmlObjFact.createMATCHVAR();
			vm.setN(sVar);
			vm.setV(c.variants.get(sVar));
			patternmatch.getVAR().add(vm);
		}
		// Files go into the parts list before products; within each group, the order is the set's
		// iteration order.
		Iterator<File> iter2 = files.iterator();
		while (iter2.hasNext()) {
			FILE fl = wxmlObjFact.createFILE();
			File aFile = iter2.next(); 
			fl.setName(aFile.getPath());
			parts.getPRODUCTOrFILE().add(fl);
		}
		Iterator<Component> iter3 = components.iterator();
		while (iter3.hasNext()) {
			Component comp = iter3.next();
			PRODUCT prod = wxmlObjFact.createPRODUCT();
			PATTERN comppatt = wxmlObjFact.createPATTERN();
			MATCH cm = wxmlObjFact.createPATTERNMATCH();
			// Category, name, version and revision come from the component's cnvr fields, and the
			// same optional flag is set on every product.
			prod.setCategory(comp.cnvr.c);
			prod.setName(comp.cnvr.n);
			prod.setVersion(comp.cnvr.v);
			prod.setRev(comp.cnvr.r);
			prod.setOptional(optional);
			// Each product carries its own one-MATCH pattern, built from that component's variants
			// in the same way as the outer pattern.
			Iterator<String> iter4 = (comp.variants.keySet()).iterator();
			while (iter4.hasNext()) {
				String sVar = iter4.next();
				VAR vm = wxmlObjFact.createMATCHVAR();
				vm.setN(sVar);
				vm.setV(comp.variants.get(sVar));
				cm.getVAR().add(vm);
			}
			comppatt.getMATCH().add(cm);
			prod.setPATTERN(comppatt);
			parts.getPRODUCTOrFILE().add(prod);
		}
		return result;
	}
	
	public static Map<Component,Variety> getComponent2VarietyMap(PRODUCTINFO component, CNVR cnvr) {
		// Convenience overload that runs without validation.
		return getComponent2VarietyMap(component, cnvr, false);
	}
	
	/* Maps the component of each declared variety to its Variety. When validating,
	 * duplicate declarations and overlapping platforms are rejected.
	 */	
	public static Map<Component,Variety> getComponent2VarietyMap(PRODUCTINFO realObject, CNVR cnvr, boolean doValidation) {
		Map<Component,Variety> result = new HashMap<Component,Variety>();

		Map<String,String> genCont = Contexts.getHostMachineContext();
		// CNVR entries are added after the host machine entries, so on equal keys the CNVR value
		// wins.
		genCont.putAll(Contexts.getCNVRContext(cnvr));
		
		Iterator<VARIETY> iter = realObject.getVARIETIES().getVARIETY().iterator();
		while (iter.hasNext()) {
			VARIETY v = iter.next();
			Map<String,String> varVars = PATTERNUtil.VARsToMap(cnvr.getPath() + File.separator + Metadata.PRODUCT,v.getVAR(),false,doValidation);
			// With validation on, a variety without any VAR children is rejected.
			if (doValidation && varVars.size()==0) throw new XMLSemanticException(null,Messages.getString("WXMLUtil.mustHaveVarChild"));
			// These flags are checked on the raw VARs before any substitution, so they reflect
			// what was declared.
			boolean hasEnvVar=Matching.containsEnvironmentContextVariable(varVars);
			boolean hasFilContVar=Matching.containsFileContextVariable(varVars);
			// The general context is substituted first, then the platform context for the
			// resulting platform value, then the target context. A platform value built from
			// general-context entries is therefore resolved before the platform lookup.
			varVars = Matching.substituteMap(varVars,genCont,false);
			// Try to substitute in platform object
			if (varVars.containsKey("platform")) varVars=Matching.substituteMap(varVars,Contexts.getPlatformVariantContext(varVars.get("platform"), cnvr),false);
			// Try to substitute target-related objects
			if (varVars.containsKey("target")) varVars=Matching.substituteMap(varVars,Contexts.getTargetVariantContext(varVars.get("target")),false);			
			varVars=Matching.closeMap(varVars, true);

			// The Component key gets a second general-context substitution, using the two-argument
			// overload on the closed map.
			Component lc = new Component(cnvr,Matching.substituteMap(varVars,genCont));
						
			List<SEGMENT> segments = v.getSEGMENT();
			try {
				ObjectFactory wxmlObjFact = new ObjectFactory();
				// A variety without a SEGMENT gets one default segment with here set to false. Its
				// host is the component's platform, or "all-all" when the component has none.
				if (segments.size()==0) {
					// Add a default segment when none is declared
					SEGMENT seg = wxmlObjFact.createSEGMENT();
					if (lc.variants.containsKey("platform")) {
						seg.setHost(lc.variants.get("platform"));
					} else {
						seg.setHost("all-all");
					}
					seg.setHere(false);
					segments.add(seg);
				}
			} catch (JAXBException je) {
				throw new RuntimeException(je);
			}
			Iterator<SEGMENT> iter_it = segments.iterator();
			while (iter_it.hasNext()) {
				SEGMENT seg = iter_it.next();
				// Segment hosts are also scanned for environment and file-context variables; a hit
				// in either the VARs or the hosts rejects the variety just below.
				hasEnvVar |= Matching.containsEnvironmentContextVariable(seg.getHost());
				hasFilContVar |= Matching.containsFileContextVariable(seg.getHost());
			}
			
			if (hasEnvVar|| hasFilContVar) {
				StringBuffer buf;
				buf = new StringBuffer();
					try {
						String XML = XMLWriting.getRawXML(v);		
						// (?m)^ matches at the start of each line, so every line of the variety's
						// XML is indented by six spaces in the message.
						XML = XML.replaceAll("(?m)^", "      ");
						buf.append(Messages.getString("WXMLUtil.followingVarDeclaration") + cnvr + ":\n\n" + XML );
						if (hasEnvVar) buf.append(Messages.getString("WXMLUtil.containsEnvVar") + (hasFilContVar?Messages.getString("WXMLUtil.and"):"\n"));
						if (hasFilContVar) buf.append(Messages.getString("WXMLUtil.containsFileContextVars"));
						// This is thrown inside the try, but only an IOException from writing the
						// XML is caught and wrapped, so this exception propagates to the caller.
						throw new XMLSemanticException(cnvr + "/product.xml",
								buf.toString());
					} catch (IOException ioe) {
						throw new RuntimeException(ioe);
					}
			}
			boolean thisVarietyIsChosen = v.isChosen();

			// Segments are read again through v.getSEGMENT(). A host listed twice keeps the here
			// flag of its last segment.
			Map<String,Boolean> host2Here = new HashMap<String,Boolean>();
			{
				List<SEGMENT> segs = v.getSEGMENT();
				Iterator<SEGMENT> iter_it2 = segs.iterator();
				while (iter_it2.hasNext()) {
					SEGMENT seg = iter_it2.next();
					host2Here.put(seg.getHost(),new Boolean(seg.isHere()));
				}
			}
			Variety newV = new Variety(lc,v.getName(),v.getDesc(),host2Here,thisVarietyIsChosen);

			if (doValidation) {
				// Duplicate detection relies on Component equality. The message lists each variant
				// as name=value on its own line.
				if (result.containsKey(lc)) {
					StringBuffer buf = new StringBuffer(cnvr + File.separator + Messages.getString("WXMLUtil.containsDuplicateVar"));
					Iterator<String> iter_it2 = lc.variants.keySet().iterator();
					while (iter_it2.hasNext()) {
						String el = iter_it2.next();
						buf.append("   " + el + "=" + lc.variants.get(el) + "\n");
					}
					throw new RuntimeException(buf.toString());
				}
				// Components that differ only in platform must not have overlapping platforms
				Iterator<Component> iter_it2 = result.keySet().iterator();
				while (iter_it2.hasNext()) {
					Component olc = iter_it2.next();
					Map<String,String> olc_map = olc.variants;
					Map<String,String> olc_mapCopy = new HashMap(olc_map);
					olc_mapCopy.remove("platform");
					Map<String,String> lc_mapCopy = new HashMap(lc.variants);
					lc_mapCopy.remove("platform");
						// The platform is removed from both copies, so two components are compared
						// only when all their other variants are equal. For example, {platform=p1,
						// debug=yes} and {platform=p2, debug=yes} go to platformOverlaps(p1, p2).
						// If either one lacks a platform, no overlap error is raised.
						if (lc_mapCopy.equals(olc_mapCopy)) {
						String oPlPlat = olc_map.get("platform");
						String lcPlat = lc.variants.get("platform");
						if ((oPlPlat != null) && (lcPlat!=null)) {
							if (Primitives.platformOverlaps(oPlPlat, lcPlat)) {
								throw new RuntimeException(Messages.getString("WXMLUtil.overlappingPlatforms")+cnvr);
							}
						}
					}
				}
			}
			// Without validation, a later variety whose Component equals an earlier key replaces
			// that earlier Variety.
			result.put(lc,newV);
		}
		return result;
	}

	static Set<String> getKeys(PRODUCTINFO pi) {
		Set<String> result = new HashSet<String>();
		// A product without a keys attribute yields an empty set.
		if (pi.getKeys()==null) return result;
		// The regex consumes whitespace around each comma and trim handles the ends, so " a , b,c
		// " yields {a, b, c}; repeated keys collapse in the set.
		List<String> keys = Arrays.asList(pi.getKeys().split("(\\s)*,(\\s)*"));
		Iterator<String> iter_it = keys.iterator();
		while (iter_it.hasNext()) {
			String aKey = iter_it.next();
			aKey = aKey.trim();
			result.add(aKey);
		}
		return result;
	}
	
	/**
	 * Collects, in declaration order, the PRODUCT and FILE entries of every PARTSPEC whose pattern
	 * matches the given platform and context. Entries from several matching specs are
	 * concatenated, so duplicates are kept.
	 */
	static List getPRODUCTorFileList(PARTLIST _pl, Map<String,String> con, String platform) throws IOException {
		List result = new ArrayList();
		Iterator iter = _pl.getPARTSPEC().iterator();
		while (iter.hasNext()) {
			PARTSPEC pst = (PARTSPEC)iter.next();
			if (PATTERNUtil.patternMatches(null, platform, pst.getPATTERN(),con)) {
				List lst = pst.getPARTS().getPRODUCTOrFILE();
				result.addAll(lst);
			}
		}
		return result;
	}
}

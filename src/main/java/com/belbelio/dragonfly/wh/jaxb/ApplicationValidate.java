package com.belbelio.dragonfly.wh.jaxb;

import com.belbelio.dragonfly.wh.jaxb.metadatabuilder.PatchMetadataContent;
import com.belbelio.dragonfly.wh.jaxb.wxml.COMPONENT;
import com.belbelio.dragonfly.wh.jaxb.wxml.ENVGROUP;
import com.belbelio.dragonfly.wh.jaxb.wxml.ENVSETTINGS;
import com.belbelio.dragonfly.wh.jaxb.wxml.FILEType;
import com.belbelio.dragonfly.wh.jaxb.wxml.LEVELS;
import com.belbelio.dragonfly.wh.jaxb.wxml.MATCH;
import com.belbelio.dragonfly.wh.jaxb.wxml.MPRODUCT;
import com.belbelio.dragonfly.wh.jaxb.wxml.PARTLIST;
import com.belbelio.dragonfly.wh.jaxb.wxml.PARTSPEC;
import com.belbelio.dragonfly.wh.jaxb.wxml.PATCH;
import com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN;
import com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTINFO;
import com.belbelio.dragonfly.wh.jaxb.wxml.RECIPE;
import com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTENTRY;
import com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTLIST;
import com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTREFERENCE;
import com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCES;
import com.belbelio.dragonfly.wh.jaxb.wxml.STEP;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.XMLSemanticException;
import com.belbelio.io.Files;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 *  Ascertain whether a class of jaxb objects matches application constraints above and beyond those expressed in the schemas.  
 */
class ApplicationValidate 
{
	/* Application validation of the given object.  
	 * 
	 * @param root object of given metadata root type--PRODUCTINFO, PARTLIST, RECIPE, etc
	 * @param product product in which the metadata appears, or null if this does not apply
	 * @param md used to determine content type to be validated
	 * @param permitAbsoluteBuiltas whether absolute built-as paths are allowed in a partlist
	 * 
	 * @exception XMLSemanticException if application constraints is violated
	 */
	public static void applicationValidate(final Object root, final CNVR product, final Metadata md, final boolean permitAbsoluteBuiltas) 
		{
		// Dispatch on the metadata type. If the root object's JAXB type doesn't match md, the cast
		// fails and the catch below reports it as a missing element.
		try	{	
			if (md.equals (Metadata.PRODUCT))
				{
				// Only PRODUCT validation requires a product; the other overloads accept null.
				if (product == null ) throw new IllegalArgumentException ("cnvr must be non-null for PRODUCT metdata validation");
				applicationValidate ((PRODUCTINFO) root, product);
				}
			else if (md.isRecipe()) applicationValidate ((RECIPE) root, product, md);
			else if (md.equals (Metadata.PARTLIST)) applicationValidate ((PARTLIST) root, product, permitAbsoluteBuiltas);
			else if (md.equals (Metadata.MPRODUCT)) applicationValidate ((MPRODUCT) root, product);
			else if (md.equals (Metadata.PATCH)) applicationValidate ((PATCH) root, product);
			else if (md.equals(Metadata.REFCOUNT)) applicationValidate ((REFCOUNTLIST) root);
			else if (md.equals(Metadata.ENV) || md.equals(Metadata.UNENV))
				applicationValidate((ENVSETTINGS)root, product, md);
			else throw new RuntimeException (Messages.getString("ApplicationValidate.unknownMetadataType") + md);

			} 
		catch (XMLSemanticException xse) {
			// This replaces any file name the overloads set (null, or "<product>/product.xml")
			// with "<product>/<md>", or just md when there is no product.
			xse.setFile (product != null ? product + "/" + md: "" + md);
			throw xse;
			}
		catch (ClassCastException e) {
			// A cast failure means the document's root element is not the one this metadata type
			// expects.
			throw new XMLSemanticException (product != null ? product + "/" + md: "" + md, 
				Messages.getString("ApplicationValidate.file") + md + Messages.getString("ApplicationValidate.missingXMLElement")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	
	/**
	 * Consistency check for product.xml file.  Checks that each component is identified by a distinct set of key varieties.
	 * 
	 * @param pi product information structure
	 * @param product cnvr path of component 
	 * @throws XMLSemanticException if test fails
	 */
	private static void applicationValidate (final PRODUCTINFO pi, final CNVR product) throws XMLSemanticException
		{
		// Get keyset of this pattern
		
		final Set keys = WXMLUtil.getKeys (pi);
		
		// Get set of components, forgetting variety
		
		final Set cs = WXMLUtil.getComponent2VarietyMap (pi, product, true).keySet();
		
		// Check they all contain the keyset, and that elements are distinct
				
		for (Iterator i = cs.iterator(); i.hasNext(); ) 
			{
			final Component c = (Component)i.next();
			// With an empty keyset nothing is checked, so any set of components passes.
			if ( !keys.equals (Collections.EMPTY_SET) )
				{
				// Every component must give a value for each key variety.
				if ( !c.variants.keySet().containsAll (keys))
					throw 
					new XMLSemanticException (product + "/product.xml", 
						Messages.getString("ApplicationValidate.specifiedVariety") + c + 
						Messages.getString("ApplicationValidate.keysetIs") + keys + 
						Messages.getString("ApplicationValidate.in") + product + "/product.xml\n"); //$NON-NLS-1$ //$NON-NLS-3$ //$NON-NLS-4$
				
				// Work on a copy, because retainAll on the keySet view would remove entries from
				// the component's own variants.
				final Map restrictedVariantsC = new HashMap (c.variants);
				restrictedVariantsC.keySet().retainAll (keys);
				
				// Compare every pair by identity. With keys {os}, {os=linux, arch=x86} and
				// {os=linux, arch=arm} both reduce to {os=linux}, so they are duplicates.
				for (Iterator j = cs.iterator(); j.hasNext(); )
					{
					final Component d = (Component)j.next();
					if ( c != d )
						{
						final Map restrictedVariantsD = new HashMap (d.variants);
						restrictedVariantsD.keySet().retainAll (keys);
						
						if ( restrictedVariantsC.equals (restrictedVariantsD) )
							throw 
							new XMLSemanticException (product + "/product.xml", //$NON-NLS-1$
								Messages.getString("ApplicationValidate.duplicateKeysets") +  //$NON-NLS-1$
								 c + "\n\t" + d +  //$NON-NLS-1$
								 Messages.getString("ApplicationValidate.in") + product +  //$NON-NLS-1$
								 "/product.xml\n"); //$NON-NLS-1$
						}
					} 
				}
			}
		}
	
	private static void applicationValidate (final PARTLIST pl, final CNVR product, final boolean permitAbsoluteBuiltas) throws XMLSemanticException
		{
		for (Iterator i=pl.getPARTSPEC().iterator(); i.hasNext(); )
			{
			final PARTSPEC ps = (PARTSPEC)i.next();
			final PATTERN p = ps.getPATTERN();
			// Each pattern is validated against a fresh, empty context map.
			PATTERNUtil.validatePATTERN (p, new HashMap ());
			
			// If not permitted, verify that builtas doesn't contain an absolute path.
			if ( !permitAbsoluteBuiltas ) 
				for ( final Iterator j = ps.getPARTS().getPRODUCTOrFILE().iterator(); j.hasNext(); )
					{
					final Object item = j.next();
					// Only FILE entries are checked; PRODUCT entries are not.
					if ( item instanceof FILEType ) {
						final FILEType f = (FILEType)item;
						// A missing built-as attribute is allowed.
						final String ba = f.getBuiltAs();
						if ( ba != null &&
							 Files.isAbsolute (new File(ba)) ) {
							
							throw new XMLSemanticException (null, "Partlist contains absolute path '" + ba + "' in built-as attribute for " + f.getName());							
							}
						}
					}
			}
		}
	
	private static void applicationValidate (final MPRODUCT mp, final CNVR product) throws XMLSemanticException
		{
		for (Iterator i=mp.getLEVELS().iterator(); i.hasNext(); )
			{
			final LEVELS ls = (LEVELS)i.next();
			final PATTERN p = ls.getPATTERN();
			PATTERNUtil.validatePATTERN (p, new HashMap ());
			}
		for (Iterator i=mp.getRESOURCES().iterator(); i.hasNext(); )
			{
			final RESOURCES rs = (RESOURCES)i.next();
			final PATTERN p = rs.getPATTERN();
			PATTERNUtil.validatePATTERN (p, new HashMap ());
			}
		}
	
	private static void applicationValidate (final ENVSETTINGS es, final CNVR product, final Metadata md) throws XMLSemanticException
	{
		for (Iterator i=es.getENVGROUP().iterator(); i.hasNext(); )
		{
			final ENVGROUP eg = (ENVGROUP)i.next();
			final PATTERN p = eg.getPATTERN();
			PATTERNUtil.validatePATTERN (p, new HashMap ());
		}
	}
	
	private static void applicationValidate (final PATCH p, final CNVR product) throws XMLSemanticException
		{
		// Name used in error messages; without a product the path is ".armroot/patch".
		final String path = product == null ? ".armroot/patch" : product + "/" + p;
		
		// Check nesting level and max version

		if ( p.getVersion ().intValue () > PatchMetadataContent.getMaxVersion () ) 
			throw new XMLSemanticException (path, "Cannot process patch.xml files with version > " + PatchMetadataContent.getMaxVersion ());
		
		// A patch must list at least one component.
		if ( p.getCOMPONENT() == null || p.getCOMPONENT ().size () == 0 )
			throw new XMLSemanticException ("cnvr/" + p, "patch file contains no components");
		
		// Check nested component lists are at most 1 level deep
		
			for ( Iterator i=p.getCOMPONENT ().iterator (); i.hasNext (); ) {
				final COMPONENT c = (COMPONENT)i.next ();
				final MATCH m = c.getMATCH ();
				// Only top-level components need a MATCH with at least one VAR; nested components
				// are not checked for this.
				if ( m==null || m.getVAR ().size () == 0 )
					throw new XMLSemanticException ("cnvr/" + p, "Component in patch.xml file has no variants");
					
				// A top-level component may contain components, but those may not contain any
				// further ones.
				for ( Iterator j=c.getCOMPONENT ().iterator (); j.hasNext (); ) {
					final COMPONENT sc = (COMPONENT)j.next ();
					if ( sc.getCOMPONENT ().size () != 0 )
						throw new XMLSemanticException (path, "COMPONENTs are nested more than once");
					}				
				}
		
		}

	/**
	 * Consistency test for refcount.xml file.  Checks that targets are leafnames, sources are relative and
	 *  warehouses absolute, and that each product has no pack, no host attributes and exactly one match block.
	 * 
	 * @param rcl structure to test
	 * @throws XMLSemanticException if test fails
	 */
	private static void applicationValidate (final REFCOUNTLIST rcl) throws XMLSemanticException
		{
		final List<REFCOUNTENTRY> l = rcl.getREFCOUNTENTRY();
		for (REFCOUNTENTRY rce: l)
			{
			String t = rce.getTarget();
			// File.separator depends on the platform, so only that platform's separator is
			// rejected. A null target passes.
			if ( t != null && t.contains(File.separator) )
				throw new XMLSemanticException (null, "target attribute in refcount.xml is not a leafname (contains " + File.separator + ")");
			for (REFCOUNTREFERENCE rcr: (List<REFCOUNTREFERENCE>) rce.getREFCOUNTREFERENCE())
				{
				File f = new File (rcr.getSource());
				if ( f.isAbsolute() ) throw new XMLSemanticException (null, "source attribute in refcount.xml is an absolute path");
				f = new File (rcr.getWarehouse());
				if ( !f.isAbsolute() ) throw new XMLSemanticException (null, "warehouse attribute in refcount.xml is not an absolute path");
				if ( !rcr.getPRODUCT().getPACK().isEmpty() ) 
					throw new XMLSemanticException (null, "pack tag present in refcount.xml");
				PATTERN p = rcr.getPRODUCT().getPATTERN();
				if ( p.getHost() != null ) throw new XMLSemanticException (null, "product contains host attribute");
				// Exactly one MATCH is required, so the match taken below is the only one.
				if ( p.getMATCH().size() != 1 )throw new XMLSemanticException (null, "product pattern in refcount.xml does not contain exactly one match block");
				MATCH m = (MATCH) p.getMATCH().iterator().next();
				if ( m.getHost() != null ) throw new XMLSemanticException (null, "match block in refcount.xml contains host attribute");
				}
			}
		}

	/* Check that the inline host attributes on <recipe> or <infrastructure> are valid
	 */
	private static void applicationValidate (final RECIPE r, final CNVR cnvr, final Metadata md) throws XMLSemanticException 
		{
		for (Iterator i=r.getSTEP().iterator(); i.hasNext(); )
			{
			final STEP s = (STEP)i.next();
			final PATTERN p = s.getPATTERN();
			PATTERNUtil.validatePATTERN (p, new HashMap ());
			}
		
		// One context map is shared by every host check in this recipe, unlike the fresh maps
		// passed to validatePATTERN above.
		final Map context = new HashMap ();
		// Host attributes are checked only for INSTALL and UNINSTALL recipes.
		if ( md.equals (Metadata.INSTALL) || md.equals (Metadata.UNINSTALL) )
			for (Iterator i1=r.getSTEP().iterator(); i1.hasNext(); )
				{
				final STEP s = (STEP)i1.next();
				final PATTERN p = s.getPATTERN();
				// The report is built for every step but is only used when that step fails.
				final StringBuffer report = new StringBuffer();
				report.append(Messages.getString("ApplicationValidate.In") + (cnvr==null ? "" : "" + cnvr) + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
				
				// A missing host counts as invalid. A step passes if its pattern host is valid, or
				// else if every MATCH host is valid. A pattern with no MATCH blocks therefore
				// always passes.
				boolean patternHostValid = p.getHost () == null ? false : PATTERNUtil.isHostValid (p.getHost (), context);
				
				if ( ! patternHostValid )
					{
					report.append(Messages.getString("ApplicationValidate.hostInvalid") + p.getHost()); //$NON-NLS-1$
					boolean allValid = true;
					for (Iterator j=p.getMATCH().iterator(); j.hasNext(); ) 
						{
						final MATCH match =  (MATCH)j.next (); 
						final boolean matchHostValid = match.getHost()==null ? false : PATTERNUtil.isHostValid (match.getHost(), context);
						allValid &= matchHostValid;
						}
					if ( !allValid ) throw new XMLSemanticException ((cnvr==null ? "" : cnvr + "/") + md, report.toString ());	 //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
		}
	
	}

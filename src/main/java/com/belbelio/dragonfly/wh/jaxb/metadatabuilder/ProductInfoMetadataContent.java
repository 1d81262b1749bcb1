/*
 * Holds the attributes of one PRODUCTINFO (name, keys, flags, description value and language)
 * together with a Component-to-Variety map built by WXMLUtil. The constructor resets every
 * variety's flags. After that, merge folds in other PRODUCTINFO content, filter and
 * filterHostedComponents narrow the map, and setChosen and setHere mark varieties. getXML rebuilds
 * a PRODUCTINFO tree from the current state. The isStrict flag decides whether differing
 * attributes and variety names or descriptions block a merge; differing host sets block it in
 * every mode.
 */
package com.belbelio.dragonfly.wh.jaxb.metadatabuilder;

import com.belbelio.dragonfly.wh.jaxb.WXMLUtil;
import com.belbelio.dragonfly.wh.jaxb.XMLWriting;
import com.belbelio.dragonfly.wh.jaxb.wxml.DESCRIPTION;
import com.belbelio.dragonfly.wh.jaxb.wxml.ObjectFactory;
import com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTINFO;
import com.belbelio.dragonfly.wh.jaxb.wxml.SEGMENT;
import com.belbelio.dragonfly.wh.jaxb.wxml.VAR;
import com.belbelio.dragonfly.wh.jaxb.wxml.VARIETIES;
import com.belbelio.dragonfly.wh.jaxb.wxml.VARIETY;
import com.belbelio.dragonfly.wh.metadata.MergeException;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.HostedComponent;
import com.belbelio.dragonfly.wh.primitives.Variety;
import com.belbelio.math.Sets;
import com.belbelio.util.Strings;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

/**
 * Wrap a PRODUCTINFO and all or partial metadata.
 */
class ProductInfoMetadataContent implements IMetadataContent
{
	private static boolean validating = false;
	protected String      name;
	protected String      keys;
	protected String      flags;
	protected String      descV;
	protected String      descL;
	/**
	 * Maps each Component to its Variety. The Component key supplies the VAR pairs on output, and
	 * the Variety supplies the name, description, chosen flag and host segments.
	 */
	protected Map         c2vs;
	protected boolean     isStrict;
	
	ProductInfoMetadataContent( PRODUCTINFO pi, CNVR cnvr, boolean isStrict )
	{
		this.isStrict = isStrict;
		this.keys   = pi.getKeys();
		this.name   = pi.getName();
		this.flags  = pi.getFlags();
		this.descV  = pi.getDESCRIPTION() != null ? pi.getDESCRIPTION().getValue() : null;
		this.descL  = pi.getDESCRIPTION() != null ? pi.getDESCRIPTION().getLang() : null;
		this.c2vs   = WXMLUtil.getComponent2VarietyMap( pi, cnvr );
		// When we read in a PRODUCTINFO, we clear all of the chosen (isHere/chosen) flags.
		wipeAllFlags( c2vs );
	}
	
	private static void wipeAllFlags( Map c2vs )
	{
		for (Iterator i = c2vs.keySet().iterator(); i.hasNext();)
		{
			Component c = (Component)i.next();
			Variety   v = (Variety)c2vs.get( c );
			// Only existing keys are written, so the key set does not change during the loop. Each
			// Variety is replaced by a copy built with false rather than changed in place.
			c2vs.put( c, new Variety( v, false ) );
		}
	}

	/**
	 * Values are copied into a new HashSet, so equal varieties under different components collapse
	 * into one element.
	 */
	public Set getVarieties() { return new HashSet( c2vs.values() ); }
	
	/**
	 * Will only be merged if other is also a ProductInfoMetadataContent.
	 * <p>
	 * The merge process will proceed as follows:
	 * <ul>
	 * <li>In strict mode, the other PRODUCTINFO must share the same NAME, FLAGS and KEYS attributes
	 * and the same DESCRIPTION, if any.</li>
	 * <li>The other PRODUCTINFO's variety list will be combined with ours:
	 * <ul>
	 * <li>Components that appear in both must have varieties with the same segments and, in strict
	 * mode, the same name and description.</li>
	 * <li>Any components that are unique to the other PRODUCTINFO will appear in this one.</li>
	 * </ul>
	 * </ul>
	 */
	@SuppressWarnings("unchecked")
	public void merge( IMetadataContent other ) throws MergeException
	{
		// Must be another PRODUCTINFO content.
		if (! (other instanceof ProductInfoMetadataContent))
			throw new IllegalArgumentException(
				Messages.getString( "ProductInfoMetadataContent.cannotMergePRODUCT-INFO" ) );
		
		ProductInfoMetadataContent pimc = (ProductInfoMetadataContent)other;
		
		if (isStrict) {
			// Every attribute is checked before anything is thrown, so one MergeException message
			// lists all differences, not just the first.
			boolean allclear = true;
			
			StringBuffer msg = new StringBuffer();
			msg.append(
					Messages.getString( "ProductInfoMetadataContent.ProductInfoInconsistent" ) ); //$NON-NLS-1$
			
			if (!equalCopeWithNull( this.flags, pimc.flags )) {
				msg.append(
						Messages.getString( "ProductInfoMetadataContent.ProductInfoFlagsAttributesDiffer" )+this.flags+		 //$NON-NLS-1$
						Messages.getString("ProductInfoMetadataContent.and")+pimc.flags);  //$NON-NLS-1$
				allclear = false;
			}
			if (!equalCopeWithNull( this.keys, pimc.keys )) {
				msg.append(
						Messages.getString( "ProductInfoMetadataContent.ProductInfoKeysAttributesDiffer" )+this.keys+				//$NON-NLS-1$
						Messages.getString("ProductInfoMetadataContent.and")+pimc.keys);							       //$NON-NLS-1$
				allclear = false;
			}
		
			if (!equalCopeWithNull( this.name, pimc.name )) {
				msg.append(
						Messages.getString( "ProductInfoMetadataContent.ProductInfoNamesAttributesDiffer" )+this.name+			//$NON-NLS-1$
						Messages.getString("ProductInfoMetadataContent.and")+pimc.name);								//$NON-NLS-1$
				allclear = false;
			}
			if (!equalCopeWithNull( this.descV, pimc.descV )) {
				msg.append(
						Messages.getString( "ProductInfoMetadataContent.ProductInfoDescriptionElementsDiffer" )+this.descV+		//$NON-NLS-1$
						Messages.getString("ProductInfoMetadataContent.and")+pimc.descV);    							//$NON-NLS-1$
				allclear = false;
			}
			if (!equalCopeWithNull( this.descL, pimc.descL )) {
				msg.append(
						Messages.getString( "ProductInfoMetadataContent.ProductInfoLangElementsDiffer" )+this.descL+			//$NON-NLS-1$
						Messages.getString("ProductInfoMetadataContent.and")+pimc.descL);							//$NON-NLS-1$
				allclear = false;
			}
		
			if (!allclear) {
				throw new MergeException( msg.toString(), Metadata.PRODUCT );
			}
		}

		// Pairwise validation of components that appear in both.
		for (Iterator i = Sets.intersection( c2vs.keySet(), pimc.c2vs.keySet() ).iterator(); i.hasNext(); )
		{
			Component c = (Component)i.next();
			Variety ourV    = (Variety)c2vs.get( c );
			Variety theirV = (Variety)pimc.c2vs.get( c );
			
			// Host lists are compared as sets, so order and repeats are ignored: hosts a,b match
			// b,a. Every check here runs before any entry is added below, so a failed merge leaves
			// c2vs unchanged.
			if (!(new HashSet(ourV.getHosts())).equals( new HashSet(theirV.getHosts()) ))
				throw new MergeException(
					Messages.getString("ProductInfoMetadataContent.mismatchedSegments"), Metadata.PRODUCT); //$NON-NLS-1$
			
			if (isStrict && ! equalCopeWithNull( ourV.getName(), theirV.getName() ))
				throw new MergeException(
						Messages.getString("ProductInfoMetadataContent.mismatchedNames"), Metadata.PRODUCT); //$NON-NLS-1$
			
			if (isStrict && ! equalCopeWithNull( ourV.getDescription(), theirV.getDescription() ))
				throw new MergeException(
						Messages.getString("ProductInfoMetadataContent.mismatchedDescriptions"), Metadata.PRODUCT); //$NON-NLS-1$
		}
		// Components present only in the other content are added. The other's Variety objects are
		// put as they are, so later setChosen or setHere calls on either content change both.
		for (Iterator i = Sets.less( pimc.c2vs.keySet(), c2vs.keySet() ).iterator(); i.hasNext(); )
		{
			Component c = (Component)i.next();
			c2vs.put( c, pimc.c2vs.get( c ) );
		}
	}

	/**
	 * 
	 * @param c2vsRetainOnly Component Set that filter allows.  Anything not mentioned in this
	 * 							Set is omitted.
	 */
	public void filter( Set<Component> c2vsRetainOnly ) {
		// Removing keys through keySet removes the entries from c2vs itself; an empty set clears
		// the map.
		c2vs.keySet().retainAll( c2vsRetainOnly );
	}
	
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ProductInfoMetadataContent))
			return false;
		ProductInfoMetadataContent pimc = (ProductInfoMetadataContent)o;
		boolean areEqual = true;
		// All five attributes and the whole variety map must match; isStrict is not part of
		// equality.
		boolean eqN = equalCopeWithNull( name,   pimc.name );
		boolean eqDV = equalCopeWithNull( descV,  pimc.descV );
		boolean eqDL = equalCopeWithNull( descL,  pimc.descL );
		boolean eqF = equalCopeWithNull( flags,  pimc.flags );
		boolean eqK = equalCopeWithNull( keys,   pimc.keys );
		boolean eqVS = c2vs.equals( pimc.c2vs);
		areEqual =      eqN      && eqDV     && eqDL     && eqF     && eqK      && eqVS;
		return areEqual;
	}
	
	private void dump( Map map, Map other )
	{
		System.out.println( "Map: " ); //$NON-NLS-1$
		for (Iterator i = map.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry entry = (Map.Entry)i.next();
			System.out.println( entry.getKey() );
			System.out.print( "   " + entry.getValue() ); //$NON-NLS-1$
			if (other.containsKey( entry.getKey() ) && 
				(other.get( entry.getKey() ).equals( entry.getValue() )) )
				System.out.println( " eq "); //$NON-NLS-1$
			else
				System.out.println( " ne "); //$NON-NLS-1$
		}
		System.out.println();
		
	}
	
	/**
	 * The Variety is changed in place, and getXML later reads this flag through isChosen.
	 */
	public void setChosen( Component c, boolean value )
	{
		Variety v = (Variety)c2vs.get( c );
		v.setChosen( value );
	}
	
	public void setHere( Component c, String host, boolean value, boolean applyToAll )
	{
		Variety v = (Variety)c2vs.get( c );
		if (v == null)
			throw new RuntimeException( Messages.getString("ProductInfoMetadataContent.unknownComponent")+c); //$NON-NLS-1$
		try {
		// With applyToAll set, the host argument is ignored and every host listed by the variety
		// gets the value.
		if (! applyToAll)
			v.setHere( host, value );
		else
			for (Iterator i = v.getHosts().iterator(); i.hasNext(); )
			{
				String hostName = (String)i.next();
				v.setHere( hostName, value );
			}
		} catch (Exception e) {
			// The failure is rethrown with the component, host, value, mode and host list in the
			// message, keeping the original exception as its cause.
			RuntimeException re = new RuntimeException( 
					c + " " + host + " " + value + " " + applyToAll + " " + v.getHosts() );
			re.initCause( e );
			throw re;
		}
	}
	
	private static boolean equalCopeWithNull( Object o1, Object o2 )
	{
		// Two nulls are equal and a single null is not: (null, null) gives true, and (null, "a")
		// gives false.
		return ((o1 != null) && (o2 != null)) ? o1.equals( o2 ) : o1 == o2;
	}
	
	@Override
	public String toString()
	{
		StringBuffer ts = new StringBuffer();
		ts.append( "PRODUCT-INFO" ); //$NON-NLS-1$
		ts.append( "\n   name:  " + name ); //$NON-NLS-1$
		ts.append( "\n   keys:  " + keys ); //$NON-NLS-1$
		ts.append( "\n   flags: " + flags ); //$NON-NLS-1$
		ts.append( "\n   desc:  " + descV ); //$NON-NLS-1$
		ts.append( "\n   desc.lang: " + descL ); //$NON-NLS-1$
		for (Iterator i = c2vs.entrySet().iterator(); i.hasNext(); )
		{
			Map.Entry entry = (Map.Entry)i.next();
			// Only the varieties are printed, each indented by 3 spaces; the component keys are
			// left out.
			ts.append( "\n" + Strings.indentMultiLineString( entry.getValue().toString(), 3 ) ); //$NON-NLS-1$
		}
		return ts.toString();
	}

	/**	
	 * Build a PRODUCTINFO from the information we retained, and send it out.
	 * <p>
	 * The DESCRIPTION element is omitted if there is no description.
	 * <p>
	 * Here we also choose to write variety information with all components, incl.
	 * those lacking variables.
	 */
	public byte[] getXML() throws IOException
	{
		try {
		
			ObjectFactory of = new ObjectFactory();
			PRODUCTINFO pi = of.createPRODUCTINFO();
			// The DESCRIPTION is always built but attached only when descV is non-null, so a
			// language with no value is dropped from the output.
			DESCRIPTION description = of.createDESCRIPTION();			
			
			pi.setFlags( flags );
			pi.setName( name );
			description.setLang(descL);
			description.setValue(descV);
			if (descV != null)
				pi.setDESCRIPTION(description);
			pi.setKeys( keys );
			VARIETIES vs = of.createVARIETIES();
			pi.setVARIETIES( vs );
			for (Iterator cit = c2vs.keySet().iterator(); cit.hasNext(); )
			{
				Component component = (Component)cit.next();
				Variety   variet  = (Variety)c2vs.get( component );
				VARIETY     v     = of.createVARIETY();
				v.setName( variet.getName() );
				v.setDesc( variet.getDescription() );
				v.setChosen( variet.isChosen() );
				
				// VARs come from the component key, not the Variety; a component with no variants
				// still gets a VARIETY, just without VAR children.
				for (Iterator vit = component.variants.entrySet().iterator(); vit.hasNext(); )
				{
					Map.Entry vEntry = (Map.Entry)vit.next();
					VAR vRVAR = of.createVAR();
					vRVAR.setN( (String)vEntry.getKey() );
					vRVAR.setV( (String)vEntry.getValue() );
					v.getVAR().add( vRVAR);
				}
				
				for (Iterator it = variet.getHosts().iterator(); it.hasNext(); )
				{
					String host = (String)it.next();
					SEGMENT s = of.createSEGMENT();
					s.setHost( host );
					// Each host becomes a SEGMENT carrying that host's own here flag.
					s.setHere( variet.isHere( host ) );
					v.getSEGMENT().add( s );
				}
				vs.getVARIETY().add( v );
			}
			
			return XMLWriting.objectTree2XMLBytes( pi, new CNVR( "C", "N", "V", "R" ), Metadata.PRODUCT ); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (JAXBException e) {
			// A JAXBException from object creation or serialization is rethrown unchecked because
			// the method only declares IOException.
			throw new RuntimeException( e );
		}
		
	}


	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.wh.jaxb.metadatabuilder.IMetadataContent#filterHostedComponents(java.util.Set)
	 */
	public void filterHostedComponents(Set<HostedComponent> hostedComponents) {
		Set<Component> components = new HashSet<Component>();
		// Host information is dropped: a component hosted on several hosts collapses to one entry
		// before filter is applied.
		for ( HostedComponent hc : hostedComponents) components.add(hc.component);
		filter(components);
	}


	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.wh.jaxb.metadatabuilder.IMetadataContent#getMetadata()
	 */
	public Metadata getMetadata() {
		return Metadata.PRODUCT;
	}
	
}

/*
 * Converts between a JAXB PATCH tree and a PatchModel. The PATCH constructor turns each top-level
 * COMPONENT and its direct child COMPONENTs into model mappings. The PatchModel constructor wraps
 * an existing model. getXML walks the model's mapping back into a PATCH tree and serializes it.
 * Both constructors pass the version through setVersion, so a version above getMaxVersion is
 * rejected before the object can be used. Filtering and merging are not supported and throw.
 */
package com.belbelio.dragonfly.wh.jaxb.metadatabuilder;

import com.belbelio.dragonfly.wh.jaxb.PATTERNUtil;
import com.belbelio.dragonfly.wh.jaxb.XMLWriting;
import com.belbelio.dragonfly.wh.jaxb.wxml.COMPONENT;
import com.belbelio.dragonfly.wh.jaxb.wxml.MATCH;
import com.belbelio.dragonfly.wh.jaxb.wxml.PATCH;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATCHImpl;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.PatchModel;

import java.io.IOException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

/**
 * PatchMetadataContent handles PatchModel content.  At the present time, there
 * are not any filter, merge, or probably other operations that are sensible for
 * PatchModel content.
 */
public class PatchMetadataContent implements IMetadataContent
{
	private int version;

	private PatchModel model = new PatchModel();

	public static final int getMaxVersion() { return 3; }

	public PatchMetadataContent( PATCH patchR )
	{
		// The BigInteger version is narrowed with intValue and validated first, so the model only
		// receives a version that passed the check.
		setVersion( patchR.getVersion().intValue() );
		model.setVersion( version );
		for (Iterator i = patchR.getCOMPONENT().iterator(); i.hasNext();)
		{
			COMPONENT componentR = (COMPONENT)i.next();
			// The top-level component is registered with a null sub-component, which happens even
			// when it has no children.
			Component    c         = toComponent( componentR, null );
			model.addMapping( c, null );
			for (Iterator ii = componentR.getCOMPONENT().iterator(); ii.hasNext();)
			{
				COMPONENT subComponent = (COMPONENT)ii.next();
				// The parent's variants are passed down, so a child without a MATCH element takes
				// its parent's variants rather than none.
				Component sc = toComponent( subComponent, c.variants );
				model.addMapping( c, sc );
			}
		}
	}

	public PatchMetadataContent( PatchModel patchModel )
	{
		model = patchModel;
		setVersion( patchModel.getVersion() );
	}
	
	public int getVersion() { return version; }
	
	public PatchModel getModel() { return model; }
	
	public byte[] getXML() throws IOException
	{
		PATCH    patchR    = new PATCHImpl();
		// The int version is converted to BigInteger by way of its decimal string, e.g. 3 becomes
		// "3" and then BigInteger 3.
		patchR.setVersion( new BigInteger( new Integer( version ).toString() ) );
		List<COMPONENT> L = patchR.getCOMPONENT();
		Map map = model.getMapping();
		for (Iterator i = map.keySet().iterator(); i.hasNext();)
		{
			Component c = (Component)i.next();
			// Each mapping value is cast to a Set of sub-components; c2C accepts a null set and
			// then writes no children.
			COMPONENT   componentR = c2C( c, (Set)map.get(c) );
			L.add( componentR );
		}
		return XMLWriting.objectTree2XMLBytes( patchR, null, Metadata.PATCH );
	}

	@Override
	public String toString() { return "PatchMetdataContent(" + model + ")"; }
	
	public Metadata getMetadata() { return Metadata.PATCH; }

	private void setVersion(int version)
	{
		// Only an upper bound is checked: 4 throws, while 0 or negative values are accepted.
		if (version > getMaxVersion())
			throw new IllegalArgumentException( "PatchMetadataContent does not understand patch files where version > 2" );
		this.version = version;
	}

	private COMPONENT c2C( Component c, Set subComponents )
	{
		COMPONENT r = new COMPONENTImpl();

		// The four CNVR fields map one to one onto the category, name, version and rev attributes.
		r.setCategory( c.cnvr.c );
		r.setName( c.cnvr.n );
		r.setVersion( c.cnvr.v );
		r.setRev( c.cnvr.r );
		if (model.getMarketingName( c ) != null)
			r.setProductname( model.getMarketingName( c ) );
		// JAXBException is rethrown unchecked because getXML only declares IOException.
		try { r.setMATCH( PATTERNUtil.createMATCH( c.variants ) ); }
		catch (JAXBException e) { throw new RuntimeException( e ); }

		if (subComponents != null)
		{
			for (Iterator i = subComponents.iterator(); i.hasNext(); )
			{
				Component subComponent = (Component)i.next();
				// Children are written with an empty set, so output nests one level deep, matching
				// the one level the PATCH constructor reads.
				COMPONENT cChild = c2C( subComponent, new HashSet() );
				r.getCOMPONENT().add( cChild );
			}
		}

		return r;
	}

	/**
	 * patchVariants is set only when we are reading subcomponents, in which case
	 * we fetch patch variants if we can find them, or default to there being no
	 * patch variants if we can't.
	 */
	private Component toComponent( COMPONENT r, Map patchVariants )
	{
		Map variants;
		// There are three cases: with a MATCH element its VARs are used; without one, a
		// subcomponent takes its parent's map; and a top-level component gets an empty map.
		if (r.getMATCH() == null)
			variants = patchVariants == null ? new HashMap() : patchVariants;
		else
		{
			variants = new HashMap();
			for (Iterator ii = r.getMATCH().getVAR().iterator(); ii.hasNext(); )
			{
				MATCH.VAR matchR = (MATCH.VAR)ii.next();
				variants.put( matchR.getN(), matchR.getV() );
			}
		}
		Component c;
		// An empty variant map selects the CNVR-only Component constructor.
		if (!variants.isEmpty())
			c = new Component( new CNVR( r.getCategory(), r.getName(), r.getVersion(), r.getRev() ), variants );
		else
			c = new Component( new CNVR( r.getCategory(), r.getName(), r.getVersion(), r.getRev() ) );
		// This records the marketing name in this instance's model as a side effect. It runs
		// inside the constructor, after the field initializer has created the model.
		if (r.getProductname() != null)
			model.addMarketingName( c, r.getProductname() );
		return c;
	}

	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.wh.jaxb.metadatabuilder.IMetadataContent#filterHostedComponents(java.util.Set)
	 */
	public void filterHostedComponents(Set hostedComponents) {
		throw new RuntimeException("This operation is not implemented for PatchMetadataContent"); //$NON-NLS-1$
		
	}

	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.wh.jaxb.metadatabuilder.IMetadataContent#merge(com.belbelio.dragonfly.wh.jaxb.metadatabuilder.IMetadataContent)
	 */
	public void merge(IMetadataContent content) {
		throw new RuntimeException("This operation is not implemented for PatchMetadataContent"); //$NON-NLS-1$
		
	}

	/* (non-Javadoc)
	 * @see com.belbelio.dragonfly.wh.jaxb.metadatabuilder.IMetadataContent#filter(java.util.Set)
	 */
	public void filter(Set set) {
		throw new RuntimeException("This operation is not implemented for PatchMetadataContent"); //$NON-NLS-1$
		
	}

	@Override
	public boolean equals(Object other) {
		// Equality depends only on the model; version is not compared.
		if (other == null)
			return false;
		try {
			return ((PatchMetadataContent)other).model.equals(model);
		} catch (ClassCastException e) {
			// Any object that is not a PatchMetadataContent ends up here through the failed cast.
			return false;
		}
	}
	
}

package com.belbelio.dragonfly.wh.jaxb.metadatabuilder;

import com.belbelio.dragonfly.wh.jaxb.ReflectiveObjectExternals;
import com.belbelio.dragonfly.wh.jaxb.XMLReading;
import com.belbelio.dragonfly.wh.jaxb.XMLWriting;
import com.belbelio.dragonfly.wh.jaxb.wxml.MPRODUCT;
import com.belbelio.dragonfly.wh.jaxb.wxml.ObjectFactory;
import com.belbelio.dragonfly.wh.metadata.MergeException;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.HostedComponent;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.bind.JAXBException;

/**
 * Holds the JAXB object tree for one metadata type, together with the components it came from.
 * MPRODUCT trees are handled as two sub-structures, levels and resources, each with its own
 * adaptor.
 */
class DeclarationMetadataContent implements
IMetadataContent {

	Object root;
	Metadata m;
	Set<Component> csContext;
	boolean isStrict;
	
	// Requires at least one component in the context set
	DeclarationMetadataContent(Object rootObject,
							   Metadata metadata,
			Set<Component> csContext,
			boolean isStrict) 
	{
		this.root = rootObject;
		this.m = metadata;
		this.csContext = csContext;
		// The context set must hold at least one component. An empty set fails construction.
		if (csContext.size() < 1)
		{
			throw new RuntimeException(Messages.getString("DeclarationMetadataContent.noComponents")); //$NON-NLS-1$
		}
		this.isStrict = isStrict;
	}

	public void merge(IMetadataContent other) throws MergeException {
		
		try 
		{
			// Only another DeclarationMetadataContent can be merged. Any other implementation
			// throws ClassCastException, which the catch clauses below do not handle.
			DeclarationMetadataContent dmc = (DeclarationMetadataContent) other;

			if (m.equals(Metadata.MPRODUCT) == false)
			{
				// Container metadata type is not a MPRODUCT so merge something other than the levels and the resources containers
				DeclarationContentAdaptor adaptor = DeclarationContentAdaptorFactory.getAdaptor( m, isStrict );
				// The merged tree replaces root. Both context sets go to the adaptor along with
				// both roots.
				Object merged = adaptor.mergeContainers( csContext, dmc.csContext, root, dmc.root );
				root = merged;
			}

			// NOW WE MUST BE WORKING WITH A MPRODUCT instance type.
			else if ( m.equals( Metadata.MPRODUCT ) )
			{
				// Merge the levels sub-structure
				DeclarationContentAdaptor adaptorL = DeclarationContentAdaptorFactory.getLevelsAdaptor( isStrict );

				// Merge the resources sub-structure
				DeclarationContentAdaptor adaptorR = DeclarationContentAdaptorFactory.getResourcesAdaptor( isStrict );

				// Merge into the specialised structures
				MPRODUCT mergedL = (MPRODUCT) adaptorL.mergeContainers( csContext, dmc.csContext, root, dmc.root );
				// Both adaptors read the same two roots. From each result only its own list is
				// used: LEVELS from the first, RESOURCES from the second.
				MPRODUCT mergedR = (MPRODUCT) adaptorR.mergeContainers( csContext, dmc.csContext, root, dmc.root );

				// now re-stitch the levels and resources together
				ObjectFactory factory = new ObjectFactory();
				// This builds a new tree, so only the LEVELS and RESOURCES lists carry over from
				// the merge results.
				MPRODUCT merged = factory.createMPRODUCT();
				merged.getLEVELS().addAll( mergedL.getLEVELS() );
				merged.getRESOURCES().addAll( mergedR.getRESOURCES() );

				// Set this as our master MPRODUCT tree
				root = merged;
			}
		} 

		catch (JAXBException je) {
			// JAXB failures become unchecked, so MergeException stays the only checked failure of
			// merge.
			throw new RuntimeException(je);
		}
		catch (DeclarationMerging.MyMergeException mme)
		{
			// Build representations of both structures, then report the merge problem
			ReflectiveObjectExternals.getStringRepresentation(mme.left);
			System.out.println("\n\n"); //$NON-NLS-1$
			ReflectiveObjectExternals.getStringRepresentation(mme.right);
			// The report carries this content's metadata type and keeps the adaptor exception as
			// its cause.
			MergeException mergeException = new MergeException(mme.getMessage(),
					this.getMetadata());
			mergeException.initCause(mme);
			throw mergeException;
		}
	}

	public void filter(Set<Component> components) {
		
		try {
			
			// Filtering works on a clone. Root is replaced only after filtering finishes, and it
			// stays untouched when the clone is null or an exception is thrown.
			Object existing = XMLReading.cloneJAXBObject(root);
			if (existing != null)
			{
				if ( m.equals(Metadata.MPRODUCT) == false )
				{
					// Container metadata type is not a MPRODUCT so filter something other than the levels and the resources containers
					DeclarationContentAdaptor adaptor = DeclarationContentAdaptorFactory.getAdaptor( m, isStrict );
					Object filtered = adaptor.filterContainer(components, existing);
					root = filtered;
				}
				
				else if (m.equals(Metadata.MPRODUCT))
				{
					// Filter the resources sub-structure
					DeclarationContentAdaptor adaptorR = DeclarationContentAdaptorFactory.getResourcesAdaptor( isStrict );
					
					// Filter the levels sub-structure
					DeclarationContentAdaptor adaptorL = DeclarationContentAdaptorFactory.getLevelsAdaptor( isStrict );

					// Filter into the specialised structures
					MPRODUCT mergedL = (MPRODUCT) adaptorL.filterContainer(components, existing);
					MPRODUCT mergedR = (MPRODUCT) adaptorR.filterContainer(components, existing);
					
					// now re-stitch the levels and resources together
					ObjectFactory factory = new ObjectFactory();
					MPRODUCT filtered = factory.createMPRODUCT();
					filtered.getLEVELS().addAll(mergedL.getLEVELS());
					filtered.getRESOURCES().addAll(mergedR.getRESOURCES());
					
					// Set this as our master MPRODUCT tree
					root = filtered;
				}
			}
		} catch (JAXBException je) {
			throw new RuntimeException(je);
		}
	}

	@Override
	public boolean equals(Object o) {
		
		// The argument is cast without a type check, so a different type throws ClassCastException
		// rather than returning false.
		DeclarationMetadataContent dmc = (DeclarationMetadataContent) o;
		
		if ( m.equals(Metadata.MPRODUCT) == false )
		{
			DeclarationContentAdaptor adaptor = DeclarationContentAdaptorFactory.getAdaptor( m, isStrict );
			return adaptor.areEqual( this, dmc );
		}
		
		// NOW WE MUST BE WORKING WITH A MPRODUCT instance type.
		boolean levelsEq = DeclarationContentAdaptorFactory.getResourcesAdaptor( isStrict ).areEqual( this, dmc );
		boolean resEq = DeclarationContentAdaptorFactory.getLevelsAdaptor( isStrict ).areEqual( this, dmc );
		// An MPRODUCT matches only when both sub-structure comparisons agree.
		return levelsEq && resEq;
	}

	
	@Override
	public String toString()
	{
		if ( m.equals(Metadata.MPRODUCT) == false )
		{
			DeclarationContentAdaptor adaptor = DeclarationContentAdaptorFactory.getAdaptor( m, isStrict );
			return adaptor.getStringRepresentation(root, csContext);
		}
		
		else // NOW WE MUST BE WORKING WITH A MPRODUCT instance type.
		{
			String levels = DeclarationContentAdaptorFactory.getResourcesAdaptor( isStrict ).getStringRepresentation(root, csContext);
			String res = DeclarationContentAdaptorFactory.getLevelsAdaptor( isStrict ).getStringRepresentation(root, csContext);
			// Both representations are joined directly, with no separator.
			return levels + res;
		}
	}

	
	public void filterHostedComponents(Set hostedComponents) {
		
		Set<Component> components = new HashSet<Component>();
		// Every element must be a HostedComponent. Hosted entries that share a component collapse
		// to a single entry in the set.
		for (Iterator iterator = hostedComponents.iterator(); iterator.hasNext();)
		{
			HostedComponent hc = (HostedComponent) iterator.next();
			components.add(hc.component);
		}
		filter(components);
	}
	
	public byte[] getXML() throws IOException
	{
		// Every call writes with the same fixed CNVR value.
		return XMLWriting.objectTree2XMLBytes(root, new CNVR("Anon", "N", "V", "R"), m); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public Metadata getMetadata() {
		return m;
	}

}

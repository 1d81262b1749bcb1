package com.belbelio.dragonfly.wh.primitives;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Data model for a patch.
 */
public class PatchModel
{
	/**
	 * Mapping of patch components to set of original components.
	 */
	private Map<Component,Set<Component>> componentMappings = new HashMap<Component,Set<Component>>();

	/**
	 * The CNVR the patch components must belong to, or null for any.
	 */
	private CNVR cnvr = null;

	/**
	 * Map of patch components to marketing names.
	 */
	private Map<Component, String> marketingNames = new HashMap<Component,String>();

	/**
	 * the version of the patch.
	 */
	private int version = 1;

	/**
	 * Default constructor.
	 */
	public PatchModel()
	{
		// nothing
	}

	/**
	 * Constructor.
	 * @param cnvr The CNVR that binds the components.
	 */
	public PatchModel(CNVR cnvr)
	{
		// A null CNVR here leaves the model accepting patch components from any CNVR.
		this.cnvr = cnvr;
	}

	/**
	 * Set the version of the patch.
	 * @param version The version.
	 */
	public void setVersion(int version)
	{
		this.version = version;
	}

	/**
	 * Get the version of the patch.
	 * @return The version.
	 */
	public int getVersion()
	{
		return version;
	}

	/**
	 * Set the marketing name of a patch component.
	 * @param c The patch component.
	 * @param name The marketing name.
	 */
	public void addMarketingName( Component c, String name )
	{
		// A null name is ignored, so an existing name for the component is kept rather than
		// cleared.
		if( name == null )
		{
			return;
		}
		marketingNames.put(c,name);
	}

	/**
	 * @param c The patch component.
	 * @return The marketing name.
	 */
	public String getMarketingName( Component c )
	{
		return marketingNames.get( c );
	}

	/**
	 * @param c The patch component.
	 * @param old The original component.
	 * @throws IllegalArgumentException If the patch component is not from the CNVR of this model.
	 */
	public void addMapping( Component c , Component old ) throws IllegalArgumentException
	{
		if( cnvr != null )
		{
			// This is a reference comparison: the component's CNVR must be the very same instance
			// the model was built with.
			if(cnvr != c.cnvr)
			{
				throw new IllegalArgumentException("patch file can only contain patch components from a single CNVR");
			}
		}
		// The patch component gets an entry even when no original is recorded, so isEmpty turns
		// false after any accepted call.
		if( !componentMappings.containsKey(c))
		{
			componentMappings.put(c,new HashSet<Component>());
		}
		Set<Component> s = componentMappings.get(c);
		// A null original, or one equal to the patch component itself, adds nothing, and repeated
		// originals collapse in the set.
		if( old != null && !old.equals(c))
		{
			s.add(old);
		}
	}

	/**
	 * @return True if component mappings are empty.
	 */
	public boolean isEmpty()
	{
		return componentMappings.isEmpty();
	}

	/**
	 * Add mappings.
	 * @param mapping Map of patch components to a Set of original components.
	 */
	public void addMapping( Map<Component, Set<Component>> mapping )
	{
		for( Component k : mapping.keySet())
		{
			// A key whose set is empty is never visited, so it is not registered, unlike calling
			// addMapping(k, null).
			for( Component v: mapping.get(k))
			{
				this.addMapping(k,v);
			}
		}
	}

	/**
	 * @return Map of patch components to a Set of original components.
	 */
	public Map<Component,Set<Component>> getMapping()
	{
		// This returns the live map, so changes the caller makes alter this model.
		return componentMappings;
	}

	@Override
	public boolean equals( Object o )
	{
		if( o == null )
		{
			return false;
		}
		try
		{
			// Only the mappings are compared. CNVR, version and marketing names are ignored. Any
			// object that is not a PatchModel yields false through the cast failure.
			Map mo = ((PatchModel)o).componentMappings;
			return mo.equals( componentMappings );
		}
		catch( ClassCastException cce )
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		return componentMappings.hashCode();
	}
}

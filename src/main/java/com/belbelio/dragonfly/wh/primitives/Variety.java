package com.belbelio.dragonfly.wh.primitives;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class to define varieties.
 */
public class Variety implements Serializable
{
	private static final long serialVersionUID = -3251197270183892311L;

	private Component c;
	private String name;
	private String description;
	private boolean chosen;
	private Map<String,Boolean> host2here;

	/**
	 * Constructor.
	 * @param c The component.
	 * @param name The name.
	 * @param desc The description.
	 * @param host2here Map of host identifiers to a boolean (true if variety is found here).
	 * @param chosen True if this variety is chosen.
	 */
	public Variety( Component c, String name, String desc, Map host2here, boolean chosen )
	{
		this.c = c;
		this.name = name;
		this.description = desc;
		// The map is copied, so later changes to the caller's map have no effect. The host set is
		// fixed from here on, since setHere refuses new hosts.
		this.host2here = new HashMap<String,Boolean>(host2here);
		this.chosen = chosen;
	}

	/**
	 * Clone a variety, possibly preserving the 'chosen' and 'here' flags.
	 * @param v The variety to clone.
	 * @param preserveFlags If true, preserve the 'chosen' and 'here' flags. 
	 *        If false, set 'chosen' to false and 'here' to false (for all hosts).
	 */
	public Variety( Variety v, boolean preserveFlags )
	{
		// The component is shared with the source, not copied.
		this.c = v.c;
		this.name = v.name;
		this.description = v.description;
		this.chosen = preserveFlags ? v.chosen : false;
		this.host2here = new HashMap<String,Boolean>();
		Iterator i = v.host2here.keySet().iterator();
		while( i.hasNext() )
		{
			String host = (String)i.next();
			// The host set is kept either way; only the flags are reset to false.
			this.host2here.put(host,preserveFlags ? v.host2here.get(host) : Boolean.FALSE);
		}
	}

	/**
	 * @return The component on which this variety is defined.
	 */
	public Component getComponent()
	{
		return c;
	}

	/**
	 * @return The variety name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return The variety description.
	 */
	public String getDescription()
	{
		return this.description;
	}

	/**
	 * @return The list of host identifiers specified for this variety.
	 */
	public List<String> getHosts()
	{
		// This returns a copy in HashMap order, which is unspecified.
		return new ArrayList<String>(host2here.keySet());
	}

	/**
	 * @return True if this variety is chosen.
	 */
	public boolean isChosen()
	{
		return chosen;
	}

	/**
	 * Change the chosen flag.
	 * @param value The flag.
	 */
	public void setChosen(boolean value)
	{
		chosen = value;
	}

	/**
	 * Update the 'here' flag, assuming the host is already known.
	 * @param host The host identifier.
	 * @param value The flag.
	 */
	public void setHere( String host, boolean value )
	{
		// Hosts cannot be added after construction; only known hosts may change.
		if(host2here.containsKey(host))
		{
			host2here.put(host, new Boolean(value));
		}
		else
		{
			throw new RuntimeException(Messages.getString("Variety.illegalToDefineNewHostInVar") + this.getHosts() + "\n   " + host);
		}
	}

	/**
	 * @param host The host identifier.
	 * @return True if this variety lives on the given host.
	 */
	public boolean isHere( String host )
	{
		// An unknown host is an error rather than false.
		if(! host2here.containsKey(host))
		{
			throw new RuntimeException(Messages.getString("Variety.unknownHost") + host);
		}
		return host2here.get(host).booleanValue();
	}

	/**
	 * @return True if this variety is on all hosts.
	 */
	public boolean isHere()
	{
		// With no hosts this is true. It stops at the first host that is not here.
		boolean result = true;
		Iterator i = host2here.keySet().iterator();
		while( result && i.hasNext() )
		{
			String host = (String)i.next();
			result = result && isHere(host);
		}
		return result;
	}

	/**
	 * All five fields take part, including the chosen and here flags, so a clone that resets flags
	 * usually differs from its source.
	 */
	public boolean equals( Object o )
	{
		boolean areEqual = true;
		if( !(o instanceof Variety) )
		{
			return false;
		}
		Variety other = (Variety) o;

		boolean eqC = equalCopeWithNull(other.c,c); 
		boolean eqN = equalCopeWithNull(other.name,name);
		boolean eqO = other.chosen == chosen; 
		boolean eqD = equalCopeWithNull(other.description,description);
		boolean eqH = equalCopeWithNull(other.host2here,host2here);
		areEqual = eqC && eqN && eqO && eqD && eqH;
		return areEqual;
	}

	private static boolean equalCopeWithNull( Object o1, Object o2 )
	{
		return
		(o1 != null && o2 != null) ? // if both non-null
				o1.equals(o2) // use equality test
			: o1 == o2;  // otherwise equal only if both are null
	}

	private void dump( Map m, Map other )
	{
		System.out.println("Map: ");
		Iterator i = m.entrySet().iterator();
		while(i.hasNext())
		{
			Map.Entry me = (Map.Entry)i.next();
			System.out.println(me.getKey());
			System.out.print("   " + me.getValue());
			if( other.containsKey(me.getKey()) && other.get(me.getKey()).equals(me.getValue()) )
			{
				System.out.println(" eq ");
			}
			else
			{
				System.out.println(" ne ");
			}
		}
		System.out.println();
	}

	public int hashCode()
	{
		// A constant hash stays consistent with equals whatever the fields hold; all varieties
		// share one hash bucket.
		return 1;
	}

	public String toString()
	{
		return "Variety(" + c + "," + name + "," + description + "," + chosen + "," + host2here + ")";
	}
}

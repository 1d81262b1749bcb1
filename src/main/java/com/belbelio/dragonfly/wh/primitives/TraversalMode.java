/*
 * Fixed set of traversal modes, each a named bundle of four flags read by the getters. Only the
 * constants below exist, since the constructor is private.
 */
package com.belbelio.dragonfly.wh.primitives;

public class TraversalMode
{
	/**
	 * The ALL_/HERE_ prefix sets onlyIfHere; FORGIVING clears failFast and failOnEmptyInclusion;
	 * ALLOWEMPTY clears failOnEmptyInclusion; ALLOW_BROKEN_XML clears failOnBrokenXML.
	 */
	public static final TraversalMode ALL_FORGIVING = new TraversalMode("ALL_FORGIVING", false, false, false, true );
	public static final TraversalMode ALL_FORGIVING_ALLOW_BROKEN_XML = new TraversalMode("ALL_FORGIVING_ALLOW_BROKEN_XML", false, false, false, false );
	public static final TraversalMode ALL_FAILFAST_ALLOWEMPTY = new TraversalMode("ALL_FAILFAST_ALLOWEMPTY", false, true, false, true);
	public static final TraversalMode ALL_FAILFAST = new TraversalMode("ALL_FAILFAST",false, true, true, true);
	public static final TraversalMode HERE_FORGIVING = new TraversalMode("HERE_FORGIVING", true, false, false, true );
	public static final TraversalMode HERE_FORGIVING_ALLOW_BROKEN_XML = new TraversalMode("HERE_FORGIVING_ALLOW_BROKEN_XML", true, false, false, false );
	public static final TraversalMode HERE_FAILFAST = new TraversalMode("HERE_FAILFAST",true, true, true, true);
	public static final TraversalMode HERE_FAILFAST_ALLOWEMPTY = new TraversalMode("HERE_FAILFAST_ALLOWEMPTY", true, true, false, true);

	private String id;
	private boolean failFast, onlyIfHere, failOnEmptyInclusion, failOnBrokenXML;

	/**
	 * Arguments run onlyIfHere, failFast, failOnEmptyInclusion, failOnBrokenXML, unlike the field
	 * declaration order.
	 */
	private TraversalMode( String id, boolean h, boolean ff, boolean foei, boolean fobx )
	{
		this.id = id;
		onlyIfHere = h;
		failFast = ff;
		failOnEmptyInclusion = foei;
		failOnBrokenXML = fobx;
	}

	public boolean isOnlyHere()
	{
		return onlyIfHere;
	}
	
	public boolean isFailFast()
	{
		return failFast;
	}

	public boolean isFailOnEmptyInclusion()
	{
		return failOnEmptyInclusion;
	}

	public boolean isFailOnBrokenXML()
	{
		return failOnBrokenXML;
	}

	public String toString()
	{
		return id;
	}

	public boolean equals( Object o )
	{
		// Equality rests on the id alone.
		return o instanceof TraversalMode && id.equals(((TraversalMode)o).id);
	}
}

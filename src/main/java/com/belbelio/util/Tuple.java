package com.belbelio.util;

/**
 * <p>
 * Class provided to fill the need for a (simple) pair of objects having a type
 * relationship.
 * </p>
 */
public class Tuple<TA,TB>
{
	/** value of type TA */
	public final TA ta;

	/** value of type TB */
	public final TB tb;

    /**
	 * @param type1 first arg
	 * @param type2 second arg
	 */
	public Tuple(TA type1, TB type2)
	{
        ta = type1;
        tb = type2;
	}
    
    /*
     * <p>
     * This implementation checks with instanceof to detect a Tuple and 
     * then equality of the elements (could be classes, strings etc).
     * </p>
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object compare)
    {
        if (compare == null) {
            return false;
        }
        if (compare instanceof Tuple<?, ?>) {
            // The cast is unchecked, so element types are not verified at runtime. The result
            // rests only on each element's equals().
            return equals((Tuple<TA, TB>)compare);
        }
        return false;
    }

    /**
     * As per {@link #equals(Object)} but type safe.
     * 
     * @param t2 tuple to compare against
     * @return same as equals(Object)
     */
    public boolean equals(Tuple<TA,TB> t2)
    {
        if (t2 == null) {
            return false;
        }
        boolean tasEqual = safeCompare(ta, t2.ta);
        boolean tbsEqual = safeCompare(tb, t2.tb);
        return tasEqual && tbsEqual;
    }
    
    /**
     * Null is equal only to null. Otherwise equals is called on the first argument.
     */
    private boolean safeCompare(Object first, Object second) {
        if (first == null && second == null) {
            return true;
        }
        if (second == null || first == null) {
            return false;
        }
        return first.equals(second);
    }

/**
 * <p>
 * This implementation handles null components.
 * </p>
 */
	@Override
    public int hashCode()
	{
		if (ta == null && tb == null) {
			return 0;
		}
		if (ta == null) {
			return tb.hashCode();
		}
		if (tb == null) {
			return ta.hashCode();
		}
        // XOR is symmetric, so (a, b) and (b, a) hash alike, and two equal elements give 0. A null
        // element adds nothing, so (x, null) hashes like x. Tuples that are equal still always get
        // equal hashes.
        return tb.hashCode() ^ ta.hashCode();
    }
}

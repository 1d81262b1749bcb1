package com.belbelio.util;

import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * A utility class that compares version strings. It does
 * not take into account versions that don't conform to the 
 * [<i>major</i>].[<i>minor</i>].[<i>incremental</i>] numeric scheme.
 * 
 * Example usage:
 * 
 * <code>
 * Comparator cp = new VersionComparator();
 * cp.compare("1.2.3", "1.2.4"); [will return -1]
 * Arrays.sort(myversionarray, cp);
 * </code>
 */
public class VersionComparator implements Comparator
{
	/**
	 * This method will compare two versions and report on their ordering. It returns
	 * +1 if the FIRST version is greater, or 0 if they are equal, or -1 if the
	 * SECOND version is greater. The components are compared until a point
	 * of inequality or until one of them runs out, in which case the longer one
	 * is deemed the greater.
	 * 
	 * @param version1 the first version string
	 * @param version2 the second version string
	 * @return +1 if the first is greater, 0 if they are equal, or -1 if the second
	 * is greater
	 */
    public static int compareVersions( String version1, String version2 ) {
		if ( version1 == null )
			throw new NullPointerException("First version is null or empty");
		if ( version2 == null )
			throw new NullPointerException("Second version is null or empty");
			
		// StringTokenizer skips empty tokens, so "1..2" compares like "1.2", and "" has no
		// components at all.
		StringTokenizer tok1 = new StringTokenizer( version1, "." );
		StringTokenizer tok2 = new StringTokenizer( version2, "." );
		
		while ( tok1.hasMoreTokens() ) {
			String value1 = tok1.nextToken();
			String value2 = null;
			if ( tok2.hasMoreTokens() ) {
				value2 = tok2.nextToken();
			} else {
				//The second one is shorter and matched up to this point,
				//so the first one is greater
				return 1;
			}
			
			//By reaching here we have a valid value1/value2 pair, lets see if
			//they match!
			int num1 = Integer.parseInt( value1 );
			// A non-numeric component throws NumberFormatException. Components are compared as
			// numbers, so "1.10" is greater than "1.9".
			int num2 = Integer.parseInt( value2 );
			
			if ( num1 < num2 ) {
				return -1;
			} else if ( num1 > num2 ) {
				return 1;
			}
				
		}
		//By here the first version has run out of tokens
		if ( tok2.hasMoreTokens() ) {
			// The longer version wins even when its extra parts are zero. For example, "1.2" is
			// less than "1.2.0".
			return -1;
		} else {
			return 0;
		}
	}
	
	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
    public int compare(Object version1, Object version2) {
		// A null or non-String argument fails instanceof and gives ClassCastException, not the
		// NullPointerException thrown by compareVersions.
		if ( ( version1 instanceof String ) && ( version2 instanceof String) )
			return compareVersions( (String)version1, (String)version2 );
		else
			throw new ClassCastException();
	}

}

package com.belbelio.util;

/**
 * Utility operations on Strings.
 */
public class Strings {
    
    /**
     * Repeat the specified String {@code s} a given {@code n} number of times.
     * 
     * @param s String to repeat
     * @param n number of times to repeat {@code s}
     * @return new String containing {@code s} repeated {@code n} times
     */
    public static String repeat(String s, int n)
    {
        // n == 0 is allowed and gives "".
        if (n < 0)
            throw new IllegalArgumentException(
                Messages.getString("Strings.nMustBePositive"));

        StringBuffer result = new StringBuffer();
        for (int i = 0; i < n; i++) {
            result.append(s);
        }
        return result.toString();
    }
    
    /**
     * Indent this multiline String by prepending {@code indent} spaces to the start of each line.
     * 
     * @param s String to indent
     * @param indent number of spaces before each line
     * @return indented version of s
     */
    public static String indentMultiLineString(String s, int indent) {
        // (?m) makes ^ match at the start of the input and after each line terminator, but not at
        // the very end. So "a\nb\n" gets two indents and no indented empty last line.
        return s.replaceAll("(?m)^", Strings.repeat(" ", indent));
    }
    
    
	/**
	 * Returns a String containing all the string representations of the given objects.
	 *
	 *
	 * @param objects   the objects to stringify
	 * @param separator the separator string
	 * @return  String representation of the objects.
	 */
	public static String stringify(Object[] objects,String separator)
	{
		if(objects==null || objects.length==0)
		{
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (Object obj : objects)
		{
			builder.append(obj);
			builder.append(separator);
		}
		// This drops the separator added after the last element. For example, {a, b} with ","
		// builds "a,b," and returns "a,b". Null elements appear as "null".
		return builder.substring(0,builder.length()-separator.length());
	}
}

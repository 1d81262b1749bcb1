package com.belbelio.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * <p>
 * A set of static methods for formatting exception stack traces.
 * </p>
 */
public class ThrowableFormatter 
{
	/**
	 * Return a string the same as e.printStackTrace() except that the first line is omitted
	 * (which is usually the exception name and message).
	 * 
	 * @param stack stack trace
	 * @return stack without first line
	 */
	public static String getStackTrace(StackTraceElement[] stack)
	{
		// We only want the stack part, not the header, so the first
		// printed line is skipped.
		
		BufferedReader br = null;
		PrintStream    ps = null;
		StringBuffer   sb = new StringBuffer();
		try
		{
			ByteArrayOutputStream  baos = new ByteArrayOutputStream();
			
			ps = new PrintStream(baos); 
			// This Exception is only a carrier. Its frames are replaced so that printStackTrace
			// prints exactly the given stack.
			Exception e = new Exception();
			e.setStackTrace(stack);
			e.printStackTrace(ps);
			
			br = new BufferedReader(new StringReader(baos.toString()));
			// This discards the header line of the carrier exception, leaving only the frame
			// lines.
			br.readLine();
			String line;
			// Lines are rejoined with '\n' whatever the platform line separator is, so the result
			// always uses '\n'.
			while ((line = br.readLine()) != null)
			{
				sb.append(line);
				sb.append('\n');
			}
		}
		catch (IOException ioe)
		{
			// Reading from an in-memory StringReader is not expected to fail.
		}
		finally
		{
			try
			{
				if (br != null)
				{
					br.close();
				}
			}
			catch (IOException ioe)
			{
				// Already closing....
			}
			if (ps != null)
			{
				// The printed text was already copied out by baos.toString(), so closing here
				// loses nothing.
				ps.close();
			}
		}
		return sb.toString();
	}
	
	/**
	 * Return stack trace for given Throwable.
	 * 
	 * @param t exception to build stack string for
	 * @return stack trace without the exception name
	 */
	public static String getStackTrace(Throwable t)
	{
		return getStackTrace(t.getStackTrace());
	}
	
	
	/**
	 * Get a detailed String representation of the exception (including stack trace)
	 * 
	 * @param t the exception
	 * @return String version of the exception
	 */
	public static String getDetailedException(Throwable t)
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append(t.toString());
		sb.append('\n');
		
		// Only the frames of t itself are printed. The carrier exception has no cause, so "Caused
		// by" sections are not included.
		sb.append(getStackTrace(t.getStackTrace()));
		return sb.toString();
	}

    /**
     * Returns the current stack as a String.
     */
    public static String getCurrentStack() {
        return getCurrentStack(null);
    }

    /**
     * Returns the current stack as a String, leaving out this method's own frame.
     * @param msg	message to start stack with, or null for none
     */
    public static String getCurrentStack(String msg) {
        Exception stack = new Exception();
        StackTraceElement[] elements = stack.getStackTrace();
        StringBuilder builder = new StringBuilder();
        if (msg != null) {
            builder.append(msg);
            builder.append('\n');
        }
        // Starting at 1 skips the frame of this method. When reached through getCurrentStack(),
        // the frame of that no-argument overload is still listed.
        for (int i=1; i<elements.length; i++) {
            builder.append('\t');
            builder.append(elements[i]);
            builder.append('\n');
        }
        return builder.toString();
    }
	
    /**
     * Returns the printed stack of the given throwable, or "" if it is null.
     */
    public static String stringify(Throwable th){
    	if(th==null){
    		return "";
    	}
    	StringWriter swriter=new StringWriter();
    	// Unlike getDetailedException, this goes through printStackTrace on th itself, so the
    	// output includes its causes as printStackTrace prints them.
    	th.printStackTrace(new PrintWriter(swriter));
    	return swriter.toString();
    }

}

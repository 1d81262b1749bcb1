/*
 * Static helpers with no shared state: a logging proxy for IStepFunctions, parsing of concise
 * key=value match patterns, grouping and filtering of components by CNVR and variant match, and
 * platform queries. The platform relations come from the DefaultNative singleton. File extensions,
 * separators and the narrowed host platform are all derived from those relations. Boolean text
 * conversion rounds out the set, and its printed form parses back.
 */
package com.belbelio.dragonfly.wh.primitives;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.wh.metadata.IStepFunctions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Strongly related, low-level functions, often operating on the domain model.
 */
public class Primitives
{
	private Primitives() {}

	/**
	 * Invocation handler that prints every call and its arguments to standard output before
	 * forwarding to the wrapped object.
	 */
	private static class StepFunctionsWrapper implements InvocationHandler 
	{
		/**
		 * The wrapped implementation; when null, calls are not forwarded and Boolean.TRUE is
		 * returned instead.
		 */
		private Object obj;
		private StepFunctionsWrapper( Object obj ) { this.obj = obj; }

		/**
		 * Substitution context applied when printing arguments; setContext replaces it wholesale.
		 */
		Map context = new HashMap();

		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable 
		{
			Object result = Boolean.TRUE; 
			// setContext is consumed here: it swaps the context and is neither printed nor
			// forwarded to obj.
			if( m.getName().equals("setContext") )
			{
				context = (Map)args[0];
				return null;
			}
			try {
				System.out.println( m.getName().toUpperCase() );
				for( int i = 0; args != null && i < args.length; i++ )
				{
					String s = null;
					if( args[i] != null )
					{
						if( args[i].getClass().isArray() )
						{
							// Object arrays are printed element by element instead of by their
							// identity string.
							s = Arrays.asList(((Object[])args[i])).toString();
						}
						else
						{
							s = args[i].toString();
						}
					}
					if( s == null )
					{
						System.out.println(" * null");
					}
					else
					{
						// Null and empty arguments get explicit markers, because an empty string
						// would otherwise print as nothing visible.
						if( s.equals("") )
						{
							System.out.println(" * empty string");
						} 
						else
						{
							// Other arguments are printed after Matching.substitute applies the
							// current context.
							System.out.println("   " + Matching.substitute(s,context));
						}
					}
				}
				System.out.println();
				// Unwrapping InvocationTargetException below lets callers see the target's own
				// exception; any other failure is wrapped in RuntimeException.
				if( obj != null )
					return m.invoke(obj, args);
				else
					return result;
				
			} 
			catch( InvocationTargetException e ) 
			{ throw e.getTargetException(); } 
			catch( Exception e ) 
			{ throw new RuntimeException(e);
			}
		}
	}

	/**
	 * The proxy implements only IStepFunctions; sf may be null, giving a logging-only stub.
	 */
	public static IStepFunctions getStepFunctionsLoggingProxy( IStepFunctions sf )
	{
		return (IStepFunctions) Proxy.newProxyInstance(IStepFunctions.class.getClassLoader()
			, new Class[] {IStepFunctions.class}
			, new StepFunctionsWrapper( sf )
		);
	}

	/**
	 * Alternatives are split on '|', each parsed as one match; e.g. "os=linux:arch=x86|os=win"
	 * yields two maps, and identical alternatives collapse in the Set.
	 */
	public static Set<Map<String,String>> parseConcisePattern( String pattern )
	{
		Set<Map<String,String>> result = new HashSet<Map<String,String>>();
		String[] matches = pattern.split("\\|");
		for( int i = 0; i < matches.length; i++ )
		{
			result.add(parseConciseMatch(matches[i]));
		}
		return result;
	}

	public static Map<String,String> parseConciseMatch(String match)
	{
		Map<String,String> result = new HashMap<String,String>();
		// Pairs are split on ':'; empty pairs, as from "::" or a leading colon, are skipped.
		String[] pairs = match.split(":");
		for( int j = 0; j < pairs.length; j++ )
		{
			if( pairs[j].equals("")) continue;
			int eq = pairs[j].indexOf("=");
			if(eq == -1)
			{
				throw new RuntimeException(Messages.getString("Primitives.errorInMatchList") + pairs[j]);
			}
			// Only the first '=' splits, so "k=a=b" gives key "k" and value "a=b"; a repeated key
			// keeps its last value.
			String key = pairs[j].substring(0,eq);
			String val = pairs[j].substring(eq+1);
			result.put(key,val);
		}
		return result;
	}

	/**
	 * Every element must be a Component; the result holds each distinct CNVR once.
	 */
	public static Set<CNVR> getCNVRs( Collection cs )
	{
		Set<CNVR> cnvrs = new HashSet<CNVR>();
		Iterator i = cs.iterator();
		while( i.hasNext() )
		{
			cnvrs.add(((Component)i.next()).cnvr);
		}
		return cnvrs;
	}

	/**
	 * Each CNVR bucket is created the first time a component of that CNVR is seen.
	 */
	public static Map<CNVR,Set<Component>> getCNVRsMap( Collection cs )
	{
		Map<CNVR,Set<Component>> cnvr2cs = new HashMap<CNVR,Set<Component>>();
		Iterator i = cs.iterator();
		while( i.hasNext() )
		{
			Component c = (Component)i.next();
			if( !cnvr2cs.containsKey(c.cnvr))
			{
				cnvr2cs.put(c.cnvr,new HashSet<Component>());
			}
			cnvr2cs.get(c.cnvr).add(c);
		}
		return cnvr2cs;
	}

	public static Set<Component> getComponentsWithCNVR( CNVR cnvr, Set components)
	{
		Set<Component> result = new HashSet<Component>();
		Iterator i = components.iterator();
		while( i.hasNext() )
		{
			Component c = (Component)i.next();
			if( c.cnvr.equals(cnvr))
			{
				result.add(c);
			}
		}
		return result;
	}

	public static boolean platformOverlaps( String p1, String p2 )
	{
		return DefaultNative.getInstance().platformOverlaps(p1,p2);
	}

	public static boolean platformIncludes( String p1, String p2 )
	{
		return DefaultNative.getInstance().platformIncludes(p1,p2);
	}

	public static String getHostPlatformIdentifier()
	{
		return DefaultNative.getInstance().getPlatformIdentifier();
	}

	/**
	 * Returns whichever platform the other includes (p2 if p1 includes p2, else p1 if p2 includes
	 * p1), or null if either is null or neither includes the other.
	 */
	public static String getWidestCommonPlatform( String p1, String p2 )
	{
		if( p1 == null || p2 == null )
		{
			return null; // no common platform
		}
		else if( p1.equals(p2) )
		{
			return p1;
		}
		else
		{
			if( platformIncludes(p1,p2) )
			{
				return p2;
			}
			else 
			{
				if( platformIncludes(p2,p1) )
				{
					return p1;
				}
				else
				{
					return null; // no common platform
				}
			}
		}
	}

	public static String getWidestCommonPlatform( Collection cs )
	{
		if( cs == null || cs.isEmpty() )
		{
			return null;
		}
		// Starts from "all-all" and folds in each component's "platform" variant; components
		// without one are skipped and the loop stops once the result is null, so with no platform
		// variants "all-all" comes back.
		String p = "all-all";
		Iterator i = cs.iterator();
		while(p != null && i.hasNext())
		{
			Component c = (Component)i.next();
			if(c.variants.containsKey("platform"))
			{
				p = getWidestCommonPlatform(p,c.variants.get("platform"));
			}
		}
		return p;
	}

	public static String getNarrowedPlatform( String platform )
	{
		String result;
		// The fixed platforms are tried in this order and the first that includes the given
		// platform wins; no match throws IllegalArgumentException.
		if(platformIncludes("win_32-pentium", platform))
		{
			result = "win_32-pentium";
		} 
		else if(platformIncludes("solaris-sparc", platform))
		{
			result = "solaris-sparc";
		} 
		else if(platformIncludes("linux-pentium", platform))
		{
			result = "linux-pentium";
		} 
		else if(platformIncludes("hpux-hppa", platform))
		{
			result = "hpux-hppa";
		} 
		else if(platformIncludes("darwin-ppc", platform))
		{
			result = "darwin-ppc";
		} 
		else
		{
			throw new IllegalArgumentException(Messages.getString("Primitives.unknownPlatform") + platform);
		}
		return result;
	}

	public static String getNarrowedHostPlatformIdentifier()
	{
		return getNarrowedPlatform(getHostPlatformIdentifier());
	} 

	public static String printBoolean( boolean value )
	{
		// Writes "1" or "0", both accepted by parseBoolean.
		return value ? "1" : "0";
	}

	public static boolean parseBoolean( String value ) throws IllegalArgumentException
	{
		// Trimmed and lower-cased first, so " YES " parses as true.
		String v = value.trim().toLowerCase();
		if( v.equals("true") || v.equals("1") || v.equals("yes") )
		{
			return true;
		}
		else if ( v.equals("false") || v.equals("0") || v.equals("no") )
		{
			return false;
		}
		else
		{
			throw new IllegalArgumentException(Messages.getString("Primitives.29") + value);
		}
	}

	public static Set<Component> filterComponentsByMatch( CNVR mCNVR, Map mMatch, Set components ) 
	{
		Set<Component> result = new HashSet<Component>();
		Iterator i = components.iterator();
		while( i.hasNext() )
		{
			Component c = (Component)i.next();
			// A null mCNVR or mMatch disables that criterion; with both null every component is
			// kept.
			if(
				(mCNVR == null || c.cnvr.equals(mCNVR))
				&& (mMatch == null || Matching.matches( mMatch, c.variants ))
			)
			{
				result.add(c);
			} 
		}
		return result;
	}

	public static String getExtensionForEXE(String platform)
	{
		if( Primitives.platformOverlaps(platform,"pc"))
		{
			return ".exe";
		}
		else
		{
			return "";
		}
	}

	public static String getExtensionForDLL(String platform)
	{
		// "pc" is tested before "hpux"; every other platform gets ".so".
		if( Primitives.platformOverlaps(platform,"pc"))
		{
			return ".dll";
		}
		else if( Primitives.platformOverlaps(platform,"hpux"))
		{
			return ".sl"; 
		}
		else
		{
			return ".so";
		}
	}

	public static String getExtensionForLIB(String platform)
	{
		if( Primitives.platformOverlaps(platform,"pc"))
		{
			return ".lib";
		}
		else
		{
			return ".a";
		}
	}

	/**
	 * "pc" is checked before "unix" and "macos", so a platform overlapping several takes the
	 * first; anything else falls back to '/'.
	 */
	public static char getFileSeparatorForPlatform(String platform)
	{
		if( Primitives.platformOverlaps(platform,"pc"))
		{
			return '\\';
		}
		else if( Primitives.platformOverlaps(platform,"unix"))
		{
			return '/';
		}
		else if( Primitives.platformOverlaps(platform,"macos"))
		{
			return ':';
		}
		else
		{
			return '/';
		}
	}
}

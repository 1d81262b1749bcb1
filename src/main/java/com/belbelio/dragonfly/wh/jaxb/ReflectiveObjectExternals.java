/*
 * Renders and compares object graphs by reflection, treating any class whose name contains "wxml"
 * as a JAXB object. getStringRepresentation feeds magicDump, which recurses through lists and
 * hands wxml objects to dumpJAXBObject for raw XML. areEqual also recurses through lists; it hands
 * wxml objects to areJAXBEqual, which calls back into areEqual on each getter value. The dumpDebug
 * flag only switches console tracing on and off.
 */
package com.belbelio.dragonfly.wh.jaxb;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ReflectiveObjectExternals {
	// Set to true to get noisy debugging
	private static boolean dumpDebug = false;
	
	/**
	 * Starts the dump with an empty prefix and a three-space indent for each nesting level.
	 */
	public static String getStringRepresentation(Object o) {
		
		StringBuffer buf = magicDump(o,"","   ");
		return buf.toString();
	}
	
	public static boolean areEqual(Object o1, Object o2) {
		// Make sure neither object is null and they are objects of the same type
		if (o1==null || o2 == null) {
			// Two nulls are equal; a null against an object is not.
			return(o1==o2);
		}

		boolean result = true;
		
		Class<? extends Object> o1Class = o1.getClass();
		Class<? extends Object> o2Class = o2.getClass();
		
		// The classes must match exactly, so an instance of a subclass never equals an instance of
		// its superclass here.
		if (!o1Class.equals(o2Class)) return false;

		// Two arrays of the same class raise a RuntimeException rather than being compared.
		if ( o1Class.isArray() || o2Class.isArray() ) {
			if (o1Class.isArray() && o2Class.isArray() ) { 
				throw new RuntimeException(Messages.getString("ReflectiveObjectExternals.notImplementedArrayEquality"));
			} else {
				if (dumpDebug) System.out.println("Comparing arrays with non - arrays? " + o1Class + " " + o2Class);
				return false;
			}
		} else if (java.util.List.class.isAssignableFrom(o1Class)) {
			List<? extends Object> list = (List<? extends Object>) o1;
			List<? extends Object> list2 = (List<? extends Object>) o2;
			if (dumpDebug) System.out.println("Before lists: " + o1Class + " " + o2Class);
			// The sizes must match first. The loop then compares elements by position and stops at
			// the first unequal pair, so [a, b] and [b, a] differ.
			result &= list.size() == list2.size();
			for (int i = 0; result && (i < list.size()); i++) {
				result &= areEqual(list.get(i), list2.get(i));
			}
			if (dumpDebug) System.out.println("Lists: " + o1Class + " " + o2Class + " "+ result);
		} else
		if (o1Class.getName().indexOf("wxml") != -1) {
			result &= areJAXBEqual(o1,o2);
		} else {
			if (dumpDebug) System.out.println("   Normal " + (o1.equals(o2)));
			result &= o1.equals(o2);
			if (dumpDebug) {
				System.out.println("      " + o1);
				System.out.println("      " + o2);
			}
		}
		return result;
	}

	/* Compares two JAXB objects by invoking every getter they share and
	 * comparing the returned values.
	 */
	private static boolean areJAXBEqual(Object o1, Object o2) {
		boolean found = true;

		Class<? extends Object> o1Class = o1.getClass();
		Class<? extends Object> o2Class = o2.getClass();

		// getMethods returns public methods, including inherited ones, so getters declared in
		// superclasses are compared too.
		HashSet<Method> o1Methods = new HashSet<Method>(Arrays.asList(o1Class.getMethods()));
		HashSet<Method> o2Methods = new HashSet<Method>(Arrays.asList(o2Class.getMethods()));

		// The loop stops at the first unequal property. An exception from an invoked getter also
		// ends it, and the value of found at that point is returned.
		try {
			Iterator<Method> it = o1Methods.iterator();
			while (found && it.hasNext()) {
				Method memb = it.next();
				if (o2Methods.contains(memb)) {
					String methName = memb.getName();
					// Only methods named get… are compared, so boolean is… accessors are ignored;
					// getClass and getPrimaryInterface are skipped. A getter that needs arguments
					// makes invoke throw, which lands in the catch below.
					if (!methName.startsWith("get") || methName.equals("getClass") || methName.equals("getPrimaryInterface")) {
						continue;
					}
					if (dumpDebug) {
						System.out.println(memb);
						Class<? extends Object> ret = memb.getReturnType();
						System.out.println("   " + ret);
					}
					Object o1Rep = memb.invoke(o1);
					Object o2Rep = memb.invoke(o2);
					if (o1Rep == null || o2Rep == null) {
						if (dumpDebug) System.out.println("Nulls: " + methName + " " + o1Rep + " " + o2Rep);
						found &= (o1Rep==o2Rep);
						continue;
					}
					if (dumpDebug) System.out.println("Before "+ methName);
					found &= areEqual(o1Rep,o2Rep);
				} else {
					found = false;
					if (dumpDebug) System.out.println("Mismatched properties: " + memb );
				}
			}
		} catch (Exception e) {
			// Do nothing
		}
		if (dumpDebug) System.out.println("dragonfly: " + o1Class + " " + o2Class+ " " + found);
		return found;
	}
	
	/**
	 * Writes the prefix, then for non-wxml objects the class name on its own line, the content one
	 * indent deeper and a closing newline; wxml objects get only the prefix and their XML. For
	 * example, a list holding "a" and "b" at the top level yields "java.util.ArrayList\n
	 * java.lang.String\n      a\n   java.lang.String\n      b\n\n".
	 */
	private static StringBuffer magicDump(Object o,String prefix,String indent) {
		StringBuffer msgBuf = new StringBuffer();
		msgBuf.append(prefix);
		if (o==null) {
			msgBuf.append("null\n");
			return msgBuf;
		}
		Class<? extends Object> oClass = o.getClass();
		if (oClass.getName().indexOf("wxml")==-1) msgBuf.append(oClass.getName()+"\n");
    	// After the notice, an array still reaches the final else branch, so its toString is
    	// appended as well.
    	if (oClass.isArray()) {
    		// Array contents are not dumped
    		msgBuf.append(Messages.getString("ReflectiveObjectExternals.dumpingArrayNotImplemented"));
    	}
    	if (java.util.List.class.isAssignableFrom(oClass)) {
    		List<? extends Object> oLst = (List<? extends Object>)o;
    		for (int i = 0; i < oLst.size(); i++) {
    			msgBuf.append(magicDump(oLst.get(i),prefix+indent,indent));
    		}
    	} else
    	if (oClass.getName().indexOf("wxml")!=-1) {
    		msgBuf.append(dumpJAXBObject(o,prefix+indent,indent));
    	} else {
    		msgBuf.append(prefix + indent + o);
    	}
    	if (oClass.getName().indexOf("wxml")==-1) msgBuf.append("\n");
	
		return msgBuf;
	}
	
	/**
	 * Returns null when writing the XML fails, after printing the stack trace; the caller's
	 * StringBuffer.append then adds the text "null" to the dump.
	 */
	private static StringBuffer dumpJAXBObject(Object o, String prefix, String indent){
		StringBuffer msgBuf=null;
		try {
			msgBuf = new StringBuffer(XMLWriting.getRawXML(o));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgBuf;
	}
}

package com.belbelio.tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base class for all tools: common handling of arguments and startup.
 */
public abstract class Tool {
    /**
     * Each subclass assigns this in its static initializer; main uses it as the tool to run.
     */
    protected static Tool self;

    public static void main(String arg[]) throws Exception {
        // Negated so that adding the later time gives the elapsed milliseconds.
        long start = -System.currentTimeMillis();

        Tool.self.maintool(Tool.getArgs(arg));

        // The timing line is left out for any class whose name contains "Listdist".
        if (self.getClass().getName().indexOf("Listdist") == -1)
            System.out.println("[Took " + (start + System.currentTimeMillis()) + "]");
    }

    protected abstract void maintool(Map argmap) throws Exception;

    protected abstract void usage(String s);

    /**
     * Utility function to translate the arguments from main into a map.
     * 
     * @param arg
     *            the array of text arguments
     * @return a map of key value pairs. <code>"" = {"one", "two", "three"}</code> for parameters without keys,<br> <code>"-switch" = { } </code>
     *         for keyed parameters without params and <br>
     *         <code>"-key" = {"one", "two"}</code> for keys with several params.
     */
    public static Map getArgs(String arg[]) {
        // Arguments before the first one starting with "-" go under the key "", which is always
        // present. Example: "a -s x y -q" gives ""=[a], "-s"=[x, y], "-q"=[]. A repeated key
        // replaces its earlier list, and a value can never start with "-".
        Map result = new HashMap();
        String currentKey = ""; //$NON-NLS-1$
        List list = new ArrayList(); 
        result.put(currentKey, list);

        for(int n = 0; n < arg.length;) {
            // Add non keyed parameters to the list of the current key
            while (n < arg.length && !arg[n].startsWith("-")) 
                list.add(arg[n++]);
            // Start a new list for next set of options
            if (n < arg.length) {
                currentKey = arg[n++];
                list = new ArrayList(); 
                result.put(currentKey, list);
            }
        }

        return result;
    }

    public static void dumpArgs(Map args) {
        for(Iterator i = args.keySet().iterator(); i.hasNext(); ) {
            Object key = i.next();
            System.out.println(key + " = " + args.get(key));
        }
    }
}

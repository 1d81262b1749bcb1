package com.belbelio.dragonfly.ui;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ui.util.StartupTime;
import com.belbelio.dragonfly.ui.util.UserVisibleException;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.IOperations;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.vrt.VRTProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.cli2.CommandLine;
import org.apache.commons.cli2.Group;
import org.apache.commons.cli2.Option;

/**
 *
 * A set of helper methods and classes. Whenever
 * we have a nontrivial transformation of the command line args
 * we want to centralize, it goes here.
 *
 */

public class CLIHelper {
    private static Logger lg = Logger.getLogger(CLIHelper.class.getName());

    /**
     * Method to parse an object supporting varieties (Arguments or Options)
     * into a Set (only unique variety specifications) of
     * Variety specifications represented as Maps.
     *
     * This parser supports two orthogonal arg names: --match-varieties and -v.
     *
     * When parsing with -v, the user provides a single
     * List of variety names and values (k1 v1 k2 v2 ...) and this method
     * will automatically wrap into a Set of size 1.
     *
     * When parsing with --match-varieties, the user provides a list
     * of variety-match expressions; the parse method will expand these
     * using the IOperations.parsePattern methods.
     *
     * @param line the line to parse
     * @param operations reference to a Warehouse object that can
     *        parse a variety patterns into a series of variety matches.
     *        This can be null, which means that we are parsing to create
     *        an object for which we don't support --match-varieties.
     * @return Set of Maps to work with.
     * @throws IOException if the match patterns obtained via --match-varieties
     * fail to provide a valid set of variety matches.
     * @throws IllegalArgumentException if both --match-varieties and -v are
     * present.
     */
    public static Set<Map<String, String>> parseVarieties(CommandLine line, IOperations operations)
    throws IOException
    {
        // The result always holds at least one map: an empty pattern match and an absent -v both
        // yield a single empty map.
        Set<Map<String, String>> matchVarieties = null;

        if (line.hasOption("--match-varieties")) {
            if (operations == null)
                throw new IllegalArgumentException
                        ("--match-varieties is not supported in this mode of operation");
            if (line.hasOption("-v"))
                throw new IllegalArgumentException(
                        "both --match-varieties and -v specified, " +
                                "which is forbidden");
            try {
                String varieties = (String) line.getValue("--match-varieties");
                File f = new File(varieties);
                // The value is read as a file of patterns when a file by that name exists, and
                // otherwise as pattern text.
                if (f.exists()) {
                    matchVarieties = operations.parsePattern(f);
                } else {
                    matchVarieties = operations.parsePattern(varieties);
                }
                if (matchVarieties.size() == 0)
                    matchVarieties.add(new HashMap<String, String>());
            } catch (IOException e) {
                lg.fine("Could not parse --match-varieties argument properly: " + e);
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        } else {
            //either not present or only -v is present, zero or more.
            List matchArgs = (line.hasOption("-v") ?
                line.getValues("-v") : new ArrayList());
            //matchArgs is the List which represents the alternating list of knames
            // and kvalues. We need to convert this into a Map.
            Map m = new HashMap();
            Iterator i = matchArgs.iterator();
            while (i.hasNext()) {
                try {
                    // Java evaluates arguments left to right, so the first next() gives the key
                    // and the second the value. For example, -v os linux arch x86 gives {os=linux,
                    // arch=x86}. A trailing key with no value makes the second next() throw. A
                    // repeated key keeps its last value.
                    m.put(i.next(), i.next());
                } catch (NoSuchElementException e) {
                    //odd number of items passed! bad!
                    lg.fine(
                            "odd number of items passed as key-value pairs to --var: " + matchArgs);
                    throw new IllegalArgumentException(
                            "Odd number of items passed as key-value pairs with --var");
                }
            }
            matchVarieties = new HashSet<Map<String, String>>();
            matchVarieties.add(m);
        }
        return matchVarieties;
    }

    /**
     * Every trigger of an option and its preferred name map to the same value, so lookups by any
     * alias agree.
     */
    public static Map createLoFiCMDLine(CommandLine line) {
        Map result = new HashMap();
        for (Iterator i = line.getOptions().iterator(); i.hasNext(); ) {
            Option op = (Option) i.next();
            if (op instanceof Group) continue; // the option groups are listed too, one unnamed
            String pn = op.getPreferredName();
            String n = pn.toLowerCase();
            try {
                Object val;
                // These options can repeat, so they map to the list of all their values; every
                // other option maps to a single value. Names are compared in lower case, but the
                // value is read by the preferred name as given.
                if (
                        n.equals("--source") ||
                                n.equals("--component") ||
                                n.equals("--product") ||
                                n.equals("--var")) {
                    val = line.getValues(pn);
                } else {
                    val = line.getValue(pn);
                }

                for (Iterator j = op.getTriggers().iterator(); j.hasNext(); ) {
                    result.put(j.next(), val);
                }
                result.put(op.getPreferredName(), val);
            } catch (Exception e) {
                System.out.println(pn + e);
            }
        }
        return result;
    }

    /**
     * Builds a minimal option map when the line holds a single argument plus
     * an optional "--debug" value; returns null for any other line.
     */
    static Map createLoFiCMDLine(List line) {
        Map result = new HashMap();
        // When "--debug" is the last element it gets "1"; otherwise the element after it is its
        // value.
        int dbL = line.indexOf("--debug");
        if (dbL != -1) if (dbL + 1 < line.size())
            result.put("--debug", line.get(dbL + 1));
        else result.put("--debug", "1");

        // Only one argument, optionally followed by "--debug" and its value, is accepted. ["x"]
        // gives an empty map and ["x","--debug","2"] gives {--debug=2}. ["x","--debug"] has size 2
        // where 3 is expected, so it gives null.
        int length = 1 + (dbL == -1 ? 0 : 2);

        StartupTime.ping("[CLI] lofi: " + result + " " + length + " " + line.size());
        return (length == line.size() ? result : null);
    }

    /**
     * Convenience method to generate CNVR from the user-specified CNVR List
     *
     */
    public static CNVR getCNVR(List<String> ListRaw) throws IOException {
        return getCNVR(ListRaw, null);
    }

    /**
     * Expects exactly four elements: product, contents, version, revision. More or fewer throws a
     * UserVisibleException. When there are fewer and a warehouse is given, the message also lists
     * what exists under the partial path.
     */
    public static CNVR getCNVR(List<String> ListRaw, final IWarehouse warehouse) throws IOException {
        if (ListRaw == null)
            throw new UserVisibleException(Messages.getString("Main.invalidCL"),
                    Messages.getString("Main.-pNeeded"));

        if (ListRaw.size() > 4) {
            StringBuffer message = new StringBuffer(
                    Messages.getString("Main.-pFourArgs") +
                            ListRaw + "\n");
            throw new UserVisibleException(Messages.getString("Main.invalidCL"), message.toString());
        } else if (ListRaw.size() < 4) {
            StringBuffer message = new StringBuffer(
                    Messages.getString("Main.-pIncomplete") +
                            ListRaw + "\n");
            StringBuffer extraHelp = new StringBuffer();
            //check if the warehouse has something with that partial path
            if (warehouse != null)
                try {
                    IFile ifile = warehouse.getIFile(ListRaw);
                    if (ifile.isDirectory()) {
                        IFile[] child = ifile.listFiles();
                        extraHelp.append(
                                ListRaw +
                                        Messages.getString("Main.hasChildren"));
                        for (int i = 0; i < child.length; i++) {
                            extraHelp.append("   " + child[i].getPath() + "\n");
                        }
                        extraHelp.append("\n\n");
                    } else {
                        extraHelp.append(
                                ListRaw +
                                        Messages.getString("Main.isntDir"));
                    }
                } catch (FileNotFoundException fnfe) {
                    extraHelp.append(
                            ListRaw +
                                    Messages.getString("Main.notFound"));
                    fnfe.printStackTrace();
                }
            message.append(extraHelp);
            throw new UserVisibleException(Messages.getString("Main.invalidCL"), message.toString());
        } else {
            //ONLY do the VRT subst if the third or fourth element
            //starts with a slash
            if (ListRaw.get(2).startsWith("/") ||
                    ListRaw.get(3).startsWith("/")) {

                // Tag substitution runs only when version or revision starts with "/"; otherwise
                // the four strings are used as given. The replaced list comes from Arrays.asList
                // and is fixed-size.
                VRTProxy vrtProxy
                        = new VRTProxy();
                ListRaw = Arrays.asList(vrtProxy.replaceTags(
                        ListRaw.get(0), //product
                        ListRaw.get(1), //contents
                        ListRaw.get(2), //version
                        ListRaw.get(3), //revision
                        new Date()));
            }
            return new CNVR(ListRaw);
        }
    }

    /**
     * Expects alternating keys and values. Null or empty input returns the shared immutable
     * Collections.EMPTY_MAP, and an odd length throws. Unlike -v parsing, a repeated key throws
     * instead of overwriting.
     */
    public static Map getMatch(final List matchList) throws RuntimeException {
        if (matchList == null || matchList.size() == 0) {
            Main.lg.fine(Messages.getString("Main.getMatchNullOrZeroArg") + matchList);
            return Collections.EMPTY_MAP;
        }
        if (!((matchList.size() % 2) == 0))
            throw new IllegalArgumentException(Messages.getString("Main.needEvenLengthList"));

        Map match = new HashMap();
        //we know that we have an even length list
        for (Iterator i = matchList.iterator(); i.hasNext(); ) {
            String key = (String) i.next();
            String value = (String) i.next();
            if (match.containsKey(key))
                throw new IllegalArgumentException(
                        Messages.getString("Main.duplicateKeyName") + key);
            match.put(key, value);
        }
        return match;
    }

}

/*
 * Runs Uninstall against disk warehouses built from fixture directories under "Uninstaller" in the
 * wh.testbase system property, then compares each resulting root with an expected tree. It also
 * checks computeUninstallSet directly against a table of inputs and expected results. The short
 * private uninstall overloads pass their defaults to the five-argument one, which sets the flags,
 * target, CNVR and match or matches and then calls execute. The primitives factory used throughout
 * comes from the subclass through the constructor.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class UninstallBase extends CommonToolBase {


    File test1;
    

    File testbase;
    /**
     * If wh.testbase is unset, the parent is null and java.io.File treats "Uninstaller" as a path
     * relative to the working directory.
     */
    protected File uninstallBase = new File(System.getProperty("wh.testbase"),"Uninstaller");

    protected UninstallBase(IPrimitivesFactory factory) throws IOException {
		super(factory);
	}
   

    /**
     * Two separate warehouses are built from the same source fixture, so the filtered and
     * unfiltered runs do not see each other's deletions.
     */
    public void testUninstallFiltering() throws IOException {
        IDiskWarehouse target1 = factory.createDiskWarehouse(
                unsvn(new File(uninstallBase, "SourceUninstallFiltering"),false),
                true);
        
        IDiskWarehouse target2 = factory.createDiskWarehouse(
                unsvn(new File(uninstallBase, "SourceUninstallFiltering"),false),
                true);

        Map match = new HashMap();
        match.put("key","value");
        
        try {
            // Filtering is on for target1 and off for target2, matching the _On and _Off expected
            // trees checked below.
            uninstall(target1, null, match, true);
            uninstall(target2, null, match, false);
        } catch (Exception e) {
            fail("Uninstall raised an assertion: " + e);
        }
        
        assertWarehouseEquivalent(
                unsvn(new File(uninstallBase, "TargetUninstallFiltering_On"),true),
                target1.getFileRoot());

        assertWarehouseEquivalent(
                unsvn(new File(uninstallBase, "TargetUninstallFiltering_Off"),true),
                target2.getFileRoot());
        
    }

    /**
     * The first call sets both filtering and the only-here flag, so execute throws before it
     * touches anything. The same target can therefore be reused for the valid second call.
     */
    public void testOnlyHereFlag() throws IOException {
        // filtermode and onlyhere mode are incompatible
        IDiskWarehouse target = factory.createDiskWarehouse(
                unsvn(new File(uninstallBase, "SourceOnlyHereFlag"),false),
                true);

        // Two match maps, key=value and key=value3, are passed as a Set, so the helper routes them
        // through setMatches instead of setMatch.
        Set matches = new HashSet();
        Map match = new HashMap();
        match.put("key","value");
        matches.add(match);
        match = new HashMap();
        match.put("key","value3");
        matches.add(match);
        
        try {
            uninstall(target, null, matches, true, true);
            fail("Uninstall did not raise a ToolException when filtering and onlyHereFlag were both set");
        } catch (ExecutableTool.ToolException e) {

        }

        try {
            uninstall(target, null, matches, false, true);
        } catch (Exception e) {
            fail("Uninstall raised an assertion: " + e);
        }
        
        assertWarehouseEquivalent(
                unsvn(new File(uninstallBase, "TargetOnlyHereFlag"),true),
                target.getFileRoot());
        
    }

    /**
     * With a null CNVR and a null match, the helper substitutes CNVR C/N/V/R and an empty match
     * map.
     */
    public void testNonRecursiveDelete () throws IOException {
        File sourceLocation = unsvn(new File(uninstallBase, "SourceNonRecursiveDelete"), true);
        IDiskWarehouse target = factory.createDiskWarehouse(
        		sourceLocation,
                true);

        try {
            uninstall( target,null,null);
        } catch (Exception e) {
            fail("Uninstall raised an assertion: " + e);
        }
        
        File expected = unsvn(new File(uninstallBase, "TargetNonRecursiveDelete"), true);
        assertWarehouseEquivalent(
                expected,
                target.getFileRoot());

    }
    
    
    public void testDependencies(){

        try {
            IWarehouse w = factory.createWarehouse(
                    new File(uninstallBase, "SourceDependencies"), true);

            DecimalFormat df = new DecimalFormat("00"); 
            
            // Each of the 13 components is looked up under UninstallSets/N/V/R by its n attribute.
            // Any count other than one means the fixture is wrong, and the test fails through the
            // RuntimeException.
            CNVR cnvr = new CNVR("UninstallSets","N","V","R");
            Component[] c = new Component[14]; /* 0 empty, 1.. 13 components */
            
            // The "00" format pads the index, so i=7 looks up "n=07" and i=13 looks up "n=13".
            for(int i=1; i<=13; i++){
                Map match = Primitives.parseConciseMatch(
                        "n="+df.format(i));
                Set cs = w.getOperations().getComponentsMatching(cnvr, match, 
                        TraversalMode.HERE_FAILFAST);
                if(cs.size() != 1) {
                    throw new RuntimeException("Error in test data: " + cs+
                            "\n CNVR: " + cnvr +"\n " + match);
                }

                c[i] = (Component) cs.iterator().next();
                
            }
            
            // In each row, the first string lists the component indices to uninstall and the
            // second lists the expected uninstall set. An empty second string means nothing may be
            // removed, as with "09" alone or "9 10".
            String tests[][] = new String[][] {
                    {"01", "1 2 3 4" },
                    {"02", "1 2 3 4" },
                    {"03", ""        },
                    {"04", ""        },
                    {"05", ""        },
                    {"06", "6"       },
                    {"07", "7"       },
                    {"08", "8 9 10"  },
                    {"09", ""        },
                    {"10", ""        },
                    {"11", "11 12 13"},
                    {"12", "11 12 13"},
                    {"13", "11 12 13"},
                    {"1 5 6", "1 2 3 4 5 6"},
                    {"1 6", "1 2 3 4 5 6"},
                    {"4 7", "7"      },
                    {"8 9", "8 9 10"},
                    {"8 9 10", "8 9 10"},
                    { "5 6", "6"},
                    { "9 10", ""},
            };
            
            // Each row is computed independently against the same unmodified warehouse, through
            // the two-argument overload with nothing ignored.
            for(int i=0; i<tests.length; i++){
                assertEquals(
                        Uninstall.computeUninstallSet(w, mkCs(tests[i][0],c)),
                        mkCs(tests[i][1],c));
            }
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            fail(ioe.getMessage());
        }
    }
    
    
    /**
     * Splits the string on whitespace and parses each token as an index into cs, so "01" maps to
     * cs[1]. A null or empty string yields an empty set, and slot 0 of the array is never used.
     */
    private static Set mkCs(String which, Component[] cs){
         Set result = new HashSet();
        if(which==null || which.equals("")) return result;
        Iterator it = Arrays.asList(which.split("\\s+")).iterator();
        while(it.hasNext()) {
            result.add(cs[Integer.parseInt((String)it.next())]);
        }
        return result;
    }
    

    private static void uninstall(IDiskWarehouse target, CNVR cnvr, Map match) throws IOException, ExecutableTool.ToolException {
        uninstall(target, cnvr, match, false);
    }
    
    
    private static void uninstall(IDiskWarehouse target, CNVR cnvr, Map match, boolean filter) throws IOException, ExecutableTool.ToolException {
        uninstall(target,cnvr,match, filter, false);
    }

    /**
     * match may be null, a single Map or a Set of Maps, and any other type throws a
     * RuntimeException. The flags are set before setTarget and execute, and execute is the only
     * call that reads them.
     */
    private static void uninstall(IDiskWarehouse target, CNVR cnvr, Object match, boolean filter, boolean onlyHereFlag) throws IOException, ExecutableTool.ToolException {
        Uninstall uninstaller = new Uninstall();
        uninstaller.setOutputStream(null);
        
        uninstaller.setOnlyHereFlag(onlyHereFlag);
        uninstaller.setFiltering(filter);
        
        uninstaller.setTarget(target.getFileRoot());
        uninstaller.setCNVR(cnvr==null? new CNVR(new File("C/N/V/R")) : cnvr);
        
        if (match == null) {
            uninstaller.setMatch(new HashMap());
        } else if (match instanceof Map){
            uninstaller.setMatch((Map) match);
        } else if (match instanceof Set){
            uninstaller.setMatches((Set) match);
        } else {
            throw new RuntimeException("unknown match type");
            
        }
        uninstaller.execute();
    }
}

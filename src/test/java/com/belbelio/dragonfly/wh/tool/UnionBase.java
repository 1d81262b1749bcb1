/*
 * Abstract test base checking that a union warehouse built over directories under the "Union" test
 * base behaves like a single warehouse; subclasses supply the primitives factory. One test checks
 * that the listing four levels down is independent of member order and matches the regular
 * warehouse. Another checks that adding a corrupt member makes that listing throw
 * IllegalArgumentException. The last checks that makedist on the union and on the regular
 * warehouse give equivalent results matching a stored target.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.wh.UnionWarehouse;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class UnionBase extends CommonToolBase {
    protected File unionBase;

    protected UnionBase(IPrimitivesFactory factory) throws IOException {
        super(factory);

        // The base comes from the wh.testbase system property.
        unionBase = new File(System.getProperty("wh.testbase"), "Union");
    }

    public void testUnionSyncomatic() throws IOException {
        IWarehouse w;
        IFile c, n, v, r;
        Collection<IFile> ifs, ifs2;

        w = makeWarehouse(new File(unionBase, "Source_SyncRegular"), //
            new File(unionBase, "Source_SyncSynchomatic"));

        // Descends by the first child at each of four levels; the assertions below compare this
        // level with the regular warehouse's C/N/V/R.
        c = w.getRoot().listFiles()[0];
        n = c.listFiles()[0];
        v = n.listFiles()[0];
        r = v.listFiles()[0];
        ifs = Arrays.asList(r.listFiles());

        w = makeWarehouse(new File(unionBase, "Source_SyncSynchomatic"), //
            new File(unionBase, "Source_SyncRegular"));

        c = w.getRoot().listFiles()[0];
        n = c.listFiles()[0];
        v = n.listFiles()[0];
        r = v.listFiles()[0];
        ifs2 = Arrays.asList(r.listFiles());

        // List equality requires the same files in the same order whichever member comes first.
        assertTrue(ifs.equals(ifs2));

        IWarehouse wr = factory.createWarehouse(//
            new File(unionBase, "Source_SyncRegular"), true);

        Collection<IFile> ifs3 = Arrays.asList(//
            wr.getIFile(new File("C/N/V/R")).listFiles());

        // Compares by count and then by path, so each regular file must have a union entry at the
        // same path without relying on IFile equality across warehouses.
        assertTrue(ifs3.size() == ifs.size());
        for (IFile f : ifs3) {
            boolean found = false;
            for (IFile g : ifs) {
                if (g.getPath().equals(f.getPath())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                fail(f + " not found");
            }
        }
    }

    public void testBadUnion() throws IOException {
        try {
            IWarehouse w = makeWarehouse(new File(unionBase, "Source_SyncRegular"), //
                new File(unionBase, "Source_SyncSynchomatic"), //
                new File(unionBase, "Source_RegularCorrupt"));

            // Listing four levels down reaches the corrupt member; getting to fail means no
            // IllegalArgumentException was thrown.
            w.getRoot()//
                .listFiles()[0]//
                .listFiles()[0]//
                .listFiles()[0]//
                .listFiles()[0]//
                .listFiles();

            fail("did not throw IAE");
        } catch (IllegalArgumentException iae) {

        }
    }

    public void testUnionMakedist() throws IOException, ExecutableTool.ToolException {
        IWarehouse sourceUnion = makeWarehouse(new File(unionBase, "Source_SyncRegular"), //
            new File(unionBase, "Source_SyncSynchomatic"));

        File resultUnion = Files.freshDir("Result_UnionMakedist_Union");
        // Both makedist runs take the same arguments, so only the source warehouse differs.
        MakedistBase.makedist(//
            sourceUnion, resultUnion, null, true, null, new CNVR("C", "N", "V", "R"));

        IWarehouse sourceRegular = factory.createWarehouse(//
            new File(unionBase, "Source_SyncRegular"), true);

        File resultRegular = Files.freshDir("Result_UnionMakedist_Regular");
        MakedistBase.makedist(//
            sourceRegular, resultRegular, null, true, null, new CNVR("C", "N", "V", "R"));

        // The regular result is checked against the stored expected target, then the union result
        // must match the regular one.
        assertWarehouseEquivalent(//
            resultRegular, unsvn(new File(unionBase, "Target_UnionMakedist"), true), false, true);
        assertWarehouseEquivalent(resultRegular, resultUnion);
    }

    /**
     * The first directory's warehouse comes first in the union, then the rest in order;
     * testUnionSyncomatic builds it both ways round.
     */
    private UnionWarehouse makeWarehouse(File first, File... rest) throws IOException {
        IWarehouse wa = factory.createWarehouse(first, true);

        List<IWarehouse> ws = new ArrayList<IWarehouse>(2);
        ws.add(wa);
        for (File f : rest) {
            ws.add(factory.createWarehouse(f, true));
        }

        return (UnionWarehouse)UnionWarehouse.createUnionWarehouse(ws);
    }
}

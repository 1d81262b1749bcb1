/*
 * Compares two warehouses and reports on standard output whether they are equivalent. execute
 * first picks the CNVRs to compare: only the configured one, kept on each side only if that
 * warehouse has it, or otherwise every CNVR of each. It gathers their components and drops those
 * whose variants fail the match sets. If the component sets differ, it lists what only each side
 * has and stops. If they are equal, it compares the metadata built for each side and then every
 * .apb image found under either root. Warehouses, CNVR and matches are set before execute, which
 * returns true only if no difference was found.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.IFiles;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.metadata.IMetadataBuilder;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Matching;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.math.Sets;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

public class XMLDiff {
    private static Logger lg = Logger.getLogger(XMLDiff.class.getName());

    

    private IWarehouse wa;
    private IWarehouse wb;
    private boolean isStrict;
    public void setWarehouseA(IWarehouse source) {
        this.wa = source;
    }
    public void setWarehouseB(IWarehouse target) {
        this.wb = target;
    }

    private CNVR cnvr;
    public void setCNVR(CNVR cnvr) {
        this.cnvr = cnvr;
    }
    /**
     * A set of criteria maps passed to Matching.matches for each component's variants.
     */
    private Set matches;
    public XMLDiff() {
    	setMatches(null);
    }
    /**
     * A null argument is replaced by a set holding one empty HashMap, so execute never passes null
     * to Matching.matches.
     */
    public void setMatches(Set matches) {
        this.matches = matches;
        if (this.matches == null) {
            this.matches = new HashSet();
            this.matches.add(new HashMap());
        }
    }


    /**
     * Needs both warehouses set, because wa and wb are dereferenced without checks.
     */
    public boolean execute() throws IOException {
        System.out.println("\n Comparing: ");
        System.out.println("    "+wa);
        System.out.println("    "+wb+"\n");

        Set cnvrsA;
        Set cnvrsB;
        // Both sides may share the same one-item set. For example, if wa has the CNVR and wb does
        // not, cnvrsA is {cnvr} and cnvrsB is empty, so csB comes out empty.
        if (cnvr != null) {
            Set oneitem = new HashSet();
            oneitem.add(cnvr);
            cnvrsA = wa.hasCNVR(cnvr) ? oneitem : new HashSet();
            cnvrsB = wb.hasCNVR(cnvr) ? oneitem : new HashSet();
        } else {
            cnvrsA = wa.getCNVRs();
            cnvrsB = wb.getCNVRs();
        }

        Set csA = wa.getOperations().getComponents(cnvrsA, TraversalMode.HERE_FORGIVING);
        Set csB = wb.getOperations().getComponents(cnvrsB, TraversalMode.HERE_FORGIVING);

        // Filters each component set in place through its iterator, before the sets are compared.
        for (Iterator i = csA.iterator(); i.hasNext();) {
            Component c = (Component) i.next();
            if (!Matching.matches(matches, c.variants)) {
                i.remove();
            }
        }
        for (Iterator i = csB.iterator(); i.hasNext();) {
            Component c = (Component) i.next();

            if (!Matching.matches(matches, c.variants))
                i.remove();
        }

        boolean isTheSame = true;

        /* ========================= Components */
        if (!csA.equals(csB)) {
            isTheSame = false;
            
            // The one-sided differences are copied into TreeSets so the listing follows the
            // components' natural ordering.
            Set aO = new TreeSet(Sets.less(csA, csB));
            Set bO = new TreeSet(Sets.less(csB, csA));

            if (aO.size() > 0) {
                System.out.println(" Only in " + wa);
                for (Iterator i = aO.iterator(); i.hasNext();) {
                    System.out.println("    " + i.next());
                }
            }
            if (bO.size() > 0) {
                System.out.println(" Only in " + wb);
                for (Iterator i = bO.iterator(); i.hasNext();) {
                    System.out.println("    " + i.next());
                }
            }
            
            
            
            
        } else {
            
            // Each side gets its own builder, so the two sides' metadata never merge into one
            // another.
            IMetadataBuilder mbA = AbstractPrimitivesFactory.getFactory().createMetadataBuilder(isStrict);
            IMetadataBuilder mbB = AbstractPrimitivesFactory.getFactory().createMetadataBuilder(isStrict);

            Map Acnvr2cs = Primitives.getCNVRsMap(csA);
            Map Bcnvr2cs = Primitives.getCNVRsMap(csB);
            // Only the map's keys are iterated; each CNVR of the filtered components drives
            // loading every metadata kind in ALL_WITHEXTERNAL.
            for (Iterator ic = Acnvr2cs.keySet().iterator(); ic.hasNext();) {
                CNVR cnvr = (CNVR) ic.next();
                for (Iterator ic2 = Metadata.ALL_WITHEXTERNAL.iterator(); ic2.hasNext();) {
                    Metadata m = (Metadata) ic2.next();
                    try {
                        mbA.addMetadataIfPresent(wa, cnvr, m);
                    } catch (com.belbelio.dragonfly.wh.metadata.MergeException me) {
                        ;
                    }
                }
            }
            for (Iterator ic = Bcnvr2cs.keySet().iterator(); ic.hasNext();) {
                CNVR cnvr = (CNVR) ic.next();
                for (Iterator ic2 = Metadata.ALL_WITHEXTERNAL.iterator(); ic2.hasNext();) {
                    Metadata m = (Metadata) ic2.next();
                    try {
                        mbB.addMetadataIfPresent(wb, cnvr, m);
                    } catch (com.belbelio.dragonfly.wh.metadata.MergeException me) {
                        ;
                    }
                }
            }
            
       
            StringBuffer sb = new StringBuffer();

            // Replaces the earlier flag with the metadata verdict; sb gathers the difference text
            // that is printed at the end.
            isTheSame = mbA.equals(mbB, sb);
            
            /* ========================== IFiles */
            Set aIFiles = IFiles.getDescendents(wa.getRoot());
            Set bIFiles = IFiles.getDescendents(wb.getRoot());
            // The union can hold a separate IFile from each warehouse for the same path, which is
            // why presence is checked by path below.
            Set allIFiles = Sets.union(aIFiles,bIFiles);
            // Iterating the union means a path found in only one warehouse is still met; such an
            // image counts as a difference.
            for (Iterator afi = allIFiles.iterator(); afi.hasNext();) {
                IFile ifile = (IFile) afi.next();
                // Matches the extension case-insensitively, so "Core.APB" counts as an image too.
                if (ifile.getName().toLowerCase().endsWith(".apb")) {
                    if (!hasPath(aIFiles, ifile.getPath()) || !hasPath(bIFiles, ifile.getPath())) {
                        System.out.println("ARMProduct image only in one warehouse: " + ifile.getPath());
                        System.out.println("   " + wa);
                        System.out.println("   " + wb);
                        isTheSame = false;
                        continue;
                    }
                    // Each side's copy is fetched from its own warehouse by path, because ifile
                    // may belong to either one.
                    IFile aApb = wa.getIFile(ifile.getPath());
                    IFile bApb = wb.getIFile(ifile.getPath());
                    ARMProduct a = ARMProduct.getARMProduct(aApb.getInputStream());
                    ARMProduct b = ARMProduct.getARMProduct(bApb.getInputStream());

                    // Equality is tested in both directions; a mismatch is printed as a warning,
                    // and only a double true counts as the same.
                    boolean result = a.equals(b);
                    boolean result2 = b.equals(a);

                    if (result != result2) {
                        System.out.println(" Non symmetric equality result for two ARMProducts!");
                    }

                    if (result&&result2) {
                        System.out.println("ARMProduct images SAME: " + aApb.getPath());
                        System.out.println("   " + wa);
                        System.out.println("   " + wb);
                    } else {
                        System.out.println("ARMProduct images differ: " + aApb.getPath());
                        System.out.println("   " + wa);
                        System.out.println("   " + wb);
                        isTheSame = false;
                    }
                }
            }
            System.out.println(" " + (isTheSame ? "EQUIVALENT" : "DIFFERENT"));
            if (!isTheSame) {
                System.out.println("\n==== Differences: \n" + sb);
            }
        }
        return isTheSame;
    }

    /**
     * Does a linear scan comparing paths with equals, so path must be non-null; it returns false
     * for an empty set.
     */
    private static boolean hasPath(Set ifiles, Object path) {
        for (Iterator i = ifiles.iterator(); i.hasNext();) {
            if (path.equals(((IFile) i.next()).getPath())) {
                return true;
            }
        }
        return false;
    }

}

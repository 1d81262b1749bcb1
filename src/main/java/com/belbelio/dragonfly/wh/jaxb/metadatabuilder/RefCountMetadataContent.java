/*
 * Records, for each target file, the list of component sources that have claimed it, and decides
 * which claim owns the file. Entries are read from a REFCOUNTLIST by the second constructor or
 * built with addReference and removeReference, and getXML writes them back. shouldOverwrite lets a
 * new source take a target unless a recorded reference with the same category, name, relative
 * source and variants has a later version or revision. removeReference uses the same test to pick
 * the source that should own the target next. All methods share the files map, and parentDir must
 * be set before getXML.
 */
package com.belbelio.dragonfly.wh.jaxb.metadatabuilder;

import com.belbelio.dragonfly.wh.jaxb.PATTERNUtil;
import com.belbelio.dragonfly.wh.jaxb.XMLWriting;
import com.belbelio.dragonfly.wh.jaxb.wxml.ObjectFactory;
import com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTType;
import com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTENTRY;
import com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTLIST;
import com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTREFERENCE;
import com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTREFERENCEType;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.HostedItem;
import com.belbelio.dragonfly.wh.primitives.IRefCountModel;
import com.belbelio.dragonfly.wh.primitives.Primitives;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

public class RefCountMetadataContent implements IRefCountModel {

    @Override
    public String toString() {
        return "RCMC(" + parentDir + ", " + (files == null ? 0 : files.size()) + " references)";
    }

    /**
     * Maps each target to its references, newest first because addReference inserts at index 0;
     * removeReference drops a target once its list becomes empty.
     */
    private Map<File, List<RefCountedFile>> files = new HashMap<File, List<RefCountedFile>>();
    /**
     * Written into the XML as an absolute path; null until setParentDir or the REFCOUNTLIST
     * constructor sets it, and getXML throws IllegalStateException while it is null.
     */
    private File parentDir;

    public RefCountMetadataContent(){
    }

    /**
     * Rebuilds the map from parsed XML: one list per REFCOUNTENTRY target, in document order, with
     * each REFCOUNTREFERENCE turned into a RefCountedFile; a repeated target replaces the earlier
     * entry's list.
     */
    public RefCountMetadataContent(String filename, REFCOUNTLIST rcl) {
        super();
        this.parentDir = new File(rcl.getParentdirs());

        List<REFCOUNTENTRY> entries = rcl.getREFCOUNTENTRY();

        for (REFCOUNTENTRY rce : entries) {
            List<RefCountedFile> refs = new ArrayList<RefCountedFile>();
            files.put(new File(rce.getTarget()), refs);
            for (REFCOUNTREFERENCEType reference : (List<REFCOUNTREFERENCEType>) rce.getREFCOUNTREFERENCE()) {
                refs.add(new RefCountedFile(reference));
            }
        }
    }

    public void setParentDir(File dir){
        this.parentDir = dir;
    }

    public File getParentDir() {
        return parentDir;
    }

    public boolean isEmpty() {
        return files.isEmpty();
    }

    /**
     * Returns the live list for target, creating and storing an empty one when it is absent, so
     * callers that must not add a key test containsKey first.
     */
    private List<RefCountedFile> getReferences(File target) {
        if (!files.containsKey(target)) {
            // not there yet
            files.put(target, new ArrayList<RefCountedFile>());
        }

        return files.get(target);
    }

    public void addReference(File warehouse, Component component, File source, File target, boolean deref) {
        RefCountedFile rcf = new RefCountedFile(warehouse, component, source, deref);
        List<RefCountedFile> refs = getReferences(target);
        // Only the head is checked: adding A, B, A gives [A, B, A], while adding A twice in a row
        // keeps a single A.
        if ((refs.isEmpty()) || (!refs.get(0).equals(rcf))) {
            refs.add(0, rcf);
        }
    }

    public Map<File, Boolean> removeReference(File warehouse, Component component, File source, File target, boolean deref) {
        // Checked before getReferences, which would otherwise insert an empty list for an unknown
        // target.
        if (!files.containsKey(target)) {
            // nothing to delete
            return null;
        }

        RefCountedFile rcf = new RefCountedFile(warehouse, component, source, deref);
        List<RefCountedFile> refs = getReferences(target);
        Iterator<RefCountedFile> it = refs.iterator();
        // Removes every reference equal to the given one, not just the first, so repeats left by
        // addReference all go.
        while (it.hasNext()) {
            RefCountedFile current = it.next();
            if (rcf.equals(current)) {
                it.remove();
            }
        }

        // null means no source remains; otherwise the returned map names the next owner.
        if (getReferences(target).isEmpty()) {
            // nothing left
            files.remove(target);
            return null;
        }
        // Returns the absolute source of the first remaining reference that no other remaining
        // reference outranks, mapped to its deref flag. Example: two references with the same
        // lineage, source and variants, at versions 1.9 and 1.10 with equal revisions, yield the
        // 1.10 one.
        for (RefCountedFile ref : getReferences(target)) {
            if (shouldOverwrite(ref.component, target, ref.source, ref.deref)) {
                Map<File, Boolean> m = new HashMap<File, Boolean>();
                m.put(ref.getAbsoluteSource(), ref.deref);
                return m;
            }
        }

        throw new RuntimeException("error in RefCountMetadata.removeReference() [unreachable code reached]");
    }

    /**
     * Returns true when target has no references; otherwise true only if this claim outranks or
     * ties every existing one. A null warehouse is passed because warehouse plays no part in
     * RefCountedFile.shouldOverwrite.
     */
    public boolean shouldOverwrite(Component component, File target, File source, boolean deref) {
        RefCountedFile rcf = new RefCountedFile(null, component, source, deref);
        if (!files.containsKey(target)) {
            return true;
        }

        for (RefCountedFile existing : getReferences(target)) {
            if (!rcf.shouldOverwrite(existing)) {
                return false;
            }
        }

        return true;
    }

    public Metadata getMetadata() {
        return Metadata.REFCOUNT;
    }

    public byte[] getXML() throws IOException {
        REFCOUNTLIST rcl;
        try {
            ObjectFactory factory = new ObjectFactory();
            rcl = factory.createREFCOUNTLIST();

            if (parentDir == null) {
                throw new IllegalStateException("parentDir has not been set");
            }
            rcl.setParentdirs(parentDir.getAbsolutePath());

            List<REFCOUNTENTRY> entries = rcl.getREFCOUNTENTRY();
            // Entry order follows HashMap iteration, so it can differ from the order of insertion
            // or of the file that was read; references inside an entry keep their list order.
            for (File target : files.keySet()) {
                REFCOUNTENTRY rce = factory.createREFCOUNTENTRY();
                rce.setTarget(target.getPath());
                List<REFCOUNTREFERENCEType> refs = rce.getREFCOUNTREFERENCE();
                for (RefCountedFile ref : files.get(target)) {
                    REFCOUNTREFERENCE rcr = factory.createREFCOUNTREFERENCE();
                    rcr.setDerefContextVars(Primitives.printBoolean(ref.getDeref()));
                    rcr.setSource(ref.getRelativeSource().getPath());
                    rcr.setWarehouse(ref.getWarehouse().getPath());
                    PRODUCTType p = factory.createPRODUCTType();
                    p.setCategory(ref.getComponent().cnvr.c);
                    p.setName(ref.getComponent().cnvr.n);
                    p.setVersion(ref.getComponent().cnvr.v);
                    p.setRev(ref.getComponent().cnvr.r);
                    p.setPATTERN(PATTERNUtil.createPATTERN(ref.component.variants));
                    rcr.setPRODUCT(p);

                    refs.add(rcr);
                }
                entries.add(rce);
            }
        } catch (JAXBException je) {
            // Only JAXBException is converted here; the IllegalStateException for a missing
            // parentDir passes through unchanged.
            throw new IOException("" + je);
        }

        // The whole object tree is built before serialization, which runs outside the try block.
        return XMLWriting.objectTree2XMLBytes(rcl, null, getMetadata());

    }

    /**
     * One claim on a target: a relative source path inside a component held in a warehouse, plus
     * its deref flag; equals and hashCode cover all four fields.
     */
    private class RefCountedFile {
        @Override
        public String toString() {
            return "RefCountedFile(" + warehouse + ", " + component.cnvr + ", " + source + ")";
        }

        private File source;
        private File warehouse;
        private boolean deref;
        private Component component;

        private RefCountedFile(File warehouse, Component component, File source, boolean deref) {
            super();
            if (component == null || source == null) {
                throw new IllegalArgumentException("arguments to RefCountedFile() must be non-null");
            }
            // Sources must be relative because getAbsoluteSource appends them under the warehouse
            // and component path.
            if (source.isAbsolute()) {
                throw new IllegalArgumentException("source may not be an absolute path");
            }
            this.source = source;
            this.warehouse = warehouse;
            this.component = component;
            this.deref = deref;
        }

        /**
         * Builds a reference from XML. The variant map is the item of the first hosted map of the
         * parsed PRODUCT, and the other constructor's null and absolute-path checks do not run
         * here.
         */
        private RefCountedFile(REFCOUNTREFERENCEType ref) {
            PartlistMetadataContent.ProductContent pc = new PartlistMetadataContent.ProductContent(
                                        ref.getPRODUCT(), false);
            HostedItem mb = pc.hostedMaps.iterator().next();
            @SuppressWarnings("unchecked")
            Map<String, String> m = (Map<String, String>) mb.item;
            this.component = new Component(new CNVR(pc.c, pc.n, pc.v, pc.r), m);
            this.source = new File(ref.getSource());
            this.warehouse = new File(ref.getWarehouse());
            this.deref = Primitives.parseBoolean(ref.getDerefContextVars());
        }

        public Component getComponent() {
            return component;
        }

        public File getRelativeSource() {
            return source;
        }

        public File getWarehouse() {
            return warehouse;
        }

        public boolean getDeref() {
            return deref;
        }

        /**
         * Joins warehouse, the component's CNVR path and the relative source with the platform
         * separator; on a slash-separated platform, warehouse /wh and source lib/a.jar give /wh/,
         * then the CNVR path, then /lib/a.jar.
         */
        public File getAbsoluteSource() {
            return new File(warehouse + File.separator + component.cnvr.getPath() + File.separator + source);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof RefCountedFile)) {
                return false;
            }

            RefCountedFile rcf = (RefCountedFile) o;
            return source.equals(rcf.source) &&
                    warehouse.equals(rcf.warehouse) &&
                    component.equals(rcf.component) &&
                    (deref == rcf.deref);
        }

        @Override
        public int hashCode() {
            int result = source.hashCode();
            result = 37 * result + warehouse.hashCode();
            result = 37 * result + component.hashCode();
            result = 37 * result + (deref ? 1 : 0);
            return result;
        }

        /**
         * Returns true, meaning this claim may overwrite, when the two differ in category, name,
         * source or variants; otherwise the later version wins, with equal versions the later
         * revision wins, and a tie counts as a win.
         */
        private boolean shouldOverwrite(RefCountedFile other) {
            // Same lineage?
            if (!(other.component.cnvr.c.equals(component.cnvr.c))
                    || !(other.component.cnvr.n
                            .equals(component.cnvr.n))) {
                return true;
            }

            // Same path?
            if (!other.source.equals(source)) {
                return true;
            }

            // Same configuration?
            if (!other.component.variants
                    .equals(component.variants)) {
                return true;
            }

            CNVR mine = component.cnvr;
            CNVR theirs = other.component.cnvr;

            // Revisions are compared only when the version strings are identical, so 1.0 against
            // 1.00 goes to the version comparison, which finds the parts equal and returns true.
            if (!mine.v.equals(theirs.v)) {
                return aIsLaterOrSame(mine.v, theirs.v);
            } else {
                return aIsLaterOrSame(mine.r, theirs.r);
            }
        }

        /**
         * Compares numerically when both strings parse: "10" beats "9". Two-part versions compare
         * part by part: "1.10" beats "1.9". Otherwise it compares as strings: "2.0.1" beats
         * "10.0.0" because '2' > '1'.
         */
        private boolean aIsLaterOrSame(String a, String b) {
            try {
                // Both strings must parse as doubles to reach the numeric branches; if either
                // fails, the pair is compared as plain text, so 1.5 against 1.5-beta is decided by
                // string order.
                double ad = Double.parseDouble(a);
                double bd = Double.parseDouble(b);
                // The -1 limit keeps trailing empty parts, so "1." yields two parts, fails the
                // digit test, and falls through to the double comparison.
                String[] ap = a.trim().split("\\.", -1);
                String[] bp = b.trim().split("\\.", -1);
                // Needed because as doubles 1.10 is 1.1, which is less than 1.9; comparing the
                // parts as BigIntegers gives 10 > 9 and cannot overflow on long digit runs.
                if (ap.length == 2 && bp.length == 2 && ap[0].matches("\\d+") && ap[1].matches("\\d+")
                        && bp[0].matches("\\d+") && bp[1].matches("\\d+")) {
                    int c = new BigInteger(ap[0]).compareTo(new BigInteger(bp[0]));
                    if (c == 0) {
                        c = new BigInteger(ap[1]).compareTo(new BigInteger(bp[1]));
                    }
                    return c >= 0;
                }
                // Reached by numeric pairs not both in digits.digits form, e.g. 2 against 1.5
                // gives true, and 1.0 against 1 ties and gives true.
                return ad >= bd;
            } catch (NumberFormatException nfe) {
                return a.compareTo(b) >= 0;
            }
        }

    }

}

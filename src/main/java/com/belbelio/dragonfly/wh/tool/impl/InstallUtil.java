/*
 * Helps install components from a source warehouse into a target. updateMetabuilder handles every
 * CNVR touched by the install or removal sets. For each, it loads the source's metadata
 * (optionally filtered to the components being installed), then the target's, and copies the
 * target's chosen flag and per-host presence into the builder. At the end it marks installed
 * components present on all hosts and removed ones absent. getFilesToCopy collects the components'
 * files from a product image or the source, drops those the target already lists, and can narrow
 * the result to a given set, substituting diffed entries. source may be null.
 */
package com.belbelio.dragonfly.wh.tool.impl;

import com.belbelio.dragonfly.ifile.DiffedIFile;
import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.wh.metadata.IMetadataBuilder;
import com.belbelio.dragonfly.wh.metadata.MergeException;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.primitives.Variety;
import com.belbelio.math.Sets;
import com.belbelio.util.IProgressListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

class InstallUtil {
    private static Logger lg = Logger.getLogger(InstallUtil.class.getName());


    /**
     * When source is null, updateMetabuilder skips the source metadata, and getFilesToCopy needs a
     * product image.
     */
    IWarehouse source;
    IWarehouse target;
    public InstallUtil(IWarehouse source, IWarehouse target) {
        this.source = source;
        this.target = target;
    }


    @SuppressWarnings("unchecked")
    public void updateMetabuilder(IMetadataBuilder mb, Set toInstall, Set toReallyRemove, boolean filter, 
                                  IProgressListener pl, boolean removeBuiltAsAttributes) 
        throws IOException, MergeException {
        // The two sets must be disjoint; a component found in both aborts with a RuntimeException
        // before the builder is touched.
        if (!Sets.intersection(toReallyRemove, toInstall).isEmpty()) {
            throw new RuntimeException(Messages.getString("InstallUtil.removeInstallMustBeDisjoint")); //$NON-NLS-1$
        }

        lg.finest("Updating metadata - filtering on? "+filter); //$NON-NLS-1$


        // Keyed by the CNVRs of all affected components, whether being added or removed, so each
        // CNVR is processed once.
        Map<CNVR, Set<Component>> cnvr2cs = Primitives.getCNVRsMap(Sets.union(toReallyRemove, toInstall));
        int count = 0;
        for (Iterator ic = cnvr2cs.keySet().iterator(); ic.hasNext();) {
            CNVR cnvr = (CNVR) ic.next();
            count++;
            lg.finest("Updating cnvr: "+cnvr); //$NON-NLS-1$

            if (source != null) {
                // The source's PRODUCT and PARTLIST are added unconditionally, whereas the
                // target's are added only if present.
                mb.addMetadata(source, cnvr, Metadata.PRODUCT);
                mb.addMetadata(source, cnvr, Metadata.PARTLIST);
                for (Iterator idecl = Metadata.DECLARATIONS.iterator(); idecl.hasNext();) {
                    Metadata m = (Metadata) idecl.next();
                    // PARTLIST was added just above, so it is skipped here to avoid adding it a
                    // second time.
                    if (!m.equals(Metadata.PARTLIST))
                        mb.addMetadataIfPresent(source, cnvr, m);
                }
                if (filter) {
                    // Runs after the source metadata for this CNVR is added and before the
                    // target's.
                    mb.filter(cnvr, toInstall);
                }
                if (removeBuiltAsAttributes)
                    mb.deleteBuiltAsAttributes();
            }
            mb.addMetadataIfPresent(target, cnvr, Metadata.PRODUCT);
            mb.addMetadataIfPresent(target, cnvr, Metadata.PARTLIST);
            for (Iterator idecl = Metadata.DECLARATIONS.iterator(); idecl.hasNext();) {
                Metadata m = (Metadata) idecl.next();
                if (!m.equals(Metadata.PARTLIST))
                    mb.addMetadataIfPresent(target, cnvr, m);
            }

            // Copies the target's current chosen and per-host state into the builder, so
            // components that are untouched keep their state.
            Set raw = target.getOperations().getComponents(cnvr, TraversalMode.ALL_FORGIVING);
            for (Iterator ic2 = raw.iterator(); ic2.hasNext();) {
                Component c = (Component) ic2.next();
                Variety v = target.getOperations().getVariety(c);
                mb.setChosen(c, v.isChosen());
                for (Iterator ihost = v.getHosts().iterator(); ihost.hasNext();) {
                    String vhost = (String) ihost.next();
                    mb.setHere(c, vhost, v.isHere(vhost));
                }
            }
            if (pl != null) {
                // Multiplying by a double avoids integer division. For example, with 4 CNVRs, the
                // third one reports 3 * 100.0 / 4 = 75.0.
                pl.progressEvent(cnvr.toString(), count * (double) 100 / cnvr2cs.keySet().size());
            }


        }
        // These loops run after every CNVR is processed, so they override per-host presence copied
        // from the target; the sets are disjoint, so their order does not matter.
        for (Iterator io = toInstall.iterator(); io.hasNext();) {
            Component c = (Component) io.next();
            mb.setHereAllHosts(c, true);
        }
        for (Iterator io = toReallyRemove.iterator(); io.hasNext();) {
            Component c = (Component) io.next();
            mb.setHereAllHosts(c, false);
        }

    }
    

    public Set<IFile> getFilesToCopy(Set<Component> components, Set<IFile> onlyIntersectWith) throws IOException {
        return getFilesToCopy(null, components, onlyIntersectWith);
    }

    /**
     * The file source follows a fixed order: the product image's file attributes if given,
     * otherwise the source warehouse, otherwise a RuntimeException.
     */
    public Set<IFile> getFilesToCopy(ARMProduct mproduct, Set<Component> components, Set<IFile> onlyIntersectWith) throws IOException {
        // now we need to determine which files to instruct the copier
        // to copy from the warehouse to the installed area.

        Set<IFile> toCopy = new HashSet<IFile>();

        if (mproduct != null) {
            for (Iterator io = components.iterator(); io.hasNext();) {
                Component c = (Component) io.next();
                toCopy.addAll(mproduct.getFileAttrs(c));
            }
        } else if (source != null) {
            for (Iterator io = components.iterator(); io.hasNext();) {
                Component c = (Component) io.next();
                toCopy.addAll(source.getIFiles(c));
            }
        } else {
            throw new RuntimeException(Messages.getString("InstallUtil.cannotDetermineFilesToCopy")); //$NON-NLS-1$
        }
        
        if (target != null) {
            // Subtracts files the target already lists for each component; if a component's lookup
            // throws FileNotFoundException, all its files are kept.
            for (Iterator ic = components.iterator(); ic.hasNext();) {
                try {
                    Component c = (Component) ic.next();
                    Set targetifiles = target.getIFiles(c, false);
                    if (targetifiles != null) {
                        toCopy.removeAll(targetifiles);
                    }
                } catch (FileNotFoundException fnfe) {
                }
            }
        }

        // For example, if toCopy is {x, y, z} and onlyIntersectWith is {x, D} with D's new file y,
        // then y is replaced by D, z is dropped, and the result is {x, D}.
        if (onlyIntersectWith != null) {
        		Map<IFile,DiffedIFile> new2diff = new HashMap<IFile, DiffedIFile>();
                for (IFile f:onlyIntersectWith) {
                    if (f instanceof DiffedIFile) {
                        DiffedIFile di = ((DiffedIFile) f);
                        new2diff.put(di.getNewIFile(), di);
                    }
                }
                Set<DiffedIFile> tc2 = new HashSet<DiffedIFile>();
                Iterator<IFile> tocopyIt = toCopy.iterator();
                while (tocopyIt.hasNext()) {
                	IFile file = tocopyIt.next();
                    if (new2diff.containsKey(file)) {
                        tc2.add(new2diff.get(file));
                        // Removal goes through the iterator, and the diffs are added after the
                        // loop, so toCopy is never changed by other means mid-iteration.
                        tocopyIt.remove();
                    } else if (!onlyIntersectWith.contains(file)) {
                    	tocopyIt.remove();
                    }
                }
                
                toCopy.addAll(tc2);
                
                // Holds because each kept file and each added DiffedIFile came from
                // onlyIntersectWith; it is checked only when assertions are enabled.
                assert(onlyIntersectWith.containsAll(toCopy));
        }

        return toCopy;
    }    


}

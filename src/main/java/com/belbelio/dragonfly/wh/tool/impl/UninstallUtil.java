package com.belbelio.dragonfly.wh.tool.impl;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.tool.Uninstall;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Internal class related to implementation of Dragonfly Warehouse tools. Stand clear.
 *
 */

class UninstallUtil {
    /**
     * Named after Uninstall, so these messages go through that tool's logger settings.
     */
    private static Logger lg = Logger.getLogger(Uninstall.class.getName());

    IDiskWarehouse target;

    public UninstallUtil(IDiskWarehouse target) {
        this.target = target;
    }

    /** 
     * Returns all the files to be removed, keeping those still used by
     * remaining components or by the components to be installed.
     *  
     * @param toReallyRemove
     *            the Set of Components being removed.
     * @param toInstall
     *            the Set of Components being installed.
     * @param armProduct
     *            provides the files of the components being installed.
     * @return the Set of IFiles to be removed. 
     * @throws IOException in case of some error accessing the target
     * warehouse.
     */
    public Set<IFile> filesToRemove(Set toReallyRemove, Set toInstall, ARMProduct armProduct) throws IOException {
        Set<IFile> toDelete = new HashSet<>();
        // Components are grouped by CNVR, and each group is weighed only against components of the
        // same CNVR in the target.
        Map cnvr2cs = Primitives.getCNVRsMap(toReallyRemove);
        for (
            Iterator cnvrIter = cnvr2cs.keySet().iterator();
            cnvrIter.hasNext();
        ) {
            CNVR cnvr = (CNVR)cnvrIter.next();
            // everything that's going to be removed
            Set toBeRemoved = (Set)cnvr2cs.get(cnvr);
            // everything that will remain afterwards
            Set toRemain = new HashSet(
                target.getOperations().getComponents(cnvr, TraversalMode.HERE_FORGIVING));
            toRemain.removeAll(toBeRemoved);
            
            // get the target files
            Set<IFile> toBeRemovedPaths = new HashSet<>();
            for (
                Iterator removedIter = toBeRemoved.iterator();
                removedIter.hasNext();
            ) {
                toBeRemovedPaths.addAll(
                    target.getIFiles((Component)removedIter.next(), false));
            }
            Set<IFile> toRemainPaths = new HashSet<>();
            for (
                Iterator remainIter = toRemain.iterator();
                remainIter.hasNext();
            ) {
                toRemainPaths.addAll(
                    target.getIFiles((Component)remainIter.next(), false));
            }
			//
            // add the components to install
			//
			if (toInstall.size() > 0) {
	            for (Iterator installIter = toInstall.iterator();
	            installIter.hasNext();) {
		            toRemainPaths.addAll(
		                armProduct.getFileAttrs((Component)installIter.next())
		            );
	            }
			}
            
            // A file still used by a remaining or incoming component is never deleted; this relies
            // on IFile equality matching the same path.
            toBeRemovedPaths.removeAll(toRemainPaths);
            toDelete.addAll(toBeRemovedPaths);
        }
        lg.fine("Number of components to remove: " +toReallyRemove.size());
        lg.fine("Number of files to remove: " + toDelete.size());
        return toDelete;
    }

    public Set<IFile> filesToRemove(Set components) throws IOException {
        // No components to install, so armProduct is never consulted.
        return filesToRemove(components,Collections.EMPTY_SET,null);
    }
}

/*
 * Copies the files of matching warehouse components, plus the metadata of each component's CNVR,
 * into a local directory. The setters configure a run, and execute works in phases. It picks a
 * CNVR if none was set and collects the matching components of each CNVR. It can widen them to
 * their dependency closure, then expands each component's files, descending into directories, and
 * schedules them on one copy target before running the copy. Progress goes to a fanout of the
 * registered progress listeners, and messages go to the inherited out stream.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.FileFactory;
import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.copy.ICopyListener;
import com.belbelio.dragonfly.ifile.copy.ICopyTarget;
import com.belbelio.dragonfly.ifile.copy.ProgressCopyListener;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.tool.impl.ProgressProvider;
import com.belbelio.math.Sets;
import com.belbelio.util.FanoutProxy;
import com.belbelio.util.IPhasedProgressListener;
import com.belbelio.util.IntervalProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Unzip extends ProgressProvider implements ExecutableTool {
    private IWarehouse source;
    private File target;
    private ICopyListener copyListener;
    private CNVR cnvr;
    /**
     * Each map is one set of variant constraints. A set holding a single empty map is treated by
     * execute as "no variant given".
     */
    private Set<Map<String, String>> matches;

    private boolean recurse = false;

    public void setCNVR(CNVR c) {
        cnvr = c;
    }

    /**
     * Replaces any earlier matches with a one-element set; a null map becomes an empty map, which
     * matches without constraint.
     */
    public void setMatch(Map<String, String> m) {
        matches = new HashSet<Map<String, String>>();
        matches.add(m == null ? new HashMap<String, String>() : m);
    }

    public void setMatches(Set<Map<String, String>> ms) {
        matches = ms;
        if (matches == null) {
            matches = new HashSet<Map<String, String>>();
            matches.add(new HashMap<String, String>());
        }
    }

    public void setSource(IWarehouse source) {
        this.source = source;
    }

    /**
     * Creates the directory tree when t is missing, so that the copy target built in execute has a
     * destination.
     */
    public void setTarget(File t) throws IOException {
        target = t;
        if (!t.exists()) {

            t.mkdirs();
        }
    }

    public void setCopyListener(ICopyListener cl) {
        this.copyListener = cl;
    }

    public void setRecursive(boolean r) {
        recurse = r;
    }

    public void execute() throws IOException, ToolException {
        IPhasedProgressListener phaseListener =
            FanoutProxy.createFanoutPhasedProgressListener(progressListeners);
        // The interval listener gets the bounds 10 and 100, while the scheduling events sent
        // directly to phaseListener below stay between 5 and 10.
        IntervalProgressListener intervalListener = new IntervalProgressListener(10, 100,
            phaseListener);
        ProgressCopyListener progressCopyListener =
            new ProgressCopyListener(copyListener, intervalListener);
        ICopyTarget copyTarget = FileFactory.createCopyTargetForFile(target);
        copyTarget.setCopyListener(progressCopyListener);

        phaseListener.phaseChanged("Examining source:");

        // A default CNVR is inferred only when exactly one distinct CNVR owns marketing-product
        // components in the source. With none or several, cnvr stays null and every CNVR of the
        // source is processed below.
        if (cnvr == null) {
            // user didn't give us a CNVR, see if one is obvious...
            Set<CNVR> cnvrs = new HashSet<CNVR>();
            Set<Component> cs = source.getOperations().getComponents(//
                source.getCNVRs(), TraversalMode.HERE_FAILFAST);

            Set<Component> mktProducts = new HashSet<Component>();
            for (Component c : cs) {
                if (source.getOperations().isComponentMarketingProduct(c)) {
                    mktProducts.add(c);
                }
            }
            for (Component c : mktProducts) {
                cnvrs.add(c.cnvr);
            }

            if (cnvrs.size() == 1) {
                cnvr = cnvrs.iterator().next();
                out.println("No source CNVR given, defaulting to " + cnvr);
                out.println();

                // Matches count as absent when null, empty, or a single empty map, and only then
                // is the host platform used as the sole constraint. This default applies only
                // after a CNVR was inferred, not when the caller set one.
                if (matches == null || matches.isEmpty() //
                    || (matches.size() == 1 && matches.iterator().next().isEmpty())) {

                    Map m = new HashMap<String, String>();
                    m.put("platform", Primitives.getHostPlatformIdentifier());
                    setMatch(m);
                    out.println("No variant given, assuming platform = "
                        + Primitives.getHostPlatformIdentifier());
                    out.println();
                }
            }
        }

        // An empty source, or a CNVR that the source does not hold, ends the run with a message
        // and nothing copied.
        List<CNVR> cnvrs = new ArrayList<CNVR>(source.getCNVRs());
        if (cnvrs.isEmpty()) {
            out.println("No source cnvrs found");
            return;
        } else if ((cnvr != null) && !cnvrs.contains(cnvr)) {
            out.println("CNVR " + cnvr + " not found");
            return;
        }
        if (cnvr != null) {

            cnvrs = new ArrayList(Sets.singleton(cnvr));
        }
        Set<Component> allcs = new HashSet<Component>();
        for (int n = 0; n < cnvrs.size(); n++) {
            CNVR cnvr = cnvrs.get(n);
            // Reports 5 + 5n/size; with 4 CNVRs that gives 5, 6.25, 7.5 and 8.75.
            phaseListener.progressEvent("scheduling files from " + cnvr, 5d + 5d * n
                / cnvrs.size());
            Set cs;
            // A failfast lookup that throws has its trace printed and is retried in the mode that
            // tolerates broken XML. This lets one malformed descriptor not stop the run, though an
            // IOException from the retry still propagates.
            try {
                cs = source.findMatchingComponents(cnvr, matches, TraversalMode.HERE_FAILFAST);
            } catch (IOException ioe) {
                ioe.printStackTrace(out);
                cs = source.findMatchingComponents(cnvr, matches, //
                    TraversalMode.HERE_FORGIVING_ALLOW_BROKEN_XML);
            }
            allcs.addAll(cs);
        }
        if (allcs.isEmpty()) {
            out.println("No components matched");
            return;
        }

        // The closure over any link kind runs only when recursion is on and a single CNVR is
        // selected, given or inferred, with the same failfast-then-forgiving fallback.
        if (recurse && cnvr != null)
        {
            phaseListener.phaseChanged("Finding dependent components");
            try {
                allcs = source.getOperations().closure(allcs, Link.ANY, TraversalMode.ALL_FAILFAST);
            } catch (IOException ioe) {
                ioe.printStackTrace(out);
                allcs = source.getOperations().closure(//
                    allcs, Link.ANY, TraversalMode.ALL_FORGIVING);
            }

        }

        phaseListener.phaseChanged("Scheduling files");
        for (Component c : allcs) {
            // Breadth-first expansion: each pass replaces the pending set with the children of its
            // directories and keeps its plain files, until no directories remain. Because files is
            // a set, a file reached twice is scheduled once.
            Set<IFile> files = new HashSet<IFile>();
            Set ifiles = source.getIFiles(c);

            for (Iterator ifileIt = ifiles.iterator(); ifileIt.hasNext();) {
                IFile namedFile = (IFile)ifileIt.next();
                Set toProcess = Sets.singleton(namedFile);
                while (!toProcess.isEmpty()) {
                    Set toProcessNext = new HashSet();
                    for (Iterator pendingIt = toProcess.iterator(); pendingIt.hasNext();) {
                        IFile itp = (IFile)pendingIt.next();
                        if (itp.isDirectory()) {
                            toProcessNext.addAll(Arrays.asList(itp.listFiles()));
                        } else {
                            files.add(itp);
                        }
                        pendingIt.remove();
                    }
                    toProcess = toProcessNext;
                }
            }
            for (IFile file : files) {
                // Files are scheduled one at a time, and the copy target decides where each lands.
                copyTarget.scheduleAppropriately(Sets.singleton(file));
            }
            // Each metadata kind goes to "<cnvr path>/<metadata name>" under the target. Kinds the
            // source lacks raise IOException and are skipped.
            for (Iterator metadataIt = Metadata.ALL.iterator(); metadataIt.hasNext();) {
                Metadata m = (Metadata)metadataIt.next();
                try {
                    IFile ifile = source.getIFile(c.cnvr, m);
                    copyTarget.scheduleCopy(ifile, new File(c.cnvr.getPath(), m.toString()));
                } catch (IOException ioe) {
                    // doesn't exist
                }
            }
        }
        phaseListener.phaseChanged("Copying:");
        // Nothing is copied before this call; every step above only schedules.
        copyTarget.execute();
    }

}

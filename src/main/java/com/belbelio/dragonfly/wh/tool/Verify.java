/*
 * Checks warehouse components for consistency and records failure in an exit status instead of
 * throwing. execute first gathers the components matching the root CNVR, or every CNVR, plus their
 * closure over any link kind, and prints them. Then, for each distinct CNVR among them, it
 * validates and merges every metadata file, checks that each explicitly named file can be opened,
 * and checks hashes. Each problem is printed through reportError and sets exitStatus to 1, which
 * getExitStatus returns once execute is done.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.metadata.IMetadataBuilder;
import com.belbelio.dragonfly.wh.metadata.MergeException;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.primitives.XMLSemanticException;
import com.belbelio.dragonfly.wh.primitives.XMLValidationException;
import com.belbelio.dragonfly.wh.tool.impl.ProgressProvider;
import com.belbelio.util.FanoutProxy;
import com.belbelio.util.IPhasedProgressListener;
import com.belbelio.util.IntervalProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class Verify extends ProgressProvider implements ExecutableTool {
    private static Logger lg = Logger.getLogger(Armenable.class.getName());

    private boolean verbose;
    private IWarehouse source;
    private CNVR root;
    private Map match;
    /**
     * 0 until any error is reported or listing components fails; nothing sets it back to 0, so a
     * reused instance keeps 1.
     */
    private int exitStatus;
    /**
     * Recreated for each CNVR, so metadata merged for one CNVR never reaches another's hash check.
     */
    private IMetadataBuilder mb;

    public Verify() {
        exitStatus = 0;
    }

    public void setVerbose(boolean v) {
        verbose = v;
    }

    /**
     * Sets the warehouse to verify; the root CNVR comes from setCNVR.
     */
    public void setRoot(IWarehouse source) {
        this.source = source;
    }

    public void setCNVR(CNVR c) {
        root = c;
    }

    public void setMatch(Map m) {
        match = m == null ? new HashMap() : m;
    }

    public int getExitStatus() {
        return exitStatus;
    }

    /**
     * f is null when the error concerns the CNVR as a whole rather than one file.
     */
    public void reportError(CNVR cnvr, String f, String m) {
        if (f == null) {
            System.out.println("Error in CNVR " + cnvr + " - " + m);
        } else {
            System.out.println("Error in CNVR " + cnvr + ", file " + f + " - " + m);
        }
    }

    public void execute() throws ToolException, IOException {
        IPhasedProgressListener phaseListener =
            FanoutProxy.createFanoutPhasedProgressListener(progressListeners);
        IntervalProgressListener intervalListener = new IntervalProgressListener(0, 100,
            phaseListener);

        if (source instanceof IDiskWarehouse) {
            System.out.println("Warehouse: " + ((IDiskWarehouse)source).getFileRoot());
        }

        phaseListener.phaseChanged("Getting components to verify:");

        // Discovery uses the broken-XML-tolerant mode throughout. Any exception here ends the run
        // with exit status 1 before anything is verified.
        Set components = null;
        try {
            Set topLevelComponents;
            if (root == null) {
                topLevelComponents = new HashSet();
                int count = 0;
                for (Iterator cnvrIt = source.getCNVRs().iterator(); cnvrIt.hasNext();) {
                    CNVR c = (CNVR)cnvrIt.next();
                    // With no root, discovery takes 0 to 10 percent; with 5 CNVRs the events
                    // report 0, 2, 4, 6 and 8.
                    intervalListener.progressEvent(c.toString(), 10.0 * count
                        / source.getCNVRs().size());
                    count++;
                    topLevelComponents.addAll(source.findMatchingComponents(c, match,
                        TraversalMode.HERE_FORGIVING_ALLOW_BROKEN_XML));
                }
            } else {
                topLevelComponents = source.findMatchingComponents(//
                    root, match, TraversalMode.HERE_FORGIVING_ALLOW_BROKEN_XML);
            }
            // No match ends the run with exit status still 0.
            if (topLevelComponents.size() == 0) {
                System.out.println("No components matched");
                return;
            }
            components = source.getOperations().closure(topLevelComponents, Link.ANY,
                TraversalMode.HERE_FORGIVING_ALLOW_BROKEN_XML);
        } catch (Exception e) {
            System.out.println("Failed to get list of components: " + e);
            exitStatus = 1;
            return;
        }
        phaseListener.phaseChanged("Found components to verify: ");
        for (Iterator componentIt = components.iterator(); componentIt.hasNext();) {
            System.out.println("   " + componentIt.next());
        }
        phaseListener.phaseChanged("Verifying:");

        int count = 0;
        // The set collapses components that share a CNVR, so each CNVR is verified once.
        Set cnvrs = new HashSet();
        for (Iterator componentIt = components.iterator(); componentIt.hasNext();) {
            Component c = (Component)componentIt.next();
            cnvrs.add(c.cnvr);
        }
        for (Iterator cnvrIt = cnvrs.iterator(); cnvrIt.hasNext();) {
            CNVR cnvr = (CNVR)cnvrIt.next();
            mb = AbstractPrimitivesFactory.getFactory().createMetadataBuilder(true);
            // Example with no root and 4 CNVRs: the third has count 2, so 100*2/4 = 50, which
            // becomes 10 + 50*0.9 = 55.
            double pc = 100d * count / cnvrs.size();
            if (root == null) {
                // the first 10% went to finding the components
                pc = 10 + pc * 0.9;
            }
            intervalListener.progressEvent(cnvr.toString(), pc);
            count++;

            // For each metadata kind, external ones included, the file is merged into the builder
            // and then its XML is validated, so a merge error is reported before validation runs.
            // A missing file is skipped silently, and an error on one kind still lets the next
            // kind be checked. Other IOExceptions leave execute.
            for (Iterator metadataIt = Metadata.ALL_WITHEXTERNAL.iterator(); //
                metadataIt.hasNext();) {
                Metadata m = (Metadata)metadataIt.next();
                try {
                    // One transfer at a time: an FTP source carries one per connection.
                    IFile file = source.getIFile(cnvr, m);
                    mb.addMetadata(source, cnvr, m);
                    InputStream is = file.getInputStream();
                    try {
                        source.getOperations().validateXML(is);
                    } finally {
                        is.close();
                    }
                } catch (XMLSemanticException xse) {
                    exitStatus = 1;
                    reportError(cnvr, m.name, "Bad XML: " + xse.getMessage());
                } catch (XMLValidationException xve) {
                    exitStatus = 1;
                    reportError(cnvr, m.name, "Bad XML: " + xve.getMessage());
                } catch (MergeException me) {
                    exitStatus = 1;
                    reportError(cnvr, m.name, "Failed to merge: " + me.toString());
                } catch (FileNotFoundException fnfe) {
                    // doesn't exist
                }
            }
            // Failfast here, unlike discovery, so an IOException from this lookup ends execute.
            Set cs = source.getOperations().getComponents(cnvr, TraversalMode.HERE_FAILFAST);
            Set files = source.getOperations().getExplicitlyNamedFiles(cs);

            for (Iterator fileIt = files.iterator(); fileIt.hasNext();) {
                File f = (File)fileIt.next();
                try {
                    // Only the ability to open the file is checked; the exception message serves
                    // as the file name in the report.
                    source.getIFile(f);
                } catch (FileNotFoundException fnfe) {
                    exitStatus = 1;
                    reportError(cnvr, fnfe.getMessage(), "file not found");
                }
            }

            try {
                // Checks hashes against the metadata merged above for this CNVR; each failure
                // kind, including a NullPointerException, is reported and marks the run failed.
                mb.checkHashes(source, cnvr, false);

            } catch (NullPointerException npe) {
                exitStatus = 1;
                reportError(cnvr, null, "checksum verification failed: " + npe.toString());
            } catch (ChecksumException ce) {
                exitStatus = 1;
                reportError(cnvr, ce.getFile().toString(), "failed checksum test");
            } catch (FileNotFoundException fnfe) {
                exitStatus = 1;
                reportError(cnvr, fnfe.getMessage(), "file not found");
            } catch (IOException ioe) {
                exitStatus = 1;
                reportError(cnvr, null, ioe.toString());

            }
        }

        // The count printed is of components, not of the CNVRs actually checked.
        if (exitStatus == 0) {
            System.out.println("\nVerified " + components.size() + " components with no errors");
        }
    }
}

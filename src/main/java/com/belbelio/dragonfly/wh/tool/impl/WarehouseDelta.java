package com.belbelio.dragonfly.wh.tool.impl;

import com.belbelio.dragonfly.ifile.DiffedIFile;
import com.belbelio.dragonfly.ifile.FileFactory;
import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.IFileAttrs;
import com.belbelio.dragonfly.ifile.copy.DiskDeleteTarget;
import com.belbelio.dragonfly.ifile.copy.ICopyTarget;
import com.belbelio.dragonfly.ifile.copy.IDeleteTarget;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.metadata.IMetadataBuilder;
import com.belbelio.dragonfly.wh.metadata.MergeException;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.primitives.Variety;
import com.belbelio.dragonfly.wh.tool.Armenv;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;
import com.belbelio.io.Paths;
import com.belbelio.math.Sets;
import com.belbelio.util.IProgressListener;
import com.belbelio.util.IntervalProgressListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Computes and applies the change between a source and a target warehouse: components to install,
 * components to remove, and the metadata rewritten to match. The file and metadata changes are
 * scheduled on the copy and delete targets.
 */
public class WarehouseDelta {
    private static Logger lg = Logger.getLogger(WarehouseDelta.class.getName());

    /** Source warehouse, could be null */
    IWarehouse source;
    /** Target warehouse, could be null */
    IDiskWarehouse target;
    ICopyTarget copyTarget;
    IDeleteTarget deleteTarget;
    protected IMetadataBuilder mb;
    boolean strict;
    boolean filter;
    boolean removeBuiltAsAttributes;
    boolean onlyXML;
    Set<Component> toInstall;
    Set<Component> toReallyRemove;
    Set<IFile> reducedFilesToCopy;

    /**
     * Creates a delta between a source and a target warehouse.
     * 
     * @param strict
     *            passed on to the metadata builder
     * @param filter
     *            if true, the metadata builder is filtered before writing
     * @param onlyXML
     *            if true, only metadata is written, no files are copied or
     *            deleted
     */
    public WarehouseDelta(IWarehouse source, IDiskWarehouse t, boolean strict, boolean filter, boolean onlyXML)
            throws IOException {
        super();
        this.source = source;
        this.target = t;
        this.filter = filter;
        this.onlyXML = onlyXML;
        // With no target, the copy and delete targets stay null. Only the copy target can be
        // supplied later, through setCopyTarget.
        if (t != null) {
            copyTarget = FileFactory.createCopyTargetForFile(t.getFileRoot());
            deleteTarget = new DiskDeleteTarget(t.getFileRoot());
        }
        toInstall = new HashSet<Component>();
        toReallyRemove = new HashSet<Component>();
        removeBuiltAsAttributes = false;
        mb = AbstractPrimitivesFactory.getFactory().createMetadataBuilder(strict);
    }

    /**
     * Specify components to be installed. Cannot be set if it intersects the
     * components to be really removed.
     * <p>
     * 
     * @pre this.toReallyRemove.isDisjointFrom( toInstall)
     * @post this.toInstall is a copy of toInstall
     * @param toInstall
     *            the components to install.
     * @throws IllegalStateException
     *             if this.toReallyRemove and toInstall intersect.
     */
    public void setToInstall(Set<Component> toInstall) {
        // Checks against the current removal set, so whichever of the two setters is called second
        // is the one that can throw.
        if (!Sets.areDisjoint(toReallyRemove, toInstall))
            throw new IllegalStateException(Messages.getString("WarehouseDelta.removeInstallNotDisjoint")); //$NON-NLS-1$
        // The set is copied, so later changes to the caller's set have no effect here.
        this.toInstall = new HashSet<Component>(toInstall);
    }

    /**
     * Specify components to be really removed. Cannot be set if it intersects
     * the components to be installed.
     * <p>
     * 
     * @pre toInstall.isDisjointFrom( toReallyRemove)
     * @post this.toReallyRemove is a copy of toReallyRemove
     * @param toReallyRemove
     *            the components to really remove.
     * @throws IllegalStateException
     *             if toReallyRemove and this.toInstall intersect.
     */
    public void setToReallyRemove(Set<Component> toReallyRemove) {
        if (!Sets.areDisjoint(toReallyRemove, toInstall))
            throw new IllegalStateException(Messages.getString("WarehouseDelta.removeInstallNotDisjoint")); //$NON-NLS-1$
        this.toReallyRemove = new HashSet<Component>(toReallyRemove);
    }

    /**
     * @param t
     *            the copy target to use
     */
    public void setCopyTarget(ICopyTarget t) {
        this.copyTarget = t;
    }

    /**
     * @return the target as a composable object.
     */
    public ICopyTarget getCopyTarget() {
        return copyTarget;
    }

    public IDeleteTarget getDeleteTarget() {
        return deleteTarget;
    }

    /**
     * @return the IMetadataBuilder that keeps the metadata files (e.g.,
     *         partlist.xml) updated after the changes. Use with care.
     */
    public IMetadataBuilder getMetadataBuilder() {
        return mb;
    }

    /**
     * @param armProduct
     *            used for calculating the files to copy and remove
     * @return the approximate number of bytes that the warehouse will increase
     *         in size after writing. Any error returns -1.
     */
    public long getApproximateSpaceNeeds(ARMProduct armProduct) {
        long result = -1;
        try {
            InstallUtil iu = new InstallUtil(source, target);
            UninstallUtil uu = new UninstallUtil(target);
            // Any exception, including this one, is caught below and turns the result into -1.
            if (!Sets.areDisjoint(toReallyRemove, toInstall))
                throw new IllegalStateException(Messages.getString("WarehouseDelta.removeInstallNotDisjoint")); //$NON-NLS-1$

            long toAddSize = getSize(iu.getFilesToCopy(armProduct, toInstall, reducedFilesToCopy));
            long toRemoveSize = getSize(uu.filesToRemove(toReallyRemove, toInstall, armProduct));
            // Negative when more is removed than added; for example, adding 300 bytes and removing
            // 500 gives -200.
            result = toAddSize - toRemoveSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param s
     *            specifies that only these files should be copied, or null for
     *            no restriction
     * @post only those files in s will be copied, but only if they meet the
     *       installation critera.
     */
    public void onlyCopyTheseFiles(Map<IFile, IFile> s) {
        // Null lifts the restriction; an empty map allows no files at all.
        if (s == null) {
            this.reducedFilesToCopy = null;
            return;
        }
        this.reducedFilesToCopy = new HashSet<IFile>();
        for (IFile f : s.keySet()) {
            // Each key is paired with its mapped value to form a compressing diffed file. Copies
            // later made from this set carry a bsdiff compression entry in the metadata.
            this.reducedFilesToCopy.add(DiffedIFile.createCompressingDiffedIfile(s.get(f), f));
        }
    }

    /**
     * 
     * Performs the changes to the files and metadata in the target. By
     * convention, only call this once to perform the changes.
     * <p>
     * 
     * @param pl
     *            given by the caller, information gets output via this
     *            progress listener.
     * @param armProduct
     *            used when working out the files to remove, can be null when
     *            nothing is installed.
     * @throws ExecutableTool.ToolException
     */
    public void writeFileAndMetadataChanges(IProgressListener pl, ARMProduct armProduct)
            throws IOException, ExecutableTool.ToolException {
        InstallUtil installUtil = new InstallUtil(source, target);
        UninstallUtil uninstallUtil = new UninstallUtil(target);

        lg.fine("Adding " + toInstall.size() + " components"); //$NON-NLS-1$ //$NON-NLS-2$
        lg.fine("Removing " + toReallyRemove.size() + " components"); //$NON-NLS-1$ //$NON-NLS-2$

        // An empty install or remove set skips its whole file phase; the metadata update above
        // still runs.
        boolean hasInstallPhase = toInstall.size() > 0;
        boolean hasRemovePhase = toReallyRemove.size() > 0;

        try {
            // Metadata merging reports progress in the 0 to 5 range and copying in the 5 to 10
            // range. A MergeException is rethrown unchecked because this method does not declare
            // it.
            installUtil.updateMetabuilder(mb, toInstall, toReallyRemove, filter, new IntervalProgressListener(0.0, 5.0, pl),
                    removeBuiltAsAttributes);
        } catch (MergeException me) {
            throw new RuntimeException(me);
        }

        if (!onlyXML) {

            if (hasInstallPhase) {
                // The product is passed as null here, while getApproximateSpaceNeeds passes one,
                // so the two file sets may differ.
                Set<IFile> sourceFiles = installUtil.getFilesToCopy(null, toInstall, reducedFilesToCopy);
                if (sourceFiles.size() == 0) {
                    lg.fine("ProductAction has an install phase, but all files that would be copied are already present"); //$NON-NLS-1$
                }

                // All files are scheduled before the loop below, which marks attributes on the
                // same paths.
                copyTarget.scheduleAppropriately(sourceFiles);

                IProgressListener execPL = new IntervalProgressListener(5.0, 10.0, pl);

                int count = 0;
                for (Component c : toInstall) {
                    // Partlists with a DTD version below 5 may not record the executable bit, so
                    // the bit of the source file itself is also honoured.
                    boolean uprevving = source.getOperations().getDTDVersion(c.cnvr, Metadata.PARTLIST) < 5;
                    for (IFile file : installUtil.getFilesToCopy(Collections.singleton(c), reducedFilesToCopy)) {
                        boolean markAsExeOnFS = uprevving && file.isExecutable();
                        // symbolic links are never marked executable
                        markAsExeOnFS &= !file.isSymbolicLink();
                        if (markAsExeOnFS
                                || source.getOperations().isExecutableInXML(c, file.getPath(), false)) {
                            copyTarget.setExecutable(file.getPath());
                        }
                        String md5sum = source.getOperations().getMD5SumFromPartlist(c, file.getPath());
                        if (md5sum != null) {
                            copyTarget.setMD5sum(file.getPath(), md5sum);
                        }
                        if (file instanceof DiffedIFile) {
                            mb.setCompression(source, c,
                                    Paths.getRelativeTo(new File(c.cnvr.getPath()), file.getPath()),
                                    "bsdiff"); // FIXME: retrieve from compressor attrs name i.e. DiffedFileATtrs
                        }
                    }
                    mb.markExecutableFiles(source, c, null, false);
                    String s = c.cnvr.toString();
                    count++;
                    // Percentage of components done; for example, the 3rd of 4 components reports
                    // 75.0.
                    execPL.progressEvent(s, 100.0 * count / toInstall.size());
                }
            }
            if (hasRemovePhase) {
                Set<IFile> fas;
                // Without installs the product is not consulted, which is why it may be null when
                // nothing is installed.
                if (toInstall.size() == 0) {
                    fas = uninstallUtil.filesToRemove(toReallyRemove);
                } else {
                    fas = uninstallUtil.filesToRemove(toReallyRemove, toInstall, armProduct);
                }
                for (Iterator i = fas.iterator(); i.hasNext();) {
                    File f = ((IFileAttrs) i.next()).getPath();
                    deleteTarget.scheduleFile(f, true);
                }
                // Runs after the file deletes are scheduled. CNVRs left with no components also
                // lose their metadata files.
                Set<CNVR> emptyCNVRs = this.getEmptyCNVRs();
                removeMetadata(emptyCNVRs, deleteTarget);
            }
        }
        // Filtering happens after every change to the builder, so it sees the final component set.
        if (filter) {
            mb.filter();
        }
        // Runs before writing, so changes made by subclasses are included in the output.
        extraMetadataBuilderProcessing();
        // Metadata is written even in onlyXML mode; only the file copy and delete phases are
        // skipped.
        mb.writeTo(copyTarget);
    }

    protected void extraMetadataBuilderProcessing()
            throws ExecutableTool.ToolException, IOException {
        // hook for subclasses
    }

    public void writeGeneratedComponent(ARMProduct armProduct, Armenv.EnvType envType, File sourceMedia)
            throws IOException {

        Component mproduct = armProduct.getTopLevelComponent();
        Component genComponent = ARMProduct.getGeneratedComponent(mproduct);
        // The source may be null, so product information falls back to the target.
        IWarehouse nonnull = this.source != null ? this.source : this.target;
        Variety v = nonnull.getOperations().getVariety(mproduct);

        Set<File> generatedComponentFileInclusions = new HashSet<File>();
        String hashedName = ARMProduct.getHashedName(genComponent);
        String propName = hashedName + ".properties";
        generatedComponentFileInclusions.add(new File(hashedName + ".apb"));
        generatedComponentFileInclusions.add(new File(propName));

        Properties props = new Properties();

        props.put("environment.type", envType.toString());
        if (sourceMedia != null)
            props.put("source.media", sourceMedia.getCanonicalPath());
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        props.store(baos, Messages.getString("WarehouseDelta.installationProperties") + armProduct.getTopLevelComponent()); //$NON-NLS-1$

        // Keep the property file in ISO8859_1, and drop the second line,
        // which holds the date written by Properties.store, so the file
        // content does not vary from machine to machine
        String s = new String(baos.toByteArray(), "ISO8859_1");
        BufferedReader br = new BufferedReader(new StringReader(s));
        StringBuffer out = new StringBuffer();
        String line = null;
        int count = 0;
        while ((line = br.readLine()) != null) {
            // Index 1 is the date line. This holds only while the stored comment occupies a single
            // line.
            if (count != 1)
                out.append(line + "\n"); //$NON-NLS-1$
            ++count;
        }
        copyTarget.scheduleContent(out.toString().getBytes("ISO8859_1"), // $NON-NLS-1$
                new File(genComponent.cnvr.getPath(), propName)); // $NON-NLS-1$

        // Merge any existing metadata of the generated component in the
        // target, tagging its components with the hosts they support.
        // desc is used to label the component in the standard metadata files
        // (Partlist.xml etc.)
        String desc = v.getDescription() == null ? nonnull.getOperations().getProductDescription(mproduct.cnvr)
                : v.getDescription();
        try {
            // Existing partlist and product metadata are merged so that sibling components already
            // in the target are kept.
            mb.addMetadataIfPresent(target, genComponent.cnvr, Metadata.PARTLIST);
            mb.addMetadataIfPresent(target, genComponent.cnvr, Metadata.PRODUCT);
            // Next, include the variety data for the sibling components.
            for (Component c : target.getOperations().getComponents(genComponent.cnvr, TraversalMode.ALL_FORGIVING)) {
                Variety tv = target.getOperations().getVariety(c);
                for (String host : tv.getHosts()) {
                    mb.setHere(c, host, tv.isHere(host));
                    // Chosen does not depend on the host, so repeating it per host sets the same
                    // value each time.
                    mb.setChosen(c, tv.isChosen());
                }
            }
        } catch (MergeException e) {
            throw new IOException(e);
        }

        // Remove the sibling components present in the target warehouse.
        Set<Component> otherVars = Sets.less(
                target.getOperations().getComponents(genComponent.cnvr, TraversalMode.HERE_FORGIVING),
                Collections.singleton(genComponent));
        // An IllegalStateException from filtering is ignored, and the generated component is added
        // regardless.
        try {
            mb.filter(genComponent.cnvr, otherVars);
        } catch (IllegalStateException ise) {
        }

        // Added after filtering; otherVars excludes this component, so filtering cannot remove it.
        mb.addComponent(genComponent, armProduct.getTreeViewModel().getValidInstallSet(),
                generatedComponentFileInclusions, v.getName(), desc);
        mb.setHereAllHosts(genComponent, true);
        mb.setChosen(genComponent, true);
        copyTarget.scheduleContent(armProduct.getBinaryImage(),
                (ARMProduct.getBinaryImageStandardLocation(armProduct.getTopLevelComponent())));
    }

    /**
     * Removes the builder's metadata for each CNVR. A metadata file is scheduled for deletion only
     * when the target actually has it.
     */
    public void removeMetadata(Set<CNVR> cnvrs, IDeleteTarget dt) throws IOException {
        for (Iterator i = cnvrs.iterator(); i.hasNext();) {
            CNVR cnvr = (CNVR) i.next();

            mb.removeAllMetadata(cnvr);

            for (Iterator j = Metadata.ALL_WITHEXTERNAL.iterator(); j.hasNext();) {
                Metadata m = (Metadata) j.next();
                if (target.hasMetadata(cnvr, m)) {
                    // The file name is the metadata constant's string form under the CNVR
                    // directory.
                    dt.scheduleFile(new File(cnvr.getPath() + File.separator + m), true);
                }
            }
        }
    }

    /**
     * @return the set of CNVRs whose content will be 100% empty of metadata
     *         after the set operations specified by
     *         {@link #setToInstall(Set)} and
     *         {@link #setToReallyRemove(Set)} occur on it.
     * @throws IOException
     */
    public Set<CNVR> getEmptyCNVRs() throws IOException {
        Set<CNVR> result = new HashSet<CNVR>();
        Map<CNVR, Set<Component>> adding = Primitives.getCNVRsMap(toInstall);
        Map<CNVR, Set<Component>> removing = Primitives.getCNVRsMap(toReallyRemove);
        // Only CNVRs touched by an install or a removal are examined.
        for (Iterator i = Sets.union(adding.keySet(), removing.keySet()).iterator(); i.hasNext();) {
            CNVR cnvr = (CNVR) i.next();
            Set here = target.getOperations().getComponents(cnvr, TraversalMode.HERE_FORGIVING);
            // For example, if the target has {A, B}, removing {A} leaves {B}, so the CNVR is not
            // empty. If it has only {A}, removing {A} leaves it empty.
            Set remaining = new HashSet(here);
            if (removing.containsKey(cnvr)) {
                remaining.removeAll((Set) removing.get(cnvr));
            }
            // Additions are applied after removals, so any CNVR that receives a component is never
            // reported as empty.
            if (adding.containsKey(cnvr)) {
                remaining.addAll((Set) adding.get(cnvr));
            }
            if (remaining.size() == 0)
                result.add(cnvr);
        }
        return result;
    }

    /**
     * Saves having to retrieve the metadata builder.
     * <p>
     * 
     * @param cnvr
     *            input
     * @param cs
     *            input
     */
    public void filter(CNVR cnvr, Set<Component> cs) {
        mb.filter(cnvr, cs);
    }

    /**
     * Sums the file lengths; an empty collection gives 0.
     */
    static long getSize(Collection<? extends IFileAttrs> ifiles) {
        long result = 0;
        for (IFileAttrs ifa : ifiles) {
            result += ifa.length();
        }
        return result;
    }

    /**
     * @return the removeBuiltAsAttributes
     */
    public boolean isRemoveBuiltAsAttributes() {
        return removeBuiltAsAttributes;
    }

    /**
     * @param removeOldFormat
     *            the removeBuiltAsAttributes to set
     */
    public void setRemoveBuiltAsAttributes(boolean removeOldFormat) {
        this.removeBuiltAsAttributes = removeOldFormat;
    }
}

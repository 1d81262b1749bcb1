package com.belbelio.dragonfly.wh.tool.impl;

import com.belbelio.dragonfly.ifile.AbsoluteIFile;
import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.IFiles;
import com.belbelio.dragonfly.ifile.copy.ICopyTarget;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;
import com.belbelio.io.Files;
import com.belbelio.io.Paths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * This class is internal to Dragonfly Warehouse, stand clear.
 *
 */
public class PackAsBuiltAsHelper
{
    private static Logger lg = Logger.getLogger(PackAsBuiltAsHelper.class.getName());
    /**
     * Per component, each target path mapped to the source paths that put a file there; expand()
     * flattens this into tgt2src.
     */
    private Map<Component, Map<File, Set<File>>> component2map = new HashMap<>();

    private IWarehouse source;
    private IWarehouse target;

    private Set<File> srcMissing; // the source paths within the source warehouse
    private Set<File> executableOnFS;
    private boolean expanded;
    private Map<File, File> tgt2src; // the target paths within the target warehouse
    /**
     * Filled by contentCheckingPut: a target whose sources differ in content maps to all of those
     * sources, the first one included.
     */
    private Map<File, Set<File>> tgt2differsrcs;

    /**
     * Values are always one of the three EXECUTABLE constants; only sources found during expand()
     * get an entry.
     */
    private Map<File,String> src2executableInXML;
    /**
     * One md5sum per target path, taken from both the source and target partlists; two different
     * non-empty values for one target throw ChecksumException.
     */
    private Map<File, String> tgt2md5sum;
    private boolean usePackAs;


    
    /**
     * Three-valued on purpose: EXECUTABLE_UNDEFINED means the partlist cannot say, and writeTo
     * then falls back to the filesystem bit.
     */
    private static String EXECUTABLE_UNDEFINED = "EXECUTABLE_UNDEFINED";
    private static String EXECUTABLE = "EXECUTABLE";
    private static String NOT_EXECUTABLE = "NOT_EXECUTABLE";

    public PackAsBuiltAsHelper(IWarehouse source,IWarehouse target,boolean usePackAs)
    {
        this.source = source;
        this.target = target;
        this.srcMissing = new HashSet<File>();
        this.tgt2src = new HashMap<File, File>();
        this.tgt2differsrcs = new HashMap<File, Set<File>>();
        this.src2executableInXML = new HashMap<File, String>();
        this.executableOnFS = new HashSet<File>();
        this.usePackAs = usePackAs;
        this.tgt2md5sum = new HashMap<File, String>();
    }

    /**
     * Add a new component to the set of source--to--targets mappings.
     */
    public void put(Component c, Map<File, Set<File>> tgt2srcs)
    throws ExecutableTool.ToolException, IOException {
        // The outer map is copied, but the source Sets inside it are shared with the caller.
        component2map.put(c, new HashMap<>(tgt2srcs));
        // Runs after the put because it reads the mapping back from component2map; if it throws,
        // the component stays added.
        populateMD5sums(c);
    }

    /**
     * Add multiple components to the set of source--to--targets mappings.
     */
    public void putAll(Map<Component, Map<File, Set<File>>> component2map)
    throws ExecutableTool.ToolException, IOException {
        // Unlike put, the caller's per-component maps are stored as given, not copied.
        this.component2map.putAll(component2map);
        for (Component c: component2map.keySet()) populateMD5sums(c);
    }

    /**
     * Null or empty md5sums are ignored. A checksum clash is detected across all components added
     * so far, not only within c.
     */
    private void populateMD5sums(Component c)
    throws ExecutableTool.ToolException, IOException {
        Map<File, Set<File>> tgt2srcs = component2map.get(c);
        for (File tgt: tgt2srcs.keySet()) {
            String md5sum = source.getOperations().getMD5SumFromPartlist(c, tgt);
            if ((md5sum != null) && !md5sum.equals("")) {
                if (    (tgt2md5sum.get(tgt) != null) &&
                        !tgt2md5sum.get(tgt).equals(md5sum) ) {
                    throw new ExecutableTool.ChecksumException("Differing md5sums for same target file: "+ tgt + " in " + c.cnvr,tgt);
                }
                tgt2md5sum.put(tgt, md5sum);
            }
            try
            {
                // Every component of the same CNVR already in the target warehouse is also
                // checked, so a target file that changed there is caught too.
                for (
                    Component tc:
                    target.getOperations().getComponents(
                        c.cnvr,
                        TraversalMode.HERE_FORGIVING
                    )
                ) {
                    md5sum = target.getOperations().getMD5SumFromPartlist(
                        tc, tgt
                    );
                    if ((md5sum != null) && !md5sum.equals("")) {
                        if (    (tgt2md5sum.get(tgt) != null) &&
                                !tgt2md5sum.get(tgt).equals(md5sum) ) {
                            throw new ExecutableTool.ChecksumException("Differing md5sums for same target file: "+ tgt + " in " + c.cnvr,tgt);
                        }
                        tgt2md5sum.put(tgt, md5sum);
                    }
                }
            }
            catch (FileNotFoundException fnfe)
            {
                // no matching component in the target warehouse, so no
                // md5sums to take from there
            }
        }
    }

    // Builds the flat target-to-source mapping used by writeTo(), and makes
    // queries like getMissingSources() and getDifferInContent() valid.
    //
    public void expand() throws IOException {
        // Debug dump, sorted so the output is stable; Component must be Comparable, and the text
        // is built even when FINE logging is off.
        StringBuffer dbugOutput = new StringBuffer();
        dbugOutput.append("PackAsBuiltAsHelper initialized with: \n");
        List keys = new ArrayList(component2map.keySet());
        Collections.sort(keys);
        for (Iterator keyIter = keys.iterator(); keyIter.hasNext();) {
            Component c = (Component)keyIter.next();
            Map map = component2map.get(c);
            if (map.keySet().size() > 0) {
                dbugOutput.append("   " + c + "\n");
                for (Iterator tgtIter = map.keySet().iterator(); tgtIter.hasNext();) {
                    File tgt = (File)tgtIter.next();
                    dbugOutput.append("      " + tgt + "\n");
                    Set set = (Set)map.get(tgt);
                    for (Iterator srcIter = set.iterator(); srcIter.hasNext();) {
                        dbugOutput.append("         " + srcIter.next() + "\n");
                    }
                }
            }
        }
        lg.fine(dbugOutput.toString());

        Map<File, Set<File>> tgt2srcs = new HashMap<File, Set<File>>();

        // Flatten all the information into a single Map, mapping a target path
        // to its source paths for all components.
        //
        Map<File,Set<Component>> src2components = new HashMap<File, Set<Component>>();
        for (Component c:component2map.keySet()) {
            Map<File, Set<File>> myTgt2Srcs = component2map.get(c);
            for (File tgt: myTgt2Srcs.keySet()) {
                // Absolute targets are only reported; they are still mapped like relative ones.
                if (tgt.isAbsolute()) {
                    System.out.println("Absolute target location: " + tgt + " from " + c);
                }
                if (!tgt2srcs.containsKey(tgt)) {
                    tgt2srcs.put(tgt,new HashSet<File>());
                }
                Set<File> s = tgt2srcs.get(tgt);
                s.addAll(myTgt2Srcs.get(tgt));
                // Only the sources that c itself lists for tgt are credited to c.
                for (File sourcePath: myTgt2Srcs.get(tgt)) {
                    if (!src2components.containsKey(sourcePath)) {
                        src2components.put(sourcePath, new HashSet<Component>());
                    }
                    src2components.get(sourcePath).add(c);
                }
            }
        }
        // Obtain information about the executables from the source side.
        for (File sourcePath: src2components.keySet()) {
            IFile iFile = null;
            try {
                if (Files.isAbsolute(sourcePath)) {
                    iFile = new AbsoluteIFile(sourcePath);
                } else {
                    iFile = source.getIFile(sourcePath);
                }
            } catch (FileNotFoundException fnfe) {
                // A missing source gets no src2executableInXML entry; expandTgt2SrcsMap will
                // report it missing again.
                srcMissing.add(sourcePath);
            }
            if (iFile != null) {
                String isExecutableInXML = EXECUTABLE_UNDEFINED;
                // N.B. If a file with the same path is mentioned in multiple
                // components with differing executable specifications,
                // whichever is seen last wins.
                for (Component c: src2components.get(sourcePath)) {
                    // A component whose partlist DTD is below version 5 leaves the value
                    // untouched, so if none reach 5 it stays EXECUTABLE_UNDEFINED.
                    if (source.getOperations().getDTDVersion(c.cnvr,Metadata.PARTLIST)>=5) {
                    	// Only a v5 DTD partlist would allow us to read the EXE information
                    	//
    	                isExecutableInXML = source.getOperations().isExecutableInXML(c,iFile.getPath(),(!usePackAs))?EXECUTABLE:NOT_EXECUTABLE;
                     }
                }
                src2executableInXML.put(sourcePath, isExecutableInXML);
            }
        }

        // Sources that cannot be found here are added to srcMissing; the Set absorbs ones already
        // recorded above.
        tgt2src = expandTgt2SrcsMap(source,tgt2srcs,srcMissing,tgt2differsrcs,executableOnFS);
        // Set last, so if anything above throws, the query methods keep refusing to run.
        expanded = true;
    }

    /**
     * Guards every method that reads the results of expand().
     */
    private void assertExpanded() {
        if (!expanded) throw new IllegalStateException(Messages.getString("PackAsBuiltAsHelper.cannotBeCalled"));
    }
    
    /**
     * After expand has been called, this returns the set of src paths that were
     * mentioned in partlist files the components contributed but which were not
     * present in the source warehouse.
     */
    public Set<File> getMissingSources() {
        assertExpanded();
        return new HashSet(srcMissing);
    }
    
    /**
     * Returns those of the given target paths that are not present in the
     * target warehouse.
     */
    private static Set<File> getMissingTargets(IWarehouse target,Set targets)
    throws IOException {
        Set<File> result = new HashSet<File>();
        for (
            Iterator targetIter = targets.iterator();
            targetIter.hasNext();
        ) {
            File tgtPath = (File)targetIter.next();
            try {
                target.getIFile(tgtPath);
            } catch (FileNotFoundException fnfe) {
                result.add(tgtPath);
            }
        }
        return result;
    }

    /**
     * Get a Map<File, Set<File>>, mapping a target path to one or more source paths
     * which differ in content (but which claim to put the same file at the same
     * place).
     *
     * <p>The Map returned will be empty if there are no conflicts, but will
     * otherwise contain an entry for each target path, mapping to a Set
     * containing the source paths that conflict.
     *
     * @return the Map, explained above.
     *
     * N.B. A defensive copy is not made for the Sets contained in the Map.
     */
    public Map<File, Set<File>> getDifferInContent() {
        assertExpanded();
        // Only the outer Map is copied; changes to the inner Sets show through.
        return new HashMap<File, Set<File>>(tgt2differsrcs);
    }

    /**
     * Same as {@link #writeTo(ICopyTarget, boolean, boolean)} with
     * exeFromFSAllComponents false.
     *
     * @param   onlyMissing
     *              if true, only targets missing from the target warehouse
     *              are scheduled.
     */
    public void writeTo(ICopyTarget ct,boolean onlyMissing) throws IOException {
        writeTo(ct, false, onlyMissing);
    }

    /**
     * Schedules the expanded targets on the given ICopyTarget, together with
     * their executable bits and md5sums.
     * 
     * @param ct The {@link ICopyTarget} to write to.
     * @param exeFromFSAllComponents Take executable bits from the on-disk
     *                   filesystem for all files, not only for those whose
     *                   partlist doesn't say anything about executableness.
     * @param onlyMissing Only schedule targets that are missing from the
     *                    target warehouse.
     * @throws IOException
     */
    public void writeTo(ICopyTarget ct,
                boolean exeFromFSAllComponents,
                boolean onlyMissing
        ) throws IOException {
        
        assertExpanded();

        // With onlyMissing, every target is looked up in the target warehouse first; a target
        // already present there is skipped altogether, including its executable bit and md5sum.
        Set shouldCopy = onlyMissing?
            (Set)PackAsBuiltAsHelper.getMissingTargets(this.target, tgt2src.keySet()):
            (Set)tgt2src.keySet();
        
        for (
            Iterator tgtIter = shouldCopy.iterator();
            tgtIter.hasNext();
        ) {
            File tgt = (File)tgtIter.next();
            File path= tgt2src.get(tgt);
            IFile iFile;
            if (Files.isAbsolute(path)) {
                iFile = new AbsoluteIFile(path);
            } else {
                // Paths resolved here were found during expand(), so a file removed since then
                // makes this throw FileNotFoundException.
                iFile = source.getIFile(path);
            }
            // The link test comes before the directory test, so a symlink to a directory is
            // scheduled as a link, not expanded.
            if (iFile.isSymbolicLink()) {
                ct.scheduleLink(iFile.getLinkedPath(), tgt);
            }
            else if (iFile.isDirectory()) {
                ct.scheduleDirCreation(tgt);
            }
            else {
                ct.scheduleCopy(iFile, tgt);
            }
            // Files found inside a listed directory have no entry of their own, so they land on
            // NOT_EXECUTABLE and keep their filesystem bit only when exeFromFSAllComponents is
            // set.
            String isExecutableInSourceXML =
                src2executableInXML.containsKey(iFile.getPath())?
                    src2executableInXML.get(iFile.getPath()):
                    NOT_EXECUTABLE; // If nothing is known about the source,
                                    // set executable false.
            boolean isExecutableOnFS = executableOnFS.contains(iFile.getPath());

            boolean preserveEXEFromFS = (
                (isExecutableInSourceXML.equals(EXECUTABLE_UNDEFINED)) // If the DWH doesn't know for sure then use from FS.
                ||
                exeFromFSAllComponents // or if asked to take it from FS for everything
            );
            
            // Results: EXECUTABLE always sets the bit; UNDEFINED uses the filesystem bit;
            // NOT_EXECUTABLE uses it only with exeFromFSAllComponents. A symlink never gets the
            // bit from the filesystem.
            boolean isExecutable = 
                isExecutableInSourceXML.equals(EXECUTABLE)
                ||
                (
                    preserveEXEFromFS // If we're asked to preserve from FS
                     &&
                    isExecutableOnFS // and in fact the file is exe on fs
                     &&
                    !iFile.isSymbolicLink()  // and it's not a link
                );

            if (isExecutable)
                ct.setExecutable(tgt); // chmod +x the target
            // Targets found by expanding a directory have an md5sum only if a partlist named that
            // exact target.
            String md5sum = tgt2md5sum.get(tgt);
            if (md5sum != null) {
                ct.setMD5sum(tgt, md5sum);
            }
        }
    }

    /**
     * Takes a map of targets to sources, and yields a map of targets
     * to sources, where all directories mentioned in the source Sets have been
     * expanded.
     *
     * <p>This method is a convenient way of flattening a
     * Map<File, Set<File>>, where all the source paths could refer to directories
     * containing many source paths, to a flat Map<File, File>.
     *
     * @param   source
     *              provides the meanings of all relative source paths.
     * @param   srcMissing
     *              output parameter.  Will have all source paths not
     *              found in source added into it.
     * @param   tgt2srcs
     *              the target to source path mapping to be processed.
     * @return a flat target to single source path mapping, with directories expanded
     *              recursively into individual file source paths.
     */
    private static Map<File, File> expandTgt2SrcsMap(
                    IWarehouse source,
                    Map tgt2srcs,
                    Set srcMissing,
                    Map tgt2differsrcs,  // <Set<File>>
                    Set executableOnFS
                                            ) throws IOException {
        
        Map<File, File> result = new HashMap<File, File>();

        for (
            Iterator tgtIter = tgt2srcs.keySet().iterator();
            tgtIter.hasNext();
        ) {
            File tgt = (File)tgtIter.next();
            Set srcs = (Set)tgt2srcs.get(tgt);
            for (
                Iterator srcIter = srcs.iterator();
                srcIter.hasNext();
            ) {
                File sourcePath = (File)srcIter.next();
                IFile iFile;
                try {
                    if (Files.isAbsolute(sourcePath)) {
                        iFile = new AbsoluteIFile(sourcePath);
                    } else {
                        iFile = source.getIFile(sourcePath.getPath());
                    }
                    // validation level bit 4 permits symlinks
                    if (iFile.isSymbolicLink()&&((source.getValidationLevel()&IWarehouse.VALIDATE_PERMITSYMLINKSINBUILTAS)==0)) {
                        throw new UnsupportedOperationException(Messages.getString("PackAsBuiltAsHelper.symlinksInPackAsBuiltAsNotImplemented"));
                    }
                    // Each descendant is placed at tgt joined with its path relative to the
                    // directory, e.g. tgt "lib" and source "pkg/lib" put "pkg/lib/a.so" at
                    // "lib/a.so".
                    if (iFile.isDirectory()) {
                        for (Iterator descIter = IFiles.getDescendents(iFile).iterator();
                            descIter.hasNext();)
                        {
                            IFile subSrc = (IFile)descIter.next();
                            File relativePPath =
                                Paths.getRelativeTo(
                                    iFile.getPath(), subSrc.getPath());
                            File tgtRelativePath;
                            // An empty target means the warehouse root, so the relative path is
                            // used as it stands.
                            if (tgt.getPath().equals(""))
                            {
                                tgtRelativePath = relativePPath;
                            } else {
                                tgtRelativePath = new File(
                                    tgt, relativePPath.getPath());
                            }
                            contentCheckingPut(
                                    result,
                                    tgtRelativePath,
                                    subSrc,
                                    source, tgt2differsrcs, executableOnFS);
                        }
                    } else {
                        contentCheckingPut(
                                result,
                                tgt,
                                iFile,
                                source, tgt2differsrcs, executableOnFS);
                    }
                } catch (FileNotFoundException fnfe) {
                    // Any FileNotFoundException while handling this source, even one thrown for an
                    // earlier source in contentCheckingPut, marks the whole sourcePath missing.
                    srcMissing.add(sourcePath);
                }
            }
        }
        return result;
    }

    // Calls put on the Map map, but in addition does content checking:
    // a second, differing source for an already mapped target is recorded
    // in tgt2differsrcs instead of replacing the first one.
    private static void contentCheckingPut(
                            Map map,
                            File target,
                            IFile src,
                            IWarehouse source,
                            Map tgt2differsrcs, // Set<File>
                            Set executableOnFS
                                                    ) throws IOException {
        // The first source seen for a target wins; later ones are only compared against it, and
        // the executable bit is recorded for the first only.
        if (map.containsKey(target)) {
            File existingSourcePath = (File)map.get(target);
            if (!existingSourcePath.equals(src.getPath())) {
                IFile existing = Files.isAbsolute(existingSourcePath)?
                    new AbsoluteIFile(existingSourcePath):
                    source.getIFile(existingSourcePath);
                boolean strict = false;
                if (strict) {
                    throw new RuntimeException(
                        Messages.getString("PackAsBuiltAsHelper.file")+target+
                        Messages.getString("PackAsBuiltAsHelper.hasTwoSources")+
                        src+" "+map.get(target));
                }
                // Two directories or two symlinks count as equal without looking further; link
                // destinations are not compared.
                boolean equivalentSoFar = 
                    existing.isDirectory() && src.isDirectory();
                    ;
                equivalentSoFar |=
                    existing.isSymbolicLink()&&src.isSymbolicLink();
                    ;
                if (
                    !equivalentSoFar
                    &&
                    !Files.contentEquals(
                        src.getInputStream(),
                        existing.getInputStream())
                ) {
                    // On the first clash the Set is seeded with the existing source, so every
                    // differing source is listed, the first one included.
                    if (!tgt2differsrcs.containsKey(target)) {
                        tgt2differsrcs.put(target, new HashSet<File>());
                        ((Set)tgt2differsrcs.get(target)).add(existingSourcePath);
                    }
                    ((Set)tgt2differsrcs.get(target)).add(src.getPath());
                }
            }
        }
        else {
            if (src.isExecutable() && !src.isSymbolicLink()) { // Don't use isExecutable as a hint for SymLinks!
                executableOnFS.add(src.getPath());
            }
            map.put(target, src.getPath());
        }
    }
}

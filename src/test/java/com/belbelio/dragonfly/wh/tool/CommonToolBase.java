/*
 * Test base that compares two warehouses built through a supplied IPrimitivesFactory, and helps
 * tests copy directories and run the Makepatch and Armenable tools. The assertWarehouseEquivalent
 * and assertWarehouseNotEquivalent overloads open both warehouses, then call check. check gathers
 * each side's non-metadata files with getAllNonMetadata and drops ignored paths. It then compares
 * file names, content, executable flags, symlinks and per-CNVR metadata, and gathers every
 * difference into one failure message. The factory field must be set by the constructor before any
 * instance helper runs; the static helpers, such as assertEqual and unsvn, need no instance.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.IFiles;
import com.belbelio.dragonfly.ifile.PhysicalFiler;
import com.belbelio.dragonfly.ifile.zip.ZipFactory;
import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.wh.metadata.IMetadataBuilder;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.metadata.MetadataBuilderEqualityBase;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.io.Files;
import com.belbelio.io.ProcessWrapper;
import com.belbelio.util.HostInfo;
import com.belbelio.util.misc.QuickTestCase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonToolBase extends QuickTestCase
{

    /**
     * Every instance helper creates its warehouses through this factory, so a null here only shows
     * up as a NullPointerException at first use.
     */
    protected CommonToolBase(IPrimitivesFactory f) throws IOException
    {
        this.factory = f;
    }
    
    protected IPrimitivesFactory factory;
    private static Pattern matchDTDVersion = Pattern.compile("(<!DOCTYPE .*)(?:'|\")http://.*?\\.dtd(?:'|\")(.*>)");
    /**
     * Both paths must exist and be of the same kind. Regular files have their content compared;
     * directories are compared only by kind. Any IOException, including one from the symlink
     * probe, becomes a test failure rather than propagating.
     */
    protected static void assertEqual(File a, File b, boolean checkSymlinkness)
    {
        try
        {
            assertTrue("a does not exist: "+a.getPath(), a.exists());
            assertTrue("b does not exist: "+b.getPath(), b.exists());
            assertTrue("one of {a, b} is a directory, one is a file: a = "+a.getPath()+"; b = "+b.getPath(), a.isDirectory() == b.isDirectory());
            if (!a.isDirectory())
            {
                // If either name ends in ".xml", both files are read line by line. readLine drops
                // line terminators and the lines are joined with no separator, so differences in
                // line endings or line breaks alone do not count.
                if (a.getName().endsWith(".xml") || b.getName().endsWith(".xml"))
                {
                    try (BufferedReader ra = new BufferedReader(new FileReader(a));
                         BufferedReader rb = new BufferedReader(new FileReader(b)))
                    {
                    StringBuffer sba = new StringBuffer();
                    StringBuffer sbb = new StringBuffer();
                    String s;
                    while ((s = ra.readLine()) != null)
                    {
                        Matcher m = matchDTDVersion.matcher(s);
                        if (m.matches())
                        {
                            s = m.group(1) + m.group(2);
                        }
                        sba.append(s);
                    }
                    while ((s = rb.readLine()) != null)
                    {
                        Matcher m = matchDTDVersion.matcher(s);
                        if (m.matches())
                        {
                            s = m.group(1) + m.group(2);
                        }
                        sbb.append(s);
                    }
                    assertTrue("content is not equal: a = "+a.getPath()+"; b = "+b.getPath(), sba.toString().equals(sbb.toString()));
                    }
                }
                else
                    assertTrue("content is not equal: a = "+a.getPath()+"; b = "+b.getPath(), Files.contentEquals(a, b));
            }
            // This runs for directories as well as files.
            if (checkSymlinkness)
            {
                assertTrue("symlinkness is not equal: a => "+DefaultNative.getInstance().isSymbolicLink(a)+"; b => "+DefaultNative.getInstance().isSymbolicLink(b), DefaultNative.getInstance().isSymbolicLink(a) == DefaultNative.getInstance().isSymbolicLink(b));
            }
        }
        catch (IOException e1)
        {
            fail("IOException when asserting equality of: a = "+a.getPath()+"; b = "+b.getPath()+":\n"+e1);
        }
    }
    
    protected static void assertEqual(File a, File b)
    {
        assertEqual(a, b, true);
    }
    
    /**
     * Defaults: both warehouses are deleted if under /tmp/, equality is expected, and nothing is
     * ignored.
     */
    protected void assertWarehouseEquivalent(File fa, File fb) throws IOException
    {
        assertWarehouseEquivalent(fa, fb, true, true, null);
    }
    
    protected void assertWarehouseEquivalent(File fa, File fb, String ignore) throws IOException
    {
        // A single ignored entry is given as a path string and wrapped in a one-element array.
        // check turns it into a File key.
        assertWarehouseEquivalent(fa, fb, true, true, new Object[] { ignore });
    }

    protected void assertWarehouseEquivalent(File fa, File fb, Object[] ignore) throws IOException
    {
        assertWarehouseEquivalent(fa, fb, true, true, ignore);
    }

    protected void assertWarehouseEquivalent(File fa, File fb, boolean deleteWarehouseA, boolean deleteWarehouseB) throws IOException
    {
        assertWarehouseEquivalent(fa, fb, deleteWarehouseA, deleteWarehouseB, null);
    }

    /**
     * Each deletion happens only after check returns, and only when the absolute path starts with
     * "/tmp/". Warehouses anywhere else are left on disk.
     */
    protected void assertWarehouseEquivalent(File fa, File fb, boolean deleteWarehouseA, boolean deleteWarehouseB, Object[] ignore) throws IOException
    {
        IWarehouse a = factory.createWarehouse(fa, 3);
        IWarehouse b = factory.createWarehouse(fb, 3);
        check(factory, a, b, true, ignore);
        if (deleteWarehouseA && fa.getAbsolutePath().startsWith("/tmp/"))
            Files.delete(fa);
        if (deleteWarehouseB && fb.getAbsolutePath().startsWith("/tmp/"))
            Files.delete(fb);
    }
    
    protected void assertWarehouseNotEquivalent(File fa, File fb) throws IOException
    {
        assertWarehouseNotEquivalent(fa, fb, true, true);
    }

    /**
     * Passing false to check makes it expect each CNVR's metadata to differ between a and b. The
     * same /tmp/-only deletion rule applies.
     */
    protected void assertWarehouseNotEquivalent(File fa, File fb, boolean deleteWarehouseA, boolean deleteWarehouseB) throws IOException
    {
        IWarehouse a = factory.createWarehouse(fa, true);
        IWarehouse b = factory.createWarehouse(fb, true);
        check(factory, a, b, false, null);
        if (deleteWarehouseA && fa.getAbsolutePath().startsWith("/tmp/"))
            Files.delete(fa);
        if (deleteWarehouseB && fb.getAbsolutePath().startsWith("/tmp/"))
            Files.delete(fb);
    }
    
    /**
     * Returns the warehouse's descendants minus some entries, keyed by warehouse path. It removes
     * every metadata file that Metadata.ALL_WITHEXTERNAL names under each CNVR's path, entries
     * inside or named .svn, and encrypted .zip or .armpatch files. Metadata entries that do not
     * exist throw FileNotFoundException, which is ignored.
     */
    private static Map<File, IFile> getAllNonMetadata(IWarehouse warehouse) throws IOException
    {
        Set CNVRs = warehouse.getCNVRs();

        Set<IFile> ifiles = IFiles.getDescendents(warehouse.getRoot());
        Iterator i = CNVRs.iterator();
        while (i.hasNext())
        {
            CNVR cnvr = (CNVR)i.next();
            Iterator j = Metadata.ALL_WITHEXTERNAL.iterator();
            while (j.hasNext())
            {
                Metadata metadata = (Metadata)j.next();
                File path = new File(cnvr.getPath(), metadata.toString());
                try
                {
                    IFile ifile = warehouse.getIFile(path);
                    ifiles.remove(ifile);
                }
                catch (FileNotFoundException fnfe)
                {
                }
            }
        }

        // remove .svn entries and encrypted inner zips
        Iterator i1 = ifiles.iterator();
        while (i1.hasNext())
        {
            IFile file = (IFile)i1.next();
            // Separators are normalised to '/' so the ".svn" tests below also work with Windows
            // paths.
            String path = file.getPath().toString().replace(File.separatorChar, '/');

            //remove .svn directories
            boolean hasSVNDir = path.indexOf("/.svn/") != -1 || path.endsWith("/.svn");

            if (hasSVNDir)
            {
                i1.remove();
                continue;
            }

            // special case removal of encrypted inner zips
            String p = file.toString();
            // indexOf finds the first occurrence, so the test holds only when that first ".zip" or
            // ".armpatch" ends the string. For example, "a.zip" has ".zip" at 1, which equals 5 -
            // 4. The IFile's string form is used directly as a filesystem path.
            if ( (p.indexOf(".zip") == (p.length() - 4)) || (p.indexOf(".armpatch") == (p.length() - 9)))
                try
                {
                    // A FileNotFoundException from the encryption probe is ignored, so that entry
                    // stays in the result.
                    if (ZipFactory.isEncrypted(new File(p)))
                        i1.remove();
                }
                catch (FileNotFoundException fnfe)
                {
                }
        }

        // return map of path -> file
        Map result = new HashMap<File, IFile>();

        // Entries sharing a getPath value collapse to one key, and the last one iterated wins.
        for (IFile f : ifiles)
            result.put(f.getPath(), f);

        return result;
    }
    
    /**
     * Gives the on-disk root for a disk warehouse or a physical-file root, and null otherwise. A
     * null from either side makes check skip all symlink comparisons.
     */
    private static File getWarehousePhysicalRoot(IWarehouse w)
    {
        if (w instanceof IDiskWarehouse)
            return ((IDiskWarehouse) w).getFileRoot();
        w.getRoot();
        if (w.getRoot() instanceof PhysicalFiler.PhysicalFile)
            return ((PhysicalFiler.PhysicalFile) w.getRoot()).getActualFile();
        return null;
    }

    /**
     * Builds one message from all differences and calls fail once at the end. The content,
     * executable, symlink and metadata checks run only when the two file maps are equal; otherwise
     * only the name differences are reported.
     */
    private static void check(IPrimitivesFactory factory, IWarehouse a, IWarehouse b, boolean shouldBeEqual, Object[] ignore) throws IOException
    {

        Map<File, IFile> afiles = getAllNonMetadata(a);
        Map<File, IFile> bfiles = getAllNonMetadata(b);

        // remove explicitly ignored files
        if (ignore != null)
        {
            // Each ignored element must be a File or a String, or a ClassCastException is thrown.
            // It is removed from both maps, so it must equal the warehouse-relative path used as
            // the map key.
            for (Object o : ignore)
            {
                File f;
                if (o instanceof File)
                    f = (File) o;
                else
                {
                    if (o instanceof String)
                        f = new File((String) o);
                    else
                        throw new ClassCastException();
                }
                afiles.remove(f);
                bfiles.remove(f);
            }
        }

        StringBuffer msg = new StringBuffer();

        // Map.equals compares both the path keys and the IFile values with equals.
        if (!afiles.equals(bfiles))
        {
            msg.append("Files named differ:\n");
            // aOnly and bOnly are set differences over the IFile values, so they list the entries
            // each side lacks.
            Set aOnly = new HashSet(afiles.values());
            Set bOnly = new HashSet(bfiles.values());
            aOnly.removeAll(bfiles.values());
            bOnly.removeAll(afiles.values());

            if (aOnly.isEmpty())
                msg.append("" + a + " is a subset of " + b);
            else
            {
                msg.append("" + a + " only: \n");
                Iterator j = aOnly.iterator();
                while (j.hasNext())
                    msg.append("   " + j.next() + "\n");
            }

            if (bOnly.isEmpty())
                msg.append("" + b + " is a subset of " + a);
            else
            {
                msg.append("" + b + " only: \n");
                Iterator j = bOnly.iterator();
                while (j.hasNext())
                    msg.append("   " + j.next() + "\n");
            }
        }
        else
        {
            // Reached only when both maps hold the same paths, so each path taken from afiles can
            // also be looked up in b.
            Set differentContent = new HashSet();
            Set differentEXE = new HashSet();
            Set differentLink = new HashSet();
            Iterator j = afiles.values().iterator();
            while (j.hasNext())
            {
                File path = ((IFile)j.next()).getPath();
                IFile inA = a.getIFile(path);
                IFile inB = b.getIFile(path);
                boolean isDir = inA.isDirectory();
                boolean isMetadata = Metadata.fromFile(path) != null;

                // symlink checks
                if (getWarehousePhysicalRoot(a) != null && getWarehousePhysicalRoot(b) != null)
                {
                    File rootA = getWarehousePhysicalRoot(a);
                    File rootB = getWarehousePhysicalRoot(b);
                    File fa = new File(rootA, path.getPath());
                    File fb = new File(rootB, path.getPath());

                    // Both flags start true. If isSymbolicLink throws, the path counts as a broken
                    // symlink, so a probe that fails on just one side is recorded as a link
                    // difference.
                    boolean isSymlinkA = true;
                    boolean isBrokenSymlinkA = true;
                    try
                    {
                        isSymlinkA = DefaultNative.getInstance().isSymbolicLink(fa);
                        isBrokenSymlinkA = false;
                    }
                    catch (IOException ioe)
                    {
                    }

                    boolean isSymlinkB = true;
                    boolean isBrokenSymlinkB = true;
                    try
                    {
                        isSymlinkB = DefaultNative.getInstance().isSymbolicLink(fb);
                        isBrokenSymlinkB = false;
                    }
                    catch (IOException ioe)
                    {
                    }
                    if ((isSymlinkA != isSymlinkB) || (isBrokenSymlinkA != isBrokenSymlinkB))
                        differentLink.add(path);
                    // A relative link target must match the other side exactly. An absolute target
                    // only requires the other side's target to be absolute too, since absolute
                    // targets differ between roots. isMetadata is then recomputed from the link
                    // target, so a link to a metadata file skips the content check.
                    if (isSymlinkA)
                    {
                        File la = DefaultNative.getInstance().getLinkedPath(fa);
                        File lb = DefaultNative.getInstance().getLinkedPath(fb);
                        if (!la.isAbsolute())
                        {
                            if (!la.equals(lb))
                                differentLink.add(path);
                        }
                        else if (!lb.isAbsolute())
                            differentLink.add(path);
                        isMetadata = (Metadata.fromFile(la) != null);
                    }
                }

                // content checks

                // Standard test

                if (!(isMetadata || isDir || (path.getPath().startsWith(".armroot" + File.separatorChar) && path.getPath().endsWith(".apb"))))
                {
                    if (!Files.contentEquals(inA.getInputStream(), inB.getInputStream()))
                        differentContent.add(path);
                }
                // only for ARMProduct files
                if ((!(isMetadata || isDir)) && (path.getPath().startsWith(".armroot" + File.separatorChar) && path.getPath().endsWith(".apb")))
                {
                    // Each .apb stream is parsed into an ARMProduct and the two are compared with
                    // its equals, not byte by byte.
                    ARMProduct apba = ARMProduct.getARMProduct(inA.getInputStream());
                    ARMProduct apbb = ARMProduct.getARMProduct(inB.getInputStream());
                    if (!apba.equals(apbb))
                        differentContent.add(path);
                }

                // executableness checks
                if (inA.isExecutable() != inB.isExecutable())
                    differentEXE.add(path);
            }
            if (differentContent.size() > 0)
            {
                msg.append("Differ in content:\n");
                Iterator j1 = differentContent.iterator();
                while (j1.hasNext())
                    msg.append("   " + j1.next() + "\n");
            }
            if (differentEXE.size() > 0)
            {
                msg.append("Differ in executableness:\n");
                Iterator j1 = differentEXE.iterator();
                while (j1.hasNext())
                    msg.append("   " + j1.next() + "\n");
            }
            if (differentLink.size() > 0)
            {
                msg.append("Differ in symlink details:\n");
                Iterator j1 = differentLink.iterator();
                while (j1.hasNext())
                    msg.append("   " + j1.next() + "\n");
            }

            // Only CNVRs listed by warehouse a are visited. isStrict is passed as true to both
            // metadata builders.
            Iterator i = a.getCNVRs().iterator();
            while (i.hasNext())
            {
                CNVR cnvr = (CNVR)i.next();
                boolean isStrict = true;
                IMetadataBuilder mbA = MetadataBuilderEqualityBase.getFlagPreservingMetaBuilder(factory, a, cnvr, isStrict);
                IMetadataBuilder mbB = MetadataBuilderEqualityBase.getFlagPreservingMetaBuilder(factory, b, cnvr, isStrict);

                StringBuffer difflog = new StringBuffer();
                // Equality is tested in both directions, and only the a-to-b call fills difflog.
                // Asymmetric results fail at once, whatever shouldBeEqual is.
                boolean eqAB = mbA.equals(mbB, difflog);
                boolean eqBA = mbB.equals(mbA);
                if (eqAB != eqBA)
                    fail("Non-symmetric equality?\n   " + cnvr);
                // A CNVR is reported only when the result disagrees with shouldBeEqual.
                if (shouldBeEqual != eqAB)
                {
                    msg.append("In CNVR: " + cnvr + ":\n");
                    msg.append("      " + (shouldBeEqual ? "Expected to be equal but aren't" : "Expected to be different but are same"));
                    msg.append("      " + a + "\n");
                    msg.append("      " + b + "\n");
                    msg.append("      " + difflog + "\n");
                }
            }
        }

        // All gathered sections go into one failure, prefixed with the names of both warehouses.
        if (msg.length() > 0)
        {
            msg.insert(0, "When comparing " + a + " and " + b + "\n");

            // Relabel the "First"/"Second" descriptions when the warehouse
            // names mention a target or a result

            String s = msg.toString();

            // A "result" match is checked after a "target" match, so "Result" wins when a name
            // contains both words. replaceAll treats its first argument as a regex, and these
            // patterns hold no special characters.
            String first = "First";
            String second = "Second";
            if (a.toString().toLowerCase().indexOf("target") != -1)
                first = "Target";
            if (b.toString().toLowerCase().indexOf("target") != -1)
                second = "Target";
            if (a.toString().toLowerCase().indexOf("result") != -1)
                first = "Result";
            if (b.toString().toLowerCase().indexOf("result") != -1)
                second = "Result";
            s = s.replaceAll("First only:", first+" only:");
            s = s.replaceAll("Second only:", second+" only:");

            fail(s);
        }
    }
    
    /**
     * Same as unsvn(dir, false): the result is always a fresh copy, never dir itself.
     */
    public static File unsvn(File dir) throws IOException
    {
        return unsvn(dir, false);
    }

    /**
     * Returns a directory with dir's content but no .svn entries. If there is no .svn at the top
     * level and Files.find(".svn", dir, 2) finds none, the files are copied with the host's copy
     * tool, or dir itself is returned when readonly is set. Otherwise svn export is used. A fresh
     * temp directory is created first in every case, even when readonly returns dir.
     */
    public static File unsvn(File dir, boolean readonly) throws IOException
    {
        File temp = Files.freshDir(dir.getName());
        if (!new File(dir, ".svn").exists() && Files.find(".svn", dir.getAbsoluteFile(), 2) == null)
        {
            // no .svn directory, just take the fast route
            if (readonly)
                return dir.getAbsoluteFile();

            String[] cmd = null;
            if (HostInfo.isWindows())
            {
                // The tool path is cached in a static field. Each host takes only one branch, so
                // the cached value is always the tool for that host.
                if (cpExe == null)
                    cpExe = Files.which("xcopy");
                // xcopy /E copies the whole tree, empty subdirectories included, in one call, and
                // this branch returns straight away.
                cmd = new String[] { cpExe, dir.getAbsolutePath(), temp.getAbsolutePath(), "/E" };
                ProcessWrapper pw = new ProcessWrapper(cmd);
                try
                {
                    pw.join();
                    if (pw.exitValue() != 0)
                        throw new IOException("call to cp failed with return value " + pw.exitValue() + ":\n" + String.join(" ", cmd) + "\n" + "stdout:\n" + pw.getStdOut()
                                + "stderr:\n" + pw.getStdErr());
                }
                catch (InterruptedException ie)
                {
                    throw new IOException(ie.toString());
                }
                return temp;
            }
            else if (HostInfo.isLinux())
            {
                if (cpExe == null)
                    cpExe = Files.which("cp");
                // GNU cp: -d keeps symlinks as links, -p keeps mode and timestamps, and -r
                // recurses. The two null slots receive source and destination per entry.
                cmd = new String[] { cpExe, "-d", "-p", "-r", null, null };
            }
            else if (HostInfo.isSolaris())
            {
                if (cpExe == null)
                    cpExe = Files.which("cp");
                // Solaris cp: -@ keeps extended attributes, -R recurses and -p preserves
                // attributes. The last two slots are filled in the loop below.
                cmd = new String[] { cpExe, "-@", "-R", "-p", null, null };
            }
            else
                throw new RuntimeException("cannot copy files, unknown host OS");

            // copy each top-level entry except .svn; the last two slots hold source and destination
            for (File src : dir.listFiles())
            {
                if (!src.getName().equals(".svn"))
                {
                    // For example, the command becomes "cp -d -p -r /x/dir/a /tmp/fresh", copying
                    // entry a into the temp directory. Each call reuses the same array.
                    cmd[cmd.length - 2] = src.getAbsolutePath();
                    cmd[cmd.length - 1] = temp.getAbsolutePath();
                    ProcessWrapper pw = new ProcessWrapper(cmd);
                    try
                    {
                        pw.join();
                        if (pw.exitValue() != 0)
                            throw new IOException("call to cp failed with return value " + pw.exitValue() + ":\n" + String.join(" ", cmd) + "\n" + "stdout:\n" + pw.getStdOut()
                                    + "stderr:\n" + pw.getStdErr());
                    }
                    catch (InterruptedException ie)
                    {
                        throw new IOException(ie.toString());
                    }
                }
            }
        }
        else
        {
            if (svnExe == null)
                svnExe = Files.which("svn");
            // svn export writes only versioned content, without .svn directories. --force is
            // needed because the temp directory already exists.
            ProcessWrapper pw = new ProcessWrapper(new String[] { svnExe, "export", "--force", dir.getAbsolutePath(), temp.getAbsolutePath() });
            try
            {
                pw.join();
                if (pw.exitValue() != 0)
                    throw new IOException("call to svn failed with return value " + pw.exitValue() + ":\n" + "svn export --force " + dir.getAbsolutePath() + " "
                            + temp.getAbsolutePath() + "\n" + "stdout:\n" + pw.getStdOut() + "stderr:\n" + pw.getStdErr());
            }
            catch (InterruptedException ie)
            {
                throw new IOException(ie.toString());
            }
        }
        return temp;
    }
    
    /**
     * These hold tool paths found lazily by Files.which. They are static and shared by every test
     * in the JVM.
     */
    private static String svnExe = null;
    private static String cpExe = null;
    
    /**
     * Runs Makepatch from the source warehouse to target. mapping may be a File naming a patch in
     * the source warehouse, whose mapping is used, or a Map. matches may be a Set, a Map or a
     * concise match string. Any other non-null type throws IllegalArgumentException. Binary diffs
     * are always disabled and verbose is set.
     */
    protected void makepatch(File source, File target, Object matches, CNVR patchCNVR, Set baseCNVRs, Object mapping) throws IOException, ExecutableTool.ToolException
    {
        Makepatch m = new Makepatch();
        IWarehouse sourcew = factory.createWarehouse(source, true);
        m.setOutputStream(null);
        if (mapping != null)
        {
            if (mapping instanceof File)
                m.setMapping(sourcew.getOperations().getPatch((File)mapping).getMapping());
            else if (mapping instanceof Map)
                m.setMapping((Map)mapping);
            else
                throw new IllegalArgumentException("Unknown mapping object: "+mapping);
        }
        if (matches != null)
        {
            if (matches instanceof Set)
                m.setMatches((Set)matches);
            else if (matches instanceof Map)
                m.setMatch((Map)matches);
            else if (matches instanceof String)
                m.setMatch(Primitives.parseConciseMatch((String)matches));
            else
                throw new IllegalArgumentException("Unknown match object: "+matches);
        }
        m.setSource(sourcew);
        m.setTarget(target);
        m.setVerbose(true);
        m.setPatchCNVR(patchCNVR);
        m.setBaseCNVRs(baseCNVRs);
        m.setEnableBinaryDiffs(false);

        m.execute();
    }
    
    /**
     * Same as the full overload, with no mapping.
     */
    protected void makepatch(File source, File target, Object matches, CNVR patchCNVR, Set baseCNVRs) throws IOException, ExecutableTool.ToolException
    {
        makepatch(source, target, matches, patchCNVR, baseCNVRs, null);
    }

    /**
     * Runs Armenable on root with the given setup flags. A match of any type other than Map or
     * String is silently ignored, and a null cnvr becomes new CNVR("C/N/V/R").
     */
    protected void armenable(File root, CNVR cnvr, Object match, boolean install, boolean machineSetup, boolean positive) throws IOException, ExecutableTool.ToolException
    {
        Armenable ae = new Armenable(null);
        ae.setExecuteFileSetup(install);
        ae.setExecuteMachineSetup(machineSetup);
        ae.setPositive(positive);
        if (match != null)
        {
            if (match instanceof Map)
                ae.setMatch((Map)match);
            else if (match instanceof String)
                ae.setMatch(Primitives.parseConciseMatch((String)match));
        }
        ae.setCNVR((cnvr==null) ? new CNVR("C/N/V/R") : cnvr);
        ae.setTarget(root);
        ae.execute();
    }

}

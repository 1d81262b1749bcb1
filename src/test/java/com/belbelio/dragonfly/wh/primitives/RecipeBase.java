/*
 * Integration tests that drive a recipe handler against disk warehouses built from a test-data
 * tree named by the system property wh.testbase. Most tests copy a source warehouse into /tmp with
 * makeTmpWarehouse, build a handler over it with DefaultStepFunctions, and then run SETUP, INSTALL
 * or UNINSTALL for Components built from a CNVR path and a variant map. The variant entry ("id",
 * "platform", "variant" or "test") picks which recipe case runs. Each test then checks the files
 * left under /tmp/refcounted or /tmp/test.txt and compares refcount.xml with expected files. All
 * tests share these fixed /tmp paths, so most clear /tmp/refcounted first, and the order of calls
 * inside each test is part of what it checks.
 */
package com.belbelio.dragonfly.wh.primitives;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.DefaultStepFunctions;
import com.belbelio.dragonfly.wh.metadata.IRecipeHandler;
import com.belbelio.dragonfly.wh.metadata.IRecipeListener;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.tool.CommonToolBase;
import com.belbelio.io.Files;
import com.belbelio.util.HostInfo;
import com.belbelio.util.ThrowableFormatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class RecipeBase extends CommonToolBase
{
	/**
	 * Resolved once per instance to an absolute path. If wh.testbase is unset, System.getProperty
	 * returns null and the File constructor throws NullPointerException, so the instance cannot be
	 * built.
	 */
	private String testbase = new File(System.getProperty("wh.testbase")).getAbsolutePath();
	
	/**
	 * Only forwards the factory to CommonToolBase; the factory field used by makeTmpWarehouse and
	 * testRunLatest is the inherited one, since none is declared here.
	 */
	protected RecipeBase(IPrimitivesFactory factory) throws IOException
    {
        super(factory);
    }
	
    /**
     * Copies testbase/source to /tmp under the source's last name element and opens a warehouse on
     * the copy, so tests that write into the warehouse leave the source tree untouched. Example:
     * "RecipeTests/Source_RefCountCreation" becomes /tmp/Source_RefCountCreation. The old copy is
     * deleted first so files left by an earlier run cannot mix with the fresh copy.
     */
    private IDiskWarehouse makeTmpWarehouse(String source) throws IOException
    {
        File src = new File(testbase, source);
        File tgt = new File("/tmp/" + src.getName());
        Files.delete(tgt);
        Files.copy(src, tgt);
        return factory.createDiskWarehouse(tgt, true);
    }

    /**
     * Opens the source warehouse in place, without a /tmp copy, and runs SETUP for four platform
     * values. It expects the recipe to write a single digit into /tmp/test.txt that depends on the
     * platform and revision, and to write nothing for an unknown platform.
     */
    public void testRunLatest() throws IOException 
    {
        IDiskWarehouse w = factory.createDiskWarehouse(new File(testbase, "RecipeTests/Source_RunLatest"), true);
        IRecipeHandler irh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(w, new DefaultStepFunctions(w, false, null));
        // One raw map is reused for the whole test; each put replaces the "platform" value before
        // the next Component is built from it.
        Map variant = new HashMap();
        File result = new File("/tmp/test.txt");
        // The result file is removed before every run so that a file left by an earlier run cannot
        // satisfy the check.
        result.delete();
        variant.put("platform", "linux-pentium");
        Component c = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.SETUP, null);
        Reader sr = new BufferedReader(new InputStreamReader(new FileInputStream(result)));
        // Only the first character is read and compared; anything after it in the file is ignored.
        char[] data = new char[1];
        sr.read(data);
        sr.close();
        assertTrue(data[0] == '2');
        result.delete();
        variant.put("platform", "win_32-pentium");
        c = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.SETUP, null);
        sr = new BufferedReader(new InputStreamReader(new FileInputStream(result)));
        sr.read(data);
        sr.close();
        assertTrue(data[0] == '3');
        result.delete();
        variant.put("platform", "hpux-hppa");
        // This case switches to revision 2 of the same path, and the expected digit becomes '0'.
        c = new Component(new CNVR("C/N/V/2"), variant);
        irh.executeRecipe(c, null, Metadata.SETUP, null);
        sr = new BufferedReader(new InputStreamReader(new FileInputStream(result)));
        sr.read(data);
        sr.close();
        assertTrue(data[0] == '0');
        result.delete();
        variant.put("platform", "notpresent-platform");
        c = new Component(new CNVR("C/N/V/1"), variant);
        // For a platform with no matching case, executeRecipe must return normally, and the check
        // below expects no result file at all.
        irh.executeRecipe(c, null, Metadata.SETUP, null);
        assertTrue(!result.exists());
        result.delete();
    }
    
    /**
     * Calls getRefCount on directories 1 to 7 under Source_RefCountValidation, each of which must
     * raise XMLSemanticException, and then on directory 8, which must parse. The warehouse copy
     * only supplies getOperations().
     */
    public void testRefCountValidation() throws IOException
    {
        IDiskWarehouse w = makeTmpWarehouse("RecipeTests/Source_RunLatest");
        for (int i = 1; i <= 7; i++)
        {
            File dir = new File(testbase, "RecipeTests/Source_RefCountValidation/" + i);
            try
            {
                // The fail call sits inside the try so that a normal return counts as a test
                // failure. Only XMLSemanticException is caught, so any other exception ends the
                // test.
                w.getOperations().getRefCount(dir);
                fail("failed to throw XMLSemanticException on: " + dir + "/" + i + "/refcount.xml");
            }
            catch (XMLSemanticException xse)
            {
                // expected;
            }
        }
        // Directory 8 is the single valid case: here an XMLSemanticException is turned into a test
        // failure, the reverse of the loop above.
        try
        {
            File dir = new File(testbase, "RecipeTests/Source_RefCountValidation/" + 8);
            w.getOperations().getRefCount(dir);
        }
        catch (XMLSemanticException xse)
        {
            fail("unexpected XMLSemanticException: " + xse);
        }
        // Each test ends by calling File.delete on the copied warehouse root in /tmp.
        w.getFileRoot().delete();
    }
    
    /**
     * Installs ids 1 and 2, then uninstalls ids 3, 1 and 2 in turn. It checks refcount.xml against
     * an expected file after each of the first two uninstalls, and checks that fileA.txt lasts
     * until its last reference is gone.
     */
    public void testRefCountMultipleRemovals1() throws IOException
    {
        IDiskWarehouse w = makeTmpWarehouse("RecipeTests/Source_RefCountCreation");
        IRecipeHandler irh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(w, new DefaultStepFunctions(w, false, null));
        Map variant = new HashMap();
        File rcx = new File("/tmp/refcounted/refcount.xml");
        // Clears the install target so the refcount.xml compared below holds only what this test's
        // installs wrote.
        Files.delete(new File("/tmp/refcounted"));
        assertTrue(! new File("/tmp/refcounted").exists());
        variant.put("id", "1");
        Component c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        variant.put("id", "2");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        // should be same fileA.txt
        variant.put("id", "3");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        // fileA.txt should still be present
        assertEqual(rcx, new File(testbase, "RecipeTests/Target_RefCountCreation/refcount" + variant.get("id") + "u.xml"));
        assertTrue(new File("/tmp/refcounted/fileA.txt").exists());
        // The warehouse-side file is found at fileRoot/<c.cnvr.getPath()>/fileA.txt and compared
        // with the installed copy. This path pattern recurs throughout the tests.
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileA.txt"), new File("/tmp/refcounted/fileA.txt"));
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileB.txt"), new File("/tmp/refcounted/fileB.txt"), false);
        variant.put("id", "1");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        // fileA.txt should be gone
        assertEqual(rcx, new File(testbase, "RecipeTests/Target_RefCountCreation/refcount" + variant.get("id") + "u.xml"));
        assertFalse(new File("/tmp/refcounted/fileA.txt").exists());
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileB.txt"), new File("/tmp/refcounted/fileB.txt"), false);
        variant.put("id", "2");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        // After the last uninstall, the whole /tmp/refcounted directory must be gone, not just its
        // files.
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        // last reference should be gone, nothing installed
        assertFalse(new File("/tmp/refcounted").exists());
        w.getFileRoot().delete();
    }
    
    /**
     * Installs id 1 three times, then id 3, then uninstalls id 1 and id 3. After the three
     * installs, refcount.xml must equal refcount1.xml, the same file testRefCountCreationBasic
     * expects after a single install. Repeated installs of the same component must therefore leave
     * the same refcount content as one install.
     */
    public void testRefCountMultipleRemovals2() throws IOException
    {
        IDiskWarehouse w = makeTmpWarehouse("RecipeTests/Source_RefCountCreation");
        IRecipeHandler irh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(w, new DefaultStepFunctions(w, false, null));
        Map variant = new HashMap();
        File rcx = new File("/tmp/refcounted/refcount.xml");
        Files.delete(new File("/tmp/refcounted"));
        assertTrue(! new File("/tmp/refcounted").exists());
        variant.put("id", "1");
        Component c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        // fileA.txt should be same as in warehouse
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileA.txt"), new File("/tmp/refcounted/fileA.txt"), false);
        assertEqual(rcx, new File(testbase, "RecipeTests/Target_RefCountCreation/refcount" + variant.get("id") + ".xml"));
        // install another identical file
        variant.put("id", "3");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        // fileA.txt should be same as in warehouse
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileA.txt"), new File("/tmp/refcounted/fileA.txt"));
        variant.put("id", "1");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        // fileA.txt should still exist
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileA.txt"), new File("/tmp/refcounted/fileA.txt"));
        // After removing id 1 while id 3 is still installed, refcount.xml must match
        // refcount1u2.xml.
        assertEqual(rcx, new File(testbase, "RecipeTests/Target_RefCountCreation/refcount" + variant.get("id") + "u2.xml"));
        variant.put("id", "3");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        // everything should be gone
        assertFalse(new File("/tmp/refcounted").exists());
        w.getFileRoot().delete();
    }

    /**
     * Ids 4 and 5 both install to /tmp/refcounted/file.txt but take it from different warehouse
     * files, fileA.txt and fileB.txt. The test expects the target to hold the content of the most
     * recent install and to fall back to the remaining owner's content when the other is
     * uninstalled.
     */
    public void testRefCountDifferentFileContent() throws IOException
    {
        IDiskWarehouse w = makeTmpWarehouse("RecipeTests/Source_RefCountCreation");
        IRecipeHandler irh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(w, new DefaultStepFunctions(w, false, null));
        Map variant = new HashMap();
        new File("/tmp/refcounted/refcount.xml");
        Files.delete(new File("/tmp/refcounted"));
        assertTrue(! new File("/tmp/refcounted").exists());
        variant.put("id", "4");
        Component c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileA.txt"), new File("/tmp/refcounted/file.txt"));
        variant.put("id", "5");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        // Installing id 5 over id 4 must replace file.txt with the content of fileB.txt.
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        // should be same fileB.txt
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileB.txt"), new File("/tmp/refcounted/file.txt"));
        // remove second component
        variant.put("id", "5");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        // Removing id 5 must bring back fileA.txt's content, since id 4 still owns the target.
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        // fileA.txt should be here
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileA.txt"), new File("/tmp/refcounted/file.txt"));
        // reinstall second component
        variant.put("id", "5");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        // Id 5 is reinstalled so the next step can check the reverse order: removing id 4 while id
        // 5 remains.
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        // remove first component
        variant.put("id", "4");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        // fileB.txt should be here
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileB.txt"), new File("/tmp/refcounted/file.txt"));
        // remove second component
        variant.put("id", "5");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        // With both owners removed, the directory tree must be gone.
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        // nothing should exist anymore
        assertFalse(new File("/tmp/refcounted").exists());
        w.getFileRoot().delete();
    }


    /**
     * Installs id 3 for revisions 1 and 2 of the same path, in both orders, and uninstalls them in
     * the reverse order. refcount.xml is checked against refcount_revs.xml and refcount_revs2.xml,
     * one for each install order.
     */
    public void testRefCountMultipleCNVRs() throws IOException
    {
        IDiskWarehouse w = makeTmpWarehouse("RecipeTests/Source_RefCountCreation");
        IRecipeHandler irh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(w, new DefaultStepFunctions(w, false, null));
        Map variant = new HashMap();
        File rcx = new File("/tmp/refcounted/refcount.xml");
        Files.delete(new File("/tmp/refcounted"));
        assertTrue(! new File("/tmp/refcounted").exists());
        variant.put("id", "3");
        Component c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        c  = new Component(new CNVR("C/N/V/2"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        assertEqual(rcx, new File(testbase, "RecipeTests/Target_RefCountCreation/refcount_revs.xml"));
        // c is still the revision 2 component here, so the installed file is compared with
        // revision 2's fileA.txt in the warehouse.
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileA.txt"), new File("/tmp/refcounted/fileA.txt"));
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        // c is rebuilt for revision 1 before the assertion, so after revision 2 is uninstalled the
        // file must match revision 1's copy.
        c  = new Component(new CNVR("C/N/V/1"), variant);
        // fileA.txt should still be present
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileA.txt"), new File("/tmp/refcounted/fileA.txt"));
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        assertFalse(new File("/tmp/refcounted").exists());
        variant.put("id", "3");
        c  = new Component(new CNVR("C/N/V/2"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        assertEqual(rcx, new File(testbase, "RecipeTests/Target_RefCountCreation/refcount_revs2.xml"));
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        c  = new Component(new CNVR("C/N/V/2"), variant);
        // c now names revision 2, and the comparison runs before its uninstall, while revision 1
        // has already been removed.
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileA.txt"), new File("/tmp/refcounted/fileA.txt"));
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        assertFalse(new File("/tmp/refcounted").exists());
        w.getFileRoot().delete();
    }
    
    /**
     * Ids 6 and 7 must install fileA.txt and fileB.txt but not fileC.txt, and their uninstall must
     * remove the directory. Id 8 must install nothing, so /tmp/refcounted is never created.
     */
    public void testRefCountGlobbing() throws IOException
    {
        IDiskWarehouse w = makeTmpWarehouse("RecipeTests/Source_RefCountCreation");
        IRecipeHandler irh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(w, new DefaultStepFunctions(w, false, null));
        Map variant = new HashMap();
        File rcx = new File("/tmp/refcounted/refcount.xml");
        Files.delete(new File("/tmp/refcounted"));
        assertTrue(! new File("/tmp/refcounted").exists());
        variant.put("id", "6");
        Component c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileA.txt"), new File("/tmp/refcounted/fileA.txt"));
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileB.txt"), new File("/tmp/refcounted/fileB.txt"));
        assertFalse(new File("/tmp/refcounted/fileC.txt").exists());
        // Only id 6's result is compared with an expected refcount file, refcount_glob1.xml.
        assertEqual(rcx, new File(testbase, "RecipeTests/Target_RefCountCreation/refcount_glob1.xml"));
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        assertTrue(! new File("/tmp/refcounted").exists());
        variant.put("id", "7");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileA.txt"), new File("/tmp/refcounted/fileA.txt"));
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileB.txt"), new File("/tmp/refcounted/fileB.txt"));
        assertFalse(new File("/tmp/refcounted/fileC.txt").exists());
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        assertFalse(new File("/tmp/refcounted").exists());
        variant.put("id", "8");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        assertFalse(new File("/tmp/refcounted").exists());
        w.getFileRoot().delete();
    }
    
    /**
     * Checks which directories uninstall removes. A directory created by the install goes away,
     * /tmp itself stays, and a directory that existed before the install is kept. A file changed
     * after install is also kept while its now-empty sibling directory is removed.
     */
    public void testRefCountDeletion() throws IOException
    {
        IDiskWarehouse w = makeTmpWarehouse("RecipeTests/Source_RefCountCreation");
        IRecipeHandler irh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(w, new DefaultStepFunctions(w, false, null));
        Map variant = new HashMap();
        Files.delete(new File("/tmp/refcounted"));
        assertTrue(! new File("/tmp/refcounted").exists());
        variant.put("id", "9");
        Component c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        assertTrue(new File("/tmp").exists());
        assertFalse(new File("/tmp/refcounted").exists());
        // /tmp/refcounted is created by hand before the second install, so that install finds it
        // already present.
        new File("/tmp/refcounted").mkdirs();
        assertTrue(new File("/tmp/refcounted").exists());
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        // directory refcounted should still exist, as it was present at installation time
        assertTrue(new File("/tmp/refcounted").exists());
        assertFalse(new File("/tmp/refcounted/rc1").exists());
        // rc1 is deleted before refcounted because File.delete only removes empty directories; the
        // reverse order would leave refcounted in place.
        new File("/tmp/refcounted/rc1").delete();
        new File("/tmp/refcounted").delete();
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        // Overwrites rc1/fileA.txt with the copy installed in rc1/rc2 to simulate a change made
        // after install. This depends on id 9 having installed rc1/rc2/fileA.txt.
        Files.copy(new File("/tmp/refcounted/rc1/rc2/fileA.txt"), new File("/tmp/refcounted/rc1/fileA.txt"));
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        // file A should still be in place, as modified post installation
        assertTrue(new File("/tmp/refcounted/rc1/fileA.txt").exists());
        assertFalse(new File("/tmp/refcounted/rc1/rc2").exists());
        Files.delete(new File("/tmp/refcounted"));
        assertFalse(new File("/tmp/refcounted").exists());
        w.getFileRoot().delete();
    }

    /**
     * Id 10 must install fileA.txt and fileB.txt at the top level and fileD.txt, fileE.txt and
     * fileFFF.txt under dir. The negative checks show that neither file set leaks into the other
     * directory.
     */
    public void testRefCountGlobRecursive() throws IOException
    {
        IDiskWarehouse w = makeTmpWarehouse("RecipeTests/Source_RefCountCreation");
        IRecipeHandler irh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(w, new DefaultStepFunctions(w, false, null));
        Map variant = new HashMap();
        variant.put("id", "10");
        Files.delete(new File("/tmp/refcounted"));
        assertFalse(new File("/tmp/refcounted").exists());
        Component c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        assertTrue(new File("/tmp/refcounted/fileA.txt").exists());
        assertTrue(new File("/tmp/refcounted/fileB.txt").exists());
        assertTrue(new File("/tmp/refcounted/dir/fileD.txt").exists());
        assertTrue(new File("/tmp/refcounted/dir/fileE.txt").exists());
        assertTrue(new File("/tmp/refcounted/dir/fileFFF.txt").exists());
        assertFalse(new File("/tmp/refcounted/dir/fileA.txt").exists());
        assertFalse(new File("/tmp/refcounted/dir/fileB.txt").exists());
        assertFalse(new File("/tmp/refcounted/fileD.txt").exists());
        assertFalse(new File("/tmp/refcounted/fileE.txt").exists());
        assertFalse(new File("/tmp/refcounted/fileFFF.txt").exists());
        w.getFileRoot().delete();
    }

    /**
     * Id 11 must place fileD.txt, fileE.txt and fileFFF.txt only under dir2. No other file is
     * allowed at the top level, under dir, or under dir2, and no refcount.xml is allowed at the
     * /tmp/refcounted root. Uninstall must then remove the whole tree.
     */
    public void testRefCountRecursion() throws IOException
    {
        IDiskWarehouse w = makeTmpWarehouse("RecipeTests/Source_RefCountCreation");
        IRecipeHandler irh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(w, new DefaultStepFunctions(w, false, null));
        Map variant = new HashMap();
        variant.put("id", "11");
        Files.delete(new File("/tmp/refcounted"));
        assertFalse(new File("/tmp/refcounted").exists());
        Component c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        assertTrue(new File("/tmp/refcounted/dir2/fileD.txt").exists());
        assertTrue(new File("/tmp/refcounted/dir2/fileE.txt").exists());
        assertTrue(new File("/tmp/refcounted/dir2/fileFFF.txt").exists());
        assertFalse(new File("/tmp/refcounted/fileA.txt").exists());
        assertFalse(new File("/tmp/refcounted/fileB.txt").exists());
        assertFalse(new File("/tmp/refcounted/dir/fileD.txt").exists());
        assertFalse(new File("/tmp/refcounted/dir/fileE.txt").exists());
        assertFalse(new File("/tmp/refcounted/dir/fileFFF.txt").exists());
        assertFalse(new File("/tmp/refcounted/dir2/fileA.txt").exists());
        assertFalse(new File("/tmp/refcounted/dir2/fileB.txt").exists());
        assertFalse(new File("/tmp/refcounted/fileD.txt").exists());
        assertFalse(new File("/tmp/refcounted/fileE.txt").exists());
        assertFalse(new File("/tmp/refcounted/fileFFF.txt").exists());
        assertFalse(new File("/tmp/refcounted/refcount.xml").exists());
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        assertFalse(new File("/tmp/refcounted").exists());
        w.getFileRoot().delete();
    }
    
    /**
     * Id 1 installs /tmp/refcounted/fileA.txt and id 12 installs /tmp/refcounted/dir/fileA.txt.
     * Removing id 1 must delete only its own file and keep the parent directory that id 12 still
     * uses; removing id 12 then removes the rest.
     */
    public void testRefCountDeletionHandoff() throws IOException
    {
        IDiskWarehouse w = makeTmpWarehouse("RecipeTests/Source_RefCountCreation");
        IRecipeHandler irh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(w, new DefaultStepFunctions(w, false, null));
        Map variant = new HashMap();
        variant.put("id", "1");
        Files.delete(new File("/tmp/refcounted"));
        assertFalse(new File("/tmp/refcounted").exists());
        Component c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        assertTrue(new File("/tmp/refcounted/fileA.txt").exists());
        assertFalse(new File("/tmp/refcounted/dir").exists());
        variant.put("id", "12");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        assertTrue(new File("/tmp/refcounted/dir/fileA.txt").exists());
        variant.put("id", "1");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        assertFalse(new File("/tmp/refcounted/fileA.txt").exists());
        assertTrue(new File("/tmp/refcounted/dir/fileA.txt").exists());
        variant.put("id", "12");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        assertFalse(new File("/tmp/refcounted").exists());
        w.getFileRoot().delete();
    }
    
    /**
     * Copies the warehouse by hand rather than through makeTmpWarehouse so that it can first
     * assert there is no lib directory in the copy. It then expects the id 14 install to place
     * fileA.txt under /tmp/refcounted/linux-x86-32.
     */
    public void testLibdir() throws IOException
    {
        File sd = new File(testbase, "RecipeTests/Source_RefCountCreation");
        File wd = new File("/tmp/Source_RefCountCreation");
        Files.delete(wd);
        assertFalse(wd.exists());
        Files.delete(new File("/tmp/refcounted"));
        assertFalse(new File("/tmp/refcounted").exists());
        Files.copy(sd, wd);
        assertTrue(wd.exists());
        assertFalse(new File(wd, "lib").exists());
        IDiskWarehouse w = factory.createDiskWarehouse(wd, true);
        IRecipeHandler irh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(w, new DefaultStepFunctions(w, false, null));
        Map variant = new HashMap();
        variant.put("id", "13");
        Component c  = new Component(new CNVR("C/N/V/1"), variant);
        variant.put("id", "14");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        assertTrue(new File("/tmp/refcounted/linux-x86-32/fileA.txt").exists());
    }
    
    /**
     * Installs id 1 and then id 2 twice. After each install, refcount.xml must match the expected
     * file for that id, and the installed files must be symbolic links, as checked through
     * DefaultNative.
     */
    public void testRefCountCreationBasic() throws IOException
    {
        IDiskWarehouse w = makeTmpWarehouse("RecipeTests/Source_RefCountCreation");
        IRecipeHandler irh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(w, new DefaultStepFunctions(w, false, null));
        Map variant = new HashMap();
        File rcx = new File("/tmp/refcounted/refcount.xml");
        Files.delete(new File("/tmp/refcounted"));
        assertTrue(! new File("/tmp/refcounted").exists());
        variant.put("id", "1");
        Component c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        // contents should match reference proposal 1, and fileA.txt should be symlinked
        assertEqual(rcx, new File(testbase, "RecipeTests/Target_RefCountCreation/refcount" + variant.get("id") + ".xml"));
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileA.txt"), new File("/tmp/refcounted/fileA.txt"), false);
        assertTrue(DefaultNative.getInstance().isSymbolicLink(new File("/tmp/refcounted/fileA.txt")));
        variant.put("id", "2");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        // contents should match reference proposal 2, and fileB.txt should be symlinked
        assertEqual(rcx, new File(testbase, "RecipeTests/Target_RefCountCreation/refcount" + variant.get("id") + ".xml"));
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileB.txt"), new File("/tmp/refcounted/fileB.txt"), false);
        assertTrue(DefaultNative.getInstance().isSymbolicLink(new File("/tmp/refcounted/fileB.txt")));
        // The second install of id 2 must leave refcount.xml equal to refcount2.xml, so repeating
        // an install adds no new entries.
        variant.put("id", "2");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        // contents should match reference proposal 2, and both fileA and fileB should be symlinked
        assertEqual(rcx, new File(testbase, "RecipeTests/Target_RefCountCreation/refcount" + variant.get("id") + ".xml"));
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileA.txt"), new File("/tmp/refcounted/fileA.txt"), false);
        assertEqual(new File(w.getFileRoot() + "/" + c.cnvr.getPath() + "/" + "fileB.txt"), new File("/tmp/refcounted/fileB.txt"), false);
        assertTrue(DefaultNative.getInstance().isSymbolicLink(new File("/tmp/refcounted/fileA.txt")));
        w.getFileRoot().delete();
    }
    
    /**
     * The CNVR path C/N/TC/1 must install file.txt into two sibling child directories,
     * dir/childdir1 and dir/childdir2, and uninstall must remove both along with their parents.
     */
    public void testRefCountTwoChildren() throws IOException
    {
        IDiskWarehouse w = makeTmpWarehouse("RecipeTests/Source_RefCountCreation");
        IRecipeHandler irh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(w, new DefaultStepFunctions(w, false, null));
        Map variant = new HashMap();
        variant.put("id", "1");
        Files.delete(new File("/tmp/refcounted"));
        assertFalse(new File("/tmp/refcounted").exists());
        Component c  = new Component(new CNVR("C/N/TC/1"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        assertTrue(new File("/tmp/refcounted/dir/childdir1/file.txt").isFile());
        assertTrue(new File("/tmp/refcounted/dir/childdir2/file.txt").isFile());
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        assertFalse(new File("/tmp/refcounted").exists());
        w.getFileRoot().delete();
    }

    /**
     * Uses the "variant" key on revision 3. Two variants install into the same mydir/dir tree, one
     * nested deeper (dir/dir2), and they are uninstalled in reverse order of installation. Nothing
     * may be left behind afterwards.
     */
    public void testRefCountTwoNestedChildren() throws IOException
    {
        IDiskWarehouse w = makeTmpWarehouse("RecipeTests/Source_RefCountCreation");
        IRecipeHandler irh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(w, new DefaultStepFunctions(w, false, null));
        Map variant = new HashMap();
        Files.delete(new File("/tmp/refcounted"));
        assertFalse(new File("/tmp/refcounted").exists());
        variant.put("variant", "apachecli");
        Component c  = new Component(new CNVR("C/N/V/3"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        variant.put("variant","rvplugins");
        c  = new Component(new CNVR("C/N/V/3"), variant);
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        assertTrue(new File("/tmp/refcounted/mydir/dir/step2.txt").isFile());
        assertTrue(new File("/tmp/refcounted/mydir/dir/dir2/fileD.txt").isFile());
        // first uninstall the rvplugins package
        variant.put("variant","rvplugins");
        c  = new Component(new CNVR("C/N/V/3"), variant);
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        // now the apachecli package
        variant.put("variant", "apachecli");
        c  = new Component(new CNVR("C/N/V/3"), variant);
        irh.executeRecipe(c, null, Metadata.UNINSTALL, null);
        assertFalse(new File("/tmp/refcounted").exists());
        w.getFileRoot().delete();
    }
    
    /**
     * Installs from Source_RefCountDeleteBeforeUninstall, deletes the installed tree by hand, then
     * uninstalls. Every uninstall step must complete without an exception even though its files
     * are already gone.
     */
    public void testRefCountDeleteBeforeUninstall() throws IOException
    {
        IDiskWarehouse w = makeTmpWarehouse("RecipeTests/Source_RefCountDeleteBeforeUninstall");
        IRecipeHandler irh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(w, new DefaultStepFunctions(w, false, null));
        Map variant = new HashMap();
        variant.put("platform", "linux-pentium");
        Component c  = new Component(new CNVR("C/N/V/R"), variant);
        Files.delete(new File("/tmp/refcounted"));
        assertFalse(new File("/tmp/refcounted").exists());
        irh.executeRecipe(c, null, Metadata.INSTALL, null);
        assertTrue(new File("/tmp/refcounted/mydir/file.txt").isFile());
        Files.delete(new File("/tmp/refcounted"));
        // The listener is added only after the install, so it records the uninstall steps alone.
        TestRecipeListener irl = new TestRecipeListener();
        irh.addRecipeListener(irl);
        irh.executeRecipe(c, null, Metadata.UNINSTALL,null);
        if (! irl.isErrorFree())
            fail("uninstallation caused errors: " + irl.getLog());
        assertFalse(new File("/tmp/refcounted").exists());
    }

    /**
     * Asserts that first's modification time is later than second's, or equal when allowSame is
     * true. The message is chosen by whether the times are equal. Example: both 1000 ms with
     * allowSame false fails with the "same age" message; with allowSame true it passes.
     */
    private static void assertNewer(File first, File second, boolean allowSame)
    {
        assertTrue((first.lastModified() == second.lastModified() ? (first + " should be newer than " + second + " but has the same age") :
                    (first + " should be newer than " + second + " but is older")),(allowSame ? (first.lastModified() >= second.lastModified()) : (first.lastModified() > second.lastModified())));
    }
    
    
    /**
     * Uses the warehouse files "old" and "new" under the component path to check how the touch
     * step sets timestamps. Cases 1 and 2 give it explicit files, case 3 omits the time arguments,
     * and case 4 must report an error for a missing file.
     */
    public void testTouch() throws IOException
    {
        IDiskWarehouse w = makeTmpWarehouse("RecipeTests/Source_Touch");
        IRecipeHandler irh = AbstractPrimitivesFactory.getFactory().createRecipeHandler(w, new DefaultStepFunctions(w, false, null));
        TestRecipeListener rl = new TestRecipeListener();
        // The listener is attached before any run, so it collects step failures from every case in
        // this test.
        irh.addRecipeListener(rl);
        Map variant = new HashMap();
        variant.put("test", "1");
        Component c  = new Component(new CNVR("C/N/V/1"), variant);
        File old = new File(w.getFileRoot(), c.cnvr.getPath() + "/old");
        File n3w = new File(w.getFileRoot(), c.cnvr.getPath() + "/new");
        try
        {
            // Waiting a little over one second ensures "new" can be stamped strictly later than
            // "old" even where file times are kept to whole seconds. An interrupt is ignored and
            // may shorten the wait.
            Thread.sleep(1001l);
        }
        catch (InterruptedException ie) {}
        n3w.setLastModified(System.currentTimeMillis());
        assertNewer(n3w, old, false);
        irh.executeRecipe(c, null, Metadata.SETUP, null);
        // After case 1, "new" may tie with "old" but must not become older.
        assertNewer(n3w, old, true);
        // check timestamp handling for existing file
        variant.put("test", "2");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        n3w.setLastModified(System.currentTimeMillis());
        irh.executeRecipe(c, null, Metadata.SETUP, null);
        // After case 2, "old" must end up strictly newer than "new", even though "new" was just
        // stamped with the current time.
        assertNewer(old, n3w, false);
        // check default case, i.e. not passing seconds/minutes/hours to step at all
        if (HostInfo.isUnix() && Files.isDirectoryWritable(new File("/tmp")))
        {
            File tf = new File("/tmp/installer_recipetest_touch");
            Files.writeContent(tf, "test file");
            long ts = tf.lastModified();
            variant.put("test", "3");
            c  = new Component(new CNVR("C/N/V/1"), variant);
            irh.executeRecipe(c, null, Metadata.SETUP, null);
            assertTrue(ts < tf.lastModified());
        }
        // Covers cases 1 to 3. The flag never resets, so it has to be checked before case 4
        // deliberately causes an error.
        assertTrue(rl.isErrorFree());
        // check error handling
        variant.put("test", "4");
        c  = new Component(new CNVR("C/N/V/1"), variant);
        irh.executeRecipe(c, null, Metadata.SETUP, null);
        // The missing-file error must reach the listener; executeRecipe is expected to return
        // instead of throwing it.
        assertFalse("did not throw an error for missing file, log is: " + rl.getLog(), rl.isErrorFree());
    }
    
    /**
     * Listener that records only step failures. Any step that finishes with a non-null exception
     * sets a flag that stays set for the listener's lifetime and adds the exception's detailed
     * text to a log. Output, XML and debug settings are ignored.
     */
    private class TestRecipeListener implements IRecipeListener
    {
        private boolean error = false;
        private StringBuilder sb = new StringBuilder();

        public boolean isErrorFree()
        {
            return ! error;
        }

        public void setDebug(boolean debug) { }

        /**
         * Steps that succeed leave no trace. The xml, stdOut and stdErr arguments are not kept
         * even when a step fails.
         */
        public void stepCompleted(Component c, Metadata m, String implName, String xml, String stdOut, String stdErr, Exception e)
        {
            if (e != null)
            {
                sb.append(ThrowableFormatter.getDetailedException(e));
                error = true;
            }
        }
        
        /**
         * Returns the failure texts joined in the order received, or an empty string if no step
         * failed.
         */
        public String getLog()
        {
            return sb.toString();
        }
    }
}

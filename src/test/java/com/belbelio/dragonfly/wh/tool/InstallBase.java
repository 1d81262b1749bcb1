/*
 * Tests for Install that are shared across primitives factories; each subclass supplies its
 * factory. Each test opens a fixture directory under the Install directory of the wh.testbase
 * system property as a source warehouse, then installs C/N/V/R for platform=linux-pentium into a
 * fresh result directory through the install helper. It then checks the result: against an
 * expected target tree, by a file's absence, or by executable bits. Any exception from install is
 * turned into a test failure with its stack trace.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class InstallBase extends CommonToolBase
{
    /**
     * If wh.testbase is unset the parent is null, and File then resolves "Install" as a plain
     * relative path.
     */
    protected File installBase = new File(System.getProperty("wh.testbase"), "Install");

    protected InstallBase(IPrimitivesFactory f) throws IOException
    {
        super(f);
    }
    
    public void testInstallNoPartlistExpansion() 
    throws IOException, ExecutableTool.ToolException 
    {
        File root = new File(installBase, "SourceNoPartlistExpansion");
		IWarehouse source = factory.createWarehouse(root, true);
        File result = Files.freshDir("ResultNoPartlistExpansion");
        
        try 
        {
            // Passing nulls for cnvr, varieties and level makes the helper use its defaults.
            install(source, root, result, null, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            fail("install failed:\n"+e);
        }

        assertWarehouseEquivalent(unsvn(new File(installBase, "TargetNoPartlistExpansion"), true),
                                  result, ".armroot/C/N/V/R/2459175330.properties");
    }

    public void testIFileCaching() 
    throws Exception 
    {
        File root = new File(installBase, "SourceIFileCaching");
		IWarehouse source = factory.createWarehouse(root, true);
        File result = Files.freshDir("ResultIFileCaching");
                
        try 
        {
            install(source, root, result, null, null, null);
            // After installing, armenable is run on the result directory; the test passes as long
            // as neither call throws.
            armenable(result, null, "platform=linux-pentium", true, false, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            fail("install failed:\n"+e);
        }
    }

	public void testInstallInsertHashes() 
	throws IOException 
	{
        File root = new File(installBase, "SourceInsertHashes");
		IWarehouse source = factory.createWarehouse(root, true);
        File target = Files.freshDir("ResultInsertHashes");

        try 
        {
            install(source, root, target, null, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            fail("install failed:\n"+e);
        }

		// Only the installed C subtree is compared with the expected one.
		assertWarehouseEquivalent(unsvn(new File(installBase, "TargetInsertHashes/C"), true), 
		                          new File(target, "C"));
	}

	public void testZipInZip() 
	throws IOException 
	{
        File root = new File(installBase, "SourceZipInZip");
		IWarehouse source = factory.createWarehouse(root, true);
        File result = Files.freshDir("ResultZipInZip");
                
        try 
        {
            install(source, root, result, null, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            fail("install failed:\n"+e);
        }

        assertWarehouseEquivalent(unsvn(new File(installBase, "TargetZipInZip"), true),
                                  result, ".armroot/C/N/V/R/2459175330.properties");
	}
			
	public void testInstallCorruptHashes() 
	throws IOException 
	{
        File root = new File(installBase, "SourceCorruptHashes");
		IWarehouse source = factory.createWarehouse(root, true);
        File target = Files.freshDir("ResultInsertHashes");

        try 
        {
            // Install must complete despite the corrupt hashes; the check below then requires that
            // the affected file was not copied.
            install(source, root, target, null, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            fail("install failed:\n"+e);
        }

        // Corrupted hashes so should not have even been copied:
		assertFalse(new File(target, "C/N/V/R/stuff/file3.txt").exists());
	}

	public void testInstallWindowsSlashes() 
	throws IOException 
	{
        File root = new File(installBase, "SourceWindowsSlashes");
		IWarehouse source = factory.createWarehouse(root, true);
        File target = Files.freshDir("ResultWindowsSlashes");

    	try 
    	{
            // The explicit map repeats the helper's default platform, exercising the non-null
            // varieties path.
            Map<String, String> vars = new HashMap<String, String>();
            vars.put("platform", "linux-pentium");
            install(source, root, target, null, vars, null);
        } 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    		fail("install failed:\n"+e);
        }
        

    	// Executable bits must survive installation: the .sh files at both depths are executable
    	// and the .txt files are not.
    	assertTrue(DefaultNative.getInstance().isExecutable(new File(target, "C/N/V/R/b.sh")));
    	assertTrue(DefaultNative.getInstance().isExecutable(new File(target, "C/N/V/R/dir/b.sh")));
        assertTrue(DefaultNative.getInstance().isExecutable(new File(target, "C/N/V/R/dir/c.sh")));
        assertFalse(DefaultNative.getInstance().isExecutable(new File(target, "C/N/V/R/a.txt")));
        assertFalse(DefaultNative.getInstance().isExecutable(new File(target, "C/N/V/R/dir/d.txt")));

        // Reached only when every assertion passed, so a failing run leaves the result directory
        // in place.
        Files.delete(target);
    }
    
	
    /**
     * Configures an Install with source, source media, product and no environment setup, then the
     * target, and executes it. cnvr defaults to C/N/V/R and varieties to platform=linux-pentium;
     * level is applied only when non-null.
     */
    private static void install(IWarehouse source, File root, File target, 
                                CNVR cnvr, Map varieties, String level) 
    throws IOException, ExecutableTool.ToolException 
    {
        Install i = new Install();
        
		if (cnvr == null)
		{
            cnvr = new CNVR("C/N/V/R");
		}
		
		if (varieties == null) 
		{
		    varieties = new HashMap();
		    varieties.put("platform", "linux-pentium");
		}
		
		i.setSource(source);
		i.setSourceMedia(root);
        i.setProduct(new Component(cnvr, varieties), null);
        i.setEnvironmentSetupType(Armenv.EnvType.NONE);
        i.setTarget(target);
		if (level != null) 
		{
		    i.setLevel(level);
		}
		
		i.execute();
	}
}

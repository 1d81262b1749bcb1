package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.jni.INative;
import com.belbelio.dragonfly.wh.metadata.WarehouseDTDs;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.io.Files;
import com.belbelio.util.HostInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** Unit tests for Collect. */
public abstract  class CollectBase extends CommonToolBase {

	/** The directory containing the test data for Collect. */
	protected File collectBase = new File(System.getProperty("wh.testbase"),"Collect");

	/**
	 * @param factory the factory for the warehouse representations.
	 * @throws IOException
	 */
	protected CollectBase(IPrimitivesFactory factory) throws IOException {
		super(factory);
	}

	/**
	 * Checks that Collect rejects a partlist with absolute builtas paths,
	 * unless relaxed XML checking is enabled.
	 */
	public void testRelaxedXMLChecking() throws IOException, ExecutableTool.ToolException {
		
		IWarehouse source = factory.createWarehouse(unsvn(new File(collectBase,"Source_RelaxedXMLChecking"),true),true);
		File target = unsvn(new File(collectBase,"Target_RelaxedXMLChecking"),true);
		File result = Files.freshDir("Result_RelaxedXMLChecking");

		// Create the files that the absolute builtas paths point to
		File builtasfile = null;
		File builtasdir = null;
		File builtasfile2 = null;
		
		try {
			builtasfile = new File("/tmp/file_builtas.txt");
			builtasfile.createNewFile();
		} catch ( IOException ioe) {
			
		}
		// The directory must exist before the file inside it can be created. An IOException on
		// either file is ignored and the test carries on.
		builtasdir = new File("/tmp/dir");
		builtasdir.mkdir();

		try {
			builtasfile2 = new File("/tmp/dir/file.txt");
			builtasfile2.createNewFile();
		} catch (IOException ioe) {

		}
			
		// First try to collect in strict mode (expecting an exception)
		Map<String,String> match = new HashMap<String,String>();
		match.put("platform", "linux-pentium");
		try {
			// fail throws an Error, which the catch of Exception below does not trap. So only an
			// exception thrown by collect counts as the expected rejection.
			collect(source, result, "linux-pentium", match, true, false);
			fail("Collect failed to reject a partlist with absolute builtas paths" );
		} catch (Exception e) {
			// Expected result
		}
		
		// Now process in relaxed mode
		try {
			// Reuses the same result directory after the rejected strict run. The comparison below
			// happens only after this relaxed run.
			collect(source, result, "linux-pentium", match, true, true);
		} catch (Exception e) {
			fail("Collect failed to process a partlist with absolute builtas paths when relaxed XML checking was enabled: " + e);
		}

		// Now delete them 
		builtasfile.delete();
		builtasfile2.delete();
		builtasdir.delete();
		
		assertWarehouseEquivalent(result, target,false,false);
		
	}

	/** Test that collect can handle an empty partlist. */
	public void testEmptyPartlist() throws IOException, ExecutableTool.ToolException {
		IWarehouse source = factory.createWarehouse(unsvn(new File(collectBase,"SourceEmptyPartlist"),true),true);
		File target = unsvn(new File(collectBase,"TargetEmptyPartlist"),false);
		File result = Files.freshDir("ResultEmptyPartlist");
		
		try {
			collect(source,result,"linux-pentium","platform=linux-pentium",true);
		} catch (Exception e) {
			fail("Collect failed to handle an empty partlist correctly with exception: " + e);
		}
		assertWarehouseEquivalent(result, target);
	}

	/** Test that collect can pick up the partial partlists for an incomplete varietyset. */
	public void testPartlistExpansion() throws IOException, ExecutableTool.ToolException {
		IWarehouse source = factory.createWarehouse(unsvn(new File(collectBase,"SourcePartlistExpansion"),true),true);
		File target = unsvn(new File(collectBase,"TargetPartlistExpansion"),false);
		File result = Files.freshDir("ResultPartlistExpansion");
		// Both platforms collect into one result, and only the combined output is compared.
		collect(source,result,"linux-pentium","platform=linux-pentium",true);
		collect(source,result,"hpux-hppa","platform=hpux-hppa",true);
		assertWarehouseEquivalent(result, target);
	}

	/** Test that collect expands FILE references when asked to. */
	public void testExpandFILEs() throws IOException, ExecutableTool.ToolException {
		final File source1 = unsvn(new File(collectBase,"SourceExpandFILEs"),true);
		IWarehouse source = factory.createWarehouse(source1,true);
		
		final File target = Files.freshDir("Result_ExpandFiles");
		final File expected = unsvn(new File(collectBase,"TargetExpandFILEs"),true);
		collect(source,target,"win_32-pentium","platform=win_32-pentium",true);
		assertWarehouseEquivalent(expected, target);
	}

	/** Test that collect records the executable flag of go.csh in the collected partlist. */
public void testPreserveExecutableFlag() throws IOException, ExecutableTool.ToolException {
		final File sourcefile = new File(collectBase,"PreserveExe");
		IWarehouse source = factory.createWarehouse(unsvn(sourcefile,true),true);
		
		final File target = Files.freshDir("Result_PreserveExecutable");
		collect(source,target,"win_32-pentium","",true);
		File xml = new File(target,"C/N/V/R/partlist.xml");
		String s = new String(Files.getContent(xml),"UTF-8");
		assertTrue(
				"go.csh was not marked as executable in "+xml,
				s.matches("(?s).*<FILE executable=\"(1|true|yes)\" (md5hash=\"[0-9a-f]{32}\" )?name=\"go\\.csh\"/>.*"));
	}
	
	
	/**
	 * Collects format 4 source data whose files have their executable bits
	 * set on the filesystem, and checks that the collected partlist uses the
	 * latest DTD and matches the expected warehouse.
	 *
	 * Only runs on Unix, since the executable bit cannot be assigned elsewhere.
	 */
	public void testCollectUprevving() throws IOException, ExecutableTool.ToolException{

		// Non unix system cant assign the EXE bit
		if(!HostInfo.isUnix()) return;

		final INative n8tive = DefaultNative.getInstance();

		final File sourceUprevving = unsvn(new File(collectBase,"SourceUprevving"),true);

		final String d  = "dirContainingSingleExecutable";
		final String nd = "dirContainingSingleNONExecutable";
		// Contains isEXE.txt and isNOTEXE.txt
		final String each = "dirContainingOneOfEach";


		final File isExe = new File(sourceUprevving,"isExecutableOnFileSystem.txt");
		final File isNotExe = new File(sourceUprevving,"isNOTExecutableOnFileSystem.txt");

		final  File isDirExe    = new File(sourceUprevving,d + "/isExecutableOnFileSystem.txt");
		final  File isDirNotExe = new File(sourceUprevving,nd + "/isNOTExecutableOnFileSystem.txt");

		final File eachEXE    = new File(sourceUprevving,each + "/isEXE.txt");
		final  File eachNEXE  = new File(sourceUprevving,each + "/isNOTEXE.txt");

		// The leading slash still resolves under sourceUprevving, because File resolves the child
		// against the parent.
		final File baEXE   = new File(sourceUprevving,"/builtas_exe.txt");
		final File baNotEXE   = new File(sourceUprevving,"/builtas_notexe.txt");

		// Set the permissions on the file system
		n8tive.setPermissions(isExe, true, false, true);
		n8tive.setPermissions(isNotExe, true, false, false);

		n8tive.setPermissions(isDirExe, true, false, true);
		n8tive.setPermissions(isDirNotExe, true, false, false);

		n8tive.setPermissions(eachEXE, true, false, true);
		n8tive.setPermissions(eachNEXE, true, false, false);

		n8tive.setPermissions(baEXE, true, false, true);
		n8tive.setPermissions(baNotEXE, true, false, false);

		// Check that the permissions took effect
		assertTrue(n8tive.isExecutable(isExe));
		assertTrue(!n8tive.isExecutable(isNotExe));
		assertTrue(n8tive.isExecutable(isDirExe));
		assertTrue(!n8tive.isExecutable(isDirNotExe));
		assertTrue( n8tive.isExecutable(eachEXE));
		assertTrue(!n8tive.isExecutable(eachNEXE));
		assertTrue( n8tive.isExecutable(baEXE));
		assertTrue(!n8tive.isExecutable(baNotEXE));

		// The source data uses the format 4 DTDs
		String prod = new String(Files.getContent(new File(sourceUprevving,"product.xml")),"UTF-8");
		// indexOf != -1 tests that the DTD URL appears somewhere in the text.
		assertTrue(prod.indexOf(WarehouseDTDs.getDTDURL(4)) != -1);

		String part = new String(Files.getContent(new File(sourceUprevving,"partlist.xml")),"UTF-8");
		assertTrue(part.indexOf(WarehouseDTDs.getDTDURL(4)) != -1);

		// Now test Collect

		final IWarehouse source = factory.createWarehouse(sourceUprevving,true);
		final File expected = unsvn(new File(collectBase,"TargetUprevving"),true);

		final File targetUprevving = Files.freshDir("Result_CollectUprevving");
		// Runs after the permissions are set, so the collect sees the executable bits.
		collect(source, targetUprevving, "win_32-pentium", "platform=win_32-pentium",true);

		// The collected partlist uses the latest DTD
		part = new String(Files.getContent(new File(targetUprevving,"C/N/V/R/partlist.xml")),"UTF-8");
		assertTrue(part.indexOf(WarehouseDTDs.getLatestDTD()) != -1);

		prod = new String(Files.getContent(new File(targetUprevving,"C/N/V/R/product.xml")),"UTF-8");
		assertTrue(prod.indexOf(WarehouseDTDs.getLatestDTD()) != -1);

		assertWarehouseEquivalent(expected, targetUprevving);
	}


	/** Test that overlapping collects into the same target give the expected results. */
	public void testOverlapping() throws IOException, ExecutableTool.ToolException {
		final File source1 = unsvn(new File(collectBase,"Source1"),true);
		IWarehouse source = factory.createWarehouse(source1,true);
		File target = Files.freshDir("Result_Overlapping");
		// Each collect adds to the same target. Each expected snapshot Target1A to Target1D
		// reflects every collect so far, so the calls cannot be reordered.
		collect(source,target,"win_32-pentium","platform=win_32-pentium:kind=happy");
		assertWarehouseEquivalent(
				unsvn(new File(collectBase,"Target1A"),true),
				target,
				true,false);
		collect(source,target,"win_32-pentium","platform=win_32-pentium:kind=sad");
		assertWarehouseEquivalent(
				unsvn(new File(collectBase,"Target1B"),true),
				target,
				true,false);
		collect(source,target,"solaris-sparc","platform=solaris-sparc:kind=sad");
		assertWarehouseEquivalent(
				unsvn(new File(collectBase,"Target1C"),true),
				target,
				true,false);
		collect(source,target,"solaris-sparc","platform=solaris-sparc:kind=happy");
		assertWarehouseEquivalent(
				unsvn(new File(collectBase,"Target1D"),true),
				target,
				true,true);
	}

	/** Test the hypothesis that varieties with no variants are rejected. */
	public void testNoVariants1() throws IOException {
		// Any exception from collect counts as the expected rejection.
		File source1 = new File(collectBase,"NoVariants1");
		IWarehouse source = factory.createWarehouse(source1,true);
		File target = Files.freshDir("Result_NoVariants1");
		try {
			collect(source,target,"win_32-pentium","platform=win_32-pentium:kind=happy");
			fail("Collect should reject varieties with no variants (1)");
		} catch (Exception e) {
			// We expect this to fail
		}
	}

	/** Test the hypothesis that varieties with no variants are rejected. */
	public void testNoVariants2() throws IOException {
		File source1 = new File(collectBase,"NoVariants2");
		IWarehouse source = factory.createWarehouse(source1,true);
		File target = Files.freshDir("Result_NoVariants2");
		try {
			collect(source,target,"win_32-pentium","platform=win_32-pentium:kind=happy");
			fail("Collect should reject varieties with no variants (2)");
		} catch (Exception e) {
			// We expect this to fail
		}
	}

	/** Test that collect can be run once for each match read from a matchset file. */
	public void testMultipleMatchsets() throws IOException {
		File source1 = new File(collectBase,"MultipleInvocations");
		IWarehouse source = factory.createWarehouse(source1,true);
		File target = Files.freshDir("Result_MultipleMatchsets");
		File xmlFile = new File(source1,"matchset.xml");

		Set matches = null;
		Map m = null;
		try {
			// Each map in the parsed set drives one collect into the shared target.
			matches = source.getOperations().parsePattern(xmlFile);
		} catch (Exception e) {
			fail("failed to read "+xmlFile+":\n"+e);
		}
		for (Iterator i = matches.iterator();i.hasNext();) {
			m = (Map)i.next();
			try {
				// The host for each run is taken from that match's platform entry.
				collect(source,target,(String)m.get("platform"),m,false);
			} catch (Exception e) {
				fail("collect threw an exception on "+m+":\n"+e);
			}
		}
		assertWarehouseEquivalent(
				unsvn(new File(collectBase,"TargetMultipleInvocations"),true),
				target);
	}

	/** Test the hypothesis that variant context variables get picked up. */
	public void testVariantContextVariables() throws IOException {
		final IWarehouse source = factory.createWarehouse(
				new File(collectBase,"SourceVariantVars"),true);
		final File target = Files.freshDir("Result_VariantContextVariables");
		Map match = null;
		try {
			final Set matches = source.getOperations()
				.parsePattern(new File(collectBase,"SourceVariantVars/collectPattern.xml"));
			// Only the first match of the parsed set is used.
			match = (Map)matches.iterator().next();
		} catch (Exception e) {
			fail("collect threw an exception loading collectPattern.xml:\n"+e);
		}
		try {
			collect(source,target,"linux-pentium",match,false);
		} catch (Exception e) {
			fail("collect failed (maybe error picking up variant context variables):\n"+e);
		}
		assertWarehouseEquivalent(
				unsvn(new File(collectBase,"TargetVariantVars"),true),
				target);
	}

	/** Test the hypothesis that files with hashes are picked up correctly. */
	public void testHashes() throws IOException {
		final IWarehouse source = factory.createWarehouse(
				new File(collectBase,"SourceWithHashes"),true);
		final File target = Files.freshDir("Result_Hashes");
		try {
			collect(source,target,"win_32-pentium","platform=win_32-pentium:kind=sad",false);
			// Both outcomes are accepted. Collect may throw a ToolException, or it may succeed
			// without producing windows_sad.txt.
			assertFalse(new File(target,"C/N/V/R/windows_sad.txt").exists());
		} catch (ExecutableTool.ToolException e) {
			// what we wanted
		}
		try {
			// Collects into the same target left by the sad collect above.
			collect(source,target,"solaris-sparc","platform=solaris-sparc:kind=happy",false);
		} catch (Exception e) {
			fail("collect failed: "+e);
		}
		assertWarehouseEquivalent(
				unsvn(new File(collectBase,"TargetWithHashes"),true),
				target);
	}

	/** Test that collecting files with ambiguous hashes for several platforms
	 * into the same target succeeds. */
	public void testAmbiguousFileHashes() throws IOException {
		final IWarehouse source = factory.createWarehouse(
				new File(collectBase,"SourceAmbiguousFileHashes"),true);
		final File target = Files.freshDir("Result_AmbiguousFileHashes");
		try {
			// All three collects go into one target, and any ToolException fails the test.
			collect(source,target,"win_32-pentium","platform=win_32-pentium",false);
			collect(source,target,"linux-pentium","platform=linux-pentium",false);
			collect(source,target,"win_32-pentium","platform=solaris-sparc",false);
		} catch (ExecutableTool.ToolException e) {
			fail("collect failed: "+e);
		}
		assertWarehouseEquivalent(
				unsvn(new File(collectBase,"TargetAmbiguousFileHashes"),true),
				target);
	}

	/** Test that collect detects mismatching versions of a file collected into the same target. */
	public void testOverlappingHashes() throws IOException {
		final IWarehouse source1 = factory.createWarehouse(
				new File(collectBase,"SourceOverlappingHashes1"),true);
		final IWarehouse source2 = factory.createWarehouse(
				new File(collectBase,"SourceOverlappingHashes2"),true);
		final File target = Files.freshDir("Result_OverlappingHashes");
		try {
			collect(source1,target,"solaris-sparc","platform=solaris-sparc:kind=sad",false);
			// Passes only if this sequence throws a ChecksumException. Any other ToolException
			// fails, and finishing without an exception falls through to the fail below.
			collect(source2,target,"solaris-sparc","platform=solaris-sparc:kind=happy",false);
		} catch (ExecutableTool.ToolException e) {
			// this is what we wanted
			if (!(e instanceof ExecutableTool.ChecksumException)) fail("collect threw a ToolException: "+e);
			// The target left behind after the checksum failure must still match the expected
			// warehouse.
			assertWarehouseEquivalent(
					unsvn(new File(collectBase,"TargetOverlappingHashes"),true),
					target);
			return;
		}
		fail("didn't throw an exception when collecting mis-matching versions of solaris.txt");
	}

	private static void collect(
			IWarehouse source, File target, String host, String match) 
		throws IOException, ExecutableTool.ToolException 
	{
		// Defaults to not expanding FILE references.
		collect(source,target,host,match,false);
	}

	private static void collect(
			IWarehouse source, File target, String host, String match, boolean expandFiles) 
		throws IOException, ExecutableTool.ToolException 
	{
		// Turns a concise "key=value:key=value" string into the match map.
		collect(source,target,host,Primitives.parseConciseMatch(match),expandFiles);
	}

	private static void collect(
		IWarehouse source, File target, String host, Map match, boolean expandFiles) 
	throws IOException, ExecutableTool.ToolException 
	{
			// Defaults to strict XML checking. Only testRelaxedXMLChecking calls the six-argument
			// form directly.
			collect(source,target,host,match,expandFiles,false);
	}

	/**
	 * The full form every overload ends in. A new Collect is built for each call, so no setting
	 * carries over between runs. The CNVR is the relative path C/N/V/R, which is why the tests
	 * read collected files from target/C/N/V/R.
	 */
	private static void collect(
			IWarehouse source, File target, String host, Map match, boolean expandFiles,
			boolean relaxedXMLChecking) 
		throws IOException, ExecutableTool.ToolException 
	{
		final Collect c = new Collect();
		c.setRelaxedXMLChecking(relaxedXMLChecking);
		c.setOutputStream(null);
		// Collect takes a set of matches, but each call here passes exactly one. Several matches
		// are run as separate calls, as testMultipleMatchsets does.
		Set matches = new HashSet();
		matches.add(match);
		c.setTarget(target.getAbsolutePath());
		c.setMatches(matches);
		c.setHost(host);
		c.setSource(source);
		c.setExpandFileReferences(expandFiles);
		c.setCNVR(new CNVR(new File("C/N/V/R")));
		c.execute();
	}
}

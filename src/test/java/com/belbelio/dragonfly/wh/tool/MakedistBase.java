/*
 * JUnit-style test base for the makedist tool, bound to a warehouse factory given by the subclass.
 * Source, expected and result trees live under the Makedist folder of the directory named by the
 * "wh.testbase" system property. Most tests build a warehouse from a source tree, run makedist
 * into a fresh directory and compare the output with an expected tree through
 * assertWarehouseEquivalent. Others expect a particular exception instead. The static makedist
 * overloads all end in the eight-argument form, which configures and executes a Makedist,
 * installing a zip-and-encrypt router only when asked.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.jni.INative;
import com.belbelio.dragonfly.wh.metadata.MergeException;
import com.belbelio.dragonfly.wh.metadata.WarehouseDTDs;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.XMLSemanticException;
import com.belbelio.dragonfly.wh.tool.ExecutableTool.ToolException;
import com.belbelio.dragonfly.wh.tool.impl.IMakedistZipRouter;
import com.belbelio.io.Files;
import com.belbelio.util.HostInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class MakedistBase extends CommonToolBase {
	protected File makedistBase;
	
	protected MakedistBase(IPrimitivesFactory factory) throws IOException {
		super(factory);
		makedistBase = new File(System.getProperty("wh.testbase"), "Makedist");
	}
	
	public void testMakedistNoPartlistExpansion() throws IOException, ToolException {
		// No match, retainBuiltas false, no medium, no encryption; any exception becomes a test
		// failure carrying the exception text.
		IWarehouse wh = this.factory.createWarehouse(new File(makedistBase, "Source_NoPartlistExpansion"), true);
		File tgt = Files.freshDir("Result_NoPartlistExpansion");
		
		try {
			makedist(wh, tgt, false);
		}catch(Exception e){
			e.printStackTrace();
			fail("install failed:\n"+e);
		}
		assertWarehouseEquivalent(unsvn(new File(makedistBase, "Target_NoPartlistExpansion"), true), tgt);
	}
	
	public void testMakedistFiltering() throws IOException {
		File tgt1 = Files.freshDir("Result_MakedistFiltering_On");
		File tgt2 = Files.freshDir("Result_MakedistFiltering_Off");

		IWarehouse wh = this.factory.createWarehouse(new File(makedistBase, "Source_MakedistFiltering"), true);
		try {		
			// The same warehouse and match are run twice, differing only in the filter flag, and
			// each output must match its own expected tree.
			makedist(wh, tgt1, "aaxis=yes", false,null,new CNVR("C/N/V/R"),false,true);
			makedist(wh, tgt2, "aaxis=yes", false,null,new CNVR("C/N/V/R"),false,false);
		}catch(Exception e){
			fail("makedist raised an assertion: "+e);
		}
	
		assertWarehouseEquivalent(unsvn(new File(makedistBase, "Target_MakedistFiltering_On"), true), tgt1);
		assertWarehouseEquivalent(unsvn(new File(makedistBase, "Target_MakedistFiltering_Off"), true), tgt2);
			
	}
	
	public void testMakedistFilteringMproduct() throws IOException {
		IWarehouse wh = this.factory.createWarehouse(new File(makedistBase, "Source_Filter"), true);
		try {
			File tgt1 = Files.freshDir("Result_Filter1");
			// The match string carries two axis settings joined by a colon; filter is on here and
			// off in the second block below.
			makedist(wh, tgt1, "aaxis=yes:baxis=no", false,null,new CNVR("C/N/V/R"),false,true);
			assertWarehouseEquivalent(unsvn(new File(makedistBase, "Target_Filter1"), true), tgt1);
		}catch(Exception e){
			fail("makedist raised an assertion: "+e);
		}
		try{
			File tgt2 = Files.freshDir("Result_Filter2");
			makedist(wh, tgt2, "aaxis=yes:baxis=no", false,null,new CNVR("C/N/V/R"),false,false);
			assertWarehouseEquivalent(unsvn(new File(makedistBase, "Target_Filter2"), true), tgt2);
		}catch(Exception e){
			fail("makedist raised an assertion: "+e);
		}	
	}
	
	/** TESTS FOR ENCRYPTION AND ZIPPING **/
	
	public void testEncrypt1() throws IOException, ToolException {
		File source1 = unsvn(new File(makedistBase, "Source1"), true);
		IWarehouse wh = this.factory.createWarehouse(source1, true);
		File result1 = Files.freshDir("Result_Encrypt1");
		// Encryption on installs a router that sends every file to the zip and encrypts it.
		makedist(wh, result1, true);
		File target1a = unsvn(new File(makedistBase, "TargetEncrypt1"), true);
		assertWarehouseEquivalent(target1a, result1);
	}
	
	/** PACKAGING BASED TESTS **/
	
	public void testEXEPackaging() throws IOException, ToolException {
		
		//Only tested on *NIX hosts
		if(!HostInfo.isUnix()) { return; }
		
		// Returns early on non-Unix hosts, so the test passes there without checking anything.
		File source = unsvn(new File(makedistBase, "SourceEXEPackaging"), true);
		IWarehouse wh = this.factory.createWarehouse(source, true);
		File tgt = Files.freshDir("Result_EXEPackaging");
		
		// Medium "cd" with match "n=v" and builtas not retained.
		makedist(wh, tgt, "n=v", false, "cd");
		
		File expected = unsvn(new File(makedistBase, "TargetEXEPackaging"), true);
		assertWarehouseEquivalent(expected, tgt);
	}
	
	public void testEXEPackagingUprevving() throws IOException, ToolException {
		
		//Only tested on *NIX hosts
		if(!HostInfo.isUnix()) { return; }
		
		File source = unsvn(new File(makedistBase,"SourceEXEPackagingUprevving"), true);
		IWarehouse wh = this.factory.createWarehouse(source,true);
		
		File tgt = Files.freshDir("Result_EXEPackagingUprevving");
		makedist(wh, tgt, "n=v", false, "cd");
		
		File expected = unsvn(new File(makedistBase, "TargetEXEPackagingUprevving"), true);
		assertWarehouseEquivalent(expected, tgt);
	}
	
	public void testMakedistUprevving() throws IOException, ToolException {
		//Only tested on *NIX hosts
		if(!HostInfo.isUnix()) { return; }
		
		// Executable bits are read through the native layer, so the checks below test the real
		// file system state of the source tree before makedist runs.
		INative nat = DefaultNative.getInstance();
		File source = unsvn(new File(makedistBase, "SourceUprevving"), true);
		File subProd = new File(source, "ChildOLD/N/V/R");
		
		String exeDir = "dirContainingSingleExecutable";
		String nonExeDir = "dirContainingSingleNONExecutable"; 
		String mixedDir = "dirContainingOneOfEach";
		
		//Setup the test files/structure
		File isExe = new File(subProd, "isExecutableOnFileSystem.txt");
		File isNotExe = new File(subProd, "isNOTExecutableOnFileSystem.txt");
		File isDirExe = new File(subProd, exeDir+"/isExecutableOnFileSystem.txt");
		File isDirNotExe = new File(subProd, nonExeDir+"/isNOTExecutableOnFileSystem.txt");
		File eachEXE = new File(subProd, mixedDir+"/isEXE.txt");
		File eachNEXE = new File(subProd, mixedDir+"/isNOTEXE.txt");
		
		//Assert preconditions for the test (i.e. that the files are set up correctly)
		assertTrue(isExe.getAbsolutePath()+" is not executable", nat.isExecutable(isExe));
		assertTrue(isNotExe.getAbsolutePath()+" is executable", !nat.isExecutable(isNotExe));
		assertTrue(isDirExe.getAbsolutePath()+" is not executable", nat.isExecutable(isDirExe));
		assertTrue(isDirNotExe.getAbsolutePath()+" is executable", !nat.isExecutable(isDirNotExe));
		assertTrue(eachEXE.getAbsolutePath()+" is not executable", nat.isExecutable(eachEXE));
		assertTrue(eachNEXE.getAbsolutePath()+" is executable", !nat.isExecutable(eachNEXE));
		
		//Show that product.xml and partlist.xml are NOT latest-DTD
		String prod = new String(Files.getContent(new File(subProd,"product.xml")),"UTF-8");
		// The source descriptors must name DTD version 4 and not the latest DTD, so the later
		// checks prove that makedist rewrote them.
		assertTrue(prod.indexOf(WarehouseDTDs.getDTDURL(4)) != -1);
		assertTrue(prod.indexOf(WarehouseDTDs.getLatestDTD()) == -1);
		String part = new String(Files.getContent(new File(subProd,"partlist.xml")),"UTF-8");
		assertTrue(part.indexOf(WarehouseDTDs.getDTDURL(4)) != -1);
		assertTrue(part.indexOf(WarehouseDTDs.getLatestDTD()) == -1);
				
		//Do distributing
		IWarehouse wh = this.factory.createWarehouse(source,true);
		File tgt = Files.freshDir("Result_MakedistUprevving");
		CNVR cnvr = new CNVR(new File("Parent/N/V/R"));
		// CNVR is built from a File path here, not a string, and the platform match selects what
		// gets copied.
		makedist(wh, tgt, "platform=win_32-pentium", false, null, cnvr);
		File expected = unsvn(new File(makedistBase, "TargetUprevving"), true);
		
		//Inspect output 
		//- show that partlist.xml and product.xml have been rewritten to latest
		part = new String(Files.getContent(new File(tgt,"ChildOLD/N/V/R/partlist.xml")),"UTF-8");
		// The copied partlist.xml and product.xml under ChildOLD/N/V/R must now reference the
		// latest DTD.
		assertTrue(part.indexOf(WarehouseDTDs.getLatestDTD()) != -1);
		prod = new String(Files.getContent(new File(tgt,"ChildOLD/N/V/R/product.xml")),"UTF-8");
		assertTrue(prod.indexOf(WarehouseDTDs.getLatestDTD()) != -1);
		
		assertWarehouseEquivalent(expected, tgt);
	}
	
	public void testPackaging1() throws IOException, ToolException {
		File sourcePACK1 = unsvn(new File(makedistBase,"SourcePACK1"), true);
		File expected = unsvn(new File(makedistBase,"TargetPACK1"), true);
		IWarehouse wh = this.factory.createWarehouse(sourcePACK1,true);
		File targetPACK1 = Files.freshDir("Result_Packaging1");
		// Packaging tests keep builtas (true) and use medium "cd" with match "n=v".
		makedist(wh, targetPACK1,"n=v",true,"cd");
		assertWarehouseEquivalent(expected, targetPACK1);
	}
	
	public void testPackaging2() throws IOException, ToolException {
		File sourcePACK2 = unsvn(new File(makedistBase,"SourcePACK2"), true);
		File expected = unsvn(new File(makedistBase,"TargetPACK2"), true);
		IWarehouse wh = this.factory.createWarehouse(sourcePACK2,true);
		File targetPACK2 = Files.freshDir("Result_Packaging2");
		makedist(wh, targetPACK2,"n=v",true,"cd");
		assertWarehouseEquivalent(expected, targetPACK2);
	}
	
	public void testPackaging3() throws IOException, ToolException {
		File sourcePACK3 = unsvn(new File(makedistBase, "SourcePACK3"), true);
		File expected = unsvn(new File(makedistBase, "TargetPACK3"), true);
		IWarehouse wh = this.factory.createWarehouse(sourcePACK3,true);
		File targetPACK3 = Files.freshDir("Result_Packaging3");
		makedist(wh, targetPACK3,"n=v",true,"cd");
		assertWarehouseEquivalent(expected, targetPACK3);
	}
	
	/** Intentionally empty. **/
	public void testDontExpandVars() throws IOException, ToolException {}

	public void testRetainBuiltas() throws IOException, ToolException {
		// Unlike testEncrypt1, Source1 is used without passing through unsvn.
		File source1 = new File(makedistBase, "Source1");
		IWarehouse wh = this.factory.createWarehouse(source1, true);
		File targetA = Files.freshDir("Result_RetainBuiltasA");
		File targetB = Files.freshDir("Result_RetainBuiltasB");
		
		// Two runs over one warehouse: builtas retained with aaxis, then not retained with baxis,
		// each compared with its own expected tree.
		makedist(wh, targetA, "aaxis=yes", true, null);
		
		assertWarehouseEquivalent(unsvn(new File(makedistBase,"Target1A"), true), targetA);
		
		makedist(wh, targetB, "baxis=yes", false, null);
		
		assertWarehouseEquivalent(unsvn(new File(makedistBase,"Target1B"), true), targetB);
	}
	
	public void testFailOnMissing() throws IOException, ToolException {
		IWarehouse wh = this.factory.createWarehouse(new File(makedistBase, "SourceFailOnMissing1"), true);
		File targetA = Files.freshDir("Result_FailOnMissing1");
		try {
			// Passes only if makedist throws ToolException; a normal return reaches the fail call.
			makedist(wh, targetA, null, false, null);
			fail("Makedist quietly created a broken distribution, see DE373114");
		}catch(ToolException te){
			
		}
	}
	
	public void testFailOnMissing2() throws IOException, ToolException {
		IWarehouse wh = this.factory.createWarehouse(new File(makedistBase, "SourceFailOnMissing1"), true);
		// Same source as testFailOnMissing, but the target comes from unsvn on a folder under
		// makedistBase, not a fresh directory, and here makedist must succeed.
		File targetA = unsvn(new File(makedistBase, "Result_FailOnMissing2"),true);
		try {
			makedist(wh, targetA, null, false, null);
			assertWarehouseEquivalent(unsvn(new File(makedistBase,"TargetFailOnMissing2"), true), targetA);
		}catch(ToolException te){
			fail("Makedist failed to create a distribution"+te);
		}	
	}
	
	
	/****
	 * Makedist rejects environment and file variables in product.xml, but accepts %() variables.
	 * @throws IOException
	 * @throws ToolException
	 */
	public void testRejectVariablesInProduct() throws IOException, ToolException {
		IWarehouse wh = this.factory.createWarehouse(new File(makedistBase, "Source_RejectVariables"), true);
		File target = Files.freshDir("Result_RejectVariablesInProduct");
		try{
			// The first two cases must throw XMLSemanticException; the third must not. All three
			// write to the same target directory.
			makedist(wh, target, "type=env", false, null,new CNVR("C/N/V/E"),false,true);
			fail("did not throw Exception for product.xml containing environment variable %{}");
		}catch( XMLSemanticException e ) { }
		
		try{
			makedist(wh, target, "type=file", false, null,new CNVR("C/N/V/F"),false,true);
			fail("did not throw Exception for product.xml containing file variable %[]");
		}catch(XMLSemanticException e){ }
		
		try{
			makedist(wh, target, "type=std-defined", false, null,new CNVR("C/N/V/N"),false,true);
		}catch(XMLSemanticException e) {
			e.printStackTrace();
			fail("threw Exception for product.xml containing %() variable: "+e);
		}
				
	}
	
	public void testFailOnMissing3() throws IOException, ToolException {
		// Two roots, the second named like the target used by testFailOnMissing2; merging them
		// must fail.
		List roots = new ArrayList();
		roots.add( new File(makedistBase, "SourceFailOnMissing1").getAbsolutePath() );
		roots.add( new File(makedistBase, "Result_FailOnMissing2").getAbsolutePath() );
		
		IWarehouse wh = this.factory.createWarehouse( roots,true);
		
		File result = Files.freshDir("Result_FailOnMissing3");
		try {
			// Success path: a normal return prints both partlists for diagnosis and then fails. A
			// RuntimeException passes only when its cause is a MergeException; any other
			// RuntimeException is rethrown.
			makedist(wh,result,null,false,null);
			
			System.out.println("Result partlist\n"+
					Files.getContent(new File(result,"C/N/V/a/partlist.xml"),"UTF-8"));
			
			File target = unsvn(new File(makedistBase,"TargetFailOnMissing2"), true);
			System.out.println("Target partlist\n"+
					Files.getContent(new File(target,"C/N/V/a/partlist.xml"),"UTF-8"));
			
			fail("successfully merged incompatible partlists");
		}catch(ToolException te){
			fail("Makedist failed to create a distribution"+te);
		}catch( RuntimeException re ){
			if (!(re.getCause() instanceof MergeException)){
				throw re;
			}
		}
		
	}
	
	public void testVarietyUnion( ) throws IOException, ToolException {
		List<String> roots = new ArrayList( );
		roots.add(new File(makedistBase, "Source_VarietyUnion1").getAbsolutePath() );
		roots.add(new File(makedistBase, "Source_VarietyUnion2").getAbsolutePath() );
		
		// A warehouse spanning two roots; the output must equal the single expected union tree.
		IWarehouse wh = this.factory.createWarehouse( roots, true );
		File result = Files.freshDir("Result_VarietyUnion");
		
		makedist(wh, result, null, false, null);
		File target = unsvn(new File(makedistBase, "Target_VarietyUnion"),true);
	
		assertWarehouseEquivalent(target, result);
	
	}
	
	public void testVarietyUnion2( ) throws IOException, ToolException {
		List<String> roots = new ArrayList( );
		roots.add(new File(makedistBase, "Source_VarietyUnion1").getAbsolutePath() );
		roots.add(new File(makedistBase, "Source_VarietyUnion3").getAbsolutePath() );
		
		IWarehouse wh = this.factory.createWarehouse( roots, true );
		// Writes to the same result directory name and compares with the same expected tree as
		// testVarietyUnion, using a different second source.
		File result = Files.freshDir("Result_VarietyUnion");
		
		makedist(wh, result, null, false, null);
		File target = unsvn(new File(makedistBase, "Target_VarietyUnion"),true);
	
		assertWarehouseEquivalent(target, result);
	}
		
	public void testVarietyUnion4() throws IOException, ToolException {
		IWarehouse wh = this.factory.createWarehouse( new File(makedistBase, "Source_VarietyUnion4"), true );
		File result = Files.freshDir("Result_VarietyUnion4");
		
		// First run with builtas retained and a fixed CNVR; its output then becomes a second root
		// for wh2.
		makedist(wh, result, "regime=rel", true, null, new CNVR("RVCT/hostconf/1.0/3"));
		
		List<String> roots = new ArrayList();
		roots.add(new File(makedistBase, "Source_VarietyUnion4").getAbsolutePath());
		roots.add(result.getAbsolutePath());
		
		IWarehouse wh2= this.factory.createWarehouse( roots, true);
		
		// Writes into the same result directory that is also a source root of wh2, then compares
		// using assertWarehouseEquivalent's four-argument form against 4a, which is obtained with
		// unsvn's flag set to false.
		makedist(wh2, result, "regime=rel", true, null, new CNVR("RVCT/hostconf/1.0/3"));
		File target = unsvn(new File(makedistBase, "Target_VarietyUnion4a"),false);
		
		assertWarehouseEquivalent(target, result,true,false);
		
		// A third run with no match into the same result must give the 4b tree.
		makedist(wh2, result, null, true, null, new CNVR("RVCT/hostconf/1.0/3"));
		target = unsvn(new File(makedistBase, "Target_VarietyUnion4b"),true);
		
		assertWarehouseEquivalent(target, result);
	}
	
	public void testVarietyKeysPresent() throws IOException, ToolException {
		IWarehouse wh = this.factory.createWarehouse( new File(makedistBase,"Source_VarietyKeysPresent"), true);
		File result = Files.freshDir("Result_VarietyKeysPresent");
		try {
			// Variety pairs are joined by a comma here; the run must throw ToolException, and any
			// normal return fails.
			makedist(wh, result, "key1=root,key2=val2",false,null);
			fail("No errors thrown wrt to missing variety keys");
		}catch(ToolException te){
			return;
		}finally {
			// Runs on both the return and the failure path. File.delete removes a directory only
			// when it is empty.
			if ((result != null )&& result.exists()) result.delete(); 
		}
	}

	
	/** HELPER METHODS **/
	
	static void makedist(IWarehouse wh, File dest, boolean encrypt) throws IOException,
			ToolException {
		// Encrypt-only form: no match, builtas not retained, no medium, CNVR C/N/V/R, filter off.
		makedist(wh, dest, null, false, null, new CNVR(new File("C/N/V/R")), encrypt, false );
	}

	static void makedist(IWarehouse wh, File dest, String match, boolean retainBuiltas,
			String medium) throws IOException, ToolException {
		// Default CNVR C/N/V/R with zip/encrypt and filter both off.
		makedist(wh, dest, match, retainBuiltas, medium, new CNVR(new File("C/N/V/R")),false,false);
	}
	
	static void makedist(IWarehouse wh, File dest, String match, boolean retainBuiltas,
			String medium, CNVR cnvr) throws IOException, ToolException {
		makedist(wh,dest,match,retainBuiltas,medium,cnvr,false, false);
	}
	
	static void makedist(IWarehouse wh, File dest, String match, boolean retainBuiltas,
			String medium, CNVR cnvr, boolean zipencrypt, boolean filter) 
	throws IOException, ToolException {
		Makedist m = new Makedist();
		// A null output stream is passed to Makedist.
		m.setOutputStream(null);
		m.setSource(wh);
		m.setTarget(dest);
		m.setMedium(medium);
		m.setCNVR(cnvr);
		m.setFilter(filter);
		
		// The router is installed only when zipencrypt is true; otherwise Makedist keeps whatever
		// router it has by default.
		if(zipencrypt) {
			m.setMakedistZipRouter(new IMakedistZipRouter(){

				@Override
				public boolean shouldZip(File f) {
					// Every path is accepted for zipping, with no per-file choice.
					return true;
				}

				@Override
				public boolean shouldEncrypt() {
					return true;
				}

				@Override
				public double getNonZippedProportion() {
					return 10.0;
				}
				
			});
		}
		
		// A null match leaves the match unset on Makedist; otherwise the concise string is parsed
		// first, so a malformed string fails here before execute.
		if (match != null){
			m.setMatch(Primitives.parseConciseMatch(match));
		}
		m.setRetainBuiltas(retainBuiltas);
		m.execute( );
	}

}

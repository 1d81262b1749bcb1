/*
 * Shared makepatch tests, run against whatever primitives factory a concrete subclass passes in.
 * Fixtures live in a Makepatch directory under the wh.testbase system property. Each test builds a
 * patch from a source warehouse, a target CNVR and a set of base CNVRs. It then compares the
 * result with a stored expected warehouse, or checks that an ambiguous or incomplete mapping fails
 * and that the mapping.xml left in /tmp matches a stored one.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.PatchModel;
import com.belbelio.io.Environment;
import com.belbelio.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public abstract class MakepatchBase extends CommonToolBase {

	protected File makepatchBase;

	protected MakepatchBase(IPrimitivesFactory factory) throws IOException {
		super(factory);
		// If wh.testbase is unset, the parent is null and Makepatch resolves relative to the
		// working directory.
		makepatchBase = new File(System.getProperty("wh.testbase"), "Makepatch");
	}

	/**
	 * Unambiguous case: version 3 patched against bases 1 and 2, with no mapping file, must match
	 * the stored patch.
	 */
	public void testMakepatch1() throws IOException, ExecutableTool.ToolException {
		File sourceFile = new File(makepatchBase, "Source_Makepatch1");
		File result = Files.freshFile("Result_Makepatch1", "armpatch");
		// The result must not exist beforehand, so the later comparison sees only what makepatch
		// produced.
		assertFalse(result.exists());

		// cnvrs turns these into CNVR("C","N","V","1") and CNVR("C","N","V","2").
		int[] bases = new int[]{1, 2};

		makepatch(sourceFile, result, null, cnvr(3), cnvrs(bases));

		assertWarehouseEquivalent(result, new File(makepatchBase, "Target_Makepatch1.armpatch"));
	}

	public void testMakepatchAmbiguous1() throws IOException, ExecutableTool.ToolException {
		File sourceFile = new File(makepatchBase, "Source_MakepatchAmbiguous1");
		File result = Files.freshFile("Result_MakepatchAmbiguous1", "armpatch");
		assertFalse(result.exists());
		Environment.setCurrentWorkingDirectory(new File("/tmp")); // to be assured the mapping file is still in there

		// This warehouse is used only to parse the produced and expected mapping files.
		IWarehouse source = factory.createWarehouse(sourceFile, true);

		Set bases = new HashSet();
		bases.add(new CNVR("C", "root", "V", "1"));
		bases.add(new CNVR("C", "root", "V", "2"));
		try {
			// Two bases and no mapping file must be rejected with a ToolException.
			makepatch(sourceFile, result, null, new CNVR("C", "root", "V", "3"), bases);
			fail("Did not complain about ambiguous mapping");
		} catch (ExecutableTool.ToolException te) {
			// expected
		}

		// The mapping found in the working directory after the failure must equal the stored
		// expected one.
		PatchModel result_mapping = source.getOperations().getPatch(new File("/tmp/mapping.xml"));
		PatchModel target_mapping = source.getOperations().getPatch(new File(makepatchBase, "Target_MakepatchAmbiguous1.xml"));
		assertEquals(result_mapping, target_mapping);
	}

	/**
	 * Should pick up mapping automatically from Source (which, in turn is disambiguating the mapping).
	 */
	public void testMakepatchAmbiguous2() throws IOException, ExecutableTool.ToolException {
		File sourceFile = new File(makepatchBase, "Source_MakepatchAmbiguous2");
		File result = Files.freshFile("Result_MakepatchAmbiguous2", "armpatch");
		assertFalse(result.exists());
		Environment.setCurrentWorkingDirectory(new File("/tmp")); // to be assured the mapping file is still in there

		Set bases = new HashSet();
		bases.add(new CNVR("C", "root", "V", "1"));
		bases.add(new CNVR("C", "root", "V", "2"));

		// The extra argument supplies a mapping file that resolves the ambiguity, so this call
		// must succeed.
		makepatch(sourceFile, result, null, new CNVR("C", "root", "V", "3"), bases,
				new File(makepatchBase, "Source_MakepatchAmbiguous2.xml"));

		assertWarehouseEquivalent(result, new File(makepatchBase, "Target_MakepatchAmbiguous2.armpatch"));
	}

	/**
	 * Should pick up recipe package and treat as optional in disambiguating
	 */
	public void testMakepatchOptional() throws IOException, ExecutableTool.ToolException {
		File sourceFile = new File(makepatchBase, "Source_MakepatchOptional");
		File result = Files.freshFile("Result_MakepatchOptional", "armpatch");
		assertFalse(result.exists());
		Environment.setCurrentWorkingDirectory(new File("/tmp")); // to be assured the mapping file is still in there

		Set bases = new HashSet();
		bases.add(new CNVR("C", "root", "V", "1"));
		bases.add(new CNVR("C", "root", "V", "2"));

		makepatch(sourceFile, result, null, new CNVR("C", "root", "V", "3"), bases,
				new File(makepatchBase, "Source_MakepatchOptional.xml"));

		assertWarehouseEquivalent(result, new File(makepatchBase, "Target_MakepatchOptional.armpatch"));
	}

	/**
	 * Should fail because mapping.xml isn't specific enough.
	 */
	public void testMakepatchAmbiguous3() throws IOException, ExecutableTool.ToolException {
		File sourceFile = new File(makepatchBase, "Source_MakepatchAmbiguous3");
		File result = Files.freshFile("Result_MakepatchAmbiguous3", "armpatch");
		assertFalse(result.exists());
		Environment.setCurrentWorkingDirectory(new File("/tmp")); // to be assured the mapping file is still in there

		IWarehouse source = factory.createWarehouse(sourceFile, true);

		Set bases = new HashSet();
		bases.add(new CNVR("C", "root", "V", "1"));
		bases.add(new CNVR("C", "root", "V", "2"));
		try {
			// The supplied mapping is still ambiguous, so the mapping comparison runs only inside
			// the catch.
			makepatch(sourceFile, result, null, new CNVR("C", "root", "V", "3"), bases,
					new File(makepatchBase, "Source_MakepatchAmbiguous3.xml"));
			fail("Did not complain about inadequacy of mapping.xml");
		} catch (ExecutableTool.ToolException te) {
			// expected
			PatchModel result_mapping = source.getOperations().getPatch(new File("/tmp/mapping.xml"));
			PatchModel target_mapping = source.getOperations().getPatch(new File(makepatchBase, "Target_MakepatchAmbiguous3.xml"));
			assertEquals(result_mapping, target_mapping);
		}
	}

	/**
	 * Should fail because mproduct.xml is absent.
	 */
	public void testRequireMProductInRoot() throws IOException, ExecutableTool.ToolException {
		File sourceFile = new File(makepatchBase, "Source_RequireMProductInRoot");
		// The result name ends in .armroot rather than .armpatch, and version 2 is both the target
		// and a base; only an IllegalArgumentException passes.
		File result = new File(Files.freshDir("Result_RequireMProductInRoot"), "Result_RequireMProductInRoot.armroot");
		assertFalse(result.exists());

		int[] bases = new int[]{1, 2};

		try {
			makepatch(sourceFile, result, null, cnvr(2), cnvrs(bases));
			fail("Did not complain about absence of mproduct.xml");
		} catch (IllegalArgumentException iae) {
			// expected
		}
	}


	private static CNVR cnvr(int n) {
		// cnvr(3), for example, gives CNVR("C","N","V","3"); the ambiguity tests build their own
		// CNVRs with "root" in the second field instead.
		return new CNVR("C", "N", "V", String.valueOf(n));
	}

	/**
	 * Repeated numbers collapse into one CNVR, since the result is a set.
	 */
	private static Set cnvrs(int[] ns) {
		Set result = new HashSet();
		for (int i = 0; i < ns.length; i++) {
			result.add(cnvr(ns[i]));
		}
		return result;
	}

}

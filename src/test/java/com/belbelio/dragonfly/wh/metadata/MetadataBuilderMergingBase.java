/*
 * Tests merging metadata from several warehouses into one builder, using reference warehouses
 * under the wh.testbase directory. doMerge adds each source's metadata for one CNVR to a fresh
 * builder, writes it to a fresh directory, reopens that as a warehouse and compares it both ways
 * with a reference through the flag-preserving helper of MetadataBuilderEqualityBase. The test
 * methods pair two sources against expected and wrong references for several CNVRs, and one case
 * must throw. testPopulateHashes instead checks that computing hashes on loaded partlist metadata
 * reproduces a target warehouse.
 */
package com.belbelio.dragonfly.wh.metadata;

import com.belbelio.dragonfly.ifile.FileFactory;
import com.belbelio.dragonfly.ifile.copy.ICopyTarget;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.XMLValidationException;
import com.belbelio.io.Files;
import com.belbelio.util.misc.QuickTestCase;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * All the actual directory-based testing for checking MetadataBuilders when merging
 * warehouse metadata into a metadata builder.
 * 
 * Note that this is a class to be used for multiple XML API implentation test 
 * versions, so it is not a test-case on its own. It must be subclassed by a 
 * test-case for each XML API implementation that has been provided.
 */
public class MetadataBuilderMergingBase extends QuickTestCase {
	
	protected IPrimitivesFactory f;
	
	/**
	 * Creates a new MetadataBuilderMerging test base for testing pairwise
	 * merging of metadata builders.
	 * 
	 * @throws IOException
	 */
	protected MetadataBuilderMergingBase(IPrimitivesFactory f) throws IOException {
		this.f = f;
	}
	
	/**
	 * A MergeException from addMetadataIfPresent is passed to the caller, which lets
	 * testProductMerging treat a failing merge as the expected outcome.
	 */
	private void doMerge(Set sources, IWarehouse expect,
			String C, String N, String V, String R, boolean shouldBeEqual, boolean isStrict)
	throws IOException, MergeException {
		
		File resultFile = Files.freshDir();
		ICopyTarget ct = FileFactory.createCopyTargetForFile(resultFile);
		
		CNVR cnvr = new CNVR(C, N, V, R);
		
		IMetadataBuilder mbMemResult = f.createMetadataBuilder(isStrict);
		// sources is a HashSet in every caller, whose iteration order is unspecified, so a
		// reference warehouse only matches reliably if the merge result does not depend on the
		// order the sources are added.
		for (Iterator i = sources.iterator(); i.hasNext(); ) {
			IWarehouse source = (IWarehouse) i.next();
			// Metadata.ALL is used here, while the helper that reloads result and reference uses
			// ALL_WITHEXTERNAL.
			mbMemResult.addMetadataIfPresent(source, cnvr, Metadata.ALL);
		}
		
		// execute runs after writeTo and before the directory is opened, so the warehouse created
		// below sees the merged files.
		mbMemResult.writeTo(ct);
		ct.execute();
		IWarehouse result = f.createWarehouse(resultFile, false);
		// Both sides are reloaded the same way, and the helper throws IllegalStateException if
		// either has no metadata for cnvr.
		IMetadataBuilder mbResult = MetadataBuilderEqualityBase.getFlagPreservingMetaBuilder(f, result, cnvr, isStrict);
		IMetadataBuilder mbExpect = MetadataBuilderEqualityBase.getFlagPreservingMetaBuilder(f, expect, cnvr, isStrict);
		
		StringBuffer difflog = new StringBuffer();
		boolean eqAB = mbResult.equals(mbExpect, difflog);
		// Checked in both directions to catch an asymmetric equals; only the first call fills the
		// difference log.
		boolean eqBA = mbExpect.equals(mbResult);
		if (eqAB != eqBA) {
			fail("Non-symmetric equality?\n"
					+"   " + cnvr);
		}
		if (shouldBeEqual != eqAB) {
			StringBuffer msg = new StringBuffer("XML mismatch\n");
			msg.append(shouldBeEqual ? "Expected to be equal but aren't" : "Expected to be different but are same");
			msg.append("   " + cnvr + "\n");
			msg.append("      " + result + "\n");
			msg.append("      " + expect + "\n");
			msg.append(difflog);
			fail(msg.toString());
		}
		
		Files.delete(resultFile);
	}
	
	public void testProductMerging() {
		try {
			IWarehouse sourceA = f.createWarehouse(new File(System.getProperty(
					"wh.testbase"), "MetadataBuilderMerging/SourceWarehouseA"), true);
			
			IWarehouse sourceB = f.createWarehouse(new File(System.getProperty(
					"wh.testbase"), "MetadataBuilderMerging/SourceWarehouseB"), true);
			
			IWarehouse expected = f.createWarehouse(new File(System.getProperty(
					"wh.testbase"), "MetadataBuilderMerging/ExpectedWarehouse"), true);
			
			// Both sources go in a HashSet, so doMerge may add them in either order.
			Set pair = new HashSet(Arrays.asList(new Object[] {sourceA, sourceB}));
			try {
				// Revisions R1 to R4 of ProductOnly and R1 of Mixtures must each merge to match
				// the expected warehouse.
				doMerge(pair, expected, "ProductOnly", "N", "V", "R1", true, true);
				doMerge(pair, expected, "ProductOnly", "N", "V", "R2", true, true);
				doMerge(pair, expected, "ProductOnly", "N", "V", "R3", true, true);
				doMerge(pair, expected, "ProductOnly", "N", "V", "R4", true, true);
				doMerge(pair, expected, "Mixtures", "N", "V", "R1", true, true);
			} catch (MergeException me) {
				fail("MergeException: "+me);
			}
			// The catch takes any Exception, so a MergeException, an IOException or an unchecked
			// exception from the BAD1 merge all count as success; fail() is reached only if the
			// merge returns normally.
			try {
				// merging BAD1 is expected to throw
				doMerge(pair, expected, "ProductOnly", "N", "V", "BAD1", true, true);
				fail();
			} catch (Exception e) {
				// good
			}
		} catch (IOException e) {
			fail(e.getMessage());
		} catch (XMLValidationException xpe) {
			StringBuffer message = new StringBuffer(
					"XML Parsing Exception\n");
			message.append("   File: "+xpe.getFile()+"\n");
			message.append("   Line: "+xpe.getLine()+"\n");
			message.append("   Message: "+xpe.getMessage()+"\n");
			fail(message.toString());
		}
	}
	
	public void testPartlistMerging() {
		try {
			IWarehouse sourceA = f.createWarehouse(new File(System.getProperty(
					"wh.testbase"), "MetadataBuilderMerging/SourceWarehouseA"), true);
			
			IWarehouse sourceB = f.createWarehouse(new File(System.getProperty(
					"wh.testbase"), "MetadataBuilderMerging/SourceWarehouseB"), true);
			
			IWarehouse expected = f.createWarehouse(new File(System.getProperty(
					"wh.testbase"), "MetadataBuilderMerging/ExpectedWarehouse"), true);
			
			// Only the ProductPartlist R1 merge is checked here; there is no must-differ case.
			Set pair = new HashSet(Arrays.asList(new Object[] {sourceA, sourceB}));
			try {
				doMerge(pair, expected, "ProductPartlist", "N", "V", "R1", true, true);
			} catch (MergeException me) {
				fail("MergeException: "+me);
			}
		} catch (IOException e) {
			fail(e.getMessage());
		} catch (XMLValidationException xpe) {
			StringBuffer message = new StringBuffer(
					"XML Parsing Exception\n");
			message.append("   File: "+xpe.getFile()+"\n");
			message.append("   Line: "+xpe.getLine()+"\n");
			message.append("   Message: "+xpe.getMessage()+"\n");
			fail(message.toString());
		}
	}
	
	public void testExpandedPartlistMerging() {
		try {
			IWarehouse sourceA = f.createWarehouse(new File(System.getProperty(
					"wh.testbase"), "MetadataBuilderMerging/Source_ExpandedPartlistMerging_Ex"), true);
			
			IWarehouse sourceB = f.createWarehouse(new File(System.getProperty(
					"wh.testbase"), "MetadataBuilderMerging/Source_ExpandedPartlistMerging_Un"), true);
			
			IWarehouse expected = f.createWarehouse(new File(System.getProperty(
					"wh.testbase"), "MetadataBuilderMerging/Target_ExpandedPartlistMerging"), true);
			
			// Merges the two Source_ExpandedPartlistMerging warehouses for C/N/V/R and expects the
			// Target_ExpandedPartlistMerging result.
			Set pair = new HashSet(Arrays.asList(new Object[] {sourceA, sourceB}));
			doMerge(pair, expected, "C", "N", "V", "R", true, true);
		} catch (MergeException me) {
			fail("MergeException: "+me);
		} catch (IOException e) {
			fail(e.getMessage());
		} catch (XMLValidationException xpe) {
			StringBuffer message = new StringBuffer("XML Parsing Exception\n");
			message.append("   File: "+xpe.getFile()+"\n");
			message.append("   Line: "+xpe.getLine()+"\n");
			message.append("   Message: "+xpe.getMessage()+"\n");
			fail(message.toString());
		}
	}
	
	public void testProductDeclMerging() {
		try {
			IWarehouse sourceA = f.createWarehouse(new File(System.getProperty(
					"wh.testbase"), "MetadataBuilderMerging/SourceWarehouseA"), true);
			
			IWarehouse sourceB = f.createWarehouse(new File(System.getProperty(
					"wh.testbase"), "MetadataBuilderMerging/SourceWarehouseB"), true);
			
			IWarehouse expected = f.createWarehouse(new File(System.getProperty(
					"wh.testbase"), "MetadataBuilderMerging/ExpectedWarehouse"), true);

			IWarehouse wrong    = f.createWarehouse(new File(System.getProperty(
					"wh.testbase"), "MetadataBuilderMerging/WrongWarehouse"), true);
			
			Set pair = new HashSet(Arrays.asList(new Object[] {sourceA, sourceB}));
			doMerge(pair, expected, "ProductDecl", "N", "V", "R1", true, true);
			doMerge(pair, expected, "ProductDecl", "N", "V", "R2", true, true);
			doMerge(pair, expected, "ProductDecl", "N", "V", "R3", true, true);
			// The same three merges must each differ from the wrong warehouse, guarding against a
			// comparison that accepts anything.
			doMerge(pair, wrong,    "ProductDecl", "N", "V", "R1", false, true);
			doMerge(pair, wrong,    "ProductDecl", "N", "V", "R2", false, true);
			doMerge(pair, wrong,    "ProductDecl", "N", "V", "R3", false, true);
			
		} catch (IOException e) {
			fail(e.getMessage());
		} catch (MergeException me) {
			fail("MergeException: "+me);
		} catch (XMLValidationException xpe) {
			StringBuffer message = new StringBuffer("XML Parsing Exception\n");
			message.append("   File: "+xpe.getFile()+"\n");
			message.append("   Line: "+xpe.getLine()+"\n");
			message.append("   Message: "+xpe.getMessage()+"\n");
			fail(message.toString());
		}
	}
	
	/**
	 * Loads only partlist metadata into each builder, computes hashes on the source side, and
	 * requires the result to be identical to the target's metadata as loaded.
	 */
	public void testPopulateHashes() {
		try {
			IWarehouse source, target;
			source = f.createWarehouse(new File(System
					.getProperty("wh.testbase"),
					"MetadataBuilderMerging/SourcePopulateHashes"), true);
		    target = f.createWarehouse(new File(System
					.getProperty("wh.testbase"),
					"MetadataBuilderMerging/TargetPopulateHashes"), true);
			// The single-string constructor is given the four parts joined by slashes.
			CNVR cnvr = new CNVR("C/N/V/R");
			// These builders come from AbstractPrimitivesFactory.getFactory() rather than the
			// field f used by the other tests.
			IMetadataBuilder mbS = AbstractPrimitivesFactory.getFactory().createMetadataBuilder(true);
			mbS.addMetadata(source, cnvr, Metadata.PARTLIST);
			// Hashes are computed from the source warehouse for cnvr; the target builder gets no
			// such call, so the target's metadata must already hold what this produces.
			mbS.populateHashes(source, cnvr, false);
			IMetadataBuilder mbT = AbstractPrimitivesFactory.getFactory().createMetadataBuilder(true);
			mbT.addMetadata(target, cnvr, Metadata.PARTLIST);
			// isIdenticalTo is used instead of equals with a difference log, so a mismatch fails
			// without detail.
			assertTrue(mbT.isIdenticalTo(mbS));
		} catch (Exception e) {
			// Any exception fails the test with only its string form, without a stack trace.
			fail(""+e);
		}
	}
	
}

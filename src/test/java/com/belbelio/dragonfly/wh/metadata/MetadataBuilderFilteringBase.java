/*
 * Tests metadata filtering against reference warehouses under the wh.testbase directory. doFilter
 * expands a concise pattern into matching components of the source, filters a flag-preserving
 * builder of the source down to them, writes it to a fresh directory, reopens that as a warehouse
 * and compares its metadata with a reference in both directions. testFiltering runs doFilter for
 * several CNVRs, each against a must-match and a must-differ reference, with every warehouse and
 * builder coming from the factory each subclass supplies.
 */
package com.belbelio.dragonfly.wh.metadata;

import com.belbelio.dragonfly.ifile.FileFactory;
import com.belbelio.dragonfly.ifile.copy.ICopyTarget;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.primitives.XMLValidationException;
import com.belbelio.io.Files;
import com.belbelio.util.misc.QuickTestCase;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * All the actual directory-based testing for checking MetadataBuilders when filtering
 * warehouse metadata in a metadata builder.
 * 
 * Note that this is a class to be used for multiple XML API implementation test 
 * versions, so it is not a test-case on its own. It must be subclassed by a 
 * test-case for each XML API implementation that has been provided.
 */
public class MetadataBuilderFilteringBase extends QuickTestCase {
	
	protected IPrimitivesFactory f;
	
	/**
	 * Creates a new MetadataBuilderFiltering test base for testing
	 * filtering of metadata builders.
	 * 
	 * @throws IOException
	 */
	protected MetadataBuilderFilteringBase(IPrimitivesFactory f) throws IOException {
		this.f = f;
	}
	
	/**
	 * Fails the test if the two equality directions disagree, or if their outcome differs from
	 * shouldBeEqual; the failure message carries the CNVR, both warehouses and the difference log.
	 */
	private void doFilter(IWarehouse source, IWarehouse expect, CNVR cnvr, String concisePattern, boolean shouldBeEqual, boolean isStrict)
	throws IOException {
		
		File resultFile = Files.freshDir();
		ICopyTarget ct = FileFactory.createCopyTargetForFile(resultFile);
		
		// The pattern can yield several match maps; components matching any of them are unioned,
		// and the HashSet keeps one copy of a component matched by more than one map.
		Set matches = Primitives.parseConcisePattern(concisePattern);
		Set components = new HashSet();
		for (Iterator i = matches.iterator(); i.hasNext(); ) {
			Map match = (Map) i.next();
			components.addAll(source.getOperations().getComponentsMatching(cnvr, match, TraversalMode.ALL_FORGIVING));
		}
		
		// This throws IllegalStateException if the source holds no metadata for cnvr, so an empty
		// fixture fails instead of comparing as trivially equal.
		IMetadataBuilder mbMemResult = MetadataBuilderEqualityBase.getFlagPreservingMetaBuilder(f, source, cnvr, isStrict);
		mbMemResult.filter(cnvr, components);
		
		// execute is called after writeTo and before the directory is opened, so the warehouse
		// created below reads what the builder wrote.
		mbMemResult.writeTo(ct);
		ct.execute();
		IWarehouse result = f.createWarehouse(resultFile, false);
		// Both sides are reloaded through the same helper, so the written result and the reference
		// are compared with flags read the same way.
		IMetadataBuilder mbResult = MetadataBuilderEqualityBase.getFlagPreservingMetaBuilder(f, result, cnvr, isStrict);
		IMetadataBuilder mbExpect = MetadataBuilderEqualityBase.getFlagPreservingMetaBuilder(f, expect, cnvr, isStrict);
		
		StringBuffer difflog = new StringBuffer();
		boolean eqAB = mbResult.equals(mbExpect, difflog);
		// equals is checked from both sides to catch an asymmetric implementation; only the first
		// call collects the difference log.
		boolean eqBA = mbExpect.equals(mbResult);
		if (eqAB != eqBA) {
			fail("Non-symmetric equality?\n"
					+"   " + cnvr);
		}
		if (shouldBeEqual != eqAB) {
			String msg = "XML mismatch\n";
			msg += shouldBeEqual ? 
					"Expected to be equal but aren't" : 
					"Expected to be different but are same";
			msg += "   " + cnvr + "\n";
			msg += "      " + result + "\n";
			msg += "      " + expect + "\n";
			msg += difflog.toString();
			fail(msg);
		}
		
		Files.delete(resultFile);
	}
	
	public void testFiltering() {
		try {
			IWarehouse source   = f.createWarehouse(new File(System.getProperty("wh.testbase"),
						"MetadataBuilderFiltering/SourceWarehouse"), true);
			
			IWarehouse expected = f.createWarehouse(new File(System.getProperty("wh.testbase"),
						"MetadataBuilderFiltering/ExpectedWarehouse"), true);
			
			IWarehouse wrong    = f.createWarehouse(new File(System.getProperty("wh.testbase"),
						"MetadataBuilderFiltering/WrongWarehouse"), true);
			
			doFilter(source, expected, new CNVR("C", "N", "V", "R1"), "n=v1", true, true);
			doFilter(source, wrong, new CNVR("C", "N", "V", "R1"), "n=v1", false, true);
			
			doFilter(source, expected, new CNVR("C", "N", "V", "R2"), "n=v2", true, true);
			doFilter(source, wrong, new CNVR("C", "N", "V", "R2"), "n=v2", false, true);
			
			doFilter(source, expected, new CNVR("D", "N", "V", "R1"), "n=v1", true, true);
			doFilter(source, wrong, new CNVR("D", "N", "V", "R1"), "n=v1", false, true);
			
			doFilter(source, expected, new CNVR("D", "N", "V", "R2"), "n=v2", true, true);
			doFilter(source, wrong, new CNVR("D", "N", "V", "R2"), "n=v2", false, true);
			
			doFilter(source, expected, new CNVR("E1", "N", "V", "R"), "platform=all-all", true, true);
			// Revisions W1 to W8, each of which must differ from the wrong warehouse after
			// filtering with the same pattern.
			for (int i = 1; i < 9; i++) {
				doFilter(source, wrong, new CNVR("E1", "N", "V", "W"+i), "platform=all-all", false, true);
			}
			
			doFilter(source, expected, new CNVR("E1", "N", "V", "R1"), "platform=win_32-pentium", true, true);
			for (int i = 1; i < 9; i++) {
				doFilter(source, wrong, new CNVR("E1", "N", "V", "W"+i), "platform=unix-all", false, true);
			}
		} catch (IOException e) {
			// The full stack trace is written into the failure message so it appears in the test
			// report.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			fail(sw.toString());
		} catch (XMLValidationException xpe) {
			StringBuffer message = new StringBuffer(
					"XML Parsing Exception\n");
			message.append("   File: "+xpe.getFile()+"\n");
			message.append("   Line: "+xpe.getLine()+"\n");
			message.append("   Message: "+xpe.getMessage()+"\n");
			fail(message.toString());
		}
	}

}

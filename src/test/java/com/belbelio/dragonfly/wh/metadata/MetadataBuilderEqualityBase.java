package com.belbelio.dragonfly.wh.metadata;

import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.primitives.Variety;
import com.belbelio.util.misc.QuickTestCase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * All the actual directory-based testing for checking MetadataBuilders when 
 * deciding whether multiple warehouses are equal.
 * 
 * Note that this is a class to be used for multiple XML API implentation test 
 * versions, so it is not a test-case on its own. It must be subclassed by a 
 * test-case for each XML API implementation that has been provided.
 */
public class MetadataBuilderEqualityBase extends QuickTestCase {
	
	protected IPrimitivesFactory f;
	
	/**
	 * Creates a new MetadataBuilderEquality test base for comparing the
	 * metadata of warehouses.
	 * 
	 * @throws IOException
	 */
	protected MetadataBuilderEqualityBase(IPrimitivesFactory f) throws IOException {
		this.f = f;
	}
	
	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() {
		// If wh.testbase is unset, new File(null) throws NullPointerException before the assertion
		// can report the missing directory.
		assertTrue("cannot find wh.testbase data at "
				+ System.getProperty("wh.testbase"),
				new File(System.getProperty("wh.testbase")).isDirectory());
	}
	
	public void testXMLFilesAreEqual1() {
		try {
			IWarehouse nesA = f.createWarehouse(new File(System
					.getProperty("wh.testbase"),
					"MetadataBuilderEquality/NonEqualWarehouseA"), true);
			IWarehouse nesB = f.createWarehouse(new File(System
					.getProperty("wh.testbase"),
					"MetadataBuilderEquality/NonEqualWarehouseB"), true);
			// With shouldBeEqual false, every revision present in both warehouses must compare
			// unequal, not just one of them.
			equalityCheck(f, nesA, nesB, false, true);
		} catch (IOException e) {
			e.printStackTrace();
			fail(e.getMessage());
		}
	}
		
	public void testXMLFilesAreEqual2() {
		try {
			IWarehouse esA = f.createWarehouse(new File(System
					.getProperty("wh.testbase"),
					"MetadataBuilderEquality/EqualWarehouseA"), true);
			IWarehouse esB = f.createWarehouse(new File(System
					.getProperty("wh.testbase"),
					"MetadataBuilderEquality/EqualWarehouseB"), true);
			equalityCheck(f, esA, esB, true, true);
		} catch (IOException e) {
			e.printStackTrace();
			fail(e.getMessage());
		}
	}
	
	private static void equalityCheck(IPrimitivesFactory f, IWarehouse a, IWarehouse b, boolean shouldBeEqual, boolean isStrict) throws IOException {
		
		// Each entry is C, N and V; the revision is generated below, so the same five paths are
		// probed in both warehouses.
		List<String[]> cnvs = new ArrayList<String[]>();
		cnvs.add(new String[] {"Product", "N", "V"});
		cnvs.add(new String[] {"Partlist", "N", "V"});
		cnvs.add(new String[] {"Recipe", "N", "V"});
		cnvs.add(new String[] {"MProduct", "N", "V"});
		cnvs.add(new String[] {"Patch", "N", "V"});
		
		// hence now we only need R to complete the C/N/V/Rs
		DecimalFormat df = new DecimalFormat("000");
		for (Iterator i = cnvs.iterator(); i.hasNext(); ) {
			String[] cnv = (String[]) i.next();
			// There is no upper bound. The loop ends only at the first revision missing from
			// either warehouse, so a gap (000, 001, 003) leaves 003 unchecked. If 000 is missing,
			// that name is never compared.
			for (int n = 0; ; n++) {
				// DecimalFormat("000") pads to three digits, so n=7 gives "007". From 1000 the
				// revision gets four digits.
				CNVR cnvr = new CNVR(cnv[0], cnv[1], cnv[2], df.format(n));
				// stop at the first revision missing from either warehouse
				try {
					// The returned files are discarded; the calls only probe for existence.
					a.getIFile(cnvr.getPath());
					b.getIFile(cnvr.getPath());
				} catch (FileNotFoundException fnfe) {
					break;
				}
				
				IMetadataBuilder mbA = getFlagPreservingMetaBuilder(f, a, cnvr, isStrict);
				IMetadataBuilder mbB = getFlagPreservingMetaBuilder(f, b, cnvr, isStrict);
				
				StringBuffer difflog = new StringBuffer();
				boolean eqAB = mbA.equals(mbB, difflog);
				// Equality is checked in both directions, but only the A-to-B call fills difflog.
				boolean eqBA = mbB.equals(mbA);
				// An asymmetric result fails first, before the expected-equality check is reached.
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
					msg += "      " + a + "\n";
					msg += "      " + b + "\n";
					msg += difflog.toString();
					fail(msg);
				}
			}
		}
	}
	
	/**
	 * Creates an IMetaBuilder containing the metadata of the given CNVR from
	 * the warehouse, then sets the chosen and here flags of every component
	 * of that CNVR in the metabuilder.
	 * 
	 * @param f
	 * @param warehouse
	 * @param cnvr
	 * @return a metadata builder holding the metadata and flags of the provided
	 * 			warehouse.
	 * @throws a RuntimeException wrapping the MergeException thrown by addMetadataIfPresent, if something 
	 * 			goes wrong reading from the source warehouse; an IllegalStateException if
	 * 			no metadata was found.
	 */
	public static IMetadataBuilder getFlagPreservingMetaBuilder(IPrimitivesFactory f, IWarehouse warehouse, CNVR cnvr, boolean isStrict) throws IOException {
		IMetadataBuilder mbExpect = f.createMetadataBuilder(isStrict);
		try {
			mbExpect.addMetadataIfPresent(warehouse, cnvr, Metadata.ALL_WITHEXTERNAL);
		} catch (MergeException me) {
			throw new RuntimeException(me);
		}
		Set raw = warehouse.getOperations().getComponents(cnvr, TraversalMode.ALL_FORGIVING);
		for (Iterator j = raw.iterator(); j.hasNext(); ) {
			Component c = (Component) j.next();
			Variety v = warehouse.getOperations().getVariety(c);
			// Flags are copied after the metadata is loaded. setHere is called only for hosts that
			// the variety itself lists.
			mbExpect.setChosen(c, v.isChosen());
			for (Iterator k = v.getHosts().iterator(); k.hasNext(); ) {
				String vhost = (String) k.next();
				mbExpect.setHere(c, vhost, v.isHere(vhost));
			}
		}
		// Rejecting empty metadata stops two warehouses with no data for this CNVR from passing as
		// equal.
		if (mbExpect.getCurrentMetadata(cnvr).isEmpty()) {
			throw new IllegalStateException("Empty test data detected - failing: "+warehouse);
		}
		return mbExpect;
	}
	
}

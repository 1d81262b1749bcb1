/*
 * Shared test suite for the warehouse operations that any implementation can reuse: each concrete
 * subclass passes its own factory, and the constructor opens the unit-test warehouse once for that
 * instance. Every test then addresses a fixture product through a four-part CNVR ("Operations", a
 * per-test name, "V" or "N", a revision) and queries vop about it. The tests cover executable
 * flags read from XML, DTD versions per metadata kind, component enumeration under the traversal
 * modes, product keys, rejection of bad varieties, fileset file counts, reachability split by link
 * kind, setupability, levels and configurability. Failures surface as assertion failures or, where
 * a test declares it, as propagated IOExceptions.
 */
package com.belbelio.dragonfly.wh.primitives;

import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.util.misc.QuickTestCase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses must call the protected constructor with a factory; both fields below are set there
 * and read by every test.
 */
public abstract class OperationsBase extends QuickTestCase
{
	/**
	 * Operations handle taken from the warehouse; all fixture queries go through it.
	 */
	protected IOperations vop;
	/**
	 * Kept alongside vop because the ARMProduct tests need the warehouse itself rather than its
	 * operations.
	 */
	protected IWarehouse warehouse;

	protected OperationsBase(IPrimitivesFactory factory) throws IOException
	{
		// The base directory comes from the wh.testbase system property; if that property is
		// unset, the File(String, String) constructor receives a null parent and resolves
		// "unitTestsWarehouse" against the working directory.
		final IWarehouse wh = factory.createWarehouse(new File(System.getProperty("wh.testbase"),"unitTestsWarehouse"),true);
		this.vop = wh.getOperations();
		this.warehouse = wh;
	}

	/**
	 * The component, the boolean argument and the directory prefix stay the same across all three
	 * calls; only the file name changes, and of these three files only fileA is expected to be
	 * executable.
	 */
	public void testIsExecutableInXML() throws IOException
	{
		final CNVR cnvr = new CNVR("Operations","IsExecutable","V","R");
		Component c;

		// The component is identified by the CNVR plus the variant map parsed from "n=v"; the same
		// pairing recurs throughout the tests.
		c = new Component(cnvr,Primitives.parseConciseMatch("n=v"));

		assertTrue(vop.isExecutableInXML(c,new File("Operations/IsExecutable/V/R/fileA"),false));
		assertFalse(vop.isExecutableInXML(c,new File("Operations/IsExecutable/V/R/fileB"),false));
		assertFalse(vop.isExecutableInXML(c,new File("Operations/IsExecutable/V/R/fileC"),false));
	}

	public void testTrueFalseInXML() throws IOException
	{
		// fileA..fileC are executable, fileD..fileG are not

		final CNVR cnvr = new CNVR("Operations","TrueFalseInXML","V","R");
		Component c;

		c = new Component(cnvr,Primitives.parseConciseMatch("n=v"));

		assertTrue(vop.isExecutableInXML(c,new File("Operations/TrueFalseInXML/V/R/fileA"),false));
		assertTrue(vop.isExecutableInXML(c,new File("Operations/TrueFalseInXML/V/R/fileB"),false));
		assertTrue(vop.isExecutableInXML(c,new File("Operations/TrueFalseInXML/V/R/fileC"),false));
		assertFalse(vop.isExecutableInXML(c,new File("Operations/TrueFalseInXML/V/R/fileD"),false));
		assertFalse(vop.isExecutableInXML(c,new File("Operations/TrueFalseInXML/V/R/fileE"),false));
		assertFalse(vop.isExecutableInXML(c,new File("Operations/TrueFalseInXML/V/R/fileF"),false));
		assertFalse(vop.isExecutableInXML(c,new File("Operations/TrueFalseInXML/V/R/fileG"),false));
	}

	/**
	 * A value of -1 for MPRODUCT is accepted as a normal result, whereas SETUP must raise an
	 * IOException, so this fixture separates a sentinel version from an outright read failure.
	 */
	public void testGetDTDVersion() throws IOException
	{
		final CNVR cnvr = new CNVR("Operations","GetDTDVersion","V","R");

		// getDTDVersion is called a second time only to build the failure message.
		if(vop.getDTDVersion(cnvr,Metadata.PRODUCT) != 5)
			fail("product DTD version == " + vop.getDTDVersion(cnvr,Metadata.PRODUCT));

		if(vop.getDTDVersion(cnvr,Metadata.PARTLIST) != 3)
			fail("partlist DTD version == " + vop.getDTDVersion(cnvr,Metadata.PARTLIST));

		if(vop.getDTDVersion(cnvr,Metadata.MPRODUCT) != -1)
			fail("mprod DTD version == " + vop.getDTDVersion(cnvr,Metadata.MPRODUCT));

		try
		{
			vop.getDTDVersion(cnvr,Metadata.SETUP);
			fail("exception not thrown for missing setup.xml file");
		}
		catch(IOException ex)
		{
			// expected
		}
	}

	/**
	 * Checks that an unparseable boolean is rejected with IllegalArgumentException rather than
	 * being read as false.
	 */
	public void testTrueFalseInXML2() throws IOException
	{
		// fileA: setupAll set with an invalid boolean value

		final CNVR cnvr = new CNVR("Operations","TrueFalseInXML2","V","R");
		Component c;

		c = new Component(cnvr,Primitives.parseConciseMatch("n=v"));

		try
		{
			vop.isExecutableInXML(c,new File("Operations/TrueFalseInXML2/V/R/fileA"),false);
			fail("exception not thrown for invalid boolean value");
		}
		catch(IllegalArgumentException ex)
		{
			// expected
		}
	}

	/**
	 * For a product that declares no segments, every component returned by the fail-fast traversal
	 * must still carry a host list equal to exactly ["all-all"].
	 */
	public void testAutoSEGMENTGenerated() throws IOException
	{
		// NoSegments product
		// ensure each component has a matching segment
		final CNVR cnvr = new CNVR("Operations","NoSegments","V","R");
		final Set allFF = vop.getComponents(cnvr,TraversalMode.ALL_FAILFAST);

		assertNotNull(allFF);

		final List expectedHosts = Collections.singletonList("all-all");

		for(Iterator i = allFF.iterator(); i.hasNext(); )
		{
			final Component c = (Component) i.next();
			final Variety v = vop.getVariety(c);
			final List foundHosts = v.getHosts();

			// List.equals compares both order and elements, so an extra or differently ordered
			// host also fails the test.
			assertEquals(expectedHosts,foundHosts);
		}
	}

	/**
	 * On this fixture the forgiving and fail-fast traversals must yield the same non-empty set,
	 * meaning the forgiving mode drops nothing here.
	 */
	public void testComponentQueryAll() throws IOException
	{
		final CNVR cnvr = new CNVR("Operations","ComponentQuery","V","R");

		final Set all = vop.getComponents(cnvr,TraversalMode.ALL_FORGIVING);
		final Set allFF = vop.getComponents(cnvr,TraversalMode.ALL_FAILFAST);

		assertNotNull(all);
		assertNotNull(allFF);

		assertEquals(all,allFF);

		// Comparing against the empty set is how non-emptiness is asserted; equality alone would
		// still pass if both traversals returned nothing.
		assertFalse(all.equals(Collections.EMPTY_SET));
		assertFalse(allFF.equals(Collections.EMPTY_SET));
	}

	/**
	 * Same check as the ALL case, but for the HERE traversal modes.
	 */
	public void testComponentQueryHere() throws IOException
	{
		final CNVR cnvr = new CNVR("Operations","ComponentQuery","V","R");

		final Set here = vop.getComponents(cnvr,TraversalMode.HERE_FORGIVING);
		final Set hereFF = vop.getComponents(cnvr,TraversalMode.HERE_FAILFAST);

		assertNotNull(here);
		assertNotNull(hereFF);

		assertEquals(here,hereFF);

		assertFalse(here.equals(Collections.EMPTY_SET));
		assertFalse(hereFF.equals(Collections.EMPTY_SET));
	}



	/**
	 * Four revisions of one product: R1 has no keys, R2 a single key, and R3 and R4 the same three
	 * keys, which presumably differ only in how the key list is written.
	 */
	public void testCNVRKeys() throws IOException
	{
		final Set k1 = vop.getKeys(new CNVR("Operations","CNVRKeys","V","R1"));
		final Set k2 = vop.getKeys(new CNVR("Operations","CNVRKeys","V","R2"));
		final Set k3 = vop.getKeys(new CNVR("Operations","CNVRKeys","V","R3"));
		final Set k4 = vop.getKeys(new CNVR("Operations","CNVRKeys","V","R4"));

		assertNotNull(k1);
		assertNotNull(k2);
		assertNotNull(k3);
		assertNotNull(k4);


		// mkSet builds the expected sets, so these comparisons ignore order and duplicates.
		assertEquals(Collections.EMPTY_SET,k1);
		assertEquals(mkSet("singletonWhitespace"),k2);
		assertEquals(mkSet("k1,k2,k3"),k3);
		assertEquals(mkSet("k1,k2,k3"),k4);
	}

	/*
	 * Fails if /any/ of the Operations/BadVarietyVARs/N/R* revisions is accepted.
	 * A missing file is still reported as an error.
	 */
	public void testBadVarietyVARs() throws IOException
	{
		// Runs revisions R1 through R4 (i = 1..4); each must be rejected by the fail-fast
		// traversal.
		for(int i = 1; i < 5; i++)
		{
			try
			{
				final CNVR cnvr = new CNVR("Operations","BadVarietyVARs","N","R" + i);
				vop.getComponents(cnvr,TraversalMode.ALL_FAILFAST);
				// getProductName is evaluated only to make the failure message name the offending
				// product.
				fail("BAD Variety VAR set erroneously accepted for BadVarietyVARs R" + i + " \"" + vop.getProductName(cnvr) + "\"");
			}
			catch(FileNotFoundException fe)
			{
				// FileNotFoundException is caught first and rethrown because it is an IOException
				// subclass that the generic catch below would otherwise swallow, hiding an absent
				// fixture behind an "expected" rejection.
				throw fe;
			}
			catch(Exception ex)
			{
				// expected
			}
		}
	}

	/*
	 * Fails if /any/ of the Operations/BadVarieties/N/R* revisions successfully
	 * yields a component list. A missing file is still reported as an error.
	 */
	public void testBadVarieties() throws IOException
	{
		// Same R1..R4 loop and rethrow-before-swallow pattern as testBadVarietyVARs, applied to a
		// different fixture.
		for(int i = 1; i < 5; i++)
		{
			try
			{
				final CNVR cnvr = new CNVR("Operations","BadVarieties","N","R" + i);
				vop.getComponents(cnvr,TraversalMode.ALL_FAILFAST);
				fail("BAD Varieties combination erroneously accepted for BadVarieties R" + i + " \"" + vop.getProductName(cnvr) + "\"");
			}
			catch(FileNotFoundException fe)
			{
				throw fe;
			}
			catch(Exception ex)
			{
				// expected
			}
		}
	}

	public void testFileSets1()
	{
		try
		{
			final CNVR cnvr = new CNVR("Operations","FileSets1","V","R");

			final List components = new ArrayList();
			{
				// Enumerates all 16 on/off combinations of four filesets: bit 3 of i drives
				// fileset1, down to bit 0 for fileset4, with a 0 bit meaning "yes". So i=0 enables
				// all four and i=15 none.
				for(int i = 0; i < 2*2*2*2; i++)
				{
					final Map variants = new HashMap();
					variants.put("fileset1",(i/8)%2 == 0 ? "yes" : "no");
					variants.put("fileset2",(i/4)%2 == 0 ? "yes" : "no");
					variants.put("fileset3",(i/2)%2 == 0 ? "yes" : "no");
					variants.put("fileset4",(i/1)%2 == 0 ? "yes" : "no");
					components.add(new Component(cnvr,variants));
				}
			}

			// Index i matches the construction order above, so recomputing the same bits recovers
			// each component's settings.
			for(int i = 0; i < components.size(); i++)
			{
				final Component c = (Component) components.get(i);

				final Set files = vop.getExplicitlyNamedFiles(c);

				final boolean fs1 = (i/8)%2 == 0;
				final boolean fs2 = (i/4)%2 == 0;
				final boolean fs3 = (i/2)%2 == 0;
				final boolean fs4 = (i/1)%2 == 0;

				// one file per non-empty combination of enabled filesets
				int expected = 0;
				// The sum counts every non-empty subset of the enabled filesets, which is 2^n - 1
				// for n enabled. For example i=5 (0101) enables fileset1 and fileset3, giving
				// 1+1+1 = 3; all four enabled give 4+6+4+1 = 15; none give 0.
				expected += (fs1) ? 1 : 0;
				expected += (fs2) ? 1 : 0;
				expected += (fs3 ) ? 1 : 0;
				expected += (fs4) ? 1 : 0;
				expected += (fs1 && fs2) ? 1 : 0;
				expected += (fs1 && fs3) ? 1 : 0;
				expected += (fs1 && fs4) ? 1 : 0;
				expected += (fs2 && fs3) ? 1 : 0;
				expected += (fs2 && fs4) ? 1 : 0;
				expected += (fs3 && fs4) ? 1 : 0;
				expected += (fs1 && fs2 && fs3) ? 1 : 0;
				expected += (fs1 && fs2 && fs4) ? 1 : 0;
				expected += (fs1 && fs3 && fs4) ? 1 : 0;
				expected += (fs2 && fs3 && fs4) ? 1 : 0;
				expected += (fs1 && fs2 && fs3 && fs4) ? 1 : 0;

				// Printed before the assertion so a mismatch shows the actual count, the expected
				// count and the four flags, which assertTrue alone would not report.
				if(files.size() != expected)
					System.out.println(files.size() + " " + expected + " " + fs1 + " " + fs2 + " " + fs3 + " " + fs4);

				assertTrue(files.size() == expected);
			}
		}
		catch(IOException ex)
		{
			// IOExceptions are turned into test failures carrying the exception message instead of
			// being declared.
			ex.printStackTrace();
			fail(ex.getMessage());
		}
	}






	/*
	 * c=1 and c=3 reach three components mandatorily, c=2 optionally.
	 */
	public void testEmptyViaPATTERNReachability()
	{
		try
		{
			final CNVR cnvr = new CNVR("Operations","ReachViaEmptyPATTERN","V","R");
			final Map<String,String> c1m = Primitives.parseConciseMatch("c=1");
			final Map<String,String> c2m = Primitives.parseConciseMatch("c=2");
			final Map<String,String> c3m = Primitives.parseConciseMatch("c=3");
			final Component c1 = new Component(cnvr,c1m);
			final Component c2 = new Component(cnvr,c2m);
			final Component c3 = new Component(cnvr,c3m);

			// Uses the ALLOWEMPTY fail-fast mode; for each component, ANY equals the size of the
			// mandatory or optional set that is non-empty, so the two kinds never overlap here.
			assertEquals(3,vop.reachable(c1,Link.ANY,TraversalMode.ALL_FAILFAST_ALLOWEMPTY).size());
			assertEquals(3,vop.reachable(c1,Link.MANDATORY,TraversalMode.ALL_FAILFAST_ALLOWEMPTY).size());
			assertEquals(0,vop.reachable(c1,Link.OPTIONAL,TraversalMode.ALL_FAILFAST_ALLOWEMPTY).size());

			assertEquals(3,vop.reachable(c2,Link.ANY,TraversalMode.ALL_FAILFAST_ALLOWEMPTY).size());
			assertEquals(0,vop.reachable(c2,Link.MANDATORY,TraversalMode.ALL_FAILFAST_ALLOWEMPTY).size());
			assertEquals(3,vop.reachable(c2,Link.OPTIONAL,TraversalMode.ALL_FAILFAST_ALLOWEMPTY).size());

			assertEquals(3,vop.reachable(c3,Link.ANY,TraversalMode.ALL_FAILFAST_ALLOWEMPTY).size());
			assertEquals(3,vop.reachable(c3,Link.MANDATORY,TraversalMode.ALL_FAILFAST_ALLOWEMPTY).size());
			assertEquals(0,vop.reachable(c3,Link.OPTIONAL,TraversalMode.ALL_FAILFAST_ALLOWEMPTY).size());
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			fail(ex.getMessage());
		}
	}

	public void testEmptyReachability()
	{
		try
		{
			final CNVR cnvr = new CNVR("Operations","ReachNothing","V","R");
			// Components come from the HERE traversal, but reachability from each is explored with
			// ALL; every link kind must reach nothing.
			final Set components = vop.getComponents(cnvr,TraversalMode.HERE_FAILFAST);
			for(Iterator i = components.iterator(); i.hasNext(); )
			{
				final Component c = (Component) i.next();
				final Set linked_ANY = vop.reachable(c,Link.ANY,TraversalMode.ALL_FAILFAST);
				final Set linked_OPT = vop.reachable(c,Link.OPTIONAL,TraversalMode.ALL_FAILFAST);
				final Set linked_MAN = vop.reachable(c,Link.MANDATORY,TraversalMode.ALL_FAILFAST);
				assertTrue(linked_ANY.size() == 0);
				assertTrue(linked_OPT.size() == 0);
				assertTrue(linked_MAN.size() == 0);
			}
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			fail(ex.getMessage());
		}

	}

	/*
	 * c=1 and c=3 each reach one component mandatorily, c=2 one optionally.
	 */
	public void testSingleReachability()
	{
		try
		{
			final CNVR cnvr = new CNVR("Operations","ReachSingles","V","R");
			final Map c1m = Primitives.parseConciseMatch("c=1");
			final Map c2m = Primitives.parseConciseMatch("c=2");
			final Map c3m = Primitives.parseConciseMatch("c=3");
			final Component c1 = new Component(cnvr,c1m);
			final Component c2 = new Component(cnvr,c2m);
			final Component c3 = new Component(cnvr,c3m);

			// The message is the reached set's string form, so on failure the unexpected members
			// are shown; reachable is therefore evaluated twice.
			assertEquals("" + vop.reachable(c1,Link.ANY,TraversalMode.ALL_FAILFAST),1,vop.reachable(c1,Link.ANY,TraversalMode.ALL_FAILFAST).size());
			assertEquals(0,vop.reachable(c1,Link.OPTIONAL,TraversalMode.ALL_FAILFAST).size());
			assertEquals(1,vop.reachable(c1,Link.MANDATORY,TraversalMode.ALL_FAILFAST).size());

			assertEquals(1,vop.reachable(c2,Link.ANY,TraversalMode.ALL_FAILFAST).size());
			assertEquals(1,vop.reachable(c2,Link.OPTIONAL,TraversalMode.ALL_FAILFAST).size());
			assertEquals(0,vop.reachable(c2,Link.MANDATORY,TraversalMode.ALL_FAILFAST).size());

			assertEquals(1,vop.reachable(c3,Link.ANY,TraversalMode.ALL_FAILFAST).size());
			assertEquals(0 ,vop.reachable(c3,Link.OPTIONAL,TraversalMode.ALL_FAILFAST).size());
			assertEquals(1 ,vop.reachable(c3,Link.MANDATORY,TraversalMode.ALL_FAILFAST).size());
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			fail(ex.getMessage());
		}

	}

	public void testPRODUCTMATCHContextReachability()
	{
		try
		{
			// Uses the revision "Bad" and a c=A variant against the ReachSingles product, and
			// still expects exactly one mandatory link and no optional one.
			final CNVR cnvr = new CNVR("Operations","ReachSingles","V","Bad");
			final Map cm = Primitives.parseConciseMatch("c=A");
			final Component c = new Component(cnvr,cm);

			assertEquals(1,vop.reachable(c,Link.ANY,TraversalMode.ALL_FAILFAST).size());
			assertEquals(0,vop.reachable(c,Link.OPTIONAL,TraversalMode.ALL_FAILFAST).size());
			assertEquals(1 ,vop.reachable(c,Link.MANDATORY,TraversalMode.ALL_FAILFAST).size());

		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			fail(ex.getMessage());
		}
	}

	public void testMissingCNVRReachability()
	{
		// Forgiving traversal yields nothing; fail-fast traversal reports
		// the missing files as FileNotFoundException on the affected links.

		try
		{
			final CNVR cnvr = new CNVR("Operations","ReachMissingCNVR","V","R");
			final Map c1m = Primitives.parseConciseMatch("c=1");
			final Map c2m = Primitives.parseConciseMatch("c=2");
			final Map c3m = Primitives.parseConciseMatch("c=3");
			final Component c1 = new Component(cnvr,c1m);
			final Component c2 = new Component(cnvr,c2m);
			final Component c3 = new Component(cnvr,c3m);

			assertTrue(vop.reachable(c1,Link.ANY,TraversalMode.ALL_FORGIVING).size() == 0);
			assertTrue(vop.reachable(c1,Link.OPTIONAL,TraversalMode.ALL_FORGIVING).size() == 0);
			assertTrue(vop.reachable(c1,Link.MANDATORY,TraversalMode.ALL_FORGIVING).size() == 0);

			assertTrue(vop.reachable(c2,Link.ANY,TraversalMode.ALL_FORGIVING).size() == 0);
			assertTrue(vop.reachable(c2,Link.OPTIONAL,TraversalMode.ALL_FORGIVING).size() == 0);
			assertTrue(vop.reachable(c2,Link.MANDATORY,TraversalMode.ALL_FORGIVING).size() == 0);

			assertTrue(vop.reachable(c3,Link.ANY,TraversalMode.ALL_FORGIVING).size() == 0);
			assertTrue(vop.reachable(c3,Link.OPTIONAL,TraversalMode.ALL_FORGIVING).size() == 0);
			assertTrue(vop.reachable(c3,Link.MANDATORY,TraversalMode.ALL_FORGIVING).size() == 0);

			// Pattern for the fail-fast calls: c1 and c3 throw through their mandatory links but
			// not their optional ones, c2 the reverse, and ANY throws whenever either kind does.
			try
			{
				vop.reachable(c1,Link.ANY,TraversalMode.ALL_FAILFAST);
				fail();
			}
			catch(FileNotFoundException fnfe)
			{
				// expected
			}

			try
			{
				vop.reachable(c1,Link.OPTIONAL,TraversalMode.ALL_FAILFAST);
				// no exception expected
			}
			catch(FileNotFoundException fnfe)
			{
				fail();
			}

			try
			{
				vop.reachable(c1,Link.MANDATORY,TraversalMode.ALL_FAILFAST);
				fail();
			}
			catch(FileNotFoundException fnfe)
			{ /* expected */ }

			try
			{
				vop.reachable(c2,Link.ANY,TraversalMode.ALL_FAILFAST);
				fail();
			}
			catch(FileNotFoundException fnfe)
			{ /* expected */ }

			try
			{
				vop.reachable(c2,Link.OPTIONAL,TraversalMode.ALL_FAILFAST);
			    // For c2 the optional link is the failing one, so here an exception is required.
			    fail();
			}
			catch(FileNotFoundException fnfe)
			{ /* expected */ }

			try
			{
				// c2's mandatory links must traverse cleanly, mirroring c1 and c3.
				vop.reachable(c2,Link.MANDATORY,TraversalMode.ALL_FAILFAST);
				// no exception expected
			}
			catch(FileNotFoundException fnfe)
			{
				fail();
			}

			try
			{
				vop.reachable(c3,Link.ANY,TraversalMode.ALL_FAILFAST);
				fail();
			}
			catch(FileNotFoundException fnfe)
			{ /* expected */ }

			try
			{
				vop.reachable(c3,Link.OPTIONAL,TraversalMode.ALL_FAILFAST);
				// no exception expected
			}
			catch(FileNotFoundException fnfe)
			{
				fail();
			}

			try
			{
				vop.reachable(c3,Link.MANDATORY,TraversalMode.ALL_FAILFAST);
				fail();
			}
			catch(FileNotFoundException fnfe)
			{ /* expected */ }
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			fail(ex.getMessage());
		}

	}

	/**
	 * Same expected pattern as testMissingCNVRReachability, but any Exception counts, because the
	 * error raised for this fixture is not narrowed to FileNotFoundException.
	 */
	public void testMissingVarietyReachability()
	{
		final CNVR cnvr = new CNVR("Operations","ReachMissingVariety","V","R");
		final Map c1m = Primitives.parseConciseMatch("c=1");
		final Map c2m = Primitives.parseConciseMatch("c=2");
		final Map c3m = Primitives.parseConciseMatch("c=3");
		final Component c1 = new Component(cnvr,c1m);
		final Component c2 = new Component(cnvr,c2m);
		final Component c3 = new Component(cnvr,c3m);

		try
		{
			// c1 fails through its mandatory links, so ANY must fail as well.
			vop.reachable(c1,Link.ANY,TraversalMode.ALL_FAILFAST);
			fail();
		}
		catch(Exception ex)
		{ /* expected */ }

		try
		{
			vop.reachable(c1,Link.OPTIONAL,TraversalMode.ALL_FAILFAST);
			// no exception expected
		}
		catch(Exception ex)
		{
			fail();
		}

		try
		{
			vop.reachable(c1,Link.MANDATORY,TraversalMode.ALL_FAILFAST);
			fail();
		}
		catch(Exception ex)
		{ /* expected */ }



		try
		{
			vop.reachable(c2,Link.ANY,TraversalMode.ALL_FAILFAST);
			fail();
		}
		catch(Exception ex)
		{ /* expected */ }

		try
		{
			// For c2 it is the optional link that must fail, the reverse of c1 and c3.
			vop.reachable(c2,Link.OPTIONAL,TraversalMode.ALL_FAILFAST);
			fail();
		}
		catch(Exception ex)
		{ /* expected */ }

		try
		{
			vop.reachable(c2,Link.MANDATORY,TraversalMode.ALL_FAILFAST);
			// no exception expected
		}
		catch(Exception ex)
		{
			fail();
		}



		try
		{
			vop.reachable(c3,Link.ANY,TraversalMode.ALL_FAILFAST);
			fail();
		}
		catch(Exception ex)
		{ /* expected */ }

		try
		{
			vop.reachable(c3,Link.OPTIONAL,TraversalMode.ALL_FAILFAST);
			// no exception expected
		}
		catch(Exception ex)
		{
			fail();
		}

		try
		{
			vop.reachable(c3,Link.MANDATORY,TraversalMode.ALL_FAILFAST);
			fail();
		}
		catch(Exception ex)
		{ /* expected */ }

	}



	/*
	 * test component setupability on the win_32-pentium platform
	 */
	public void testIsComponentSetupable()
	{
		try
		{
			// Revisions YES0 through YES6 (7 of them) must be setupable on win_32-pentium.
			for(int i = 0; i < 7; i++)
			{
				final CNVR cnvr = new CNVR("Operations","IsComponentSetupable","V","YES" + i);
				final Map cm = Primitives.parseConciseMatch("n=v");
				final Component c = new Component(cnvr,cm);

				assertTrue("Component /is not/ setupable on win_32-pentium when it /should/ be:\n   " + c,vop.isComponentSetupable(c,"win_32-pentium"));
			}

			// Revisions NO0 through NO2 (3 of them) must not be setupable on the same platform.
			for(int i = 0; i < 3; i++)
			{
				final CNVR cnvr = new CNVR("Operations","IsComponentSetupable","V","NO" + i);
				final Map cm = Primitives.parseConciseMatch("n=v");
				final Component c = new Component(cnvr,cm);

				assertTrue("Component /is/ setupable on win_32-pentium when it should /not/ be:\n   " + c,!vop.isComponentSetupable(c,"win_32-pentium"));
			}
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			fail(ex.getMessage());
		}
	}

	/*
	 * Only one level is defined for a product without levels.
	 */
	public void testNoLevels() throws IOException
	{
		CNVR cnvr = new CNVR("Operations","NoLevels","V","R");
		Map cm = Primitives.parseConciseMatch("n=v");
		Component c = new Component(cnvr,cm);

		// an empty set of constituents yields no levels
		Map name2cs = vop.getLevel2Components(c,new HashSet());
		// getLevel2Components given an empty constituent set must return an empty map.
		assertTrue(name2cs.size() == 0);

		// Even so, the ARMProduct built from the same component must report exactly one level.
		ARMProduct armProduct = ARMProduct.getARMProduct(c,warehouse,null,true);
		assertTrue(armProduct.getLevelManager().getLevels().size() == 1);
	}

	/*
	 * The NoLevels product is configurable, the NoOptionalLinks product is not.
	 */
	public void testIsConfigurable() throws IOException
	{
		CNVR cnvrA = new CNVR("Operations","NoLevels","V","R");
		CNVR cnvrB = new CNVR("Operations","NoOptionalLinks","V","R");
		Component cA = new Component(cnvrA,Primitives.parseConciseMatch("n=v"));
		Component cB = new Component(cnvrB,Primitives.parseConciseMatch("n=v"));

		// Both products are built with identical arguments, so the difference in isConfigurable
		// comes only from the fixture data.
		ARMProduct armProductA = ARMProduct.getARMProduct(cA,warehouse,null,true);
		ARMProduct armProductB = ARMProduct.getARMProduct(cB,warehouse,null,true);

		assertTrue(armProductA.isConfigurable());
		assertTrue(!armProductB.isConfigurable());
	}

	/**
	 * Splits a comma-separated list, discarding any whitespace around the commas, into an
	 * unordered set: "k1, k2 ,k3" gives {k1, k2, k3}, and a string with no comma gives a
	 * one-element set.
	 */
	private static Set mkSet(String s)
	{
		return new HashSet(Arrays.asList(s.split("(\\s)*,(\\s)*")));
	}

}

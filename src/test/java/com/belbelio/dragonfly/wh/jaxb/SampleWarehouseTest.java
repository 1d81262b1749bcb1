package com.belbelio.dragonfly.wh.jaxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import com.belbelio.dragonfly.ifile.FileFactory;
import com.belbelio.dragonfly.ifile.copy.ICopyTarget;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTINFO;
import com.belbelio.dragonfly.wh.jaxb.wxml.VARIETY;
import com.belbelio.dragonfly.wh.metadata.IMetadataBuilder;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.primitives.XMLValidationException;

/**
 * The sample warehouse (the test resources, at wh.testbase) through the factory: it lists its
 * products and components, its metadata is written through the DTD check and read back with
 * validation on, and files that break warehouse-11.dtd are refused on read and on write.
 */
public class SampleWarehouseTest {

	private static final File SAMPLE = new File(System.getProperty("wh.testbase"), "sample-warehouse");
	private static final CNVR SUITE = new CNVR("Sample", "Suite", "1.0", "r1");
	private static final CNVR TOOLS = new CNVR("Sample", "Tools", "1.0", "r1");

	private final IPrimitivesFactory factory = AbstractPrimitivesFactory.getFactory();

	@Test
	public void sampleListsReadsWritesAndReadsBack() throws Exception {
		IWarehouse w = factory.createWarehouse(SAMPLE, true);
		assertEquals(new HashSet<CNVR>(Arrays.asList(SUITE, TOOLS)), w.getCNVRs());
		Set<Component> cs = w.getOperations().getComponents(w.getCNVRs(), TraversalMode.ALL_FAILFAST);
		assertEquals("[Sample/Suite/1.0/r1 {platform=linux}, Sample/Suite/1.0/r1 {platform=win_32-pentium}, "
				+ "Sample/Tools/1.0/r1 {platform=linux}, Sample/Tools/1.0/r1 {platform=win_32-pentium}]",
				new TreeSet<Component>(cs).toString());
		Component suite = new Component(SUITE, Map.of("platform", "linux"));
		Component tools = new Component(TOOLS, Map.of("platform", "linux"));
		assertTrue(w.getOperations().isComponentMarketingProduct(suite));
		assertEquals(Set.of(tools), w.getOperations().reachable(suite, Link.MANDATORY, TraversalMode.ALL_FAILFAST));
		assertTrue(w.getOperations().isExecutableInXML(tools, new File(TOOLS.getPath(), "bin/hello"), false));
		// The data as git keeps it: a real link and an executable script
		assertTrue(w.getIFile(TOOLS, "lib/libhello.so").isSymbolicLink());
		assertTrue(w.getIFile(TOOLS, "bin/hello").isExecutable());

		IMetadataBuilder mb = factory.createMetadataBuilder(true);
		for (CNVR cnvr : w.getCNVRs()) {
			mb.addMetadataIfPresent(w, cnvr, Metadata.ALL);
			mb.checkHashes(w, cnvr, true);
		}
		File out = com.belbelio.io.Files.freshDir();
		ICopyTarget ct = FileFactory.createCopyTargetForFile(out);
		mb.writeTo(ct);
		ct.execute();

		IWarehouse back = factory.createWarehouse(out, true);
		IMetadataBuilder mbBack = factory.createMetadataBuilder(true);
		for (CNVR cnvr : back.getCNVRs()) {
			for (Metadata m : Metadata.ALL) {
				if (back.hasMetadata(cnvr, m)) assertEquals(11, back.getOperations().getDTDVersion(cnvr, m));
			}
			mbBack.addMetadataIfPresent(back, cnvr, Metadata.ALL);
		}
		assertTrue(mb.equals(mbBack));
		assertTrue(new File(out, TOOLS.getPath() + "/install.xml").isFile());
		com.belbelio.io.Files.delete(out);
	}

	@Test
	public void aMissingFileIsReportedAfterALenientRead() throws Exception {
		// Tools without its bin and lib files: the lenient list leaves them out, a strict one fails
		File partial = com.belbelio.io.Files.freshDir();
		File dir = new File(partial, TOOLS.getPath());
		new File(dir, "doc").mkdirs();
		for (String name : new String[] {"product.xml", "partlist.xml", "doc/notes.txt"}) {
			Files.copy(new File(new File(SAMPLE, TOOLS.getPath()), name).toPath(), new File(dir, name).toPath());
		}
		IWarehouse w = factory.createWarehouse(partial, false);
		Component tools = new Component(TOOLS, Map.of("platform", "linux"));
		assertTrue(w.getIFiles(tools, false).contains(w.getIFile(TOOLS, "doc/notes.txt")));
		try {
			w.getIFiles(tools, true);
			fail("missing bin/hello was not reported");
		} catch (FileNotFoundException fnfe) {
		}
		com.belbelio.io.Files.delete(partial);
	}

	@Test
	public void filesThatBreakTheDTDAreRefused() throws Exception {
		// A partlist attribute the DTD does not declare: read without validation, refused with it
		File broken = com.belbelio.io.Files.freshDir();
		File dir = new File(broken, TOOLS.getPath());
		dir.mkdirs();
		File product = new File(new File(SAMPLE, TOOLS.getPath()), "product.xml");
		Files.copy(product.toPath(), new File(dir, "product.xml").toPath());
		String partlist = new String(Files.readAllBytes(new File(product.getParentFile(), "partlist.xml").toPath()), "UTF-8");
		Files.write(new File(dir, "partlist.xml").toPath(), partlist.replace("<FILE name", "<FILE colour=\"red\" name").getBytes("UTF-8"));
		factory.createWarehouse(broken, false).getOperations().fetchMetadata(TOOLS, Metadata.PARTLIST);
		try {
			factory.createWarehouse(broken, true).getOperations().fetchMetadata(TOOLS, Metadata.PARTLIST);
			fail("partlist with an undeclared attribute was read");
		} catch (XMLValidationException xve) {
			assertTrue(xve.getFile(), xve.getFile().endsWith(TOOLS.getPath() + "/partlist.xml"));
			assertTrue(xve.getMessage(), xve.getMessage().contains("colour"));
		}
		com.belbelio.io.Files.delete(broken);

		// A tree whose VARIETY lost its required name is not written
		IWarehouse w = factory.createWarehouse(SAMPLE, true);
		PRODUCTINFO pi = (PRODUCTINFO) XMLReading.cloneJAXBObject(w.getOperations().fetchMetadata(TOOLS, Metadata.PRODUCT).get(0)[0]);
		XMLWriting.objectTree2XMLBytes(pi, TOOLS, Metadata.PRODUCT);
		((VARIETY) pi.getVARIETIES().getVARIETY().get(0)).setName(null);
		try {
			XMLWriting.objectTree2XMLBytes(pi, TOOLS, Metadata.PRODUCT);
			fail("VARIETY without a name was written");
		} catch (RuntimeException re) {
			assertTrue(re.getMessage(), re.getMessage().startsWith(Messages.getString("XMLWriting.invalidObjectTree") + "<PRODUCT-INFO"));
			assertFalse(re.getMessage(), re.getMessage().contains("name=\"linux\""));
		}
	}
}

package com.belbelio.dragonfly.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import org.apache.commons.cli2.commandline.Parser;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;

/**
 * The commands that make warehouses (makedist, makepatch, collect, unzip), run as Main runs them
 * on the sample warehouse (r1) and the sample patch warehouse (r2 over it), with their results
 * read back by the program.
 */
public class WarehouseMakingToolsTest {

	private static final File BASE = MainRunner.TESTBASE;
	private static final String SAMPLE = new File(BASE, "sample-warehouse").getPath();
	private static final String PATCH = new File(BASE, "sample-patch").getPath();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Parses the arguments as Main does and runs the command through WarehouseTools. */
	private static int run(String... args) throws Exception {
		Parser parser = new Parser();
		parser.setGroup(CLIOptions.buildCLI());
		return WarehouseTools.handleCommandLine(parser.parse(args), args[0]);
	}

	@Test
	public void makedistZipsEncryptsCataloguesAndPacksMedia() throws Exception {
		File d = tmp.newFolder("dist");
		assertEquals(0, run("makedist", "-s", SAMPLE, PATCH, "-t", d.getPath(), "-p", "Sample", "Suite", "1.0", "r2",
				"--zip", "!Sample/Suite", "--encrypt", "--make-catalogue", "-m", "cd"));
		assertTrue(new File(d, "Sample/Suite/1.0/r2/partlist.xml").isFile());
		assertFalse(new File(d, "Sample/Tools").exists());
		byte[] head = Arrays.copyOf(Files.readAllBytes(new File(d, "pdata.zip").toPath()), 4);
		assertArrayEquals("RAES".getBytes(), head);
		assertTrue(new File(d, "license.txt").isFile());
		assertTrue(new File(d, ".armroot/.catalogue").isFile());
		// the encrypted zip on its own, and the distribution with it
		assertEquals(0, run("verify", "-r", new File(d, "pdata.zip").getPath()));
		assertEquals(0, run("verify", "-r", d.getPath()));

		File dry = tmp.newFolder("dry");
		assertEquals(0, run("makedist", "-s", SAMPLE, "-t", dry.getPath(), "-p", "Sample", "Suite", "1.0", "r1", "--dry-run"));
		assertEquals(0, dry.list().length);
	}

	@Test
	public void makedistRefusesAComponentOnTheKnownBadList() throws Exception {
		File w = tmp.newFolder("w");
		MainRunner.copy(new File(w, "Utilities/LibraryPath/1.0/release"), "sample-warehouse/Sample/Tools/1.0/r1");
		File d = tmp.newFolder("dist");
		try {
			run("makedist", "-s", w.getPath(), "-t", d.getPath(), "-p", "Utilities", "LibraryPath", "1.0", "release");
			fail("made a distribution of a known bad component");
		} catch (ExecutableTool.ToolException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("Utilities/LibraryPath/1.0/release"));
		}
		assertEquals(0, d.list().length);
	}

	@Test
	public void makepatchShipsTheChangedFilesAsDiffs() throws Exception {
		File description = tmp.newFile("description.html");
		Files.write(description.toPath(), "<p>notes</p>".getBytes());
		File target = new File(tmp.getRoot(), "suite-r2");
		assertEquals(0, run("makepatch", "-s", SAMPLE, PATCH, "-t", target.getPath(), "-d", description.getPath(),
				"-p", "Sample", "Suite", "1.0", "r2", "-b", "Sample", "Suite", "1.0", "r1"));

		IWarehouse patch = AbstractPrimitivesFactory.getFactory().createWarehouse(new File(target.getPath() + ".armpatch"), false);
		CNVR tools = new CNVR("Sample", "Tools", "1.0", "r2");
		Component linux = new Component(tools, Collections.singletonMap("platform", "linux"));
		Set<Component> bases = patch.getOperations().getPatch(tools).getMapping().get(linux);
		assertEquals(Collections.singleton(new Component(new CNVR("Sample", "Tools", "1.0", "r1"), linux.variants)), bases);
		try (InputStream notes = patch.getIFile(tools, "doc/notes.txt").getInputStream()) {
			assertEquals("BSDIFF40", new String(notes.readNBytes(8)));
		}
		try {
			patch.getIFile(tools, "bin/hello");
			fail("an unchanged file is in the patch");
		} catch (java.io.FileNotFoundException expected) {
		}
		assertFalse(patch.getIFile(new File(".armroot/description.html")).isDirectory());

		// the same patch from a patch.xml naming its top-level component and base
		File top = tmp.newFile("top.xml");
		Files.write(top.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<!DOCTYPE PATCH SYSTEM 'http://dtds.example/warehouse/warehouse-11.dtd'>\n"
				+ "<PATCH version=\"2\"><COMPONENT category=\"Sample\" name=\"Suite\" version=\"1.0\" rev=\"r2\">"
				+ "<MATCH><VAR n=\"platform\" v=\"linux\"/></MATCH>"
				+ "<COMPONENT category=\"Sample\" name=\"Suite\" version=\"1.0\" rev=\"r1\"/></COMPONENT></PATCH>\n").getBytes());
		File target2 = new File(tmp.getRoot(), "linux.armpatch");
		assertEquals(0, run("makepatch", "-s", SAMPLE, PATCH, "-t", target2.getPath(), "-d", description.getPath(), "-c", top.getPath()));
		assertFalse(AbstractPrimitivesFactory.getFactory().createWarehouse(target2, false).getIFile(tools, "doc/notes.txt").isDirectory());
	}

	@Test
	public void collectResolvesTagsThroughTheVRTServer() throws Exception {
		File tags = tmp.newFile("tags.txt");
		Files.write(tags.toPath(), ("Sample Suite /latest 1.0\n"
				+ "Sample Tools 1.0 /validated r0 2020-01-01 00:00:00\n"
				+ "Sample Tools 1.0 /validated r1 2026-01-01 00:00:00\n").getBytes());
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		String[] serverArgs = { "" + port, tags.getPath() };
		Thread server = new Thread(() -> {
			try {
				vrtserver.VRTServer.main(serverArgs);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		server.setDaemon(true);
		server.start();

		// a build of Sample Suite whose partlist names Sample Tools by its tag
		File build = tmp.newFolder("build");
		File suite = new File(SAMPLE, "Sample/Suite/1.0/r1");
		for (String f : suite.list()) {
			String text = new String(Files.readAllBytes(new File(suite, f).toPath()), StandardCharsets.UTF_8);
			Files.write(new File(build, f).toPath(), text.replace("rev=\"r1\"", "rev=\"/validated\"").getBytes(StandardCharsets.UTF_8));
		}
		File target = new File(tmp.getRoot(), "collected");
		// before any /validated was set the tag cannot be resolved: nothing is written, the lock goes
		try {
			run("collect", "-s", build.getPath(), "-t", target.getPath(), "-p", "Sample", "Suite", "1.0", "r1",
					"--vrthost", "127.0.0.1:" + port, "--date", "2019-01-01 00:00:00");
			fail("collected with an unknown tag");
		} catch (java.io.IOException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("/validated"));
		}
		assertFalse(new File(target, "Sample/Suite/1.0/r1/partlist.xml").exists());
		assertFalse(new File(target, "Sample/Suite/1.0/r1/directory_lock").exists());
		// Main in its own JVM, so that the -p lookup sees TUNING_VRTHOST
		ProcessBuilder pb = MainRunner.java("collect", "-s", build.getPath(),
				"-t", target.getPath(), "-p", "Sample", "Suite", "/latest", "r1", "--vrthost", "127.0.0.1:" + port,
				"--date", "2026-06-01 00:00:00");
		pb.environment().put("TUNING_VRTHOST", "127.0.0.1:" + port);
		Process p = pb.start();
		String output = new String(p.getInputStream().readAllBytes());
		assertEquals(output, 0, p.waitFor());

		File partlist = new File(target, "Sample/Suite/1.0/r1/partlist.xml");
		assertTrue(new String(Files.readAllBytes(partlist.toPath())).contains("name=\"Tools\" optional=\"0\" rev=\"r1\""));
		assertTrue(new File(target, "Sample/Suite/1.0/r1/license.txt").isFile());
		assertFalse("lock released", new File(target, "Sample/Suite/1.0/r1/directory_lock").exists());
		assertEquals(0, run("verify", "-r", target.getPath()));
	}

	@Test
	public void unzipNeedsItsSwitchAndUnpacksTheZippedParts() throws Exception {
		File d = tmp.newFolder("dist");
		assertEquals(0, run("makedist", "-s", SAMPLE, "-t", d.getPath(), "-p", "Sample", "Suite", "1.0", "r1", "--zip", "!Sample/Suite"));
		File u = new File(tmp.getRoot(), "unzipped");
		String[] unzip = { "unzip", "-s", d.getPath(), new File(d, "pdata.zip").getPath(), "-t", u.getPath(), "--recurse" };
		try {
			run(unzip);
			fail("unzip ran without TUNING_ENABLEUNZIP");
		} catch (ExecutableTool.ToolException expected) {
		}
		System.setProperty("devswitch.TUNING_ENABLEUNZIP", "");
		try {
			assertEquals(0, run(unzip));
		} finally {
			System.clearProperty("devswitch.TUNING_ENABLEUNZIP");
		}
		File lib = new File(u, "Sample/Tools/1.0/r1/lib/libhello.so");
		assertEquals("libhello.so.1", Files.readSymbolicLink(lib.toPath()).toString());
		assertEquals(0, run("verify", "-r", u.getPath()));
	}
}

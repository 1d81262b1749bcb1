package com.belbelio.dragonfly.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * install, modify, uninstall, armenable and the recipes they run, each started as
 * {@code java ... Main <command>} on a copy of the sample warehouse with sample-extras laid over
 * it (an optional component, a Full level, enable and disable recipes), with HOME in a temporary
 * folder (Armenable keeps its enabled-products record there).
 */
public class InstallCommandsTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private File wh, home;

	private static final String TOOLS = "Sample/Tools/1.0/r1/", EXTRAS = "Sample/Extras/1.0/r1/";

	@Before public void copySample() throws Exception {
		wh = MainRunner.copy(new File(tmp.getRoot(), "wh"), "sample-warehouse", "sample-extras");
		home = tmp.newFolder("home");
	}

	/** Runs the program with stdin as standard input (closed after it), and returns its output. */
	private String run(String stdin, String... args) throws Exception {
		ProcessBuilder pb = MainRunner.java(args).directory(tmp.getRoot());
		pb.environment().put("HOME", home.getPath());
		pb.environment().remove("LD_LIBRARY_PATH"); // RUN steps must cope without it
		Process p = pb.start();
		try (OutputStream in = p.getOutputStream()) {
			in.write(stdin.getBytes(StandardCharsets.UTF_8));
		}
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}

	private File t(String target, String path) { return new File(new File(tmp.getRoot(), target), path); }

	private String read(File f) throws IOException { return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8); }

	private String enabled() throws IOException {
		File f = new File(home, ".local/share/ARM/enabledproducts.txt");
		return f.exists() ? read(f) : "";
	}

	private String install(String target, String... more) throws Exception {
		List<String> args = new ArrayList<String>(Arrays.asList("install", "-s", wh.getPath(), "-t", target));
		args.addAll(Arrays.asList(more));
		return run("yes\n", args.toArray(new String[0]));
	}

	@Test public void testInstall() throws Exception {
		String out = run("no\n", "install", "-s", wh.getPath(), "-t", "t");
		assertTrue(out, out.contains("Sample Suite 1.0 licence"));
		assertFalse(t("t", "").exists());
		run("", "install", "-s", wh.getPath(), "-t", "t");
		assertFalse("no answer is no agreement", t("t", "").exists());
		out = run("", "install", "-s", wh.getPath(), "-t", "t", "--level");
		assertTrue(out, out.contains("Available levels are:") && out.contains("    Core") && out.contains("    Full"));
		out = install("t", "--env", "user");
		assertTrue(out, out.contains("Environment setup needs Windows"));
		assertFalse(t("t", "").exists());

		out = install("t", "--level", "Full", "--env", "none", "--no-hashes");
		assertTrue(out, out.contains("Complete") && !out.contains("failed"));
		assertTrue(t("t", TOOLS + "bin/hello").canExecute());
		assertTrue(Files.isSymbolicLink(t("t", TOOLS + "lib/libhello.so").toPath()));
		assertEquals("greeting=hello\nlevel=1\n", read(t("t", TOOLS + "etc/tools.conf")));
		assertFalse("the JAVA delete step removed the copy", t("t", TOOLS + "etc/notes.txt").exists());
		assertTrue(t("t", EXTRAS + "share/extras.txt").exists());
		assertTrue("enable.xml's REFCOUNTCOPY", t("t", "shared/refcount.xml").exists());
		assertTrue(read(t("t", EXTRAS + "partlist.xml")).contains("<FILE executable=\"false\" name=\"share/extras.txt\"/>"));
		assertTrue(read(t("t", ".armroot/Sample/Suite/1.0/r1/" + t("t", ".armroot/Sample/Suite/1.0/r1").list((d, n) -> n.endsWith(".properties"))[0])).contains("environment.type=NONE"));
		assertTrue(enabled(), enabled().contains(t("t", "").getPath() + "|Sample/Suite/1.0/r1:platform=linux"));

		install("h", "--level", "Full");
		assertTrue(read(t("h", EXTRAS + "partlist.xml")).contains("md5hash=\"8c5d06d3ac199e45f3b43b99d1f0cd26\" name=\"share/extras.txt\""));

		install("s", "--level", "Full", "--shared");
		assertTrue(t("s", EXTRAS + "share/extras.txt").exists());
		assertFalse("shared mode runs no machine setup", t("s", "shared").exists());
		assertFalse(enabled().contains(t("s", "").getPath()));
	}

	@Test public void licenceShowsEntitiesAsText() throws Exception {
		Files.write(new File(wh, "Sample/Suite/1.0/r1/license.txt").toPath(), "<p>&#169; Sample</p>".getBytes());
		String out = run("no\n", "install", "-s", wh.getPath(), "-t", "t");
		assertTrue(out, out.contains("\n(C) Sample\n"));
	}

	@Test public void testModify() throws Exception {
		install("t");
		assertFalse("Core leaves the optional Extras out", t("t", EXTRAS).exists());
		String out = run("", "modify", "-s", wh.getPath(), "-t", "t", "--level", "Full");
		assertTrue(out, out.contains("Complete") && !out.contains("failed"));
		assertTrue(t("t", EXTRAS + "share/extras.txt").exists());
		assertTrue(t("t", "shared/extras.txt").exists());
		out = run("", "modify", "-s", wh.getPath(), "-t", "t", "-c", "Sample", "Extras", "1.0", "r1", "-a", "uninstall");
		assertTrue(out, out.contains("Complete"));
		assertFalse(t("t", EXTRAS).exists());
		assertFalse("disable.xml removed the last reference", t("t", "shared").exists());
		assertTrue(t("t", TOOLS + "bin/hello").exists());
		out = run("", "modify", "-s", wh.getPath(), "-t", "t", "-c", "Sample", "Tools", "1.0", "r1", "-a", "uninstall");
		assertTrue(out, out.contains("A mandatory component cannot be uninstalled"));
	}

	@Test public void testPatch() throws Exception {
		File data = MainRunner.TESTBASE, description = tmp.newFile("description.html");
		run("", "makepatch", "-s", new File(data, "sample-warehouse").getPath(), new File(data, "sample-patch").getPath(), "-t", "suite-r2",
				"-d", description.getPath(), "-p", "Sample", "Suite", "1.0", "r2", "-b", "Sample", "Suite", "1.0", "r1");
		run("yes\n", "install", "-s", new File(data, "sample-warehouse").getPath(), "-t", "t");
		String out = run("", "patch", "-t", "t", "-s", "suite-r2.armpatch");
		assertTrue(out, out.contains("Complete") && !out.contains("failed"));
		assertEquals(read(new File(data, "sample-patch/Sample/Tools/1.0/r2/bin/hello")), read(t("t", "Sample/Tools/1.0/r2/bin/hello")));
		assertTrue("install.xml of r2 ran", t("t", "Sample/Tools/1.0/r2/etc/tools.conf").exists());
		assertTrue(read(t("t", ".armroot/Sample/Suite/1.0/r2/patch.xml")).contains("<COMPONENT category=\"Sample\" name=\"Suite\" rev=\"r1\" version=\"1.0\">"));
		assertTrue(enabled(), enabled().endsWith(t("t", "").getPath() + "|Sample/Suite/1.0/r2:platform=linux"));
		out = run("", "patch", "-t", "t", "-s", "suite-r2.armpatch");
		assertTrue(out, out.contains("The installation is already up to date."));
		out = run("", "uninstall", "-r", "t", "-p", "Sample", "Suite", "1.0", "r2");
		assertTrue(out, out.contains("Complete"));
		assertFalse(t("t", ".armroot/Sample/Suite/1.0/r2").exists());
		assertTrue("the base stays", t("t", ".armroot/Sample/Suite/1.0/r1").exists());
	}

	@Test public void testUninstall() throws Exception {
		install("t");
		install("f");
		String out = run("", "uninstall", "-r", "f", "-p", "Sample", "Suite", "1.0", "r1", "--only-files");
		assertTrue(out, out.contains("Complete"));
		assertFalse(t("f", TOOLS + "bin/hello").exists());
		assertFalse(t("f", ".armroot").exists());
		assertTrue("no recipe ran", t("f", TOOLS + "etc/tools.conf").exists());

		out = run("", "uninstall", "-r", "t", "-p", "Sample", "Suite", "1.0", "r1", "--filter", "--only-here-flag");
		assertTrue(out, out.contains("cannot use --filter and --only-here-flag together"));
		out = run("", "uninstall", "-r", "t", "-p", "Sample", "Suite", "1.0", "r1", "--filter");
		assertTrue(out, out.contains("Complete"));
		assertFalse(t("t", ".armroot").exists());
		assertFalse("uninstall.xml ran", t("t", TOOLS + "etc").exists());
		assertEquals("only the bin folder left for the launcher stub", Arrays.asList("bin"), Arrays.asList(t("t", TOOLS).list()));
		assertFalse(enabled().contains(t("t", "").getPath()));
	}

	@Test public void testArmenable() throws Exception {
		install("t", "--level", "Full");
		String p[] = { "-r", "t", "-p", "Sample", "Suite", "1.0", "r1" };
		String out = run("", cat("armenable", p, "-u", "-n"));
		assertTrue(out, out.contains("<DELETE>" + t("t", TOOLS + "etc/tools.conf") + "</DELETE>"));
		assertTrue("dry run", t("t", TOOLS + "etc/tools.conf").exists());
		run("", cat("armenable", p, "-u"));
		assertFalse(t("t", TOOLS + "etc").exists());
		run("", cat("armenable", p, "-i"));
		assertTrue(t("t", TOOLS + "etc/tools.conf").exists());
		String record = enabled();
		run("", cat("armenable", p, "-d", "-n"));
		assertEquals("dry run", record, enabled());
		run("", cat("armenable", p, "-d"));
		assertFalse(t("t", "shared").exists());
		assertFalse(enabled().contains(t("t", "").getPath()));
		out = run("", cat("armenable", p, "-e", "-V"));
		assertTrue(out, out.contains("STEP Succeeded: runlatestimpl"));
		assertTrue(t("t", "shared/extras.txt").exists());
		assertTrue(enabled().contains(t("t", "").getPath()));
	}

	private static String[] cat(String command, String[] p, String... more) {
		List<String> l = new ArrayList<String>();
		l.add(command);
		l.addAll(Arrays.asList(p));
		l.addAll(Arrays.asList(more));
		return l.toArray(new String[0]);
	}

	/**
	 * Windows-only steps fail one by one with a message, JAVA steps run the recipe extensions, and
	 * a LISTENER step loads a plug-in jar that then hears the install and uninstall events.
	 */
	@Test public void testRecipeExtensionsAndListener() throws Exception {
		File src = tmp.newFolder("listener");
		File java = new File(src, "EventLog.java");
		Files.write(java.toPath(), ("import com.belbelio.dragonfly.wh.listener.*; import java.io.*; import java.util.List;\n"
			+ "public class EventLog implements IInstallerListener { private File log;\n"
			+ " public void load(Environment env, InstallerListenerDetails d) { log = new File(d.getKeyValuePairs().get(\"log\")); write(\"load\"); }\n"
			+ " public void unload() { write(\"unload\"); }\n"
			+ " public void catchup(List<InstallerEvent> backlog) { for (InstallerEvent e : backlog) write(\"catchup \" + e); }\n"
			+ " public void before(InstallerEvent e) { write(\"before \" + e); }\n"
			+ " public void after(InstallerEvent e) { write(\"after \" + e); }\n"
			+ " private void write(String s) { try (FileWriter w = new FileWriter(log, true)) { w.write(s + \"\\n\"); } catch (IOException e) { throw new UncheckedIOException(e); } } }\n").getBytes(StandardCharsets.UTF_8));
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), "-d", src.getPath(), java.getPath()));
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(new File(wh, TOOLS + "lib/listener.jar").toPath()))) {
			jar.putNextEntry(new JarEntry("EventLog.class"));
			jar.write(Files.readAllBytes(new File(src, "EventLog.class").toPath()));
		}
		File log = new File(tmp.getRoot(), "events.txt"), dynatext = new File(tmp.newFolder("dt", "unix"), "armdtins.csh");
		Files.write(dynatext.toPath(), "#!/bin/sh\necho \"$@\" > \"$1/ran.txt\"\n".getBytes(StandardCharsets.UTF_8));
		edit(TOOLS + "partlist.xml", "<FILE name=\"lib/libhello.so\"/>", "<FILE name=\"lib/libhello.so\"/><FILE name=\"lib/listener.jar\"/>");
		String step = "<STEP><PATTERN/><LISTENER action=\"%s\" jarFileName=\"listener.jar\" jarFileLocation=\"%%(BASE-CNVR)/lib\" className=\"EventLog\">"
			+ "<PAIR key=\"log\" value=\"" + log + "\"/></LISTENER>%s</STEP></RECIPE>";
		edit(TOOLS + "install.xml", "</RECIPE>", String.format(step, "add", "<SETREG/><SHORTCUT op=\"create\" name=\"Hello\" program=\"%(BASE-CNVR)/bin/hello\"/>"
			+ "<JAVA name=\"RegisterMacMot\" entry=\"install\"><ARG>x</ARG></JAVA><JAVA name=\"ArmulatorSetReg\" entry=\"main\"><ARG>Sample</ARG></JAVA>"
			+ "<JAVA name=\"DynaTextSetupUnix\" entry=\"install\"><ARG>" + dynatext.getParentFile().getParent() + "</ARG></JAVA>"
			+ "<JAVA name=\"com.belbelio.warehouse.installer.recipe.AddRemovePrograms\" entry=\"add\" location=\"%(BASE-CNVR)\"><ARG>Sample</ARG><ARG>x</ARG><ARG>Sample</ARG></JAVA>"));
		edit(TOOLS + "uninstall.xml", "</RECIPE>", String.format(step, "remove", ""));

		String out = install("t");
		assertTrue(out, out.contains("Some setup steps failed") && out.contains("Complete"));
		assertTrue(out, out.contains("UnsupportedOperationException: SETREG is not implemented on this platform"));
		assertTrue(out, out.contains("IOException: shortcuts are only available on Windows"));
		assertTrue(out, out.contains("RegisterMacMot can only run on Windows"));
		assertTrue(out, out.contains("IOException: Cannot locate regedit.exe"));
		assertEquals(dynatext.getParent() + " n n CDE\n", read(new File(dynatext.getParent(), "ran.txt")));
		assertFalse("AddRemovePrograms does nothing off Windows", out.contains("AddRemovePrograms"));
		assertTrue(t("t", ".armroot/listeners.xml").exists());
		String events = read(log);
		assertTrue(events, events.startsWith("load\ncatchup [eventType=INSTALL, cid=[category=Sample, name=Tools"));
		assertTrue(events, events.contains("after [eventType=INSTALL, cid=[category=Sample, name=Suite"));

		run("", "uninstall", "-r", "t", "-p", "Sample", "Suite", "1.0", "r1");
		events = read(log);
		assertTrue(events, events.contains("\nload\nbefore [eventType=DISABLE") && events.contains("before [eventType=UNINSTALL, cid=[category=Sample, name=Tools"));
		assertTrue(events, events.endsWith("unload\n"));
	}

	private void edit(String path, String from, String to) throws IOException {
		File f = new File(wh, path);
		String s = read(f);
		assertTrue(s.contains(from));
		Files.write(f.toPath(), s.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}
}

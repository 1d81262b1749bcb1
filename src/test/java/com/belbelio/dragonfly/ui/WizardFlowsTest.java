package com.belbelio.dragonfly.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.ui.panel.ComponentChoiceWizardPanel;
import com.belbelio.dragonfly.ui.panel.EmailableTextWizardPanel;
import com.belbelio.dragonfly.ui.panel.HtmlWizardPanel;
import com.belbelio.dragonfly.ui.panel.LevelsWizardPanel;
import com.belbelio.dragonfly.ui.panel.LicenseHtmlWizardPanel;
import com.belbelio.dragonfly.ui.panel.ProductSelectionPanel;
import com.belbelio.dragonfly.ui.panel.ProgressWizardPanel;
import com.belbelio.dragonfly.ui.panel.SummaryWizardPanel;
import com.belbelio.dragonfly.ui.panel.TargetWizardPanel;
import com.belbelio.dragonfly.ui.util.CommonWizard;
import com.belbelio.dragonfly.ui.wizard.IWizardPanel;
import com.belbelio.dragonfly.ui.wizard.Wizard;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.commons.cli2.commandline.Parser;
import org.junit.After;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each wizard started as Main starts it (a frame, the parsed line, InstallTools) on the sample
 * warehouse, and driven through its real panels by pressing their buttons. Needs a display (CI
 * runs the tests under xvfb-run); skipped when there is none. Finish ends the wizard through
 * Wizard.end, with an onFinish in place of its System.exit.
 */
public class WizardFlowsTest {
	private static final File BASE = MainRunner.TESTBASE;
	private static final String SAMPLE = new File(BASE, "sample-warehouse").getPath();
	private static final String PATCH = new File(BASE, "sample-patch").getPath();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private JFrame frame;
	private volatile Throwable failure;

	@BeforeClass
	public static void needsDisplay() throws Exception {
		Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
		DefaultNative.getInstance().recordPendingFilesSnapshot();
	}

	@After
	public void closeWindows() {
		for (Window w : Window.getWindows()) w.dispose();
	}

	/** Parses args as Main does and starts the tool on a thread of its own, where begin() holds it. */
	private void start(final File armroot, final String... args) throws Exception {
		frame = CommonWizard.createARMFrame();
		Parser parser = new Parser();
		parser.setGroup(CLIOptions.buildCLI());
		final java.util.Map cmdLine = CLIHelper.createLoFiCMDLine(parser.parse(args));
		Thread t = new Thread(() -> {
			try {
				InstallTools.handleCommandLine(cmdLine, args[0], armroot, frame);
			} catch (Throwable x) {
				failure = x;
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** A copy of the sample with Extras laid over it (a Full level), as the README makes it. */
	private File sample() throws Exception {
		return MainRunner.copy(tmp.newFolder(), "sample-warehouse", "sample-extras");
	}

	/** Console install of wh through the licence prompt, answered yes. */
	private File installed(File wh, String level) throws Throwable {
		File t = tmp.newFolder();
		InputStream in = System.in;
		System.setIn(new ByteArrayInputStream("y\n".getBytes()));
		try {
			Parser parser = new Parser();
			parser.setGroup(CLIOptions.buildCLI());
			InstallTools.handleCommandLine(CLIHelper.createLoFiCMDLine(parser.parse(new String[] {
					"install", "-s", wh.getPath(), "-t", t.getPath(), "--level", level })), "install", null, null);
		} finally {
			System.setIn(in);
		}
		return t;
	}

	private static <T> T onEdt(Callable<T> c) throws Exception {
		FutureTask<T> f = new FutureTask<T>(c);
		SwingUtilities.invokeAndWait(f);
		return f.get();
	}

	/** Waits up to 30 s for c to give something other than null or false. */
	private <T> T until(Callable<T> c) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			if (failure != null) throw new AssertionError("wizard failed", failure);
			T v = onEdt(c);
			if (v != null && !Boolean.FALSE.equals(v)) return v;
		}
		throw new AssertionError("timed out");
	}

	private static List<java.awt.Component> showing() {
		List<java.awt.Component> all = new ArrayList<java.awt.Component>();
		for (Window w : Window.getWindows()) if (w.isShowing()) collect(w, all);
		return all;
	}

	private static void collect(java.awt.Component c, List<java.awt.Component> all) {
		all.add(c);
		if (c instanceof Container) for (java.awt.Component k : ((Container) c).getComponents()) if (k.isShowing()) collect(k, all);
	}

	private static <T> T find(Class<T> type, String text) {
		for (java.awt.Component c : showing()) {
			if (type.isInstance(c) && (text == null || ((AbstractButton) c).getText().startsWith(text))) return type.cast(c);
		}
		return null;
	}

	private boolean enabled(String text) throws Exception {
		return onEdt(() -> find(AbstractButton.class, text).isEnabled());
	}

	/** Clicks the enabled button whose text starts with text, later on the event thread (a modal dialog may open). */
	private void press(String text) throws Exception {
		final AbstractButton b = until(() -> {
			AbstractButton f = find(AbstractButton.class, text);
			return f != null && f.isEnabled() ? f : null;
		});
		SwingUtilities.invokeLater(b::doClick);
	}

	private IWizardPanel current() throws Exception {
		return onEdt(() -> find(IWizardPanel.class, null));
	}

	/** Presses Next and waits for a panel of the given class other than the one left. */
	private void next(Class<? extends IWizardPanel> panel) throws Exception {
		IWizardPanel left = current();
		press("Next");
		until(() -> {
			IWizardPanel p = find(IWizardPanel.class, null);
			return p != left && panel.isInstance(p);
		});
	}

	/** Waits for the operation on the progress panel to end, answering OK to its recipes' messages. */
	private void operationEnds() throws Exception {
		until(() -> {
			AbstractButton ok = find(AbstractButton.class, "OK");
			if (ok != null) SwingUtilities.invokeLater(ok::doClick);
			return ok == null && (find(AbstractButton.class, "Next").isEnabled() || find(AbstractButton.class, "Finish").isEnabled());
		});
	}

	private void finish() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		onEdt(() -> { ((Wizard) frame.getContentPane()).setOnFinish(done::countDown); return null; });
		press("Finish");
		assertTrue("wizard did not finish", done.await(30, TimeUnit.SECONDS));
	}

	private void level(String name) throws Exception {
		JComboBox levels = until(() -> find(JComboBox.class, null));
		until(() -> { levels.setSelectedItem(name); return name.equals(levels.getSelectedItem()); });
	}

	private static void edit(File f, String from, String to) throws Exception {
		Files.write(f.toPath(), new String(Files.readAllBytes(f.toPath())).replaceFirst(from, to).getBytes());
	}

	@Test
	public void installWizardInstallsBehindTheLicence() throws Throwable {
		// the sample with warnings and readme resources added to its Suite
		File wh = sample();
		File suite = new File(wh, "Sample/Suite/1.0/r1");
		Files.write(new File(suite, "warnings.html").toPath(), "<p>Sample warning</p>".getBytes());
		Files.write(new File(suite, "readme.html").toPath(), "<p>Sample readme</p>".getBytes());
		edit(new File(suite, "mproduct.xml"), "</RESOURCES>",
				"<RESOURCE name=\"warnings\" path=\"warnings.html\"/><RESOURCE name=\"readme\" path=\"readme.html\"/></RESOURCES>");
		edit(new File(suite, "partlist.xml"), "<PARTS>", "<PARTS><FILE name=\"readme.html\"/>");
		File t = new File(tmp.getRoot(), "fresh");
		start(null, "wizard", "-s", wh.getPath(), "-t", t.getPath());
		next(HtmlWizardPanel.class); // warnings
		next(LicenseHtmlWizardPanel.class);
		assertFalse("Next before accepting", enabled("Next"));
		press("I accept");
		next(TargetWizardPanel.class);
		next(LevelsWizardPanel.class);
		level("Full");
		next(SummaryWizardPanel.class);
		next(ProgressWizardPanel.class);
		operationEnds();
		next(HtmlWizardPanel.class); // readme
		finish();
		assertTrue(new File(t, "Sample/Tools/1.0/r1/bin/hello").canExecute());
		assertTrue(new File(t, "Sample/Extras/1.0/r1/share/extras.txt").isFile());
		assertTrue(new File(t, "Sample/Suite/1.0/r1/readme.html").isFile());
	}

	@Test
	public void maintenanceWizardModifiesThenUninstalls() throws Throwable {
		File wh = sample();
		File t = installed(wh, "Full");
		start(null, "wizard", "-s", wh.getPath(), "-t", t.getPath());
		press("Next"); // splash
		press("Modify");
		next(LevelsWizardPanel.class);
		level("Core");
		next(SummaryWizardPanel.class);
		next(ProgressWizardPanel.class);
		operationEnds();
		finish();
		assertFalse(new File(t, "Sample/Extras").exists());
		assertTrue(new File(t, "Sample/Tools/1.0/r1/bin/hello").isFile());
		closeWindows();

		start(null, "wizard", "-s", wh.getPath(), "-t", t.getPath());
		press("Next");
		press("Uninstall");
		next(SummaryWizardPanel.class);
		next(ProgressWizardPanel.class);
		operationEnds();
		finish();
		assertFalse(new File(t, "Sample/Suite").exists());
		assertFalse(new File(t, ".armroot/Sample").exists());
	}

	@Test
	public void patchWizardPatchesWhatTheMaintenanceWizardSwitchesBack() throws Throwable {
		File t = installed(new File(SAMPLE), "Core");
		File description = tmp.newFile("description.html");
		File patch = new File(tmp.getRoot(), "suite-r2");
		Parser parser = new Parser();
		parser.setGroup(CLIOptions.buildCLI());
		WarehouseTools.handleCommandLine(parser.parse(new String[] { "makepatch", "-s", SAMPLE, PATCH, "-t", patch.getPath(),
				"-d", description.getPath(), "-p", "Sample", "Suite", "1.0", "r2", "-b", "Sample", "Suite", "1.0", "r1" }), "makepatch");
		start(null, "patchwizard", "-s", patch.getPath() + ".armpatch", "-t", t.getPath());
		next(HtmlWizardPanel.class); // the patch's description
		next(LicenseHtmlWizardPanel.class);
		assertFalse("Next before accepting", enabled("Next"));
		press("I accept");
		next(TargetWizardPanel.class);
		next(SummaryWizardPanel.class);
		next(ProgressWizardPanel.class);
		operationEnds();
		finish();
		assertTrue(new File(t, "Sample/Tools/1.0/r2/doc/notes.txt").isFile());
		assertTrue(new File(t, ".armroot/Sample/Suite/1.0/r2").isDirectory());
		closeWindows();

		start(null, "wizard", "-s", SAMPLE, "-t", t.getPath());
		press("Next");
		press("Switch patch level");
		next(ProductSelectionPanel.class);
		next(SummaryWizardPanel.class);
		next(ProgressWizardPanel.class);
		operationEnds();
		finish();
	}

	@Test
	public void uninstallWizardRemovesTheChosenProduct() throws Throwable {
		File t = installed(new File(SAMPLE), "Core");
		start(t, "uninstallwizard");
		next(TargetWizardPanel.class);
		next(ComponentChoiceWizardPanel.class);
		next(ProgressWizardPanel.class);
		operationEnds();
		finish();
		assertFalse(new File(t, "Sample/Suite").exists());
		assertFalse(new File(t, "Sample/Tools/1.0/r1/bin/hello").exists());
	}

	@Test
	public void envWizardSetsUpOnlyOnTheWayForward() throws Throwable {
		File t = installed(new File(SAMPLE), "Core");
		start(t, "envwizard");
		next(TargetWizardPanel.class);
		next(ComponentChoiceWizardPanel.class);
		press("< Back"); // sets up no environment, so no failure dialog stops the way back
		until(() -> !(find(IWizardPanel.class, null) instanceof ComponentChoiceWizardPanel) && find(JDialog.class, null) == null);
		next(ComponentChoiceWizardPanel.class);
		CountDownLatch done = new CountDownLatch(1);
		onEdt(() -> { ((Wizard) frame.getContentPane()).setOnFinish(done::countDown); return null; });
		press("Finish");
		// Armenv's wrapper runs only on Windows: here it reports that the environment was not set
		until(() -> find(JDialog.class, null) != null);
		press("OK");
		assertTrue(done.await(30, TimeUnit.SECONDS));
	}

	@Test
	public void supportWizardSavesItsReport() throws Throwable {
		File t = installed(new File(SAMPLE), "Core");
		start(null, "supportwizard", "-r", t.getPath());
		next(ProgressWizardPanel.class);
		operationEnds();
		next(EmailableTextWizardPanel.class);
		press("Save report");
		JFileChooser fc = until(() -> find(JFileChooser.class, null));
		File report = new File(tmp.getRoot(), "report");
		SwingUtilities.invokeLater(() -> { fc.setSelectedFile(report); fc.approveSelection(); });
		File saved = new File(report.getPath() + ".txt");
		until(() -> saved.length() > 0);
		assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("Sample/Suite/1.0/r1"));
		finish();
	}

	@Test
	public void previewShowsEachGivenPanel() throws Throwable {
		File html = tmp.newFile("page.html");
		Files.write(html.toPath(), "<p>text</p>".getBytes());
		File splash = new File(getClass().getClassLoader().getResource("defaultSplash.png").toURI());
		start(null, "preview", "--splash", splash.getPath(), "--license", html.getPath(),
				"--warnings", html.getPath(), "--readme", html.getPath());
		next(LicenseHtmlWizardPanel.class);
		assertFalse(enabled("Next"));
		press("I accept");
		next(HtmlWizardPanel.class); // warnings
		next(HtmlWizardPanel.class); // readme
		finish();
	}
}

package com.belbelio.dragonfly.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belbelio.dragonfly.ifile.FileFactory;
import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.copy.ICopyTarget;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * "server" publishes a copy of the sample warehouse over RMI (registry on 1099, as the code
 * fixes it, on 127.0.0.1 only); commands read it with --source remote:127.0.0.1, and
 * "collect -t remote:127.0.0.1" has the server collect the build area into its target.
 */
public class WarehouseServerTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static Registry registry;
	static File sample, serverTarget;
	private final MainRunner main = new MainRunner();

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		RMISocketFactory.setSocketFactory(new RMISocketFactory() {
			public ServerSocket createServerSocket(int port) throws IOException {
				return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
			}
			public Socket createSocket(String host, int port) throws IOException {
				return new Socket(host, port);
			}
		});
		// made here so that it can be taken down again; the server then finds it in place
		registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
		sample = MainRunner.copy(tmp.newFolder("sample"), "sample-warehouse");
		// for aFileTheServerCannotReadFailsTheCopy, there before anything lists the folder
		new File(sample, "unsent").mkdir();
		for (String name : new String[] { "a.txt", "b.txt" }) {
			Files.write(new File(sample, "unsent/" + name).toPath(), name.getBytes());
		}
		serverTarget = tmp.newFolder("collected");
		final String[] server = { "server", "-s", sample.getPath(), "-t", serverTarget.getPath(), "--cache", tmp.newFolder("cache").getPath() };
		// Main.dispatchToTool as MainRunner calls it, but leaving System.out alone
		final Method m = Main.class.getDeclaredMethod("dispatchToTool", JFrame.class, File.class, String[].class);
		m.setAccessible(true);
		Thread t = new Thread(() -> { try { m.invoke(null, null, null, server); } catch (Exception e) { e.printStackTrace(); } });
		t.setDaemon(true); // the server sleeps for ever
		t.start();
		for (int i = 0; i < 100 && !Arrays.asList(registry.list()).contains("Server_IFile"); i++) Thread.sleep(100);
	}

	@AfterClass
	public static void stopRegistry() throws Exception {
		UnicastRemoteObject.unexportObject(registry, true);
	}

	/** Only the remote root has no parent; a file directly under it has the root. */
	@Test
	public void remoteParents() throws Throwable {
		IFile root = FileFactory.createRootIFile("remote:127.0.0.1");
		assertNull(root.getParentIFile());
		assertEquals(new File(""), FileFactory.getIFile(root, new File("Sample")).getParentIFile().getPath());
	}

	@Test
	public void remoteSourceAndRemoteCollect() throws Throwable {
		assertEquals(0, main.dispatch("listcomponents", "-r", "remote:127.0.0.1"));
		assertTrue(main.out, main.out.endsWith("\n    Sample Suite 1.0 r1 -v platform \"linux\"\n"
				+ "    Sample Suite 1.0 r1 -v platform \"win_32-pentium\"\n"));

		WarehouseSourcesTest.install("remote:127.0.0.1", tmp.newFolder("installed"));

		// remote files are written where they are scheduled, not at their source path
		IFile license = FileFactory.getIFile(FileFactory.createRootIFile("remote:127.0.0.1"), new File("Sample/Suite/1.0/r1/license.txt"));
		File copies = tmp.newFolder("copies");
		ICopyTarget ct = FileFactory.createCopyTargetForFile(copies);
		ct.scheduleCopy(license, new File("a/license.txt"));
		ct.scheduleCopy(license, new File("b/licence.txt"));
		ct.execute();
		for (String f : new String[] { "a/license.txt", "b/licence.txt" }) {
			assertArrayEquals(f, Files.readAllBytes(new File(sample, "Sample/Suite/1.0/r1/license.txt").toPath()), Files.readAllBytes(new File(copies, f).toPath()));
		}
		assertFalse(new File(copies, "Sample").exists());

		File build = new File(MainRunner.TESTBASE, "build-area");
		assertEquals(0, main.dispatch("collect", "-s", build.getPath(), "-t", "remote:127.0.0.1", "-p", "Built", "Tool", "1.0", "r1", "--vrthost", "127.0.0.1:9"));
		File collected = new File(serverTarget, "Built/Tool/1.0/r1");
		assertArrayEquals(Files.readAllBytes(new File(build, "out/tool.bin").toPath()), Files.readAllBytes(new File(collected, "bin/tool").toPath()));
		assertTrue(new String(Files.readAllBytes(new File(collected, "partlist.xml").toPath())).contains(
				"<FILE built-as=\"out/tool.bin\" executable=\"true\" md5hash=\"b71eb7c0309f1936cb1e28649549f44b\" name=\"bin/tool\"/>"));
	}

	@Test(timeout = 60000)
	public void remoteFileOfAFewBytesReadsBackWhole() throws Exception {
		// the server deflates the content in one piece and the client inflates it
		Files.write(new File(sample, "Sample/Suite/1.0/r1/tiny.txt").toPath(), "ab".getBytes());
		IFile tiny = FileFactory.getIFile(FileFactory.createRootIFile("remote:127.0.0.1"), new File("Sample/Suite/1.0/r1/tiny.txt"));
		try (java.io.InputStream in = tiny.getInputStream()) {
			assertArrayEquals("ab".getBytes(), in.readAllBytes());
		}
	}

	@Test(timeout = 60000)
	public void aFileTheServerCannotReadFailsTheCopy() throws Exception {
		IFile root = FileFactory.createRootIFile("remote:127.0.0.1");
		ICopyTarget ct = FileFactory.createCopyTargetForFile(tmp.newFolder("unsent"));
		for (String name : new String[] { "a.txt", "b.txt" }) {
			ct.scheduleCopy(FileFactory.getIFile(root, new File("unsent/" + name)), new File(name));
		}
		// a.txt turns into a folder before the server reads it
		File a = new File(sample, "unsent/a.txt");
		a.delete();
		a.mkdir();
		try {
			ct.execute();
			fail("the copy went on without a.txt");
		} catch (SocketException expected) {
			// the transfer fails, not a later step that trips over the missing a.txt
		}
	}
}

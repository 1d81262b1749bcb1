package com.belbelio.dragonfly.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbelio.dragonfly.ifile.FileFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Warehouse roots that FileFactory opens other than as a directory: a .zip or .armpatch file,
 * a directory with zips in it (a search path over the directory and its zips), and an ftp:// URL
 * of an FTP server on 127.0.0.1 serving the sample warehouse.
 */
public class WarehouseSourcesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static final File SAMPLE = new File(MainRunner.TESTBASE, "sample-warehouse");
	static final String SUITE = "\n    Sample Suite 1.0 r1 -v platform \"linux\"\n    Sample Suite 1.0 r1 -v platform \"win_32-pentium\"\n";
	private final MainRunner main = new MainRunner();

	@Test
	public void zipArmpatchAndSearchPath() throws Throwable {
		File zip = zip("Sample", tmp.newFile("wh.zip"));
		File armpatch = tmp.newFile("wh.armpatch");
		Files.copy(zip.toPath(), armpatch.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		for (File f : new File[] { zip, armpatch }) {
			assertEquals(0, main.dispatch("listcomponents", "-r", f.getPath()));
			assertTrue(main.out, main.out.endsWith(SUITE));
		}

		// Sample/Suite as a directory, Sample/Tools only in a zip beside it
		File searchPath = tmp.newFolder("searchpath");
		new File(searchPath, "Sample").mkdir();
		new ProcessBuilder("cp", "-a", new File(SAMPLE, "Sample/Suite").getPath(), new File(searchPath, "Sample").getPath()).start().waitFor();
		zip("Sample/Tools", new File(searchPath, "tools.zip"));
		install(searchPath.getPath(), tmp.newFolder());
	}

	/** In a search path, a file in the directory hides a directory at the same path in a zip beside it. */
	@Test
	public void searchPathFileHidesDirectoryInZip() throws Throwable {
		File dir = MainRunner.copy(tmp.newFolder("hiding"), "sample-warehouse");
		Files.write(new File(dir, "notes").toPath(), "a file".getBytes());
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(dir, "more.zip")))) {
			z.putNextEntry(new ZipEntry("notes/"));
			z.putNextEntry(new ZipEntry("notes/readme.txt"));
			z.write("a directory".getBytes());
		}
		assertEquals(0, main.dispatch("listcomponents", "-r", dir.getPath()));
		assertTrue(main.out, main.out.endsWith(SUITE));
	}

	/**
	 * Installs Sample Suite from source with Main in a JVM of its own (installs leave state in the
	 * JVM), agreeing to the licence, and compares files that the install copies as they are.
	 */
	static void install(String source, File installed) throws Exception {
		Process p = MainRunner.java("install", "-s", source, "-t", installed.getPath(), "-p", "Sample", "Suite", "1.0", "r1",
				"-v", "platform", "linux").redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		p.getOutputStream().write("yes\n".getBytes());
		p.getOutputStream().close();
		p.waitFor(); // not checked: the recipes that run after the copy are not the subject here
		for (String f : new String[] { "Sample/Tools/1.0/r1/bin/hello", "Sample/Suite/1.0/r1/license.txt", "Sample/Tools/1.0/r1/doc/notes.txt" }) {
			assertArrayEquals(f, Files.readAllBytes(new File(SAMPLE, f).toPath()), Files.readAllBytes(new File(installed, f).toPath()));
		}
	}

	@Test(timeout = 60000)
	public void ftpURL() throws Throwable {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser anonymous = new BaseUser();
		anonymous.setName("anonymous");
		// the sample with a sparse file of 3 GiB beside it
		File home = MainRunner.copy(tmp.newFolder(), "sample-warehouse");
		try (RandomAccessFile big = new RandomAccessFile(new File(home, "big.bin"), "rw")) {
			big.setLength(3L << 30);
		}
		anonymous.setHomeDirectory(home.getPath());
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(anonymous);
		FtpServer server = factory.createServer();
		server.start();
		try {
			int port = factory.getListener("default").getPort();
			assertEquals(0, main.dispatch("listcomponents", "-r", "ftp://127.0.0.1:" + port + "/"));
			assertTrue(main.out, main.out.endsWith(SUITE));
			install("ftp://127.0.0.1:" + port + "/", tmp.newFolder());
			assertEquals(0, main.dispatch("verify", "-r", "ftp://127.0.0.1:" + port + "/"));
			assertTrue(main.out, main.out.contains("with no errors"));
			for (String root : new String[] { "ftp://127.0.0.1:" + port + "/", home.getPath() }) {
				assertEquals(root, 3L << 30, FileFactory.getIFile(FileFactory.createRootIFile(root), new File("big.bin")).length());
			}
		} finally {
			server.stop();
		}
	}

	/** Zips the files under the folder of the sample named by sub (links followed). */
	static File zip(String sub, File zip) throws Exception {
		List<Path> files = Files.walk(new File(SAMPLE, sub).toPath()).filter(Files::isRegularFile).collect(Collectors.toList());
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
			for (Path p : files) {
				z.putNextEntry(new ZipEntry(SAMPLE.toPath().relativize(p).toString()));
				z.write(Files.readAllBytes(p));
			}
		}
		return zip;
	}
}

package com.belbelio.dragonfly.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.security.auth.module.UnixSystem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The native library through DefaultNative: the platform rules and the file calls on Linux.
 */
public class DefaultNativeTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final INative n = DefaultNative.getInstance();

	@Test
	public void platformRules() {
		String host = n.getPlatformIdentifier();
		assertTrue(host, host.startsWith("linux-") && n.platformKnown(host));
		assertTrue(n.platformIncluded(host, "linux-all"));
		assertTrue(n.platformIncludes("all-all", host));
		assertTrue(n.platformOverlaps("unix", host));
		assertFalse(n.platformOverlaps("pc", host));

		assertTrue(n.platformIncludes("pc", "win_32-pentium"));
		assertTrue(n.platformIncludes("linux-pentium", "linux_2-pentium"));
		assertFalse(n.platformIncludes("linux_2-pentium", "linux-pentium"));
		assertTrue(n.platformIncludes("all-x86", "linux-x86_64"));
		assertTrue(n.platformIncludes("linux-pentium", "linux-x86_64"));
		assertFalse(n.platformIncludes("all-x86_64", "linux-pentium"));
		assertTrue(n.platformOverlaps("all-pentium", "linux_2-all"));
		assertTrue(n.platformOverlaps("solaris-all", "unix-sparc"));
		assertFalse(n.platformOverlaps("all-sparc", "hpux-hppa"));
		assertTrue(n.platformOverlaps("unix", "darwin-ppc"));
		assertFalse(n.platformOverlaps("macos", "darwin-ppc"));

		assertEquals(0, n.compare("pc-all", "win-all"));
		assertTrue(n.compare("linux_2-pentium", "linux-all") < 0);
		assertTrue(n.compare("linux-all", "linux_2-pentium") > 0);
		assertEquals(-n.compare("win-all", "linux-all"), n.compare("linux-all", "win-all"));

		assertFalse(n.platformKnown("notpresent-platform"));
		assertFalse(n.platformKnown("linux-z80"));
		try {
			n.platformOverlaps("linux-z80", "all-all");
			fail();
		} catch (UnknownOSArchException e) {
			assertEquals("z80", e.getUnknownIdentifier());
			assertTrue(e.isArchIdentifier());
		}
	}

	@Test
	public void linksAndDeletes() throws IOException {
		File dir = tmp.newFolder("d"), file = new File(dir, "f"), link = new File(tmp.getRoot(), "l/link");
		Files.write(file.toPath(), "x".getBytes());
		try {
			n.createSymbolicLink(dir, link);
			fail("the link's parent does not exist");
		} catch (FileNotFoundException expected) {}
		link.getParentFile().mkdir();
		n.createSymbolicLink(dir, link);
		assertTrue(n.isSymbolicLink(link));
		assertFalse(n.isSymbolicLink(file));
		assertEquals(dir, n.getLinkedPath(link));
		assertTrue(n.isDanglingSymbolicLink(link));
		assertFalse(n.isDanglingSymbolicLink(file));

		n.deleteTree(link);
		assertTrue(!Files.exists(link.toPath(), java.nio.file.LinkOption.NOFOLLOW_LINKS) && file.exists());
		try {
			n.delete(dir);
			fail("the folder is not empty");
		} catch (IOException expected) {}
		n.delete(file);
		n.delete(dir);
		assertFalse(dir.exists());
		File tree = new File(tmp.getRoot(), "t/a/b");
		tree.mkdirs();
		Files.write(new File(tree, "g").toPath(), "y".getBytes());
		n.deleteTree(new File(tmp.getRoot(), "t"));
		assertFalse(new File(tmp.getRoot(), "t").exists());
		try {
			n.isExecutable(new File(tmp.getRoot(), "missing"));
			fail();
		} catch (FileNotFoundException expected) {}
	}

	@Test
	public void deleteTreeRemovesALinkedFolderOnlyAsTheLink() throws IOException {
		File outside = tmp.newFolder("outside"), kept = new File(outside, "kept");
		Files.write(kept.toPath(), "k".getBytes());
		File tree = tmp.newFolder("tree");
		n.createSymbolicLink(outside, new File(tree, "link"));
		n.deleteTree(tree);
		assertFalse(tree.exists());
		assertTrue("a file behind the link was deleted", kept.exists());
	}

	@Test
	public void permissionsAndSpace() throws IOException {
		File file = tmp.newFile("p");
		n.setPermissions(file, true, true, true, 022);
		assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
		assertTrue(n.isExecutable(file));
		n.setPermissions(file, true, false, false);
		assertEquals("r--r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
		assertFalse(n.isExecutable(file));

		String group = Files.readAttributes(file.toPath(), java.nio.file.attribute.PosixFileAttributes.class).group().getName();
		assertTrue(n.setGroup(file, group));
		try {
			n.setGroup(file, "no-such-group-here");
			fail();
		} catch (IOException expected) {}

		long free = n.getFreeDiskSpace(new File(tmp.getRoot(), "not/yet"));
		assertTrue(free > 0 && Math.abs(free - tmp.getRoot().getUsableSpace()) < 64L << 20);
		assertEquals(new UnixSystem().getUid() == 0, n.isCurrentUserAdministrator());
	}

	@Test
	public void windowsOnlyCallsFail() {
		try {
			n.createOrDeleteShortcut("n", "p", null, null, null, null, "CREATE", null);
			fail();
		} catch (IOException expected) {}
		try {
			n.getRegistryEntries(INative.RegistryHKEY.HKEY_LOCAL_MACHINE, "SOFTWARE");
			fail();
		} catch (IOException expected) {}
	}
}

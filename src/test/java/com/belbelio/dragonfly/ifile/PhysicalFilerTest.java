package com.belbelio.dragonfly.ifile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A directory on disk read as an IFile tree, with links and a dangling link, as PhysicalFiler.main
 * lists one.
 */
public class PhysicalFilerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void listsFilesLinksAndDanglingLinks() throws Exception {
		File base = tmp.getRoot();
		File dir = tmp.newFolder("dir");
		File tool = new File(dir, "tool");
		Files.write(tool.toPath(), "#!/bin/sh\n".getBytes());
		Files.setPosixFilePermissions(tool.toPath(), PosixFilePermissions.fromString("rwxr-xr-x"));
		Files.write(new File(base, "data").toPath(), "12345".getBytes());
		Files.createSymbolicLink(new File(base, "link").toPath(), new File("dir").toPath());
		Files.createSymbolicLink(new File(base, "dangling").toPath(), new File(base, "gone").toPath());

		IFile root = PhysicalFiler.getIFile(base, new File(""));
		assertTrue(root.isDirectory());
		assertNull(root.getParentIFile());
		Map<String, IFile> byName = new HashMap<String, IFile>();
		for (IFile f : root.listFiles()) {
			byName.put(f.getName(), f);
		}
		assertEquals(4, byName.size());

		IFile data = byName.get("data");
		assertEquals(5, data.length());
		assertFalse(data.isDirectory() || data.isSymbolicLink() || data.isExecutable());
		assertEquals(new File(base, "data"), PhysicalFiler.getPhysicalFile(data));

		IFile sub = byName.get("dir");
		assertTrue(sub.isDirectory() && !sub.isSymbolicLink());
		IFile[] children = sub.listFiles();
		assertEquals(1, children.length);
		assertEquals(new File("dir", "tool"), children[0].getPath());
		assertTrue(children[0].isExecutable());
		assertSame(sub, children[0].getParentIFile());

		IFile link = byName.get("link");
		assertTrue(link.isSymbolicLink());
		assertFalse(link.isDirectory());
		assertEquals(new File("dir"), link.getLinkedPath());

		IFile dangling = byName.get("dangling");
		assertTrue(dangling.isSymbolicLink());
		assertEquals(new File(base, "gone"), dangling.getLinkedPath());
	}
}

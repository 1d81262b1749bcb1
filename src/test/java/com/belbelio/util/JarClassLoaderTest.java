package com.belbelio.util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarClassLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(expected = ClassNotFoundException.class)
	public void aClassNotInTheJarIsNotFound() throws Exception {
		File jar = tmp.newFile("a.jar");
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(jar))) {
			z.putNextEntry(new ZipEntry("readme.txt"));
		}
		new JarClassLoader(jar).loadClass("no.such.Type");
	}
}

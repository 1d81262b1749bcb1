package com.belbelio.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * LineCount as its users start it: Tool.main with LineCount loaded as the tool.
 */
public class LineCountTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private String run(String... args) throws Exception {
		Class.forName("com.belbelio.tool.LineCount");
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			Tool.main(args);
		} finally {
			System.setOut(out);
		}
		return buf.toString().replace(System.lineSeparator(), "\n");
	}

	private void write(String path, String content) throws IOException {
		File f = new File(tmp.getRoot(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes());
	}

	@Test
	public void countsSelectedFilesOutsideTheExcludedPaths() throws Exception {
		write("src/A.java", "a\nb\nc\n");
		write("src/notes.txt", "x\ny\n");
		write("src/sub/B.jav", "1\n2\n");
		write("src/skip/C.java", "1\n2\n3\n4\n5\n");
		write("src/README", "no extension\n");
		String src = new File(tmp.getRoot(), "src").getPath();

		String out = run("-s", src, "-x", src + "/skip");
		assertTrue(out, out.startsWith(" 0000005 [src]\n"
				+ "            A.java (3)\n"
				+ " 0000002    [sub]\n"
				+ "               B.jav (2)\n"
				+ "\n5 lines\n[Took "));

		out = run("-s", src, src + "/sub", "-e", ".txt", ".jav", "-q");
		assertTrue(out, out.startsWith("6 lines\n[Took "));
		assertEquals(2, out.split("\n").length);
	}
}

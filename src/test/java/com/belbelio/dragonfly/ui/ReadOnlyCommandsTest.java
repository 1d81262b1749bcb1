package com.belbelio.dragonfly.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belbelio.dragonfly.wh.pmodel.Catalogue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The read-only warehouse commands through Main's dispatch, on copies of the sample
 * warehouse and of a target that holds Sample Suite (the sample with installed-suite over it).
 */
public class ReadOnlyCommandsTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static String sample, target;
    private final MainRunner main = new MainRunner();

    @BeforeClass
    public static void copies() throws Exception {
        sample = MainRunner.copy(tmp.newFolder("sample"), "sample-warehouse").getPath();
        target = MainRunner.copy(tmp.newFolder("target"), "sample-warehouse", "installed-suite").getPath();
    }

    @Test
    public void listcomponents() throws Throwable {
        assertEquals(0, main.dispatch("listcomponents", "-r", sample));
        assertTrue(main.out, main.out.endsWith("\n    Sample Suite 1.0 r1 -v platform \"linux\"\n"
                + "    Sample Suite 1.0 r1 -v platform \"win_32-pentium\"\n"));

        main.dispatch("lc", "-r", sample, "-c", "-f", "-l", "-v", "platform", "linux");
        assertTrue(main.out, main.out.contains("    Sample Tools 1.0 r1 -v platform \"linux\"\n"));
        assertTrue(main.out, main.out.contains("        -x   45.0  B bin/hello\n"));
        assertTrue(main.out, main.out.contains("        l-    0.0  B lib/libhello.so\n"));

        main.dispatch("lc", "-r", sample, "-c", "--match-varieties", "<PATTERN><MATCH><VAR n=\"platform\" v=\"linux\"/></MATCH></PATTERN>");
        assertTrue(main.out, main.out.endsWith(":\n    Sample Suite 1.0 r1 -v platform \"linux\"\n    Sample Tools 1.0 r1 -v platform \"linux\"\n"));
        try {
            main.dispatch("lc", "-r", sample, "--match-varieties", "platform=linux");
            fail("read a pattern that is no XML");
        } catch (IllegalArgumentException notAPattern) {
        }

        main.dispatch("listcomponents", "-r", sample, "--xml");
        assertEquals(main.out, 4, main.out.split("<PRODUCT ").length - 1);

        main.dispatch("listcomponents", "-r", sample, "-t");
        assertEquals("Sample/Suite/1.0/r1 {platform=linux}\n m--- Sample/Tools/1.0/r1 {platform=linux}\n"
                + "Sample/Suite/1.0/r1 {platform=win_32-pentium}\n o--- Sample/Tools/1.0/r1 {platform=win_32-pentium}\n",
                main.out);

        File html = new File(tmp.newFolder("html"), "components.html");
        main.dispatch("listcomponents", "-r", sample, "--html", "-O", html.getPath());
        assertTrue(new String(Files.readAllBytes(html.toPath())).contains("onclick=\"toggleNode(3)\""));
        for (String r : new String[] { "closed.gif", "open.gif", "tree.css", "tree.js" }) {
            assertTrue(r, new File(html.getParentFile(), r).length() > 0);
        }
    }

    @Test
    public void graph() throws Throwable {
        String tmpdir = System.getProperty("java.io.tmpdir");
        System.setProperty("java.io.tmpdir", tmp.newFolder("graph").getPath());
        try {
            assertEquals(0, main.dispatch("graph", "-r", sample));
            String gml = new String(Files.readAllBytes(new File(System.getProperty("java.io.tmpdir"), "whgraph.gml").toPath()));
            assertEquals(gml, 4, gml.split("\n   node\n").length - 1);
            assertTrue(gml, gml.contains("label \"Sample/Tools/1.0/r1\n{{platform=linux}}\""));
            assertEquals(gml, 2, gml.split("\n   edge\n").length - 1);
            try {
                main.dispatch("graph", "-r", sample, "-p", "Sample", "None", "1.0", "r1");
                fail("graphed nothing");
            } catch (IllegalArgumentException none) {
                assertTrue(none.getMessage(), none.getMessage().contains("Sample/None/1.0/r1"));
            }
        } finally {
            System.setProperty("java.io.tmpdir", tmpdir);
        }
    }

    @Test
    public void verify() throws Throwable {
        assertEquals(0, main.dispatch("verify", "-r", sample));
        assertTrue(main.out, main.out.endsWith("Verified 4 components with no errors\n"));

        File broken = MainRunner.copy(tmp.newFolder("broken"), "sample-warehouse");
        File tools = new File(broken, "Sample/Tools/1.0/r1");
        Files.write(new File(tools, "doc/notes.txt").toPath(), "changed\n".getBytes());
        new File(tools, "bin/hello.bat").delete();
        assertEquals(1, main.dispatch("verify", "-r", broken.getPath()));
        assertTrue(main.out, main.out.contains("file Sample/Tools/1.0/r1/bin/hello.bat - file not found\n"));
        assertTrue(main.out, main.out.contains("file Sample/Tools/1.0/r1/doc/notes.txt - failed checksum test\n"));
    }

    @Test
    public void makecat() throws Throwable {
        File root = MainRunner.copy(tmp.newFolder("makecat"), "sample-warehouse");
        assertEquals(0, main.dispatch("makecat", "-r", root.getPath(), "-p", "Sample", "Suite", "1.0", "r1"));
        assertEquals("[Sample/Suite/1.0/r1 {platform=linux}, Sample/Suite/1.0/r1 {platform=win_32-pentium}]",
                new java.util.TreeSet(Catalogue.getCatalogue(root).getIndex()).toString());
    }

    @Test
    public void xmldiff() throws Throwable {
        assertEquals(0, main.run("xmldiff", "-a", sample, "-b", new File(MainRunner.TESTBASE, "sample-warehouse").getPath()));
        assertTrue(main.out, main.out.endsWith(" EQUIVALENT\n"));

        File other = MainRunner.copy(tmp.newFolder("other"), "sample-warehouse");
        File product = new File(other, "Sample/Tools/1.0/r1/product.xml");
        Files.write(product.toPath(), new String(Files.readAllBytes(product.toPath())).replace("greeting", "welcome").getBytes());
        assertEquals(1, main.run("xd", "-a", sample, "-b", other.getPath()));
        assertTrue(main.out, main.out.contains(" DIFFERENT\n"));
        assertTrue(main.out, main.out.contains("desc:  A welcome command and its library\n"));

        // An ARMProduct image that only one warehouse holds is a difference, not a failed comparison.
        File installed = MainRunner.copy(tmp.newFolder("installed"), "sample-warehouse", "installed-suite");
        assertTrue(new File(installed, ".armroot/Sample/Suite/1.0/r1/3786540.apb").createNewFile());
        assertEquals(main.out, 1, main.run("xd", "-a", target, "-b", installed.getPath()));
        assertTrue(main.out, main.out.contains("ARMProduct image only in one warehouse: .armroot/Sample/Suite/1.0/r1/3786540.apb\n"));
        assertTrue(main.out, main.out.contains(" DIFFERENT\n"));
    }

    @Test
    public void xmldiffOfTwoSourcesHoldingTheSameProducts() throws Throwable {
        String original = new File(MainRunner.TESTBASE, "sample-warehouse").getPath();
        int status = main.run("xmldiff", "-a", sample, original, "-b", original);
        assertEquals(main.out, 0, status);
        assertTrue(main.out, main.out.endsWith(" EQUIVALENT\n"));
    }

    @Test
    public void mediasources() throws Throwable {
        assertEquals(0, main.run("mediasources", "-t", target, "-p", "Sample", "Suite", "1.0", "r1"));
        assertEquals("    /media/sample-cd\n", main.out);
    }

    @Test
    public void supportstatus() throws Throwable {
        assertEquals(0, main.dispatch("supportstatus", "-r", target));
        assertTrue(main.out, main.out.contains("\n[products]\nproduct name = linux\n"
                + "product top-level component = Sample/Suite/1.0/r1 {platform=linux}\nproduct level = Core\n"));
    }
}

package valdator.tools.codeformater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The formatters put the license header on .java and .jsp files and log the old comments. */
public class CodeFormaterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // the log files the formatters write under their fixed names into the working directory
    private final String[] logs = {"c:\\JavaCodeFormater.log", "c:\\JavaCodeFormater-Additional.log", "c:\\JspCodeFormater.log"};

    @After
    public void removeLogs() {
        for (String log : logs) new File(log).delete();
    }

    @Test
    public void replacesJavaHeaderAndPrefixesJsp() throws Exception {
        File dir = tmp.newFolder("src", "a");
        File java = new File(dir, "A.java");
        Files.writeString(java.toPath(), "/*\n * Old header 1999\n */\npackage a;\n\npublic class A {\n}\n");
        File jsp = new File(dir, "p.jsp");
        Files.writeString(jsp.toPath(), "<%-- old note --%>\n<%@ page import=\"java.util.*\" %>\n<html>hi</html>\n");
        File other = new File(dir, "A.java.bak");
        Files.writeString(other.toPath(), "x");

        new JavaCodeFormater(tmp.getRoot().getPath(), false).start();
        assertTrue(Files.readString(java.toPath()).startsWith("/*\n * Old header")); // dry run
        new JavaCodeFormater(tmp.getRoot().getPath(), true).start();
        String j = Files.readString(java.toPath());
        assertTrue(j, j.startsWith("/*\r\n * Copyright (C) 2008  Sample Corp\r\n"));
        assertTrue(j, j.endsWith(" */\r\n\r\npackage a;\r\n\r\npublic class A {\r\n}\r\n"));
        assertFalse(j.contains("Old header"));
        assertTrue(Files.readString(new File(logs[0]).toPath()).contains(" * Old header 1999"));
        assertEquals("x", Files.readString(other.toPath()));

        new JspCodeFormater(tmp.getRoot().getPath(), true).start();
        String p = Files.readString(jsp.toPath());
        assertTrue(p, p.startsWith("<%--\r\n/*\r\n * Copyright (C) 2008  Sample Corp\r\n"));
        assertTrue(p, p.contains("<%-- old note --%>\r\n */\r\n--%>\r\n\r\n<%@ page import=\"java.util.*\" %>\r\n<html>hi</html>\r\n"));
    }
}

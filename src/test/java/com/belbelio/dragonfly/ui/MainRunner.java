package com.belbelio.dragonfly.ui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

/**
 * Test helper: runs the program's commands the way Main does, and copies test warehouses
 * (the test resources, at wh.testbase) with their links and executable bits.
 */
class MainRunner {
    static final File TESTBASE = new File(System.getProperty("wh.testbase"));

    /** What the last command printed. */
    String out;

    /** Main.dispatchToTool, as main calls it on a console; returns the exit status. */
    int dispatch(String... args) throws Throwable {
        Method m = Main.class.getDeclaredMethod("dispatchToTool", JFrame.class, File.class, String[].class);
        m.setAccessible(true);
        PrintStream console = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true));
        try {
            return (Integer) m.invoke(null, null, null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        } finally {
            System.setOut(console);
            out = b.toString();
        }
    }

    /** Main.main in a JVM of its own, for the commands that end with System.exit. */
    int run(String... args) throws Exception {
        Process p = java(args).start();
        out = new String(p.getInputStream().readAllBytes());
        return p.waitFor();
    }

    /** Main.main with these arguments in a JVM of its own, its errors in its output. */
    static ProcessBuilder java(String... args) {
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), Main.class.getName()));
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd).redirectErrorStream(true);
    }

    /** Copies the named folders of wh.testbase, one over the other, into to. */
    static File copy(File to, String... folders) throws Exception {
        to.mkdirs();
        for (String f : folders) {
            Process p = new ProcessBuilder("cp", "-a", new File(TESTBASE, f) + "/.", to.getPath()).inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("cp " + f);
        }
        return to;
    }
}

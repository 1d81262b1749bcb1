package valdator.tools.checkstatic;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CheckStaticUtilTest {

    public static class Sample {
        public static int count = 7;
        public static java.util.Hashtable table = new java.util.Hashtable();
        public static String[] names = {"a", "b"};
        public static Object nothing = null;
        public static StringBuilder other = new StringBuilder();
        public int notStatic = 1;
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsTheStaticFieldsOfEachNamedClassUpToQuit() throws Exception {
        File list = tmp.newFile("ListOfClasses.cfg");
        Files.writeString(list.toPath(), "no.such.Clazz\r\n\r\n" + Sample.class.getName() + "\r\nquit\njava.lang.Math\n");
        CheckStaticUtil csu = new CheckStaticUtil(list.getPath());
        csu.check();
        assertEquals("\n\n<b>Class: " + Sample.class.getName() + "</b>\n"
                + "  Static: count\n  Type:   int\n  Value:  7\n"
                + "  Static: table\n  Type:   java.util.Hashtable\n  * Hashtable\n    count: 0\n"
                + "  Static: names\n  Type:   java.lang.String\n  * Object[]\n    count: 2\n"
                + "  Static: nothing\n  Type:   java.lang.Object\n"
                + "  Static: other\n  Type:   java.lang.StringBuilder\n  * Unhandled Object\n    name: java.lang.StringBuilder\n"
                + "\n\n\n", csu.getLogBuffer().toString());
    }
}

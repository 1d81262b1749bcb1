/*
 * Reads a newline-separated list of class names from a file, loads each class by reflection and
 * writes a report of its static fields to standard error and to an in-memory buffer. For each
 * static field it logs the name and type, then either the value for primitives or a short summary
 * (element count or runtime class name) for objects. Classes that cannot be loaded are skipped
 * silently, and check must run before getLogBuffer holds anything.
 */
package valdator.tools.checkstatic;

import valdator.commons.string.StringUtils;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class CheckStaticUtil {

    /**
     * Despite the name, this holds the path of the class-list file that check opens, not a
     * directory.
     */
    private String directory = null;
    private StringBuffer logBuffer = new StringBuffer();

    public CheckStaticUtil(String directory) {
        this.directory = directory;
    }

    public static void main(String args[]) {
        try {
            // The list path is fixed here; any failure in check is printed, and Finished is still
            // printed after it.
            CheckStaticUtil csu = new CheckStaticUtil("c:\\ListOfClasses.cfg");
            csu.check();
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
        }
        System.err.println("Finished");
    }

    public void check() throws Exception {
        StringUtils stringUtils = new StringUtils();
        FileInputStream fis = new FileInputStream(directory);
        String listOfClasses = stringUtils.streamToString(fis);
        fis.close();

        log("\n");
        // Removing carriage returns lets files with CRLF line ends split into bare class names,
        // and StringTokenizer also skips empty lines.
        listOfClasses = listOfClasses.replaceAll("\r", "");
        StringTokenizer stt = new StringTokenizer(listOfClasses, "\n");
        while (stt.hasMoreElements()) {
            String line = (String) stt.nextElement();
            // A line reading exactly quit ends processing, so any names after it are ignored.
            if (line.equals("quit")) {
                break;
            }
            Class c = null;
            try {
                // Any failure to load or initialize the class, including errors, leaves c null,
                // and the line is skipped.
                c = Class.forName(line);
            }
            catch (Throwable e) {
            }
            ;
            if (c != null) {
                // The class header is written lazily, so a class without static fields produces no
                // output at all.
                boolean first = true;
                Field[] fields = c.getDeclaredFields();
                if (fields == null) {
                    continue;
                }
                int len = fields.length;
                for (int i = 0; i < len; i++) {
                    if ((fields[i].getModifiers() & Modifier.STATIC) == 0) {
                        continue;
                    }
                    if (first) {
                        log("<b>Class: " + c.getName() + "</b>");
                        first = false;
                    }
                    log("  Static: " + fields[i].getName());
                    Class type = fields[i].getType();
                    // For an array field the element type is reported, so an int[] field takes the
                    // primitive branch below and prints the array object's default string rather
                    // than its contents.
                    if (type.isArray()) {
                        type = type.getComponentType();
                    }
                    log("  Type:   " + type.getName());
                    if (type.isPrimitive()) {
                        try {
                            // A null target is allowed because the field is static; inaccessible
                            // fields throw here because accessibility is never overridden.
                            log("  Value:  " + fields[i].get(null));
                        }
                        catch (Exception e) {
                            log("  Value:  is private");
                        }
                    }
                    else {
                        try {
                            // Unlike the primitive branch, access failures on object fields are
                            // swallowed, so such fields show only their name and type.
                            Object obj = fields[i].get(null);
                            if (obj == null) {
                                // A null value ends this field's entry after the type line.
                                continue;
                            }
                            else if (obj instanceof ArrayList) {
                                handleArrayList(fields[i]);
                            }
                            else if (obj instanceof Hashtable) {
                                handleHashtable(fields[i]);
                            }
                            else if (obj instanceof Vector) {
                                handleVector(fields[i]);
                            }
                            else if (fields[i].getType().isArray()) {
                                // Only arrays of reference types arrive here, because primitive
                                // element types went to the branch above, so the Object[] cast in
                                // handleArray holds.
                                handleArray(fields[i]);
                            }
                            else {
                                handleUnhandledObject(fields[i]);
                            }
                        }
                        catch (Exception e) {
                        }
                        ;
                    }
                }
                // The blank-line separator is written only when the class header was written.
                if (!first) {
                    log("\n\n");
                }
            }
        }
    }

    private void handleArrayList(Field field) throws Exception {
        ArrayList al = (ArrayList) field.get(null);
        log("  * ArrayList");
        log("    count: " + al.size());
    }

    private void handleHashtable(Field field) throws Exception {
        Hashtable h = (Hashtable) field.get(null);
        log("  * Hashtable");
        log("    count: " + h.size());
    }

    private void handleVector(Field field) throws Exception {
        Vector v = (Vector) field.get(null);
        log("  * Vector");
        log("    count: " + v.size());
    }

    private void handleArray(Field field) throws Exception {
        Object[] oArray = (Object[]) field.get(null);
        log("  * Object[]");
        log("    count: " + oArray.length);
    }

    private void handleUnhandledObject(Field field) throws Exception {
        Object obj = field.get(null);
        log("  * Unhandled Object");
        log("    name: " + obj.getClass().getName());
    }

    /**
     * Each message goes to standard error and also, with a trailing newline, into the buffer
     * returned by getLogBuffer.
     */
    private void log(String s) {
        logBuffer.append(s + "\n");
        System.err.println(s);
    }

    public StringBuffer getLogBuffer() {
        return logBuffer;
    }
}

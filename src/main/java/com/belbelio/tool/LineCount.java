/*
 * Counts the lines of files with chosen extensions under one or more target paths and prints a
 * total, optionally preceded by an indented per-directory and per-file report. maintool turns the
 * argument map into target, extension and exclusion lists of absolute files, then calls recurse
 * once per target and sums the results. recurse walks depth-first and builds each directory's
 * report in a separate buffer, so that the directory's subtotal line can be written before its
 * contents. Files and directories that contribute no lines leave nothing in the report.
 */
package com.belbelio.tool;

import com.belbelio.io.Files;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Determines the number of lines of text in a project.
 */
public class LineCount extends Tool {
    static {
        // Tool.main dispatches through self, so loading this class makes it the tool that runs.
        self = new LineCount();
    }

    DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();

    public LineCount() {
        // Directory totals are zero-padded to seven digits, e.g. 42 becomes "0000042".
        df.applyPattern("0000000");
    }

    public void usage(String s) {
        StringBuffer sb = new StringBuffer();
        sb.append(Messages.getString("LineCount.usage1")); //$NON-NLS-1$
        sb.append(Messages.getString("LineCount.usage2")); //$NON-NLS-1$
        sb.append(Messages.getString("LineCount.usage3")); //$NON-NLS-1$
        sb.append(Messages.getString("LineCount.usage4")); //$NON-NLS-1$
        sb.append(Messages.getString("LineCount.usage5")); //$NON-NLS-1$
        sb.append(Messages.getString("LineCount.usage6")); //$NON-NLS-1$
        sb.append(Messages.getString("LineCount.usage7")); //$NON-NLS-1$
        System.out.println(sb);
        System.exit(1);
    }

    public void maintool(Map argmap) {
        // Either "-help" or a bare "/?" among the unkeyed arguments shows usage, which exits the
        // VM.
        if (argmap.containsKey("-help") || (argmap.get("") != null && ((List) argmap.get("")).contains("/?"))) {
            usage("");
            return;
        }

        // With no -s, the single target "" resolves through getAbsolutePath to the working
        // directory.
        List tgts = argmap.get("-s") != null ? (List) argmap.get("-s") : Collections.singletonList(""); //$NON-NLS-1$ //$NON-NLS-2$
        // Extensions need their leading dot, because recurse compares them with the name's
        // substring from the last dot.
        List extensions = argmap.get("-e") != null ? (List) argmap.get("-e") : Arrays.asList(new String[] { ".java", ".jav" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        List exclusions = argmap.get("-x") != null ? (List) argmap.get("-x") : Collections.EMPTY_LIST; //$NON-NLS-1$ //$NON-NLS-2$
        List fexclusions = new ArrayList();
        for (Iterator i = exclusions.iterator(); i.hasNext();) {
            // recurse tests exclusions with List.contains on File objects, so each exclusion is
            // made absolute to match the absolute child paths that listFiles returns under an
            // absolute root.
            fexclusions.add(new File(new File((String) i.next()).getAbsolutePath()));
        }

        StringBuffer report = new StringBuffer();
        long lines = 0;
        for (Iterator paths = tgts.iterator(); paths.hasNext();) {
            File path = new File(new File((String) paths.next()).getAbsolutePath());
            // Top-level entries get no indent, and each level below adds three spaces.
            lines += recurse(path, extensions, fexclusions, "", "   ", report); //$NON-NLS-1$ //$NON-NLS-2$
        }

        if (!argmap.containsKey("-q")) { //$NON-NLS-1$
            // Print a verbose report unless in quiet mode
            System.out.println(report);
        }
        // The total is printed even in quiet mode.
        System.out.println(lines + Messages.getString("LineCount.lines")); //$NON-NLS-1$
    }

    public long recurse(File root, List extensions, List exclusions, String indent, String step, StringBuffer report) {
        long lines = 0;

        if (root.isDirectory()) {
            File children[] = root.listFiles();
            // listFiles returns null when the directory can't be read, and that is treated as an
            // empty directory.
            if (children == null) {
                children = new File[0];
            }

            // List files before directories
            Arrays.sort(children, new Comparator() {
                public int compare(Object o1, Object o2) {
                    // Files rank 0 and directories rank 1. Arrays.sort on objects is stable, so
                    // each group keeps its listFiles order.
                    return (((File) o1).isDirectory() ? 1 : 0) - (((File) o2).isDirectory() ? 1 : 0);
                }
            });

            long sublines = 0;
            StringBuffer subreport = new StringBuffer();
            for (int i = 0; i < children.length; i++) {
                if (!exclusions.contains(children[i])) {
                    StringBuffer mysubreport = new StringBuffer();

                    // Each child reports into its own buffer, and the buffer is kept only if the
                    // child counted some lines.
                    long mysublines = recurse(children[i], extensions, exclusions, indent + step, step, mysubreport);
                    if (mysublines > 0) {
                        sublines += mysublines;
                        subreport.append(mysubreport);
                    }
                }
            }
            if (sublines > 0) {
                lines += sublines;
                // The header line goes in before subreport, so a directory's total precedes its
                // contents, e.g. " 0000120    [src]".
                report.append(" " + df.format(sublines) + " " + indent + "[" + root.getName() + "]\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                report.append(subreport);
            }

        } else {
            try {
                // A name without a dot makes lastIndexOf return -1, so substring throws and the
                // catch below skips the file. For ".profile" the extension is the whole name.
                String extension = root.getName().substring(root.getName().lastIndexOf(".")); //$NON-NLS-1$
                if (extensions.contains(extension)) {
                    long sublines = -1;
                    try {
                        sublines = Files.getLines(root).size();
                    } catch (IOException e) {
                        System.out.println(root + " " + e.getMessage()); //$NON-NLS-1$
                    }
                    // Nine spaces line file names up after the space, seven digits and space of a
                    // directory header.
                    report.append("         " + indent + root.getName() + " (" + sublines + ")\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    // An empty file adds 0, so its parent's mysublines > 0 check leaves it out of
                    // the report.
                    lines += sublines;
                }
            } catch (IndexOutOfBoundsException ioobe) {
                // File without an extension
            }
        }

        return lines;
    }
}

/*
 * Rewrites the head of every .jsp file under a start directory. The lines before the first
 * directive or root tag are dropped and replaced by a JSP comment holding a fixed license header,
 * and the meaningful part of the dropped text is carried into that comment as a doc comment. The
 * same text is collected into an in-memory log, which start writes to a fixed log file once all
 * files are done. The static doWrite flag chooses between overwriting files and printing the
 * result as a dry run.
 */
package valdator.tools.codeformater;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class JspCodeFormater {

    private String startPath = null;
    private StringBuffer logBuffer = new StringBuffer();
    private long logCounter = 0;
    /**
     * Because this field is static, each new instance resets the mode for all instances.
     */
    private static boolean doWrite = false;

    /**
     * Opens the JSP comment; endComment closes it, with the optional preserved block between them.
     */
    private String newComment = "<%--\r\n" +
            "/*\r\n" +
            " * Copyright (C) 2008  Sample Corp\r\n" +
            " *\r\n" +
            " * This file is part of Sample Suite\r\n" +
            " *\r\n" +
            " * This program is free software; you can redistribute it and/or\r\n" +
            " * modify it under the terms of the GNU General Public License\r\n" +
            " * as published by the Free Software Foundation; version 2\r\n" +
            " *\r\n" +
            " * This program is distributed in the hope that it will be useful,\r\n" +
            " * but WITHOUT ANY WARRANTY; without even the implied warranty of\r\n" +
            " * MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE. See the\r\n" +
            " * GNU General Public License for more details.\r\n" +
            " *\r\n" +
            " * You should have received a copy of the GNU General Public License\r\n" +
            " * along with this program; if not, write to the Free Software\r\n" +
            " * Foundation, Inc., 51 Franklin Street, Fifth Floor, Boston, MA 02110-1301, USA.\r\n" +
            " */\r\n";

    /**
     * startOldComment and endOldComment wrap the kept lines in a doc comment inside the JSP
     * comment.
     */
    private String startOldComment = "\r\n/**\r\n";

    private String endOldComment = " */\r\n";

    private String endComment = "--%>\r\n\r\n";

    public JspCodeFormater(String startPath, boolean doWrite) {
        this.startPath = startPath;
        JspCodeFormater.doWrite = doWrite;
    }

    /**
     * An exception from any file stops the loop, which leaves later files untouched and the log
     * unwritten.
     */
    public void start() throws Exception {
        File startDir = new File(startPath);
        ArrayList files = getFiles(startDir, ".*\\.jsp");
        if (files != null) {
            int fLen = files.size();
            for (int i = 0; i < fLen; i++) {
                replaceComment((File) files.get(i));
            }
            System.out.println("Number of files: " + fLen + "\n\n");

            File logFile = new File("c:\\JspCodeFormater.log");
            BufferedWriter logWriter = null;
            try {
                logWriter = new BufferedWriter(new FileWriter(logFile));

                logWriter.write(logBuffer.toString());
                logWriter.write("\r\n\r\n");
                logWriter.write("==================================================================\r\n");
                logWriter.write("Number of files: " + logCounter + "\r\n");
                logWriter.write("==================================================================");
            } finally {
                if (logWriter != null) {
                    logWriter.close();
                }
            }
        }
    }

    /**
     * Same depth-first search as for the Java files: it collects matching plain files, and only
     * the start directory can trigger the exception.
     */
    private ArrayList getFiles(File startDir, String regExp) throws Exception {
        ArrayList allFiles = new ArrayList();
        if (startDir.isDirectory()) {
            File[] subFiles = startDir.listFiles();
            if (subFiles != null) {
                int sfLen = subFiles.length;
                for (int i = 0; i < sfLen; i++) {
                    if (subFiles[i].isDirectory()) {
                        allFiles.addAll(getFiles(subFiles[i], regExp));
                    } else {
                        String fileName = subFiles[i].getName();
                        if (fileName.matches(regExp)) {
                            allFiles.add(subFiles[i]);
                        }
                    }
                }
            }
        } else {
            throw new Exception("Is not a directory: " + startPath);
        }
        return allFiles;
    }

    private void replaceComment(File file) throws Exception {
        StringBuffer newFileContent = new StringBuffer();
        String oldComment = "";
        BufferedReader reader = null;

        try {
            String fileName = file.getName();
            reader = new BufferedReader(new FileReader(file));

            boolean append = false;
            boolean commentAppended = false;
            String fileLine = null;
            while ((fileLine = reader.readLine()) != null) {
                // A marker is a taglib or page directive, an html tag alone on its line in any
                // letter case, or a jsp:root element. Directives and jsp:root are matched as
                // substrings, so they also count when other text precedes them on the line.
                if (!append && (fileLine.trim().indexOf("<%@ taglib uri=") != -1 || fileLine.trim().indexOf("<%@ page ") != -1 || fileLine.trim().indexOf("<%@ page contentType=") != -1 || fileLine.trim().equalsIgnoreCase("<html>") || fileLine.trim().indexOf("<jsp:root") != -1)) {
                    append = true;
                } else if (!append && fileLine.trim().indexOf("<%@ taglib uri=") == -1 && fileLine.trim().indexOf("<%@ page ") == -1 && fileLine.trim().indexOf("<%@ page contentType=") == -1 && !fileLine.trim().equalsIgnoreCase("<html>") && fileLine.trim().indexOf("<jsp:root") == -1) {
                    String line = fileLine.trim();
                    if (line.length() > 0 && !line.equals("/**") && !line.equals("/*") && !line.equals("*") && !line.equals("*/") && !line.equals("<%--") && !line.equals("--%>") && !line.equals("<%") && !line.equals("%>") && line.indexOf("* Created on ") == -1 && !line.equals("* " + fileName) && !line.startsWith("* @(#)") && !line.matches("\\* [a-zA-Z0-9_-]+\\.java") && !line.matches("\\* Copyright 1999-[0-9]{4} Sample Corp, All Rights Reserved.")) {
                        oldComment = oldComment + fileLine + "\r\n";
                    }
                }

                // commentAppended makes the header appear exactly once, directly before the marker
                // line.
                if (append) {
                    if (!commentAppended) {
                        newFileContent.append(newComment);
                        // The doc-comment wrapper is emitted only when something survived the
                        // filter; otherwise the header is closed directly.
                        if (oldComment.length() > 0) {
                            newFileContent.append(startOldComment);
                            newFileContent.append(oldComment);
                            newFileContent.append(endOldComment);
                        }
                        newFileContent.append(endComment);
                        commentAppended = true;
                    }

                    newFileContent.append(fileLine + "\r\n");
                }
            }
            // A file with no marker would produce empty content, so this exception stops it from
            // being overwritten.
            if (!append) {
                throw new Exception("No 'taglib' or 'page' marker found in file " + file.getAbsolutePath());
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        System.out.println(file.getAbsolutePath() + "\n");
        // In dry-run mode the content is printed instead, and the log entry is still collected.
        if (doWrite) {
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(file));
                writer.write(newFileContent.toString());
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        } else {
            System.out.println(newFileContent.toString());
            System.out.println("\n");
        }

        // Runs only after a successful write, so a failed write skips the log entry.
        logOldComment(oldComment, file.getName(), file.getAbsolutePath());
    }

    /**
     * Applies the same filter that replaceComment already used. Every line of a non-empty
     * oldComment therefore passes again, so such a file is always logged and counted.
     */
    private void logOldComment(String oldComment, String fileName, String path) throws Exception {
        if (oldComment != null && oldComment.length() > 0) {
            String logString = "";
            String[] lines = oldComment.split("\r\n");
            if (lines != null) {
                int lenLines = lines.length;
                for (int i = 0; i < lenLines; i++) {
                    String line = lines[i].trim();
                    if (line.length() > 0 && !line.equals("/**") && !line.equals("/*") && !line.equals("*") && !line.equals("*/") && !line.equals("<%--") && !line.equals("--%>") && !line.equals("<%") && !line.equals("%>") && line.indexOf("* Created on ") == -1 && !line.equals("* " + fileName) && !line.startsWith("* @(#)") && !line.matches("\\* [a-zA-Z0-9_-]+\\.java") && !line.matches("\\* Copyright 1999-[0-9]{4} Sample Corp, All Rights Reserved.")) {
                        logString = logString + lines[i] + "\r\n";
                    }
                }
            }
            if (logString.length() > 0) {
                logCounter++;
                logBuffer.append("==================================================================");
                logBuffer.append("\r\n");
                logBuffer.append("File: " + path + "\r\n\r\n");
                logBuffer.append(logString);
                logBuffer.append("==================================================================");
                logBuffer.append("\r\n\r\n\r\n");
            }
        }
    }

    /**
     * Takes the start directory and a flag that is true only for the text true in any letter case.
     * Missing arguments throw before the try block is reached.
     */
    public static void main(String[] args) {
        String startPath = args[0];
        boolean doWrite = new Boolean(args[1]).booleanValue();
        try {
            JspCodeFormater codeFormater = new JspCodeFormater(startPath, doWrite);
            codeFormater.start();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }
}

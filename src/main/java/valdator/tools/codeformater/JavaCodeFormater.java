/*
 * Rewrites the head of every .java file under a start directory: everything above the package line
 * is replaced by a fixed license header, and the rest of the file is kept. Before rewriting, the
 * discarded lines and the lines between the package line and the type declaration are filtered
 * into two in-memory logs. start writes these logs to two fixed files after all files are
 * processed. The static doWrite flag decides whether files are overwritten or only printed to
 * standard output as a dry run.
 */
package valdator.tools.codeformater;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class JavaCodeFormater {

    private String startPath = null;
    private StringBuffer logBuffer = new StringBuffer();
    private long logCounter = 0;
    private StringBuffer addLogBuffer = new StringBuffer();
    private long addLogCounter = 0;
    /**
     * Because this field is static, constructing another instance changes the mode for every
     * instance.
     */
    private static boolean doWrite = false;

    /**
     * Placed at the start of each rewritten file, with a blank line before the package line.
     */
    private String newComment = "/*\r\n" +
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
            " */\r\n\r\n";

    public JavaCodeFormater(String startPath, boolean doWrite) {
        this.startPath = startPath;
        JavaCodeFormater.doWrite = doWrite;
    }

    /**
     * Files are processed one at a time. An exception from any file leaves the loop, so later
     * files are untouched and neither log file is written.
     */
    public void start() throws Exception {
        File startDir = new File(startPath);
        // The pattern must match the whole file name, so Foo.java matches but Foo.java.bak does
        // not.
        ArrayList files = getFiles(startDir, ".*\\.java");
        if (files != null) {
            int fLen = files.size();
            for (int i = 0; i < fLen; i++) {
                replaceComment((File) files.get(i));
            }
            System.out.println("Number of files: " + fLen + "\n\n");

            // Both log files are overwritten on each run. The closing count is the number of files
            // that had logged lines, not fLen.
            File logFile = new File("c:\\JavaCodeFormater.log");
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

            File addLogFile = new File("c:\\JavaCodeFormater-Additional.log");
            BufferedWriter addLogWriter = null;
            try {
                addLogWriter = new BufferedWriter(new FileWriter(addLogFile));

                addLogWriter.write(addLogBuffer.toString());
                addLogWriter.write("\r\n\r\n");
                addLogWriter.write("==================================================================\r\n");
                addLogWriter.write("Number of files: " + addLogCounter + "\r\n");
                addLogWriter.write("==================================================================");
            } finally {
                if (addLogWriter != null) {
                    addLogWriter.close();
                }
            }
        }
    }

    /**
     * Recurses depth first into subdirectories and returns the matching plain files. Recursion
     * happens only on directories, so the exception can only come from the start directory, whose
     * path it reports.
     */
    private ArrayList getFiles(File startDir, String regExp) throws Exception {
        ArrayList allFiles = new ArrayList();
        if (startDir.isDirectory()) {
            File[] subFiles = startDir.listFiles();
            // listFiles returns null when the directory cannot be read, and such a directory
            // contributes nothing.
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

    /**
     * Reads the file line by line in two phases. Lines before the first package statement become
     * oldComment. From the package line on, every line is copied into the new content, and the
     * lines before the type declaration are also collected as additionalComment. Lines are
     * rejoined with CRLF whatever the original line ends were.
     */
    private void replaceComment(File file) throws Exception {
        StringBuffer newFileContent = new StringBuffer(newComment);
        String oldComment = "";
        String additionalComment = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));

            boolean packageMark = false;
            boolean classMark = false;
            String fileLine = null;
            while ((fileLine = reader.readLine()) != null) {
                // After trimming, the package line must start with "package " and end with a
                // semicolon, so a package statement followed by a trailing comment is not
                // recognized.
                if (!packageMark && fileLine.trim().startsWith("package ") && fileLine.trim().endsWith(";")) {
                    packageMark = true;
                } else if (!packageMark) {
                    oldComment = oldComment + fileLine + "\r\n";
                }

                // This is checked after the update above, so the package line itself is copied and
                // also lands in additionalComment.
                if (packageMark) {
                    // Only these exact prefixes count as the declaration. Forms such as abstract
                    // class, enum, or an annotation on the same line are not matched, so lines
                    // keep collecting into additionalComment until a listed prefix appears or the
                    // file ends.
                    if (!classMark && (fileLine.trim().startsWith("class ") || fileLine.trim().startsWith("public class ") || fileLine.trim().startsWith("public abstract class ") || fileLine.trim().startsWith("public final class ") || fileLine.trim().startsWith("final public class ") || fileLine.trim().startsWith("interface ") || fileLine.trim().startsWith("public interface "))) {
                        classMark = true;
                    } else if (!classMark && (!fileLine.trim().startsWith("class ") || !fileLine.trim().startsWith("public class ") || !fileLine.trim().startsWith("public abstract class ") || !fileLine.trim().startsWith("public final class ") || !fileLine.trim().startsWith("final public class ") || !fileLine.trim().startsWith("interface ") || !fileLine.trim().startsWith("public interface "))) {
                        additionalComment = additionalComment + fileLine + "\r\n";
                    }
                    newFileContent.append(fileLine + "\r\n");
                }
            }

            // Without a package line nothing was copied, so this exception stops the file from
            // being overwritten with only the header.
            if (!packageMark) {
                throw new Exception("No 'package' marker found in file " + file.getAbsolutePath());
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        System.out.println(file.getAbsolutePath() + "\n");
        // In dry-run mode the content that would be written is printed instead, and the logs are
        // still collected.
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

        // Logging happens after the write, so a failed write skips logging for this file.
        logOldComment(oldComment, file.getName(), file.getAbsolutePath());
        logAdditionalComment(additionalComment, file.getName(), file.getAbsolutePath());
    }

    private void logOldComment(String oldComment, String fileName, String path) throws Exception {
        if (oldComment != null && oldComment.length() > 0) {
            String logString = "";
            String[] lines = oldComment.split("\r\n");
            if (lines != null) {
                int lenLines = lines.length;
                for (int i = 0; i < lenLines; i++) {
                    String line = lines[i].trim();
                    // Lines are tested trimmed but logged with their original indentation.
                    if (line.length() > 0 && !line.equals("/**") && !line.equals("/*") && !line.equals("*") && !line.equals("*/") && line.indexOf("* Created on ") == -1 && !line.equals("* " + fileName) && !line.startsWith("* @(#)") && !line.matches("\\* [a-zA-Z0-9_-]+\\.java") && !line.matches("\\* Copyright 1999-[0-9]{4} Sample Corp, All Rights Reserved.") && !line.startsWith("* copyright Sample Corp") && !line.equals("* Copyright jane.doe") && !line.startsWith("* To change this template, choose Tools") && !line.startsWith("* the Source Creation and Management node.") && !line.startsWith("* Open. You can then make changes to the template")) {
                        logString = logString + lines[i] + "\r\n";
                    }
                }
            }
            // logCounter counts only files with surviving lines, and that total is what the log
            // footer reports.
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
     * Filters the lines between the package line and the declaration the same way. It drops
     * package and import lines, bare delimiters, author tags for a fixed set of names and version
     * tags, so mainly annotations and doc text remain.
     */
    private void logAdditionalComment(String additionalComment, String fileName, String path) throws Exception {
        if (additionalComment != null && additionalComment.length() > 0) {
            String logString = "";
            String[] lines = additionalComment.split("\r\n");
            if (lines != null) {
                int lenLines = lines.length;
                for (int i = 0; i < lenLines; i++) {
                    String line = lines[i].trim();
                    if (line.length() > 0 && !line.equals("/**") && !line.equals("*") && !line.equals("*/") && !line.startsWith("package ") && !line.startsWith("import ") && !line.startsWith("* @author jane") && !line.startsWith("* @author Jane") && !line.startsWith("* @author john") && !line.startsWith("* @author John") && !line.startsWith("* @author max") && !line.startsWith("* @author Max") && !line.startsWith("* @author admin") && !line.startsWith("* @author Admin") && !line.startsWith("* @version")) {
                        logString = logString + lines[i] + "\r\n";
                    }
                }
            }
            if (logString.length() > 0) {
                addLogCounter++;
                addLogBuffer.append("==================================================================");
                addLogBuffer.append("\r\n");
                addLogBuffer.append("File: " + path + "\r\n\r\n");
                addLogBuffer.append(logString);
                addLogBuffer.append("==================================================================");
                addLogBuffer.append("\r\n\r\n\r\n");
            }
        }
    }

    /**
     * Expects the start directory and a write flag. The flag is true only for the text true in any
     * letter case, and anything else means a dry run. Missing arguments throw before the try block
     * is reached.
     */
    public static void main(String[] args) {
        String startPath = args[0];
        boolean doWrite = new Boolean(args[1]).booleanValue();
        try {
            JavaCodeFormater codeFormater = new JavaCodeFormater(startPath, doWrite);
            codeFormater.start();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }
}

/*
 * Reads a text configuration file into memory, edits it and writes it back. lines holds one
 * element per file line: an IniEntry for a key-and-value line, or the raw String for headers,
 * comments, blanks and lines without a value, so toString and write reproduce unchanged lines.
 * Section lookups go through start and end, which may append a missing header to lines. The static
 * writeString, overwriteString and deleteString take {file, section, key, value} and treat section
 * "#" as a sectionless file split on spaces.
 */
package com.belbelio.warehouse.support;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class Ini
{

    static JavaExtensionSupport jeSupport;

    public static void setJavaExtensionSupport(JavaExtensionSupport javaExtensionSupport)
    {
        jeSupport = javaExtensionSupport;
    }

    /**
     * A mixed Vector of IniEntry and String, kept in file order.
     */
    Vector            lines;

    File              file;

    public Ini(File ini)
    {
        parseFile(ini, "=");
    }

    public Ini(File ini, String token)
    {
        parseFile(ini, token);
    }

    private void parseFile(File ini, String token)
    {
        lines = new Vector();
        BufferedReader iniReader;
        String line;
        try
        {
            // Assigned before the file is opened, so for a missing file lines stays empty and
            // write still creates the file.
            file = ini;
            iniReader = new BufferedReader(new FileReader(ini));
            line = iniReader.readLine();
            while (line != null)
            {
                Object result = line;
                // The token string is a set of delimiter characters, not a fixed separator.
                StringTokenizer t = new StringTokenizer(line, token);
                if (!line.startsWith(";") && !line.startsWith("[") && t.hasMoreTokens())
                {
                    String key = t.nextToken();
                    String value = "";
                    if (t.hasMoreTokens())
                    {
                        value = t.nextToken();
                        try
                        {
                            // nextToken("") takes the rest of the line including delimiters, so
                            // a=b=c gives key a and value b=c; when nothing remains it throws, and
                            // the empty catch keeps the value as it is.
                            value += t.nextToken("");
                            while (t.hasMoreTokens())
                            {
                                value += t.nextToken();
                            }
                        }
                        catch (Exception e)
                        {}
                        result = new IniEntry(key, value, token);
                    }
                }
                lines.add(result);
                line = iniReader.readLine();
            }
            iniReader.close();
        }
        catch (Exception e)
        {
            // Read errors are only printed; any lines read before the failure are kept.
            e.printStackTrace();
        }
    }

    public void addLine(String section, String key, String value, boolean overwrite) throws Exception
    {
        addLine(section, key, value, overwrite, "=");
    }

    public void addLine(String section, String key, String value, boolean overwrite, String token) throws Exception
    {
        IniEntry newIniEntry = new IniEntry(key, value, token);
        boolean seen = false;

        // overwrite only prevents an exact key-and-value duplicate; an entry with the same key and
        // a different value stays, and the new one is added as well.
        if (overwrite)
        {
            for (int i = start(section); i < end(section); i++)
                if (lines.elementAt(i) instanceof IniEntry && ((IniEntry) lines.elementAt(i)).equals(newIniEntry)) seen = true;
        }

        // The entry goes after the section's last non-blank line, before any blank lines that
        // separate it from the next header.
        if (!seen) lines.add(end(section), newIniEntry);
    }

    public void deleteLine(String section, String key, String value) throws Exception
    {
        IniEntry newIniEntry = new IniEntry(key, value);
        // The search begins after the header. With a null section it begins at the file's first
        // line.
        for (int i = (section == null ? 0 : start(section) + 1); i < end(section); i++)
        {
            // Header and comment lines are Strings, whose equals never matches an IniEntry, so
            // only entries are removed; i-- revisits the index that now holds the next line.
            if (lines.elementAt(i).equals(newIniEntry))
            {
                lines.remove(i);
                i--;
            }
        }
    }

    public Vector getIniEntriesWithKey(String section, String key) throws Exception
    {
        Vector result = new Vector();
        IniEntry newIniEntry = new IniEntry(key, "<uninit>");
        // Key comparison is exact and case-sensitive, so a key parsed with spaces before the
        // separator does not match its trimmed name.
        for (int i = start(section); i < end(section); i++)
        {
            if (lines.elementAt(i) instanceof IniEntry && ((IniEntry) lines.elementAt(i)).sameKey(newIniEntry))
                result.add(lines.elementAt(i));
        }
        return result;
    }

    public void write() throws Exception
    {
        // Overwrites the whole file using the platform default charset, with "\n" line ends.
        FileOutputStream out = new FileOutputStream(file);
        out.write(toString().getBytes());
        out.close();
    }

    public String toString()
    {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < lines.size(); i++)
        {
            result.append(lines.elementAt(i) + "\n");
        }
        return result.toString();
    }

    // Index of the section header line; the header is appended if missing
    private int start(String section)
    {
        // A null section means the whole file, starting at index 0.
        if (section == null) return 0;
        for (int i = 0; i < lines.size(); i++)
        {
            if (!(lines.elementAt(i) instanceof IniEntry))
            {
                if (((String) lines.elementAt(i)).equalsIgnoreCase("[" + section + "]")) return i;
            }
        }
        // Calling start for an absent section therefore adds its header at the end of lines, even
        // from a read-only lookup such as getIniEntriesWithKey.
        lines.add("[" + section + "]");
        return lines.size() - 1;
    }

    // Index just after the last non-blank line before the next section header
    private int end(String section)
    {
        if (section == null) return lines.size();
        for (int i = start(section) + 1; i < lines.size(); i++)
        {
            if (!(lines.elementAt(i) instanceof IniEntry) && ((String) lines.elementAt(i)).startsWith("["))
            {
                // Walks back from the next header; the section's own header is non-blank, so the
                // result is never before start + 1.
                for (int j = i - 1; j >= 0; j--)
                {
                    boolean isIniEntry = lines.elementAt(j) instanceof IniEntry;
                    boolean isNonBlankString = !isIniEntry
                            && new StringTokenizer((String) lines.elementAt(j)).hasMoreTokens();
                    if (isIniEntry || isNonBlankString) return j + 1;
                }
            }
        }
        return lines.size();
    }

    public static void writeString(String args[]) throws Exception
    {
        String filename = args[0], section = args[1], tag = args[2], value = args[3];
        String token = "=";
        // For example, {f, "#", "PATH", "/x"} parses f with space separators and appends "PATH /x"
        // at the end of the file.
        if (section.equals("#"))
        {
            section = null;
            token = " ";
        }

        Ini ini = new Ini(new File(filename), token);
        ini.addLine(section, tag, value, false, token);
        ini.write();
    }

    public static void deleteStringSilent(String args[]) throws Exception
    {
        try
        {
            deleteString(args);
        }
        catch (Exception e)
        {}
    }

    public static void deleteString(String args[]) throws Exception
    {
        String filename = args[0], section = args[1], tag = args[2], value = args[3];
        String token = "=";
        if (section.equals("#"))
        {
            section = null;
            token = " ";
        }

        Ini ini = new Ini(new File(filename), token);
        ini.deleteLine(section, tag, value);
        ini.write();
    }

    public static void overwriteString(String args[]) throws Exception
    {
        String filename = args[0], section = args[1], tag = args[2], value = args[3];
        String token = "=";
        if (section.equals("#"))
        {
            section = null;
            token = " ";
        }

        Ini ini = new Ini(new File(filename), token);
        ini.addLine(section, tag, value, true, token);
        ini.write();
    }
}

// Stand-in for the string helpers of the valdator commons library (not served by any registry).
// Only the members that the valdator tools call; the work is handed on to the JDK.
package valdator.commons.string;

import java.io.IOException;
import java.io.InputStream;

public class StringUtils {

    /** Replaces every occurrence of from by to, literally. */
    public String strReplace(String s, String from, String to) {
        if (s == null || from == null || from.length() == 0) return s;
        return s.replace(from, to == null ? "" : to);
    }

    /** Leading and trailing white space removed; null stays null. */
    public String strTrim(String s) {
        return s == null ? null : s.trim();
    }

    /** Leading and trailing characters found in chars removed. */
    public String strTrim(String s, String chars) {
        return strTrimLeft(strTrimRight(s, chars), chars);
    }

    /** Trailing characters found in chars removed. */
    public String strTrimRight(String s, String chars) {
        if (s == null) return null;
        int end = s.length();
        while (end > 0 && chars.indexOf(s.charAt(end - 1)) >= 0) end--;
        return s.substring(0, end);
    }

    private String strTrimLeft(String s, String chars) {
        if (s == null) return null;
        int start = 0;
        while (start < s.length() && chars.indexOf(s.charAt(start)) >= 0) start++;
        return s.substring(start);
    }

    /** The whole stream as text in the platform charset (the one the tools write with). */
    public String streamToString(InputStream is) throws IOException {
        return new String(is.readAllBytes());
    }

    /**
     * The text between the n-th (1-based) pair of open and close delimiters, or null when there is
     * no such pair.
     */
    public String getStringFrommTrenner(String s, String open, String close, int n) {
        if (s == null) return null;
        int pos = 0;
        String found = null;
        for (int i = 0; i < n; i++) {
            int start = s.indexOf(open, pos);
            if (start < 0) return null;
            start += open.length();
            int end = s.indexOf(close, start);
            if (end < 0) return null;
            found = s.substring(start, end);
            pos = end + close.length();
        }
        return found;
    }

    /** The n-th (1-based) field of s split at delim (empty fields count), or null past the end. */
    public String getStringFromPos(String s, String delim, int n) {
        if (s == null || n < 1) return null;
        int start = 0;
        for (int i = 1; i < n; i++) {
            int next = s.indexOf(delim, start);
            if (next < 0) return null;
            start = next + delim.length();
        }
        int end = s.indexOf(delim, start);
        return end < 0 ? s.substring(start) : s.substring(start, end);
    }
}

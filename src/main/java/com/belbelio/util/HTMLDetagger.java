package com.belbelio.util;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Wraps a reader and extracts normal text from HTML by removing tags and replacing special entities (such as &amp;amp;) with text.
 */
public class HTMLDetagger extends Reader {
    private static final char TAG_END = '>';

    private static final char SPECIAL_END = ';';

    /**
     * Keys are the lowercased text between '<' and '>', matched whole. "<p class=x>" therefore
     * doesn't match "p", and unmatched tags produce no output.
     */
    private static final Map<String, String> TAGS = new HashMap<String, String>();

    static {
        TAGS.put("p", "\n");
        TAGS.put("/p", "\n");
        TAGS.put("br", "\n");
        TAGS.put("br/", "\n");
        TAGS.put("ul", "\n");
        TAGS.put("li", "\t- ");
    }

    /**
     * Keys are the lowercased text between '&' and ';'. Only the listed names and decimal forms
     * are known; other entities produce no output.
     */
    private static final Map<String, String> SPECIALS = new HashMap<String, String>();

    static {
        SPECIALS.put("amp", "&");
        SPECIALS.put("#38", "&");
        SPECIALS.put("lt", "<");
        SPECIALS.put("#60", "<");
        SPECIALS.put("gt", ">");
        SPECIALS.put("#62", ">");
        SPECIALS.put("quot", "\"");
        SPECIALS.put("#34", "\"");
        SPECIALS.put("apos", "'");
        SPECIALS.put("#39", "'");
        SPECIALS.put("nbsp", " ");
        SPECIALS.put("reg", "(R)");
        SPECIALS.put("#174", "(R)");
        SPECIALS.put("copy", "(C)");
        SPECIALS.put("#169", "(C)");
        SPECIALS.put("trade", "(TM)");
        SPECIALS.put("#153", "(TM)");
        SPECIALS.put("lsquo", "'");
        SPECIALS.put("#8216", "'");
        SPECIALS.put("rsquo", "'");
        SPECIALS.put("#8217", "'");
        SPECIALS.put("sbquo", ",");
        SPECIALS.put("#8218", ",");
        SPECIALS.put("ldquo", "\"");
        SPECIALS.put("#8220", "\"");
        SPECIALS.put("rdquo", "\"");
        SPECIALS.put("#8221", "\"");
    }

    private final Reader in;

    private final Map<String, String> tags;

    private final Map<String, String> specials;

    private boolean eos;

    /**
     * Holds replacement text still to be returned, since a replacement can be longer than the
     * space left in cbuf.
     */
    private Stack<Character> buffer = new Stack<Character>();

    /**
     * Creates a new HTML de-tagging reader with a default set of mappings for
     * converting HTML tags and special entities into text.
     * 
     * @param in
     *            the reader supplying the HTML text.
     */
    public HTMLDetagger(Reader in) {
        this(in, TAGS, SPECIALS);
    }

    /**
     * Creates a new HTML de-tagging reader with a custom set of mappings for
     * converting HTML tags and special entities into text.
     * 
     * @param in
     *            the reader supplying the HTML text.
     * @param tags
     *            the tag mappings to use.
     * @param specials
     *            the special entity mappings to use.
     */
    public HTMLDetagger(Reader in, Map<String, String> tags, Map<String, String> specials) {
        if (in == null) {
            throw new NullPointerException("in can't be null");
        }

        this.in = in;
        this.tags = new HashMap<String, String>(TAGS);
        this.specials = new HashMap<String, String>(SPECIALS);

        // Custom entries override defaults with the same key, and the defaults stay present. Both
        // maps must be non-null.
        this.tags.putAll(tags);
        this.specials.putAll(specials);
    }

    /**
     * Gets the default tag mappings without subclassing HTMLDetagger.
     * 
     * @return the default tag mappings.
     */
    public static Map<String, String> getDefaultTagsMapping() {
        // A copy, so changing it leaves the defaults unchanged.
        return new HashMap<String, String>(TAGS);
    }

    /**
     * Gets the default special mappings without subclassing HTMLDetagger.
     * 
     * @return the default special mappings.
     */
    public static Map<String, String> getDefaultSpecialsMapping() {
        return new HashMap<String, String>(SPECIALS);
    }

    public void close() throws IOException {
        in.close();
    }

    // Pushes the characters in reverse so they pop off in order
    private void fillStack(String str) {
        // null comes from an unknown tag or entity, and nothing is output for it.
        if (str != null)
            for (int i = str.length() - 1; i > -1; i--)
                buffer.add(str.charAt(i));
    }

    public int read(char[] cbuf, int off, int len) throws IOException {
        // Once the end of input is seen, every later call returns -1.
        int read = eos ? -1 : 0;

        while (read < len && !eos) {
            if (buffer.size() > 0) { // Refill from the stack
                cbuf[off + read++] = buffer.pop();
            } else {
                int c = in.read();
                if (c == -1) {
                    eos = true;
                } else if (c == '<') { // Tag, pull out and replace next block
                    // A tag with no closing '>' consumes the rest of the input; a '&' with no ';'
                    // does the same.
                    String tag = readUntil(TAG_END);
                    fillStack(tags.get(tag));
                } else if (c == '&') { // Special, pull out and replace next block
                    String special = readUntil(SPECIAL_END);
                    fillStack(specials.get(special));
                } else { // Normal character
                    cbuf[off + read++] = (char) c;
                }
            }
        }

        return (read == 0 && eos) ? -1 : read;
    }

    private String readUntil(char ch) throws IOException {
        StringBuilder sb = new StringBuilder();

        for(int c = in.read(); c != -1 && c != ch; c = in.read()) {
            sb.append((char) c);
        }

        // Lowercased so that "<BR>" and "&AMP;" match the keys.
        return sb.toString().toLowerCase();
    }
}

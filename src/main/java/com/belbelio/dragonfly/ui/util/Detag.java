package com.belbelio.dragonfly.ui.util;

import com.belbelio.util.HTMLDetagger;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * Plain text of an HTML string, for the console and for text panels.
 */
public class Detag {
    public static String detag(String html) {
        StringBuilder text = new StringBuilder();
        Reader in = new HTMLDetagger(new StringReader(html));
        char[] buf = new char[4096];
        int n;
        try {
            while ((n = in.read(buf, 0, buf.length)) != -1) {
                text.append(buf, 0, n);
            }
        } catch (IOException ioe) {
            // a StringReader does not fail
            throw new RuntimeException(ioe);
        }
        return text.toString();
    }
}

// Stand-in for the HTTP helpers of the valdator commons library (not served by any registry).
// Only the members that the valdator tools call; the requests go through java.net.HttpURLConnection.
package valdator.commons.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPUtils {

    /** POSTs length bytes of in (all of it when length is negative) to url; returns the reply text. */
    public String sendStream(InputStream in, int length, String url) throws IOException {
        HttpURLConnection con = open(url, "POST");
        if (length >= 0) con.setFixedLengthStreamingMode(length);
        try (OutputStream out = con.getOutputStream()) {
            if (length >= 0) out.write(in.readNBytes(length));
            else in.transferTo(out);
        }
        try (InputStream reply = con.getInputStream()) {
            return new String(reply.readAllBytes(), "UTF-8");
        }
    }

    /** GETs url and returns the reply body. */
    public InputStream sendGetRequest(String url) throws IOException {
        return open(url, "GET").getInputStream();
    }

    /** POSTs an empty body to url and returns the reply body. */
    public InputStream sendPostRequest(String url) throws IOException {
        HttpURLConnection con = open(url, "POST");
        con.setFixedLengthStreamingMode(0);
        con.getOutputStream().close();
        return con.getInputStream();
    }

    private HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setRequestMethod(method);
        con.setDoOutput("POST".equals(method));
        return con;
    }
}

package valdator.tools.servlet;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** StreamFileServlet in an embedded servlet 2.5 container (Jetty 7) on 127.0.0.1. */
public class StreamFileServletTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 30000)
    public void streamsTheConfiguredFileOnGetAndPost() throws Exception {
        File page = tmp.newFile("page.txt");
        Files.writeString(page.toPath(), "line one\n<b>line two</b>\n");
        Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder holder = new ServletHolder(new StreamFileServlet());
        holder.setInitParameter("file", page.getPath());
        context.addServlet(holder, "/stream");
        server.setHandler(context);
        server.start();
        try {
            int port = server.getConnectors()[0].getLocalPort();
            for (String method : new String[] {"GET", "POST"}) {
                HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/stream").openConnection();
                con.setRequestMethod(method);
                assertEquals(200, con.getResponseCode());
                assertEquals("text/html", con.getContentType().split(";")[0]);
                assertEquals("line one\n<b>line two</b>\n", new String(con.getInputStream().readAllBytes()));
            }
        } finally {
            server.stop();
        }
    }
}

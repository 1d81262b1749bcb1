package valdator.tools.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.subethamail.smtp.server.SMTPServer;
import org.subethamail.wiser.Wiser;

public class SendMailTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 30000)
    public void sendsBodyAndAttachmentAndReportsAFailedTransport() throws Exception {
        File body = tmp.newFile("body.txt");
        Files.writeString(body.toPath(), "Hello Anna,\nsee the report.\n");
        File report = tmp.newFile("report.csv");
        Files.writeString(report.toPath(), "a;b\n1;2\n");
        Wiser wiser = Wiser.create(SMTPServer.port(0).bindAddress(InetAddress.getLoopbackAddress()));
        wiser.start();
        try {
            int port = wiser.getServer().getPortAllocated();
            String[] args = {"-t=anna@example.org", "-f=bob@example.org", "-s=Report", "-b=" + body, "-a=" + report,
                    "-h=127.0.0.1", "-p=" + port};
            assertTrue(new SendMail(args).send());
            assertEquals(1, wiser.getMessages().size());
            assertEquals("anna@example.org", wiser.getMessages().get(0).getEnvelopeReceiver());
            String data = new String(wiser.getMessages().get(0).getData());
            assertTrue(data, data.contains("Subject: Report") && data.contains("see the report.")
                    && data.contains("filename=report.csv") && data.contains("1;2"));
        } finally {
            wiser.stop();
        }
        int closed;
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        assertFalse(new SendMail(new String[] {"-t=a@example.org", "-f=b@example.org", "-s=x", "-b=" + body,
                "-h=127.0.0.1", "-p=" + closed}).send());
        assertFalse(new SendMail(new String[] {"-t=a@example.org"}).send());
    }
}

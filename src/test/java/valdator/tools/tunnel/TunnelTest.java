package valdator.tools.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Tunnel and DynaTunnel relay to an echo server on 127.0.0.1. */
public class TunnelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /** Echoes every byte back, one connection at a time, until the test JVM ends. */
    private static int echoServer() throws Exception {
        ServerSocket ss = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = ss.accept()) {
                    s.getInputStream().transferTo(s.getOutputStream());
                } catch (Exception e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return ss.getLocalPort();
    }

    private static void startMain(Runnable main) {
        Thread t = new Thread(main);
        t.setDaemon(true);
        t.start();
    }

    private static Socket connect(int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new Socket("127.0.0.1", port);
            } catch (java.net.ConnectException e) {
                if (i > 50) throw e;
                Thread.sleep(100);
            }
        }
    }

    private static String roundTrip(Socket s, byte[] before, String msg) throws Exception {
        OutputStream out = s.getOutputStream();
        out.write(before);
        out.write(msg.getBytes());
        out.flush();
        byte[] back = new byte[msg.length()];
        new DataInputStream(s.getInputStream()).readFully(back);
        return new String(back);
    }

    @Test(timeout = 30000)
    public void tunnelRelaysAndDumpsBothDirections() throws Exception {
        int echo = echoServer();
        int port = freePort();
        File dump = new File(tmp.getRoot(), "dump.txt");
        startMain(() -> Tunnel.main(new String[] {"" + port, "127.0.0.1", "" + echo, "0", dump.getPath(), "127.0.0.1"}));
        try (Socket s = connect(port)) {
            assertEquals("ping", roundTrip(s, new byte[0], "ping"));
        }
        Thread.sleep(300);
        String d = Files.readString(dump.toPath());
        assertTrue(d, d.contains("C: ping") && d.contains("S: ping"));
    }

    @Test(timeout = 30000)
    public void dynaTunnelReadsTargetFromHeaderEvenWhenItsLengthArrivesSplit() throws Exception {
        int echo = echoServer();
        int port = freePort();
        startMain(() -> DynaTunnel.main(new String[] {"" + port, "127.0.0.1"}));
        byte[] header = ("tunnelAddress=127.0.0.1,tunnelPort=" + echo).getBytes();
        byte[] len = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(header.length).array();
        try (Socket s = connect(port)) {
            s.setTcpNoDelay(true);
            s.getOutputStream().write(len, 0, 3);
            s.getOutputStream().flush();
            Thread.sleep(200);
            s.getOutputStream().write(len, 3, 5);
            assertEquals("hello", roundTrip(s, header, "hello"));
        }
    }

    @Test(timeout = 30000)
    public void tunnelsKeepTheReplyAfterTheClientHalfCloses() throws Exception {
        // the target answers only after the whole request has come, then closes
        ServerSocket target = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        startMain(() -> {
            while (true) {
                try (Socket s = target.accept()) {
                    s.getOutputStream().write(("re:" + new String(s.getInputStream().readAllBytes())).getBytes());
                } catch (Exception e) {
                    return;
                }
            }
        });
        int port = freePort();
        startMain(() -> Tunnel.main(new String[] {"" + port, "127.0.0.1", "" + target.getLocalPort(), "0",
                new File(tmp.getRoot(), "dump.txt").getPath(), "127.0.0.1"}));
        int dynaPort = freePort();
        startMain(() -> DynaTunnel.main(new String[] {"" + dynaPort, "127.0.0.1"}));
        byte[] header = ("tunnelAddress=127.0.0.1,tunnelPort=" + target.getLocalPort()).getBytes();
        byte[] len = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(header.length).array();
        byte[][] before = {{}, ByteBuffer.allocate(8 + header.length).put(len).put(header).array()};
        int[] ports = {port, dynaPort};
        for (int i = 0; i < 2; i++) {
            try (Socket s = connect(ports[i])) {
                s.setSoTimeout(5000);
                s.getOutputStream().write(before[i]);
                s.getOutputStream().write("ping".getBytes());
                s.shutdownOutput();
                assertEquals("re:ping", new String(s.getInputStream().readAllBytes()));
            }
        }
    }
}

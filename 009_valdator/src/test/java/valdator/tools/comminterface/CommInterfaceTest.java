package valdator.tools.comminterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

/** CommConnection calls methods on a CommInterface server on 127.0.0.1. */
public class CommInterfaceTest {

    @Test(timeout = 30000)
    public void callsRemoteMethodsAndReportsServerErrors() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        new CommInterface().runServer(new String[] {"" + port, "127.0.0.1"});
        CommConnection cc = new CommConnection();
        for (int i = 0; ; i++) {
            try {
                cc.connect("127.0.0.1", port);
                break;
            } catch (java.net.ConnectException e) {
                if (i > 50) throw e;
                Thread.sleep(100);
            }
        }
        byte[] buffer = {1, 2, 3, 4, 5};
        CommReturnBean ret = cc.rmiCall(CommSpeedTest.class.getName(), "receive", new Object[] {buffer, 0, 5});
        assertArrayEquals(buffer, (byte[]) ret.getReturnValues()[0]);
        assertEquals(5, ret.getReturnValues()[1]);
        try {
            // throws on the server: no GroupWise user was connected in this session
            cc.rmiCall("valdator.groupwise.GroupWiseInterface", "listCalendar", null);
            fail();
        } catch (CommException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Error on Server-Side"));
        }
        assertTrue(cc.isConnected());
        cc.disconnect();
    }
}

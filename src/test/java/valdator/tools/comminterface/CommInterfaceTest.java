package valdator.tools.comminterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** CommConnection calls methods through a CommInterface handler on 127.0.0.1. */
public class CommInterfaceTest {

    @Test(timeout = 30000)
    public void callsRemoteMethodsAndReportsServerErrors() throws Exception {
        // CommInterface's listener takes every interface; the test accepts on 127.0.0.1 itself and
        // hands the connection to the server's own handler.
        ServerSocket ss = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        Constructor<?> handler = Class.forName(CommInterface.class.getName() + "$CommHandler")
                .getDeclaredConstructor(CommInterface.class, Socket.class);
        handler.setAccessible(true);
        new Thread(() -> {
            try {
                ((Thread) handler.newInstance(new CommInterface(), ss.accept())).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        CommConnection cc = new CommConnection();
        cc.connect("127.0.0.1", ss.getLocalPort());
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

    @Test
    public void refusesAClassTheProtocolDoesNotCarry() throws Exception {
        CommExecBean ceb = new CommExecBean();
        ceb.setClassName(CommSpeedTest.class.getName());
        ceb.setArguments(new Object[] {new File("x")});
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        ObjectInputStreamTrick.sendObject(null, ceb, sent);
        assertNull(ObjectInputStreamTrick.recvObject(null, new ByteArrayInputStream(sent.toByteArray())));
    }
}

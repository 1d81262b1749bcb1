/*
 * Tries to bind local TCP port 5577. If the bind works, the port is free, so it prints that and
 * creates an empty PluginNotRunning marker file in the working directory; any exception is
 * reported as running.
 */
package valdator.tools.checkport;

import java.io.FileOutputStream;
import java.net.ServerSocket;

public class CheckPort {

    public CheckPort() {

    }

    public static void main(final String[] args) {

        ServerSocket ss = null;
        boolean check = false;

        try {
            // Binding only succeeds when nothing else listens on the port
            ss = new ServerSocket(5577);
            ss.close();
            check = true;
            System.err.println("Is not Running");
            new FileOutputStream("PluginNotRunning").close();

        } catch (final Exception ioe) {
            System.err.println("Is Running");
        }

    }
}

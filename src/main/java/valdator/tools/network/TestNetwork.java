/*
 * Checks a TCP link by echoing single bytes. In server mode each accepted connection gets its own
 * ServerThread that writes back every byte it reads; in client mode one byte is sent every second
 * and its echo awaited, reconnecting whenever the link fails. Both sides report through the static
 * synchronized log, which appends timestamped lines to the file named by the last constructor call
 * and copies them to stderr.
 */
package valdator.tools.network;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TestNetwork {
  
  private int port = 0;
  private String mode = null;
  private String ip = null;
  private static String logFile = null; 
  
  private static final int PACKET_SEND_INTERVAL = 1000; // milliseconds
  private static final int AMOUNT_OF_RETRIES = 10;
  
  public TestNetwork(String mode, String ip, String port, String logFile) {
    this.mode = mode;
    this.ip = ip;
    // A non-numeric port throws NumberFormatException here, out of main, before run starts.
    this.port = Integer.parseInt(port);
    this.logFile = logFile;
  }

  public void run() {
    try {
      if (mode.equals("server")) runAsServer();
      else runAsClient();
    }
    catch (Exception e) {
      e.printStackTrace(System.err);
    }
  }
  
  private void runAsServer() throws Exception {
    // the server listens on the ip given, as the usage asks for one in both modes
    ServerSocket socket = new ServerSocket(port, 0, InetAddress.getByName(ip));
    while (true) {
      System.err.println("Waiting for connection on port: " + port);
      Socket clientSocket = socket.accept();
      System.err.println("Got connection from: " + clientSocket.getInetAddress().getHostName());
      ServerThread st = new ServerThread(clientSocket);
      st.start();
    }
  }

  private void runAsClient() throws Exception {
    InputStream is = null;
    OutputStream os = null;
    byte[] bOut = null;
    Socket socket = null;

    while (true) {
      // open connection
      try {
        log("connecting to " + ip + ":" + port);
        
        socket = new Socket(ip, port);
        // With a 500 ms read timeout, an unanswered byte makes the read throw, which the inner
        // loop counts as one failed attempt.
        socket.setSoTimeout(500);
        is = socket.getInputStream();
        os = socket.getOutputStream();
      }
      catch (Exception Exc) {
        log("error connecting to " + ip + ":" + port);
        // Joining the current thread waits the full second, since a thread cannot end while
        // waiting on itself; it acts as a pause before the next connect attempt.
        Thread.currentThread().join(1000);
        continue;
      }
      log("got connection to " + ip + ":" + port);
      
      // send data
      bOut = new byte[1];
      bOut[0] = (byte) 'P';
      byte[] bIn = new byte[1];      
      
      // Counts consecutive failed send/receive rounds; a successful echo resets it to zero, so
      // only ten failures in a row, roughly five seconds of 500 ms timeouts, drop the connection.
      int timeouts = 0;
      while (true) {
        int readBytes = 0;
        try {
          os.write(bOut);
          readBytes = is.read(bIn);
          if (readBytes == -1) {
            log("connection lost, reseted by peer");
            break;
          }  
          log("byte sent and received");
          Thread.currentThread().join(PACKET_SEND_INTERVAL);
          timeouts = 0;
        }
        catch (Exception Exc) {
          log("connection problem, retryiing...");
          timeouts++;
        }
        if (timeouts == AMOUNT_OF_RETRIES) {
          log("connection lost, timeout exceeded");
          break;
        }
      }
      
      try { socket.close(); } catch (Exception e) { }
      log("try to reconnect...");
    }
  }
  
  public static void main(String args[]) {
    if (args.length < 4) System.err.println("Usage: TestNetwork client|server ip port logFile");
    else {
      String mode = args[0];
      String ip = args[1];
      String port = args[2];
      String logFile = args[3];
      
      TestNetwork testNetwork = new TestNetwork(mode, ip, port, logFile);
      testNetwork.run();
    }
  }
  
  /**
   * Synchronized on the class so lines from the client loop and from every ServerThread never
   * interleave in the file; if writing fails the exception is printed and the message is lost,
   * including its stderr copy.
   */
  public static synchronized void log(String msg) {
    try {
      Date d = new Date();
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss,S");
      
      // Opening in "rw" mode creates the file if absent, and seeking to its length makes each
      // write append.
      RandomAccessFile raf = new RandomAccessFile(logFile, "rw");
      raf.seek(raf.length());
      String s = sdf.format(d) + ": " + msg + "\n";
      raf.write(s.getBytes());
      raf.close();
    
      System.err.print(s);
    }
    catch(Exception e) {
      e.printStackTrace(System.err);
    }
  }
  
  public class ServerThread extends Thread {
    private Socket socket = null;
    
    public ServerThread(Socket socket) {
      this.socket = socket;
    }
    
    public void run() {
      InputStream is = null;
      OutputStream os = null;
      byte[] bIn = new byte[1];
      byte[] bOut = new byte[1];
      
      try {
        // The five-second read timeout closes a connection whose peer falls silent; the client
        // sends once per second, so a live client stays well within it.
        socket.setSoTimeout(5000);
        is = socket.getInputStream();
        os = socket.getOutputStream();
        
        try {
          while (true) {
            int len = is.read(bIn);
            if (len == -1) {
              log("connection lost, reseted by peer");
              break;  
            }
            bOut[0] = bIn[0];
            os.write(bOut);
            log("Answered back");
          }
        }
        catch (Exception Exc) {
          log("connection exception, timedout");          
          log("closing connection");
        }
        
        socket.close();
      }
      catch(Exception Exc) {
        Exc.printStackTrace(System.err);
      }
    }
  }
}

/*
 * Relays TCP connections to a target chosen per connection. Each client first sends an 8-byte
 * little-endian header length, then a header of comma-separated "name=value" pairs whose
 * tunnelAddress and tunnelPort pick the target. Two SendThreads then copy bytes in opposite
 * directions until both sides finish. main runs each accepted socket in its own thread, so a slow
 * header or connect does not hold up the accept loop.
 */
package valdator.tools.tunnel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class DynaTunnel {
  
  /**
   * Empfaengt verbindungen und startet Threads
   * 
   * @param cl Socket mit der Clientverbindung
   */
  public DynaTunnel(Socket cl) {
    try{
      // Header-Laenge empfangen
      byte bytes[] = new byte[8];
      new java.io.DataInputStream(cl.getInputStream()).readFully(bytes);
      
      // E.g. bytes 16, 0, 0, 0, 0, 0, 0, 0 give 16, and 0, 1, 0, 0, 0, 0, 0, 0 give 256; a value
      // above Integer.MAX_VALUE, or negative because the last byte's top bit is set, is rejected
      // next.
      long headerLen = byteToLong(bytes, 0);
      System.err.println("headerLength: " + headerLen);
      if (headerLen < 0 || headerLen > Integer.MAX_VALUE) {
        throw new IOException("invalid header length: " + headerLen);
      }
      
      // Header Empfangen
      byte headerBytes[] = readHeader(cl.getInputStream(), (int)headerLen);
      
      String header = new String(headerBytes);
      System.err.println("header: " + header);
      
      // Daten aus Header extrahieren
      Hashtable params = parseHeader(header);
      String tunnelServer = (String) params.get("tunnelAddress");
      // A missing tunnelPort makes parseInt fail on null, and like every error here the catch
      // closes the client socket.
      int tunnelPort =  Integer.parseInt((String) params.get("tunnelPort"));
      System.err.println("tunneling to: " + tunnelServer + ":" + tunnelPort);
      
      Socket server = new Socket(tunnelServer, tunnelPort);
      System.err.println("Got tunnel connection ...");
      
      SendThread st = new SendThread(cl, server);
      st.start();
      SendThread rt = new SendThread(server, cl);
      rt.start();
    }
    catch(Exception e){
      System.out.println("Connection error");
      e.printStackTrace();
      try { cl.close(); } catch (IOException ce) {}
    }
  }
  
  /**
   * Reads up to headerLen bytes in chunks of at most 1460, stopping early at end of stream; a
   * 3000-byte header is read as 1460, 1460 and 80 bytes when each read fills its request.
   */
  private byte[] readHeader(InputStream in, int headerLen) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte buffer[] = new byte[1460];
    int remaining = headerLen;
    while (remaining > 0) {
      int len = in.read(buffer, 0, Math.min(buffer.length, remaining));
      if (len < 0) break;
      out.write(buffer, 0, len);
      remaining -= len;
    }
    return out.toByteArray();
  }
  
  private Hashtable parseHeader(String header) {
    Hashtable params = new Hashtable();
    
    // Splits on commas, then each pair on "="; a pair without "=" throws NoSuchElementException, a
    // value ends at any second "=", spaces are kept, and a repeated name keeps its last value.
    StringTokenizer stt = new StringTokenizer(header, ",");
    while (stt.hasMoreElements()) {
      String token = (String) stt.nextElement();
      StringTokenizer stt2 = new StringTokenizer(token, "=");
      String name = (String) stt2.nextElement();
      String value = (String) stt2.nextElement();
      
      params.put(name, value);
    }
    
    return params;
  }
  
  public static void main(String[] args){
    if(args.length<2){
      System.out.println("Usage: valdator.tools.tunnel.DynaTunnel -ListenPort -Interface");
    }
    else{
      try {
        System.err.println("Programm gestartet");
        
        InetAddress bindAdr = InetAddress.getByName(args[1]);
        
        ServerSocket socket = new ServerSocket(Integer.valueOf(args[0]).intValue(), 0, bindAdr);
        boolean fertig=false;
        
        while(!fertig) {   
          final Socket cl = socket.accept();
          cl.setTcpNoDelay(true);
          new Thread() { public void run() { new DynaTunnel(cl); } }.start();
        }   
      }
      catch (Exception Exc) {
        Exc.printStackTrace(System.err);
      }
    }
  }

  public class SendThread extends Thread{
    private Socket client, server;

    /**
     * c is the side read from and s the side written to; the return direction is built with the
     * roles swapped. Nagle's algorithm is disabled on both so each small chunk goes out at once.
     */
    public SendThread(Socket c, Socket s){
      try {
        c.setTcpNoDelay(true);
        s.setTcpNoDelay(true);
      }
      catch (Exception Exc) {}
       client=c;server=s;
    }

    public void run(){
      boolean fertig=false;
      OutputStream ServerOut=null, ClientOut=null;
      InputStream ServerIn=null,ClientIn=null; 
      try { 
        // only this direction's streams: the other thread may already have shut down its output
        ServerOut= server.getOutputStream();
        ClientIn = client.getInputStream();
      } catch(Exception e) {
        System.out.println("Connectionerror");
        fertig=true;
      }
      while(!fertig){
        try{
          byte puffer[] = new byte[1460];
          int len;
          len = ClientIn.read(puffer);  
          if (len>=0){
            ServerOut.write(puffer,0,len);
            ServerOut.flush();
          }
          else{
            // End of input from the source is passed on as a half-close of the destination;
            // whichever direction ends second sees the other's output already shut down and closes
            // both sockets.
            server.shutdownOutput();
            if (client.isOutputShutdown()) {
              client.close();
              server.close();
            }
            fertig=true;
          }
        } catch (Exception e) {
          // Any failure closes both sockets, which also ends the opposite thread's blocked read
          // with an exception.
          System.out.println("Connection- or Protocolerror");
          try { client.close(); } catch (IOException ce) {}
          try { server.close(); } catch (IOException ce) {}
          fertig=true;
        }
      }
    }
  }
  
  /**
   * Assembles eight bytes from offset in little-endian order: the low four form loval, the high
   * four hival, joined as loval plus hival shifted left by 32.
   */
  private long byteToLong(byte ba[], int offset) {
    long l = 0;
    
    int i = (int) ba[offset]&0xFF;
    offset++;
    i += ((int) ba[offset]&0xFF) << 8;
    offset++;
    long loval = (long)i + ((long)((int) ba[offset]&0xFF) << 16);
    offset++;
    loval += ((long) ba[offset]&0xFF) << 24;
    offset++;
    
    i = (int) ba[offset]&0xFF;
    offset++;
    i += ((int) ba[offset]&0xFF) << 8;
    offset++;    
    i += ((int) ba[offset]&0xFF) << 16;
    offset++;
    long hival = ((long)i) + ((long)((int) ba[offset]&0xFF) << 24);
        
    l = loval + (hival << 32);
    
    return l;
  }  
}

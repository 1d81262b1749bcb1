/*
 * Relays each accepted TCP connection to one fixed target, delaying and recording the traffic.
 * Each direction runs in its own SendThread, which sleeps waitTime milliseconds before every read
 * and appends each chunk to the output file behind a "C: " or "S: " marker, so the file holds both
 * streams interleaved with no separators between chunks.
 */
package valdator.tools.tunnel;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class Tunnel {

	public String globalOutputFile = null;
	
  /**
   * Empfaengt verbindungen und startet Threads
   * 
   * @param cl Socket mit der Clientverbindung
   */
  public Tunnel(Socket cl, String ToServer, int ToPort, long waitTime, String outputFile){
	  
    try{
      globalOutputFile = outputFile;  
	  
      Socket server= new Socket(ToServer, ToPort);  // Zu diesem Server und Port will ich.
      server.setTcpNoDelay(true);
      System.err.println("Got tunnel connection ...");
      
      SendThread st = new SendThread(cl,server, waitTime, "C: ", outputFile);
      st.start();
      SendThread rt = new SendThread(server,cl, waitTime, "S: ", outputFile);
      rt.start();
    }
    catch(Exception e){
      System.out.println("Connection error");
      e.printStackTrace();
      try {
        cl.close();
      }
      catch (Exception ce) {}
    }
  }
  
  public static void main(String[] args){
    if(args.length<6){
      System.out.println("Usage: valdator.tools.tunnel.Tunnel -ListenPort " +
              "-ToServer -ToPort -waitTime -outputFile -Interface");
    }
    else{
      try {
        System.err.println("Programm gestartet");
        InetAddress bindAdr = InetAddress.getByName(args[5]);

        ServerSocket socket = new ServerSocket(Integer.valueOf(args[0]).intValue(),0, bindAdr);
        boolean fertig=false;
        
        while(!fertig) {   
          Socket cl = socket.accept();
          cl.setTcpNoDelay(true);
          // The target connection is opened here on the accepting thread, so the next client is
          // not accepted until this connect succeeds or fails.
          new Tunnel(cl, args[1], Integer.valueOf(args[2]).intValue(), Long.valueOf(args[3]).longValue(), args[4]);                       
        }   
      }
      catch (Exception Exc) {
      	Exc.printStackTrace(System.err);
      }
    }
  }

  public class SendThread extends Thread{
    private Socket client, server;
    private long waitTime; 
    private String richtung = null;
    /**
     * Each thread opens its own handle on the same file; a failed open leaves raf null, which
     * turns off recording for that direction.
     */
    RandomAccessFile raf = null;
    
    public SendThread(Socket c, Socket s, long waitTime, String richtung, String fileName){
      client=c;server=s;
      this.waitTime = waitTime;
      this.richtung = richtung;
      
      try {
        raf = new RandomAccessFile(fileName, "rw");
        raf.seek(raf.length());
      }
      catch (Exception Exc) {
       Exc.printStackTrace(System.err); 
      }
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
          // The sleep precedes each read, so with waitTime 100 a transfer arriving in ten chunks
          // is delayed by at least one second.
          sleep(waitTime);
          
          byte puffer[] = new byte[1460];
          int len;
          len = ClientIn.read(puffer);
          
          // Threads of every connection write the same file through separate handles, so the
          // class-wide lock keeps chunks whole, and seeking to the current length first appends
          // after whatever another handle wrote.
          synchronized (Tunnel.class) {
            if (raf != null) {
              raf.seek(raf.length());
              raf.write(richtung.getBytes());
              // At end of stream only the marker is written.
              if (len>=0) {
                raf.write(puffer, 0 , len);
              }
            }
          }
          
          if (len>=0){
            ServerOut.write(puffer,0,len);
            ServerOut.flush();
          }
          else{
            // End of input is passed on as a half-close; whichever direction ends second finds the
            // other's output shut down and closes both sockets.
            server.shutdownOutput();
            if (client.isOutputShutdown()) {
              client.close();
              server.close();
            }
            fertig=true;
          }
        } catch (Exception e) {
          System.out.println("Connection- or Protocolerror");
          fertig=true;
          try {
            client.close();
          }
          catch (Exception ce) {}
          try {
            server.close();
          }
          catch (Exception ce) {}
        }
      }
      try {
        // Throws and is ignored when raf is null.
        raf.close();
      }
      catch (Exception e) {}
    }
  }
  
}

/*
 * Relays each accepted TCP connection to one fixed target, moving a set number of bytes per read,
 * here one. Each connection gets two SendThreads running in opposite directions, each opening its
 * own file at a fixed path, c:\clientToServer.log or c:\serverToClient.log. The target connection
 * is opened on the accepting thread, so clients are accepted one connect at a time.
 */
package valdator.tools.tunnel;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TunnelOneByte {

	public String globalOutputFile = null;
	
  /**
   * Empfaengt verbindungen und startet Threads
   * 
   * @param cl Socket mit der Clientverbindung
   */
  public TunnelOneByte(Socket cl, String ToServer, int ToPort, long waitTime, String outputFile){
	  
    try{
      globalOutputFile = outputFile;    	    	
      
      Socket server= new Socket(ToServer, ToPort);  // Zu diesem Server und Port will ich.
      
      // The last argument is the read size; with 1 every byte costs one read and one write, so a
      // 1000-byte message takes 1000 passes through the loop.
      SendThread st = new SendThread(cl,server, waitTime, "C: ", "c:\\clientToServer.log", 1);
      st.start();
      SendThread rt = new SendThread(server,cl, waitTime, "S: ", "c:\\serverToClient.log", 1);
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
      ServerSocket socket = null;
      try {
        System.err.println("Programm gestartet");
        InetAddress bindAdr = InetAddress.getByName(args[5]);

        socket = new ServerSocket(Integer.valueOf(args[0]).intValue(),0, bindAdr);
        boolean fertig=false;
        
        while(!fertig) {   
          Socket cl = socket.accept();
          new TunnelOneByte(cl, args[1], Integer.valueOf(args[2]).intValue(), Long.valueOf(args[3]).longValue(), args[4]);                       
        }   
      }
      catch (Exception Exc) {
        // Any failure in the loop, including an unparsable ToPort or waitTime on the first
        // connection, ends the program after closing the listening socket.
        Exc.printStackTrace(System.err);
        if (socket != null) {
          try {
            socket.close();
          }
          catch (Exception ce) {}
        }
      }
    }
  }

  public class SendThread extends Thread{
    private Socket client, server;
    private long waitTime; 
    private String richtung = null;
    RandomAccessFile raf = null;
    /**
     * Size of the read buffer, so at most this many bytes move per pass.
     */
    int amount = 1;
    
    public SendThread(Socket c, Socket s, long waitTime, String richtung, String fileName, int amount){
      client=c;server=s;
      this.waitTime = waitTime;
      this.richtung = richtung;
      this.amount = amount;
      
      try {
        raf = new RandomAccessFile(fileName, "rw");
        // Seeking to the end keeps earlier contents of the file; a failed open leaves raf null.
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
          // A fresh buffer per read; with amount 1, read returns exactly one byte, or -1 at end of
          // stream.
          byte puffer[] = new byte[amount];
          int len;
          len = ClientIn.read(puffer);
          
          if (raf != null) {
          }
          
          if (len>=0){
            
            if (raf != null) {
            }
              
            ServerOut.write(puffer,0,len);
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
          // Any error closes both sockets, which also ends the opposite thread's blocked read.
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

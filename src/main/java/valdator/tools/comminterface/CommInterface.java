package valdator.tools.comminterface;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

public class CommInterface {
    
    public static Hashtable sessionHash = new Hashtable();
    public static long uniqueId = 0;
    
    public CommSessionBean sessionBean = null;
    
    public static void main(String[] args) {
        if ( args.length < 1 ) {
            System.err.println("Usage: CommInterface PORT");
            try {
                System.in.read();
            } catch(Throwable e) {
            }
        } else {
            CommInterface ci = new CommInterface();
            ci.runServer(args);
        }
    }
    
    public void runServer(String[] args) {
        int port = Integer.parseInt(args[0]);
        CommListener cl = new CommListener(this, port);
        cl.start();
        
        System.err.println("Listener started...");
    }
    
    public CommInterface() {
    }
    
    public CommReturnBean connect() {
        CommReturnBean crb = new CommReturnBean();
        String sessId = "CommSession_" + getUniqueId();
        Object[] objArr = {sessId};
        crb.setReturnValues(objArr);
        
        CommSessionBean csb = new CommSessionBean();
        sessionHash.put(sessId, csb);
        
        return crb;
    }
    
    public CommReturnBean disconnect(String sessionId) {
        sessionHash.remove(sessionId);
        return new CommReturnBean();
    }
    
    public void setSessionBean(CommSessionBean sessBean) {
        this.sessionBean = sessBean;
    }
    
    synchronized public static long getUniqueId() {
        uniqueId++;
        return uniqueId;
    }
    
    static Class commSessionBeanClass;
    static Class classForName(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            throw new NoClassDefFoundError(x1.getMessage());
        }
    }
    private static class CommHandler extends Thread {
        
        private Socket socket;
        private final CommInterface owner;
        
        public CommHandler(CommInterface owner, Socket socket) {
            this.owner = owner;
            this.socket = null;
            this.socket = socket;
        }
        
        public void run() {
            String sessionId = null;
            
            try {
                InputStream is = socket.getInputStream();
                OutputStream os = socket.getOutputStream();
                
                while(true) {
                    
                    long timeStart = System.currentTimeMillis();
                    
                    CommExecBean ceb = null;
                    try {
                        ceb = (CommExecBean)ObjectInputStreamTrick.recvObject(socket, is);
                    } catch(Throwable e) {
                        e.printStackTrace(System.err);
                        break;
                    }
                    
                    long timeEnd = System.currentTimeMillis();
                    
                    if ( ceb == null ) {
                        break;
                    }
                    
                    Class c = Class.forName(ceb.getClassName());
                    
                    // argument types for the method lookup
                    Class[] cArr = null;
                    int len = 0;
                    if ( ceb.getArguments() != null ) {
                        len = ceb.getArguments().length;
                        cArr = new Class[len];
                        for ( int i=0;i<len;i++ ) {
                            cArr[i] = ceb.getArguments()[i].getClass();
                        }
                    }
                    
                    Object newInstance = c.newInstance();
                    
                    CommSessionBean mySessionBean = null;
                    
                    if ( ceb.getSessionId() != null ) {
                        sessionId = ceb.getSessionId();
                        mySessionBean = (CommSessionBean)CommInterface.sessionHash.get(sessionId);
                    }
                    
                    // Set Session-Bean
                    if ( mySessionBean != null ) {
                        Method methodSSB = c.getMethod("setSessionBean", new Class[] { commSessionBeanClass==null ? (commSessionBeanClass=classForName("valdator.tools.comminterface.CommSessionBean")) : commSessionBeanClass });
                        methodSSB.invoke(newInstance, new Object[]{mySessionBean} );
                    }
                    
                    Method method = c.getMethod(ceb.getMethodName(), cArr);
                    
                    CommReturnBean crb = null;
                    try {
                        crb = (CommReturnBean)method.invoke(newInstance, ceb.getArguments());
                    } catch(Throwable t) {
                        System.err.println("ServerSide-Error:");t.printStackTrace(System.err);
                        crb = new CommReturnBean();
                        crb.setException("Error on Server-Side: " + t.getMessage());
                    }
                    
                    if ( crb == null ) {
                        crb = new CommReturnBean();
                    }
                    
                    try {
                        ObjectInputStreamTrick.sendObject(socket, crb, os);
                    } catch(Exception e) {
                        e.printStackTrace(System.err);
                        break;
                    }
                }
            } catch(Throwable e) {
                e.printStackTrace(System.err);
            }
            try {
                CommSessionBean csb = (CommSessionBean)CommInterface.sessionHash.get(sessionId);
                csb.getConnectionInterface().autoDisconnect();
                CommInterface.sessionHash.remove(sessionId);
            } catch(Exception e) {
            }
            System.err.println("Client disconnected");
        }
    }
    
    private static class CommListener extends Thread {
        
        private int port;
        private final CommInterface owner;
        
        public CommListener(CommInterface owner, int port) {
            this.owner = owner;
            this.port = 0;
            this.port = port;
        }
        
        public void run() {
            try{
                ServerSocket ss = new ServerSocket(port);
                
                while(true) {
                    Socket client = ss.accept();
                    try {
                        client.setTcpNoDelay(true);
                        CommHandler ch = new CommHandler(this.owner, client);
                        ch.start();
                    } catch(Throwable e) {
                        e.printStackTrace(System.err);
                    }
                }
            }catch(Throwable t){
                t.printStackTrace(System.err);
            }
        }
    }
}

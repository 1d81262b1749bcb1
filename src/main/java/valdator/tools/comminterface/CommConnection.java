package valdator.tools.comminterface;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class CommConnection {
    
    private OutputStream os = null;
    private InputStream  is = null;
    
    private String sessionId = null;
    private Socket socket = null;
    
    public CommConnection() {
    }
    
    public void connect(String host, int port) throws Exception {
        
        socket = new Socket(host, port);
        socket.setTcpNoDelay(true);
        
        os = socket.getOutputStream();
        is = socket.getInputStream();
        
        CommReturnBean connectRet = this.rmiCall(CommInterface.class.getName(), "connect", null );
        this.sessionId = (String) connectRet.getReturnValues()[0];
    }
    
    synchronized public CommReturnBean rmiCall(String className, String methodName, Object[] params) throws Exception {
        
        CommReturnBean retBean = null;
        
        try {
            
            long timeStart = System.currentTimeMillis();
            
            CommExecBean ceb = new CommExecBean();
            ceb.setClassName(className);
            ceb.setMethodName(methodName);
            ceb.setSessionId(sessionId);
            ceb.setArguments(params);
            
            ObjectInputStreamTrick.sendObject(socket, ceb, os);
            
            retBean = (CommReturnBean)ObjectInputStreamTrick.recvObject(socket, is);
            
            if ( retBean != null && retBean.getException() != null ) {
                throw new CommException( retBean.getException() );
            }
            
            if ( retBean==null || !(retBean instanceof CommReturnBean) ) {
                System.err.println("Got returnBean !!!");
                socket.close();
                throw new Exception("No CommReturnBean received");
            }
            
            long timeEnd = System.currentTimeMillis();
            
        } catch(Exception e) {
            if ( e instanceof CommException ) {
                throw e;
            } else {
                System.err.println("Error in rmiCall: ");
                e.printStackTrace(System.err);
                socket.close();
                throw e;
            }
        }
        
        return retBean;
    }
    
    public boolean isConnected() {
        boolean b = false;
        try {
            b = !socket.isClosed();
        } catch(Exception e) {
        }
        return b;
    }
    
    public void disconnect() {
        try {
            os.close();
            is.close();
            socket.close();
            
            System.err.println("CommConnection disconnected");
        } catch(Exception e) {
        }
    }
}

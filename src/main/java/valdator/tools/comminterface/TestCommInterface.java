package valdator.tools.comminterface;

import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

public class TestCommInterface {
    
    public static void main(String[] args) {
        try{
            Socket s=new Socket("localhost", 999);
            
            CommReturnBean connectRet = rmiCall(CommInterface.class.getName(),"connect", null, null, s);
            String sessionId = (String) connectRet.getReturnValues()[0];
            
            System.err.println("sessionId: " + sessionId);
            
            Object[] arg = {"Jane Doe"};
            CommReturnBean returnValue = rmiCall("valdator.groupwise.GroupWiseInterface","connectToGroupWise", sessionId, arg, s);
            
            System.err.println("Connected to GroupWise");
            
            returnValue = rmiCall("valdator.groupwise.GroupWiseInterface", "listCalendar", sessionId, null, s);
            
            String[] calList = (String[])returnValue.getReturnValues()[0];
            
            int len = calList.length;
            for ( int i=0;i<len;i++ ) {
                String appId = calList[i];
                
                System.err.println("Appointment ID: " + appId);
                
                arg = new Object[] { appId };
                returnValue = rmiCall("valdator.groupwise.GroupWiseInterface","getAppointment", sessionId, arg, s);
                
                Hashtable appParams = (Hashtable)returnValue.getReturnValues()[0];
                
                Enumeration enumer = appParams.keys();
                while ( enumer.hasMoreElements() ) {
                    String key = enumer.nextElement().toString();
                    Object value = appParams.get( key );
                    
                    System.err.println(key + " = " + value);
                }
                
                System.err.println("-------------------------------");
            }
            
            arg = new Object[] { sessionId };
            returnValue = rmiCall(CommInterface.class.getName(), "disconnect", sessionId, arg, s);
            
            s.close();
            
        }catch(Exception e){
            e.printStackTrace(System.err);
        }
    }
    private static CommReturnBean rmiCall(String className, String methodName, String sessionId, Object[] params, Socket s) throws Exception {
        
        CommExecBean ceb = new CommExecBean();
        ceb.setClassName(className);
        ceb.setMethodName(methodName);
        ceb.setSessionId(sessionId);
        ceb.setArguments(params);
        
        // the framing CommInterface reads: length, then the serialized bean
        ObjectInputStreamTrick.sendObject(s, ceb, s.getOutputStream());
        
        return (CommReturnBean)ObjectInputStreamTrick.recvObject(s, s.getInputStream());
    }
}

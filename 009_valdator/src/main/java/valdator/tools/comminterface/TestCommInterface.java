package valdator.tools.comminterface;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

public class TestCommInterface {
    
    public static void main(String[] args) {
        try{
            Socket s=new Socket("localhost", 999);
            ObjectOutputStream oos=new ObjectOutputStream(s.getOutputStream());
            ObjectInputStream ois=new ObjectInputStream(s.getInputStream());
            
            CommReturnBean connectRet = rmiCall("CommInterface","connect", null, null, oos,ois);
            String sessionId = (String) connectRet.getReturnValues()[0];
            
            System.err.println("sessionId: " + sessionId);
            
            Object[] arg = {"Jane Doe"};
            CommReturnBean returnValue = rmiCall("valdator.groupwise.GroupWiseInterface","connectToGroupWise", sessionId, arg, oos, ois);
            
            System.err.println("Connected to GroupWise");
            
            returnValue = rmiCall("valdator.groupwise.GroupWiseInterface", "listCalendar", sessionId, null, oos, ois);
            
            String[] calList = (String[])returnValue.getReturnValues()[0];
            
            int len = calList.length;
            for ( int i=0;i<len;i++ ) {
                String appId = calList[i];
                
                System.err.println("Appointment ID: " + appId);
                
                arg = new Object[] { appId };
                returnValue = rmiCall("valdator.groupwise.GroupWiseInterface","getAppointment", sessionId, arg, oos, ois);
                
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
            returnValue = rmiCall("CommInterface", "disconnect", sessionId, arg, oos, ois);
            
            oos.close();
            ois.close();
            s.close();
            
        }catch(Exception e){
            e.printStackTrace(System.err);
        }
    }
    private static CommReturnBean rmiCall(String className, String methodName, String sessionId, Object[] params, ObjectOutputStream oos, ObjectInputStream ois) throws Exception {
        
        CommExecBean ceb = new CommExecBean();
        ceb.setClassName(className);
        ceb.setMethodName(methodName);
        ceb.setSessionId(sessionId);
        ceb.setArguments(params);
        
        oos.writeObject(ceb);
        
        CommReturnBean retBean=(CommReturnBean)ois.readObject();
        
        return retBean;
    }
}

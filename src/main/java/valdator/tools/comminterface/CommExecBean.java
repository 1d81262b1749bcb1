package valdator.tools.comminterface;

import java.io.Serializable;

/**
 * One remote call: the class and method to run on the server, the session and the arguments.
 */
public class CommExecBean implements Serializable {
    
    private String   className = null;
    private String   methodName = null;
    private String   sessionId = null;
    private Object[] arguments = null;
    
    public String getClassName() {
        return this.className;
    }
    
    public void setClassName(String className) {
        this.className = className;
    }
    
    public String getMethodName() {
        return this.methodName;
    }
    
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
    
    public String getSessionId() {
        return this.sessionId;
    }
    
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    
    public Object[] getArguments() {
        return this.arguments;
    }
    
    public void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }
}

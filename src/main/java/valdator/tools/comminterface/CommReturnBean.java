package valdator.tools.comminterface;

import java.io.Serializable;

public class CommReturnBean implements Serializable {
    
    private Object[] retValues = null;
    private String   exception = null;
    
    public void setReturnValues(Object[] retValues) {
        this.retValues = retValues;
    }
    
    public Object[] getReturnValues() {
        return this.retValues;
    }
    
    public String getException() {
        return this.exception;
    }
    
    public void setException(String exception) {
        this.exception = exception;
    }
}

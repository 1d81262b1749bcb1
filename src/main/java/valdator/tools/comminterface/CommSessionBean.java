package valdator.tools.comminterface;

import java.util.Hashtable;

public class CommSessionBean {
    
    private Hashtable attributes = new Hashtable();
    
    private CommConnectionInterface connectionInterface = null;
    
    public void setParameter(String name, Object value) {
        this.attributes.put(name, value);
    }
    
    public Object getParameter(String name) {
        return this.attributes.get(name);
    }
    
    public void removeParameter(String name) {
        this.attributes.remove(name);
    }
    
    public void setConnectionInterface(CommConnectionInterface ci) {
        this.connectionInterface = ci;
    }
    
    public CommConnectionInterface getConnectionInterface() {
        return this.connectionInterface;
    }
    
}

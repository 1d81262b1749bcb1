package valdator.tools.comminterface;

public class CommException extends Exception {
    
    public CommException() {
        super();
    }
    
    public CommException(String m) {
        super(m);
    }
}

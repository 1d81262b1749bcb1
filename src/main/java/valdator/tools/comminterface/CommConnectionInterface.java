package valdator.tools.comminterface;

public interface CommConnectionInterface {
    
    public void autoDisconnect() throws Exception;
}

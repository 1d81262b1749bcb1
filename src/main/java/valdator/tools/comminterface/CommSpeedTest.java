package valdator.tools.comminterface;

public class CommSpeedTest {
    
    public void setSessionBean(CommSessionBean sessionBean) {
    }
    
    public CommReturnBean receive(byte[] buffer, Integer pos, Integer bufSize) {
        System.err.println(buffer.length);
        
        CommReturnBean crb = new CommReturnBean();
        Integer size = new Integer( buffer.length );
        Object[] oArr = { buffer, size };
        crb.setReturnValues(oArr);
        
        return crb;
    }
    
    public CommReturnBean send(byte[] buffer, Integer pos, Integer bufSize) {
        System.err.println(buffer.length);
        
        return new CommReturnBean();
    }
}

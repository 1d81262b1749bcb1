package valdator.tools.comminterface;

public class TestCommSpeed {
    
    public static void main(String[] args) {
        try{
            CommConnection cc = new CommConnection();
            cc.connect(args[0], 9999);
            
            int size = 512 * 1024;
            int c = 100;
            
            long timeAll = System.currentTimeMillis();
            
            for (int i=0;i<c;i++) {
                
                long time = System.currentTimeMillis();
                byte[] buffer = new byte[ size ];
                Object[] oArr = { buffer, new Integer(0), new Integer( size ) };
                
                cc.rmiCall("valdator.tools.comminterface.CommSpeedTest", "send", oArr);
                
                long timeEnd = System.currentTimeMillis();
                System.err.println("Received: time: " + (timeEnd-time));
            }
            
            long timeEndAll = System.currentTimeMillis();
            
            double kBytes = (c*size) / 1024.0;
            double kSec = kBytes / ((timeEndAll - timeAll) / 1000.0);
            System.err.println("Speed: " + kSec + " kb/sec");
            
        }catch(Exception e){
            e.printStackTrace(System.err);
        }
    }
}

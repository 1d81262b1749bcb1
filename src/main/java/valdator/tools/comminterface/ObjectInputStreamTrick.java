package valdator.tools.comminterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ObjectInputStreamTrick {
    // What the two ends send: the exec and return beans and the java.lang and java.util values in
    // them (strings, numbers, arrays, Hashtables); any other class is refused.
    private static final ObjectInputFilter FILTER =
        ObjectInputFilter.Config.createFilter("valdator.tools.comminterface.*;java.lang.*;java.util.*;!*");

    // Each object is sent as a 4-byte little-endian length followed by its serialized bytes.
    public static void sendObject(Socket socket, Object object, OutputStream os) throws Exception {
        
        long timeStart = System.currentTimeMillis();
        
        ByteArrayOutputStream baosTmp = new ByteArrayOutputStream();
        ObjectOutputStream oosTmp = new ObjectOutputStream(baosTmp);
        oosTmp.writeObject(object);
        oosTmp.close();
        
        long timeEnd = System.currentTimeMillis();
        
        int bufferLen = baosTmp.size();
        try {
            os.write(intToByte(bufferLen));
        }catch(Exception e) {
            System.err.println("--------------- Error in sendObject: ---------------");
            e.printStackTrace(System.err);
            
            socket.close();
            throw e;
        }
        os.write(baosTmp.toByteArray(), 0, bufferLen);
        os.flush();
        baosTmp = null;
    }
    
    public static Object recvObject(Socket s, InputStream is) throws Exception {
        
        Object object = null;
        
        try{
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] fourBytes = new byte[4];
            new DataInputStream(is).readFully(fourBytes);
            int bufferLen = byteToInt(fourBytes);
            
            long timeEnd = System.currentTimeMillis();
            
            byte[] bufferTmp = new byte[bufferLen];
            int toRead = bufferLen;
            int pos = 0;
            for ( ;toRead > 0; ) {
                int read1 = is.read(bufferTmp, pos, toRead);
                if (read1 < 0) throw new EOFException();
                toRead -= read1;
                pos += read1;
            }
            
            timeEnd = System.currentTimeMillis();
            
            long timeStart = System.currentTimeMillis();
            
            ByteArrayInputStream bais = new ByteArrayInputStream(bufferTmp);
            ObjectInputStream oisTmp = new ObjectInputStream(bais);
            oisTmp.setObjectInputFilter(FILTER);
            object = oisTmp.readObject();
            oisTmp.close();
            
            timeEnd = System.currentTimeMillis();
            
        } catch(Exception e) {
            System.err.println("--------------- Error in recvObject: ---------------");
	        e.printStackTrace(System.err);
	        object = null;
	    }
        return object;
    }
    
    public static int byteToInt(byte[] bytes) {
        int offset = 0;
        int ret = 0;
        
        ret  = ( (int)bytes[offset]&0xFF );
        offset++;;
        ret += ( (int)bytes[offset]&0xFF ) << 8;
        offset++;;
        ret += ( (int)bytes[offset]&0xFF ) << 16;
        offset++;;
        ret += ( (int)bytes[offset]&0xFF ) << 24;
        
        return ret;
    }
    
    public static byte[] intToByte(long value) {
        byte[] bytes = new byte[4];
        int offset = 0;
        
        bytes[offset] = (byte)(value&0xFF);
        bytes[offset+1] = (byte)((value>>8)&0xFF);
        bytes[offset+2] = (byte)((value>>16)&0xFF);
        bytes[offset+3] = (byte)((value>>24)&0xFF);
        
        return bytes;
    }
    
}

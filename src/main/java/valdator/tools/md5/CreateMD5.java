/*
 * Hashes a string with MD5 and prints three renderings of the digest: the raw digest bytes read as
 * text, the Base64 digest behind an "{MD5}" prefix, and that prefixed string Base64-encoded again,
 * which is returned. A missing MD5 provider is printed to stderr and yields null.
 */
package valdator.tools.md5;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Class for calculate and print a Base64-encoded MD5-hash, amnd other formats
 */

public class CreateMD5 {
  public CreateMD5() {}
  
  public String createMD5(String pass_in){
     try {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        
        byte[] salt = new byte[0];
        
        digest.reset();
        digest.update(pass_in.getBytes());
        digest.update(salt);
        
        // digest() resets the instance, so the hash is computed only once
        byte[] hash = digest.digest();
        
        String out1 = new String(hash);
        
        // The 16-byte digest encodes to 24 Base64 characters, so this string is 29 characters long
        // and stays under the 76-character MIME line limit, getting no line break.
        String out2 = "{" + "MD5" + "}" + Base64.getMimeEncoder(76, System.lineSeparator().getBytes()).encodeToString(hash);               
        
        // Encoding the 29 bytes of out2 yields 40 characters, again a single line.
        String out3 = Base64.getMimeEncoder(76, System.lineSeparator().getBytes()).encodeToString(out2.getBytes());
        
        System.out.println("  Out1: " + out1);
        System.out.println("  Out2: " + out2);
        System.out.println("  Out3: " + out3);
        
        return out3;
        
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace(System.err);
        return null;
      }
  }
  
  public static void main(String args[]){
    String in = "secret";    
    CreateMD5 md5 = new CreateMD5();
    System.out.println("MD5 Converter\n");
    System.out.println("  In:   " + in);    
    md5.createMD5(in);
     
  }
}

/*
 * Allocates a byte array of the size given as first argument, fills each slot with the low eight
 * bits of its index, then reads it back and stops at the first mismatch, printing progress every
 * million bytes.
 */
package valdator.tools.memory;

public class MemoryCheck {

  public static void main(String args[]) {
    try {
      int amountOfBytes = Integer.parseInt(args[0]);
      System.err.println("Amount of bytes: " + amountOfBytes);
      
      byte mem[] = new byte[amountOfBytes];
      
      System.err.println("Make write memory test...");
      for (int i = 0; i < mem.length; i++) {
        mem[i] = (byte) i;
        if ( (i % 1000000) == 0)
          System.err.println("Tested: " + i + " / " + amountOfBytes);
      }
      
      System.err.println("Make read memory test...");
      for (int i = 0; i < mem.length; i++) {
        if (mem[i] != (byte) i) {
          System.err.println("Memory read error");
          break; 
        }
        if ( (i % 1000000) == 0)
          System.err.println("Tested: " + i + " / " + amountOfBytes);        
      }
      
    }
    catch (Exception Exc) {
      Exc.printStackTrace(System.err);
    }
    
    // Reached after success, a mismatch or any exception, such as a missing, non-numeric or
    // negative size.
    System.err.println("Finished");
  }

}

package valdator.tools.memory;

/**
 * Methods for a stress-test of a server. The methods stresses the
 * CPU by executing some mathematical operations
 *
 * Needed parameters: amountOfThreads x cycleCount
 */
public class CpuCheck extends Thread {
  private int cycles = 0;
  
  public CpuCheck(int cycles) {
    this.cycles = cycles;
  }
  
  public void run() {
    
    for (int i = 0; i < cycles; i++) {
      byte data[] = new byte[1];
      data[0] = 10;
      
      double a = 100;
      double b = 100;
      double c = 100;
      double d=Math.sqrt(a)*Math.sin(b)*c;
    }
  }
  
  public static void main(String args[]) {
    int threads = Integer.parseInt(args[0]);
    int cycles = Integer.parseInt(args[1]);
    
    for (int i = 0; i < threads; i++) {
      CpuCheck cpuCheck = new CpuCheck(cycles);
      cpuCheck.start();
    }
    System.err.println("All Threads started...");
  }
}

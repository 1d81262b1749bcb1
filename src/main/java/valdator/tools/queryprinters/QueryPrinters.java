/*
 * Writes one command line for each printer reported by running Adprintx.exe /l: every stdout line
 * starting with "PRINTER NAME: " becomes preCmd, the quoted name and afterCmd. For preCmd "del "
 * and afterCmd " /y", a printer X yields: del "X" /y.
 */
package valdator.tools.queryprinters;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

public class QueryPrinters {
  private String preCmd = null;
  private String afterCmd = null;
  private String outputFile = null;
  
  public QueryPrinters(String preCmd, String afterCmd, String outputFile) {
    this.preCmd = preCmd;
    this.afterCmd = afterCmd;
    this.outputFile = outputFile;
    
  }
  
  public void start() {
    // The output file is created or truncated before the command runs, so a failed command leaves
    // it empty.
    try (FileOutputStream fos = new FileOutputStream(this.outputFile)) {
      String output = windowsRunAdPrintX();
      
      StringTokenizer st = new StringTokenizer(output, "\n");
      while(st.hasMoreElements()) {
        String line = (String) st.nextElement();
        if (line.startsWith("PRINTER NAME: ")) {
          String pName = line.substring("PRINTER NAME: ".length());
          
          fos.write(
              (preCmd + "\"" + pName + "\"" + afterCmd + "\n").getBytes()
            );          
        }
      }
      fos.close();
    }
    catch(Exception Exc) {
      Exc.printStackTrace(System.err);
    }    
  }

  private String windowsRunAdPrintX() throws IOException {
    Process p = Runtime.getRuntime().exec("Adprintx.exe /l");
    InputStream stdoutStream = new BufferedInputStream(p.getInputStream());
    StringBuffer buffer = new StringBuffer();
    for (;;) {
        int c = stdoutStream.read();
        if (c == -1) {
            break;
        }
        // Each byte becomes one char directly, so the text is read as if every byte were one
        // Latin-1 character.
        buffer.append((char) c);
    }
    String outputText = buffer.toString();
    stdoutStream.close();
    return outputText;
}
  
  public static void main(String args[]) {
    if (args.length != 3)
      System.err.println("Usage: QueryPrintes preCmd afterCmd outputFile");
    
    else {
      QueryPrinters qp = new QueryPrinters(args[0], args[1], args[2]);
      qp.start();
    }
  }
  
}

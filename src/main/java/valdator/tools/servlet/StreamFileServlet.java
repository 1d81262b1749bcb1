/*
 * Serves one file named by the servlet's "file" init parameter: every GET or POST streams it line
 * by line into the response as text/html and echoes each line to stdout and stderr.
 */
package valdator.tools.servlet;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StreamFileServlet extends HttpServlet {
  String file = null;
  
  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    this.file = config.getInitParameter("file");
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response)
                                  throws ServletException, IOException {
    response.setContentType("text/html");
    response.setStatus(200);
    // Opened after status and content type are set; a missing file throws here, outside the try,
    // so there is nothing to close.
    FileInputStream fis = new FileInputStream(file);
    try {
    
    BufferedReader bReader = null;
    bReader = new BufferedReader(new InputStreamReader(fis));
    
    System.out.println("File: " + file);
    System.err.println("File: " + file);
    
    String line = null;
    while ((line = bReader.readLine()) != null) {
      System.out.println("Line: " + line);
      System.err.println("Line: " + line);
      
      // readLine drops the line terminators and println adds the writer's own, so line endings may
      // differ from the file's.
      response.getWriter().println(line);
    }
    
    } finally {
      fis.close();
    }
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response)
                                   throws ServletException, IOException {
    doGet(request, response);
  }
}

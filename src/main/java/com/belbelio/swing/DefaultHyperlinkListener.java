package com.belbelio.swing;

import com.belbelio.io.Files;
import com.belbelio.util.HostInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

/**
 * Scrolls to links within the current page and opens links to other pages in an external browser.
 * Tries Internet Explorer first, then a launchfile.sh next to setup.jar on *nix systems, and finally
 * a BrowserLauncher class if one is on the classpath.
 */
public class DefaultHyperlinkListener implements HyperlinkListener {
  /**
   * Pane whose links are handled. It is also the parent of the warning dialog.
   */
  JEditorPane jep;
  
  public DefaultHyperlinkListener(JEditorPane j) {
    jep=j; 
  }
  
  /** Gets the reference contained inside a hyperlink event from the attributes of its source element,
   *  stripping the leading character of the href.
   */
  protected String getReferenceFromHyperlinkEvent(HyperlinkEvent e) {
    // Uses the first attribute of the first nested SimpleAttributeSet as the href. Returns null
    // when there is no such set.
    Element el = e.getSourceElement();
    AttributeSet as = el.getAttributes();
    Enumeration i = as.getAttributeNames();
    while(i.hasMoreElements()) {
      Object key = i.nextElement();
      Object val = as.getAttribute(key);
      if(SimpleAttributeSet.class.isInstance(val)) {
        AttributeSet innerSet = (AttributeSet) val;
        Enumeration j = innerSet.getAttributeNames();
        if(j.hasMoreElements()) {
          Object key2 = j.nextElement();
          String href = (String) innerSet.getAttribute(key2);
          // Drops the first character, e.g. "#intro" becomes "intro".
          return href.substring(1);
        }
      }
    } 
    return null;
  }
  
  public void hyperlinkUpdate(HyperlinkEvent e) {
    /*
     * Links to an anchor have no URL and are resolved from the source element's href.
     * Links to the current page scroll to the URL's reference; other links are
     * opened in an external browser.
     */
    try {  
      if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED ) {
        URL turl = e.getURL();
        // A null URL is treated as an anchor within the current page.
        if(turl==null) {
          jep.scrollToReference(getReferenceFromHyperlinkEvent(e));
        }
        else {
          // Same document as the shown page, ignoring the fragment, means scroll rather than open.
          boolean samePage = e.getURL()!=null && jep.getPage()!=null && e.getURL().sameFile( jep.getPage() );
          samePage|= e.getURL()==null && (jep.getPage()==null || e.getURL().sameFile( jep.getPage() ));
          if(samePage) {
            jep.scrollToReference(turl.getRef());
          } else {
            File ie = new File("C:/Program Files/Internet Explorer/IEXPLORE.exe"); //$NON-NLS-1$
            if(ie.exists()) {
              // Passing an argument array keeps a URL containing spaces as one argument.
              Runtime.getRuntime().exec(new String[] { ie.getAbsolutePath(), e.getURL().toString() });
            } else {
              File launchfile = null;
              String bash = Files.which("bash"); //$NON-NLS-1$
              if(HostInfo.isUnix() && bash!=null) {
                // ':' is the Unix path separator, which is why this lookup is only made on Unix.
                String[] classpath = System.getProperty("java.class.path").split(":"); //$NON-NLS-1$
                for(int i=0;i<classpath.length;i++) {
                  String c=classpath[i];
                  // Uses the first setup.jar entry that has a launchfile.sh beside it. Resetting
                  // to null means a miss leaves no launch file.
                  if(c.endsWith("/setup.jar")||c.equals("setup.jar")) { //$NON-NLS-1$
                    launchfile = new File(new File(c).getAbsoluteFile().getCanonicalFile().getParentFile(), "launchfile.sh"); //$NON-NLS-1$
                    if(launchfile.exists()) break;
                    launchfile = null;
                  }
                }
              }
              if(launchfile!=null) {
                ProcessBuilder pb = new ProcessBuilder(new String[] { bash, launchfile.getPath(), "--html", e.getURL().toString() }); //$NON-NLS-1$
                pb.redirectErrorStream(true);
                Process p = pb.start();
                InputStream in = p.getInputStream();
                byte[] buf = new byte[4096];
                // Drains the merged output to EOF so the child cannot block on a full pipe, then
                // waits for it to exit.
                while(in.read(buf)!=-1) { }
                in.close();
                p.waitFor();
              } else {
                // Try to use the browserlauncher class
                Class browserLauncher;
                try {
                  // Looked up reflectively so neither launcher is needed at compile time. The
                  // second is tried only if the first class is absent.
                  browserLauncher = Class.forName("edu.stanford.ejalbert.BrowserLauncher"); //$NON-NLS-1$
                } 
                catch(ClassNotFoundException cnfe) { 
                  browserLauncher = Class.forName("com.installshield.util.BrowserLauncher"); //$NON-NLS-1$
                }
                Method openURL = browserLauncher.getDeclaredMethod("openURL",new Class[] { String.class });  //$NON-NLS-1$
                // The null target means openURL must be static.
                openURL.invoke(null, new Object[] { e.getURL().toString() });
              }
            }
          }
        }
      }
    }
    catch(Exception ex) {
      // Any failure along the way, including finding no launcher, ends in one warning dialog
      // showing the URL.
      JOptionPane.showMessageDialog(jep,Messages.getString("DefaultHyperlinkListener.couldNotLocateBrowser")+e.getURL(),Messages.getString("DefaultHyperlinkListener.errorLaunchingURL"),JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
  }
}

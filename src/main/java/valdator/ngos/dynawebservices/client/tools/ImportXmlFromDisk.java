/*
 * Imports XML files by logging in to a web service and sending each file's full text to
 * NgOSParseXmlService.parse. Paths come from the command line, and any argument ending in
 * XMLIMPORT.IMP is expanded in place into the lines of that file. While a session is open, a Timer
 * runs KeepAliveThread every six seconds to call isConnected. The timer is cancelled before
 * logout. The first file whose response has an error key gets an error file written beside it and
 * stops the loop. testIsConnected opens a session and keeps it alive for ten minutes without
 * importing anything.
 */
package valdator.ngos.dynawebservices.client.tools;

import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LogoutRequestBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedRequestBean;
import valdator.commons.string.StringUtils;
import valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLRequestBean;
import valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLResponseBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Importiert XML-Dateien von der Platte über den NgOSParseXmlService.
 * 
 */
public class ImportXmlFromDisk {
    
    /**
     * Value in milliseconds: 6*1000 = 6 seconds, used both as the first delay and as the repeat
     * period of the keep-alive task.
     */
    private long ISCONNECTION_TIMER = 6*1000;

    /** Testprozedur für die ISCONNECTED Routine
     * @param username           UserName
     * @param password           Password
     * @param url                WebService URL
     * @param transactionTimeout Transactiontimeout
     * @param xmlfullpaths       Array von Voll-Pfaden der Extraktionsdirectories
     * @throws Throwable
     */
    public void testIsConnected(String username, String password, String url, int transactionTimeout, String[] xmlfullpaths) throws Throwable {

        // A null or empty path array returns at once, without logging in.
        if (xmlfullpaths != null && xmlfullpaths.length > 0) {
            new StringUtils();

            System.err.println("Login to " + url);
            
            // Login
            LoginRequestBean loginRequestBean = new LoginRequestBean();
            loginRequestBean.setUserName(username);
            loginRequestBean.setPassWord(password);

            DynaWebservicesCall wsCall   = new DynaWebservicesCall(url);

            // The null first argument is a session id; none exists yet before login. The returned
            // session id is used by the keep-alive, by the service calls and by logout.
            LoginResponseBean loginResponseBean = wsCall.login(null, loginRequestBean);

            if (loginResponseBean.getConnected()) {
                KeepAliveThread kat = new KeepAliveThread(this, wsCall, loginResponseBean.getWsSessionId());
                Timer t = new Timer();
                t.schedule(kat, ISCONNECTION_TIMER, ISCONNECTION_TIMER);
                
                // Sleeps 600000 ms (10 minutes), so at one ping every 6 seconds the keep-alive
                // runs about 100 times.
                Thread.currentThread().sleep(600000);
                
                // Cancelling first stops any further pings from using the session after logout.
                t.cancel();
                // Logoff
                LogoutRequestBean logoutRequestBean = new LogoutRequestBean();
                wsCall.logout(loginResponseBean.getWsSessionId(), logoutRequestBean);
            }
            else {
                System.err.println("not connected to " + url);
            }
        }
    }

    /** import xml
     * @param username           UserName
     * @param password           Password
     * @param url                WebService URL
     * @param xmlfullpaths       Array von Voll-Pfaden der Extraktionsdirectories
     * @throws Throwable
     */
    public void doImport(String username, String password, String url, String[] xmlfullpaths) throws Throwable {
        // As in testIsConnected, an empty or null list does nothing and never logs in.
        if (xmlfullpaths != null && xmlfullpaths.length > 0) {
            StringUtils   stringUtils          = new StringUtils();
            FileInputStream fis;

            System.err.println("Login to " + url);
            
            // Login
            LoginRequestBean loginRequestBean = new LoginRequestBean();
            loginRequestBean.setUserName(username);
            loginRequestBean.setPassWord(password);

            DynaWebservicesCall wsCall   = new DynaWebservicesCall(url);

            LoginResponseBean loginResponseBean = wsCall.login(null, loginRequestBean);

            if (loginResponseBean.getConnected()) {
                KeepAliveThread kat = new KeepAliveThread(this, wsCall, loginResponseBean.getWsSessionId());
                Timer t = new Timer();
                t.schedule(kat, ISCONNECTION_TIMER, ISCONNECTION_TIMER);
                File                f;
                
                for (int i = 0, len = xmlfullpaths.length; i < len; ++i) {
                    f = new File(xmlfullpaths[i]);
                    // isFile is false both for directories and for paths that do not exist, for
                    // example a blank line read from an XMLIMPORT.IMP file. Such entries are
                    // reported and skipped, and the loop continues.
                    if (f.isFile() == false) {
                        System.err.println("Directory not imported : " + xmlfullpaths[i]);
                        continue;
                    }
                    fis = new FileInputStream(f);
                    // The whole file is read into memory, and the stream is closed before the
                    // service call so the file is not held open during the request.
                    String xml = stringUtils.streamToString(fis);
                    fis.close();
                    try {
                        System.err.println("import :" + xmlfullpaths[i]);
                        
                        ParseXMLRequestBean parseXMLRequestBean = new ParseXMLRequestBean();
                        parseXMLRequestBean.setInnerXML(xml);

                        ParseXMLResponseBean parseXMLResponseBean = (ParseXMLResponseBean) wsCall.callStaticService(loginResponseBean.getWsSessionId(),
                                                                                                                    "NgOSParseXmlService",
                                                                                                                    "parse",
                                                                                                                    ParseXMLResponseBean.class,
                                                                                                                    parseXMLRequestBean);
						// A non-null error key counts as failure even when no exception was
						// thrown. The break skips all remaining files, but t.cancel and logout
						// below still run.
						if (parseXMLResponseBean.getErrorKey() != null) {
							String error = "ParseXMLResponseBean:\n\n"+
							               "LogError     : "+parseXMLResponseBean.getLogError()+"\n"+
							               "ErrorKey     : "+parseXMLResponseBean.getErrorKey()+"\n"+
							               "";
							System.err.println("Error : "+error);
							writeErrorFile(xmlfullpaths[i], error);
							// the import stops at the first failed file
							break;
						}
						else {
						    System.err.println("File imported : " + xmlfullpaths[i]);
						}
                    }
                    catch (Exception e) {
                        e.printStackTrace(System.err);
                        throw e;
                    }
                }
                t.cancel();
                
                // Logoff
                LogoutRequestBean logoutRequestBean = new LogoutRequestBean();
                wsCall.logout(loginResponseBean.getWsSessionId(), logoutRequestBean);
            }
            else {
                System.err.println("not connected to " + url);
            }
        }
    }


    /**
	 * schreibt ein Fehlerfile als "importe.xml.error.txt" neben das Original-File 
	 * @param fullpath der Original-File
	 * @param error der zu schreibende Fehlertext
	 * @throws Exception Fehler beim schreiben
	 */
	private void writeErrorFile(String fullpath, String error) throws Exception {
		// For example, C:\xmltoroi\CreateFolder.xml gives C:\xmltoroi\CreateFolder.xml.error.txt,
		// and FileOutputStream overwrites any earlier error file with that name.
		fullpath  = fullpath+".error.txt";
		
		File f = new File(fullpath);
		
		FileOutputStream fos = new FileOutputStream(f);
		
		// getBytes without arguments encodes the text with the platform default charset.
		fos.write(error.getBytes());
		
		fos.close();
	}


    /** Startet den Importprocess
     * @param args UserId Password Url Directorypfad Directorypfad ...
     */
    public static void main(String[] args) {
        // The three fixed arguments are user, password and URL, so at least four arguments are
        // needed before any path exists.
        int   offset = 3;
        if (args.length < offset+1) {
            System.err.println(  "Usage: ImportXmlFromDisk <UserName> <PassWord> url "+
                                "<xml-File 1> <xml-File 2> ...)>\n"+
                                "Sample:\n"+
                                "ImportXmlFromDisk roi roi https://roihost:443/dynawebservices/call "+
                                "C:\\xmltoroi\\CreateFolder.xml C:\\xmltoroi\\CreateFile.xml\n"+
                                "\n"+
                                "Besonderheit:"+
                                "Wenn ein File den Namen XMLIMPORT.IMP hat, werden die zu importierenden"+
                                "Files aus diesem File herausgelesen\n" +
                                "Mit # in der ersten Spalte kann eine Zeile auskommentiert werden" 
                                );
        }
        else {
            try {
                String username             = args[0];
                String password             = args[1];
                String url                  = args[2];
                String[] xmlfullpaths       = null;

                int len = args.length-offset;
                String  path;
                Vector v = new Vector();
                for (int i=0; i<len; ++i) {
                	path = args[i+offset];
                	// The match is case-sensitive and checks only the end of the path, so a name
                	// such as MYXMLIMPORT.IMP is also treated as a list file. Lines read from a
                	// list file are not expanded again.
                	if (path.endsWith("XMLIMPORT.IMP")) {
                		File f  = new File(path);
                		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
                		try {
                			String line = null;
                			while ((line = br.readLine()) != null) {
                				// Only lines starting with # are dropped. Empty lines are kept and
                				// are later skipped by the isFile check in doImport.
                				if (line.startsWith("#") == false) {
                					// Entries from a list file are inserted at the list file's
                					// position, so the import order follows the argument order.
                					v.addElement(line);
                				}
                			}
                		}
                		finally {
                			br.close();
                		}
                	}
                	else {
                		v.addElement(path);
                	}
                }
                // If every list file held only comments, len is 0. Then no login happens, and the
                // program still prints "import end" and exits with status 0.
                len = v.size();
                if (len > 0) {
                	xmlfullpaths = new String[len];
                	for (int i=0; i<len; ++i) {
                		xmlfullpaths[i] = (String)v.elementAt(i);
                		System.err.println("Import : "+xmlfullpaths[i]);
                	}

                	System.err.println("Starte import:");
                	ImportXmlFromDisk importXmlFromDisk = new ImportXmlFromDisk();
                	importXmlFromDisk.doImport(username, password, url, xmlfullpaths);
                }
            }
            catch (Throwable e) {
                e.printStackTrace(System.err);
                System.exit(1);
            }
            System.err.println("import end");
            System.exit(0);
        }
    }

    /**
     * A TimerTask that runs on the Timer's single background thread, not a thread of its own. It
     * holds the call object and the session id it pings.
     */
    private static class KeepAliveThread 
        extends TimerTask 
    {
        private DynaWebservicesCall wsCall      = null;
        private String              wsSessionId = null;

        /**
         * @param importXmlFromDisk owning importer
         * @param wsCall            webservice call used for the keep-alive
         * @param wsSessionId       session to keep alive
         */
        public KeepAliveThread(ImportXmlFromDisk importXmlFromDisk, DynaWebservicesCall wsCall, String wsSessionId) {
            super();
            this.wsCall = wsCall;
            this.wsSessionId = wsSessionId;
        }
        
        public void    run () {
            try {
                // The isConnected result is discarded. Every Throwable is caught, because an
                // exception escaping run would end the Timer's thread and stop all later pings.
                wsCall.isConnected(wsSessionId, new IsConnectedRequestBean());
            }
            catch (Throwable e) {
                // keep-alive failures are ignored
            }
        }
    }

}

/*
 * Runs a single XML-parsing round trip against the web services at a fixed URL. test logs in
 * through the static login service, sends a hard-coded folder-creation XML document to the parse
 * service under the returned session id, and then logs out. Every call goes through one
 * DynaWebservicesCall, and each response class is loaded by name once and cached in a static
 * field. checkResponseError turns any response carrying an error key into an exception, which main
 * prints before reporting that the test finished.
 */
package valdator.ngos.dynawebservices.client.utils.test;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LogoutRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LogoutResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLRequestBean;
import valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLResponseBean;

public class TestXmlService
{
    /**
     * Lazily filled caches of response classes; each stays null until the first call that needs
     * it, after which classForName is not called again for that class.
     */
    static Class loginResponseBeanClass;
    static Class parseXMLResponseBeanClass;
    static Class logoutResponseBeanClass;
    public TestXmlService()
    {   
    }
    
    
    /**
     * Each response goes through checkResponseError, which throws on an error key, so a failed
     * step stops all later calls, except logout once login has succeeded.
     */
    public void test(String url, String userName, String passWord)
    throws Throwable
    {
        // - Bean for a Logincall
        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.setUserName(userName);
        loginRequestBean.setPassWord(passWord);
        
        // - Call for login
        DynaWebservicesCall wsCall = new DynaWebservicesCall();                
        // Login passes null as the session id because no session exists yet; the cast expects the
        // service to return an instance of the class supplied in the same call.
        LoginResponseBean loginResponseBean  = (LoginResponseBean) wsCall.callStaticService(null, "StaticNgOsService", "login", url, loginResponseBeanClass==null?(loginResponseBeanClass = classForName("valdator.agceptit.dynawebservices.client.beans.LoginResponseBean")):loginResponseBeanClass, loginRequestBean);
        checkResponseError(loginResponseBean);                
        // A login that has no error key but is not connected skips both the parse call and logout.
        if (loginResponseBean.getConnected())
        {
            System.err.println("Login is ok.");       
            
            // - we have session 
            String wsSessionId = loginResponseBean.getWsSessionId();
            
            // The request document holds one FolderObject with a name, a description and the
            // folder path it is to be added to.
            String xml =
                "<ObjectList>\n" +
                "  <FolderObject>\n" +
                "    <Name>TestFolderPerWebService und XML</Name>\n" +
                "    <Description>Mein erster Folder per XML</Description>\n" +
                "    <AddToFolder>/Home/demo/MyFiles</AddToFolder>\n" +
                "  </FolderObject>\n" +
                "</ObjectList>\n"; 
             
            ParseXMLRequestBean parseXMLRequestBean = new ParseXMLRequestBean();
            parseXMLRequestBean.setInnerXML(xml);
            
            // Logout sits in a finally block so the session is closed even if the parse call or
            // its error check throws; an exception thrown by the logout itself takes the place of
            // one from the parse.
            try
            {
            ParseXMLResponseBean parseXMLResponseBean = (ParseXMLResponseBean) wsCall.callStaticService(wsSessionId, "NgOSParseXmlService", "parse", url, parseXMLResponseBeanClass==null?(parseXMLResponseBeanClass = classForName("valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLResponseBean")):parseXMLResponseBeanClass, parseXMLRequestBean);       
            checkResponseError(parseXMLResponseBean);
            }
            finally
            {
          
            // - Bean for a Logoutcall
            LogoutRequestBean logoutRequestBean = new LogoutRequestBean();
            
            // - Call for logout
            LogoutResponseBean logoutResponseBean  = (LogoutResponseBean) wsCall.callStaticService(wsSessionId, "StaticNgOsService", "logout", url, logoutResponseBeanClass==null?(logoutResponseBeanClass = classForName("valdator.agceptit.dynawebservices.client.beans.LogoutResponseBean")):logoutResponseBeanClass, logoutRequestBean);
            checkResponseError(logoutResponseBean);      
            }
        }
    }
    /**
     * Only a non-null error key counts as failure; the log error is printed alongside but never
     * checked on its own, and the thrown Exception carries the error key as its message.
     */
    public void checkResponseError(DynaGenericResponseBean baseResponseBean)
    throws Exception
    {
        if(baseResponseBean.getErrorKey()!=null)
        {
            System.err.println(
                "CheckError :"+baseResponseBean.getClass().getName()+"\n"+
                "LogError    : "+baseResponseBean.getLogError()+"\n"+
                "ErrorKey    : "+baseResponseBean.getErrorKey()+"\n"+
            "\n");
            throw new Exception(baseResponseBean.getErrorKey());
        }
    }
    
    /**
     * Credentials and URL are fixed here; any Throwable from the test is printed, and the finish
     * line is printed in every case.
     */
    public static void main(String[] args)
    {
        try
        {
            String username = "demo";
            String password = "<password>";
            String url = "http://demohost.example/dynawebservices/call";
            TestXmlService test = new TestXmlService();
            test.test(url, username, password);
        }
        
        catch(Throwable e)
        {
            e.printStackTrace(System.err);
        }
        System.err.println("test finished");
    }
    
    
    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * lookups can sit inline in the call expressions without a try block.
     */
    static Class classForName(String clsName)
    {
        try
        {
            return Class.forName(clsName);
        } 
        catch (ClassNotFoundException e)
        {
             throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

/*
 * Logs in once and then calls the isConnected service 20000 times, printing each iteration's
 * counter and the returned flag to standard error. Each call uses a session id built from the loop
 * counter rather than one taken from the login response.
 */
package valdator.ngos.dynawebservices.client.utils.test;

import valdator.agceptit.dynawebservices.client.beans.GetTextRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedRequestBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedResponseBean;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.commons.string.StringUtils;
import valdator.ngos.dynawebservices.client.utils.system.WsBeginTransaction;

public class TestLoginService extends TestBaseClass {
	
	
	public TestLoginService(String[] args) {
		setUserName(args[0]);
		setPassWord(args[1]);
	}
	
	/**
	 * testet das abhandengewesene Anmelden beim d4w server
	 * @throws DynaWebservicesException
	 * @throws MetaDbException
	 */
	public void test() throws DynaWebservicesException, MetaDbException  {
		
		StringUtils su = new StringUtils();
				
	  String transactionId = null;
	  WsBeginTransaction wsBeginTransaction = null;
			  	
	  try {
	    // Login happens once before the loop, and loginResponseBean is final, so getConnected is
	    // read from the same object on every iteration.
	    final LoginResponseBean loginResponseBean = runLogin(getUserName(), getPassWord());
	    for (int i=0;i<20000;i++) {
	      System.err.println("Login: " + i + "....");
		    if (loginResponseBean.getConnected()) {
		      DynaWebservicesCall call = new DynaWebservicesCall();
		      // The id is the fixed prefix plus the counter. For example, iteration 7 sends
		      // "WsSessionId_7".
		      final String wsSessionId = "WsSessionId_" + i;
		      
		      GetTextRequestBean requestBean = new GetTextRequestBean();
		      requestBean.setTextKeys(new String[] {"hugo"});
		      IsConnectedRequestBean requestBean1 = new IsConnectedRequestBean();
		      IsConnectedResponseBean respBean1 = call.isConnected(wsSessionId,requestBean1);
		      System.err.println("IsConnected: "+respBean1.getIsConnected());
		    }		    
	    }
	  } catch (Exception e) {
			// Any exception ends the whole loop at the failing iteration, and the stack trace is
			// printed.
			e.printStackTrace(System.err);
		} 		
	}
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Two arguments are required because the constructor reads args[0] and args[1] directly.
		if (args.length < 2) {
			System.err.println("Usage: TestLoginService <UserName> <PassWord>");	
		} else {
			try {
				TestLoginService test = new TestLoginService(args);
				test.test();
			} catch (Throwable e) {
				e.printStackTrace(System.err);
			}
			System.err.println("ende test");
		}
	}
}

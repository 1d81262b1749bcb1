/*
 * Runs a repeated search test against the web services. main logs in with command-line
 * credentials, then runTest opens one transaction on a MetaDb bound to the login's session id,
 * repeats the same search 200 times inside it, and ends the transaction. A transaction still open
 * when the work stops is aborted in the finally block, after which the session is logged out
 * there. Progress and errors are written to standard error.
 */
package valdator.ngos.dynawebservices.client.utils.test;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.commons.string.StringUtils;
import valdator.ngos.dynawebservices.client.beans.TransactionResponseBean;
import valdator.ngos.dynawebservices.client.beans.search.SearchResponseBean;
import valdator.ngos.dynawebservices.client.utils.login.WsLogout;
import valdator.ngos.dynawebservices.client.utils.search.WsSearch;
import valdator.ngos.dynawebservices.client.utils.system.WsAbortTransaction;
import valdator.ngos.dynawebservices.client.utils.system.WsBeginTransaction;
import valdator.ngos.dynawebservices.client.utils.system.WsEndTransaction;

public class TestWsSearch extends TestBaseClass
{
	
	/**
	 * Takes the user name from args[0] and the password from args[1]; main checks for at least
	 * three arguments first, so both indexes are in range when called from there.
	 */
	public TestWsSearch(String args[])
	{
		setUserName(args[0]);
		setPassWord(args[1]);
	}
	
	
	public void runTest(LoginResponseBean loginResponseBean, String query)
	throws DynaWebservicesException, MetaDbException
	{
	    StringUtils strUtils = new StringUtils();
		
		String transactionId = null;
		
        // The MetaDb instance used by every call below comes from an environment carrying the
        // login's wsSessionId, so all transaction, search and logout calls share that session.
        MetaDbEnvironment mdbEnv = new MetaDbEnvironment();
        String wsSessionId = loginResponseBean.getWsSessionId();
        mdbEnv.setParameter("wsSessionId", wsSessionId);             
        
        MetaDb metaDb = MetaDb.getInstance(mdbEnv);
		
        try
        {
            WsBeginTransaction wsBeginTransaction = new WsBeginTransaction(loginResponseBean, metaDb);
            // The transaction gets a timeout of 30; its id is kept in transactionId, which the
            // finally block reads to decide whether an abort is needed.
            wsBeginTransaction.setTransactionTimeout(30);            
            TransactionResponseBean beginResponse = wsBeginTransaction.doWs();             
            checkResponseError(beginResponse);                    
            transactionId = beginResponse.getTransactionId();
            
            // Each of the 200 passes builds a fresh WsSearch with identical settings (the first
            // 100 items from item 0 under path "/", returning only the ID attribute), so every
            // pass sends the same request within the one transaction.
            for(int k1=0;k1<200;k1++)
            {
                System.err.println("Starting testloop: "+k1);

    			WsSearch wss = new WsSearch(loginResponseBean, transactionId, metaDb);
    			wss.setQuery(query);
    			wss.setItemsPerRequest(100);
    			wss.setStartItem(0);
    			wss.setStartPath("/");
    			wss.setAttributes(new String[] {"ID"});
    			
    			SearchResponseBean searchResponseBean = wss.doWs();        			
                checkResponseError(searchResponseBean);            
                System.err.println("Number of Items: "+searchResponseBean.getResultCount());
                searchResponseBean.getItems();
            }
            
            if(transactionId!=null)
            {
            	WsEndTransaction wsEndTransaction = new WsEndTransaction(loginResponseBean, transactionId, metaDb);
            	TransactionResponseBean responseEnd = wsEndTransaction.doWs();             
                checkResponseError(responseEnd);                    
                // Clearing the id after a successful end stops the finally block from aborting a
                // transaction that is already closed.
                transactionId = null;
            }
        }
        
        catch(Exception e)
        {
            // Exceptions are printed and swallowed here, so runTest returns normally and the
            // finally block still aborts and logs out.
            e.printStackTrace(System.err);
            System.err.println("Aborted: Message : "+e.getMessage());
        }
        
        catch(Throwable ta)
        {
            // Errors that are not Exceptions are likewise printed and swallowed.
            ta.printStackTrace(System.err);
        }

        finally
        {
        	// - a transaction still open here was not ended, so abort it
        	if(transactionId!=null)
        	{
        		System.err.println("\n\n ------- Transaction ABORT ----------\n\n");
        		WsAbortTransaction wsAbortTransaction = new WsAbortTransaction(loginResponseBean, transactionId, metaDb);
                wsAbortTransaction.doWs();
                transactionId = null;
        	}
            
            // Logout uses the same MetaDb and runs after any abort, ending the session that main
            // obtained at login.
            WsLogout wsLogout = new WsLogout(loginResponseBean, metaDb);
            wsLogout.doWs();             
        }
        
        return;
	}
	
	
	public static void main(String[] args)
	{
		// Three arguments are required, in the order user name, password, query; with fewer, only
		// the usage line is printed.
		if(args.length<3) System.err.println("Usage: TestWsSearch <UserName> <PassWord> <query>");
		else
		{
	        try
	        {
	        	TestWsSearch test = new TestWsSearch(args);
	        	
	        	LoginResponseBean loginResponseBean = test.runLogin(test.getUserName(), test.getPassWord());
	        	// runTest runs only when the login reports a connection; otherwise the program
	        	// goes straight to printing that the test finished.
	        	if (loginResponseBean.getConnected()) test.runTest(loginResponseBean, args[2]);  
	        }
	        catch(Throwable e)
	        {
	            e.printStackTrace(System.err);
	        }       
	        System.err.println("test finished");
		}
	}

}

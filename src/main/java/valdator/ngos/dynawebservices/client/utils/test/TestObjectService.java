/*
 * Lists attribute metadata and installed class objects through the web service within one
 * transaction, printing the results to standard error. test builds a MetaDb from the login's
 * session id and opens a transaction. It passes the transaction id to three calls: all attributes
 * of a mail object class, its effective attributes, and the names of all installed class objects.
 * It then ends the transaction, and the finally block aborts it if an exception occurred after it
 * began. main logs in first and calls test only for a connected login.
 */
package valdator.ngos.dynawebservices.client.utils.test;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.commons.string.StringUtils;
import valdator.ngos.dynawebservices.client.beans.TransactionResponseBean;
import valdator.ngos.dynawebservices.client.beans.object.ClassObjectResponseBean;
import valdator.ngos.dynawebservices.client.beans.object.ObjectResponseBean;
import valdator.ngos.dynawebservices.client.utils.object.WsObjectGetAllAttributes;
import valdator.ngos.dynawebservices.client.utils.object.WsObjectGetAllClassObjects;
import valdator.ngos.dynawebservices.client.utils.object.WsObjectGetEffectiveAttributes;
import valdator.ngos.dynawebservices.client.utils.system.WsAbortTransaction;
import valdator.ngos.dynawebservices.client.utils.system.WsBeginTransaction;
import valdator.ngos.dynawebservices.client.utils.system.WsEndTransaction;

public class TestObjectService extends TestBaseClass {
	
	
	public TestObjectService(String[] args) {
		setUserName(args[0]);
		setPassWord(args[1]);
	}
	
	/**
	 * testet das Lesen der Attribute und der installierten ClassObjects
	 * @throws DynaWebservicesException
	 * @throws MetaDbException
	 */
	public void test(LoginResponseBean loginResponseBean) throws DynaWebservicesException, MetaDbException  {
		
		StringUtils su = new StringUtils();
				
	  String transactionId = null;
	  WsBeginTransaction wsBeginTransaction = null;
    // The MetaDb is keyed by the login's session id and shared by the begin, query, end and abort
    // calls.
    MetaDbEnvironment mdbEnv = new MetaDbEnvironment();
    String wsSessionId = loginResponseBean.getWsSessionId();
    mdbEnv.setParameter("wsSessionId", wsSessionId);
    MetaDb metaDb = MetaDb.getInstance(mdbEnv);
	  try {
			// eine Transaktion zum lesen der Attribute...
	    wsBeginTransaction = new WsBeginTransaction(loginResponseBean, metaDb);
      int transactionTimeout = 30;
	    wsBeginTransaction.setTransactionTimeout(transactionTimeout);
	    TransactionResponseBean beginResponse = wsBeginTransaction.doWs();
	    checkResponseError(beginResponse);
	    // The id is taken only after checkResponseError, so a rejected begin leaves it null and
	    // nothing is aborted.
	    transactionId = beginResponse.getTransactionId();

			WsObjectGetAllAttributes wso = new WsObjectGetAllAttributes(loginResponseBean,transactionId, metaDb);
			// The class name is lower case here and upper case in the effective-attributes request
			// below; each is sent as written.
			wso.setClassname("mailobject");
			ObjectResponseBean responseBean = wso.doWs();
			checkResponseError(responseBean);
      String[] sName = responseBean.getAttributeNames();
			System.err.println("Alle Attribute von : MAILOBJECT");
			if (sName != null) {
			  int len = sName.length;
			  for (int i=0;i < len;i++) {
			    // Names and data types are read by the same index i, so the two arrays are treated
			    // as parallel. A shorter data type array would throw
			    // ArrayIndexOutOfBoundsException, which ends up in the outer catch.
			    System.err.println("Name : " +sName[i] + ", " + responseBean.getAttributeDatatypes()[i]);
			  }
			}
			
			System.err.println("\n\n\n\nEffective Attribute von : MAILOBJECT");
			WsObjectGetEffectiveAttributes wsoe = new WsObjectGetEffectiveAttributes(loginResponseBean,transactionId, metaDb);
			wsoe.setClassname("MAILOBJECT");
			ObjectResponseBean responseBeanE = wsoe.doWs();
			checkResponseError(responseBeanE);
      String[] sNameE = responseBeanE.getAttributeNames();
			if (sNameE != null) {
			  int len = sNameE.length;
			  for (int i=0;i < len;i++) {
			    System.err.println("Name : " +sNameE[i] + ", " + responseBeanE.getAttributeDatatypes()[i]);
			  }
			}
			System.err.println("\n\n\n\nHole alle installierten ClassObjects");
			// Takes no class name, only the login, transaction id and MetaDb, and returns the
			// names of all class objects.
			WsObjectGetAllClassObjects wsgaco = new WsObjectGetAllClassObjects(loginResponseBean,transactionId, metaDb);
			ClassObjectResponseBean responseBeanGACO = wsgaco.doWs();
			checkResponseError(responseBeanGACO);
			String[] allClassNames = responseBeanGACO.getAllClassObjectNames();
			if (allClassNames != null) {
			  int len = allClassNames.length;
			  for (int i=0;i < len;i++) {
			    System.err.println("ClassName : " +allClassNames[i]);
			  }
			}
			
		  WsEndTransaction wsEndTransaction =null;
	    wsEndTransaction = new WsEndTransaction(loginResponseBean, transactionId, metaDb);
	    checkResponseError(wsEndTransaction.doWs());
	    // Clearing the id after the end call passes its check keeps the finally block from
	    // aborting a completed transaction.
	    transactionId = null;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return;
		} finally {
		  // Reached with a non-null id only when an exception occurred between begin and a
		  // successful end. The abort's response is not checked.
		  if (transactionId != null) {
		    System.err.println("\n\n ------- Transaction ABORT ----------\n\n");
		    WsAbortTransaction wsAbortTransaction = new WsAbortTransaction(loginResponseBean, transactionId, metaDb);
		    wsAbortTransaction.doWs();
		    transactionId = null;
		  }
		}
	}
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		if (args.length < 2) {
			System.err.println("Usage: TestObjectService <UserName> <PassWord>");	
		} else {
			try {
				TestObjectService test = new TestObjectService(args);
				LoginResponseBean loginResponseBean = test.runLogin(test.getUserName(), test.getPassWord());
				// The test runs only when runLogin reports a connection. Any Throwable is printed,
				// followed by "ende test".
				if (loginResponseBean.getConnected()) {
				  test.test(loginResponseBean);
				}
			} catch (Throwable e) {
				e.printStackTrace(System.err);
			}
			System.err.println("ende test");
		}
	}
}

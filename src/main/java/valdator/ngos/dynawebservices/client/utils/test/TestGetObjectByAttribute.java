/*
 * Runs a fixed series of attribute searches against the web service inside one transaction and
 * prints each hit to standard error. The searches cover users, groups, an object-valued lookup, an
 * ACL, the unfiltered lists of users, groups, ACLs and system ACLs, and a like search. main logs
 * in through TestBaseClass.runLogin and calls test only when the login reports a connection. test
 * builds a MetaDb from the login's session id, opens the transaction and passes its id to every
 * WsGetObjectByAttribute call. It then ends the transaction, and the finally block aborts it if an
 * exception left it open.
 */
package valdator.ngos.dynawebservices.client.utils.test;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.commons.string.StringUtils;
import valdator.ngos.dynawebservices.client.beans.TransactionResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ItemBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.items.GetObjectByAttributeRequestBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;
import valdator.ngos.dynawebservices.client.utils.items.WsGetObjectByAttribute;
import valdator.ngos.dynawebservices.client.utils.system.WsAbortTransaction;
import valdator.ngos.dynawebservices.client.utils.system.WsBeginTransaction;
import valdator.ngos.dynawebservices.client.utils.system.WsEndTransaction;

/**
 * Credentials are held by TestBaseClass through setUserName and setPassWord, and main reads them
 * back for runLogin.
 */
public class TestGetObjectByAttribute extends TestBaseClass {
	
	
	/**
	 * Reads args[0] and args[1] without a length check, so main must first make sure at least two
	 * arguments are present.
	 */
	public TestGetObjectByAttribute(String[] args) {
		setUserName(args[0]);
		setPassWord(args[1]);
	}
	
	/**
	 * testet das Suchen von Benutzern, Gruppen und ACLs ueber ein Attribut
	 * @throws DynaWebservicesException
	 * @throws MetaDbException
	 */
	public void test(LoginResponseBean loginResponseBean) throws DynaWebservicesException, MetaDbException  {
		
		StringUtils su = new StringUtils();
				
	  String transactionId = null;
	  WsBeginTransaction wsBeginTransaction = null;
    // The MetaDb is keyed by the session id of the given login, and this one instance is passed to
    // every begin, search, end and abort call below.
    MetaDbEnvironment mdbEnv = new MetaDbEnvironment();
    String wsSessionId = loginResponseBean.getWsSessionId();
    mdbEnv.setParameter("wsSessionId", wsSessionId);
    MetaDb metaDb = MetaDb.getInstance(mdbEnv);
    
	  try {			  	
			// eine Transaktion zum lesen der Benutzer...
	    wsBeginTransaction = new WsBeginTransaction(loginResponseBean, metaDb);
      // The timeout value is handed to the begin call unchanged; its unit is decided by
      // WsBeginTransaction.
      int transactionTimeout = 30;
	    wsBeginTransaction.setTransactionTimeout(transactionTimeout);
	    TransactionResponseBean beginResponse = wsBeginTransaction.doWs();
	    // transactionId is assigned only after the response has passed checkResponseError. If that
	    // check throws, the id stays null and the finally block has nothing to abort.
	    checkResponseError(beginResponse);
	    transactionId = beginResponse.getTransactionId();

			// Testen Benutzer:
			WsGetObjectByAttribute wsgoba = null;
			ItemsResponseBean itemsResponseBean = null;
			ItemBean[] items = null;
			// Stays 0 unless the first user search returns items. With several hits, the last
			// one's ID wins, and that value is later used as the object id of the lookup bean.
			long userID = 0;
			
			wsgoba = new WsGetObjectByAttribute(loginResponseBean,transactionId, metaDb);
			wsgoba.setAttributeName("NAME");
			wsgoba.setAttributeValue("d4wdemo_gl");
			wsgoba.setOperator("=");
			wsgoba.setAttributeValueDataType(GetObjectByAttributeRequestBean.DATATYPE_STRING); // string
			wsgoba.setIgnoreCase(false);
			wsgoba.setObjectClassName("DirectoryUserObject");
			// The order of these names sets the positions in each item's getAttributes() array: 0
			// is ID, 1 is NAME, 2 is ANYPATH, which is how the print loop below indexes them.
			wsgoba.setAttributeNames(new String[]{"ID","NAME","ANYPATH"});		
			itemsResponseBean = wsgoba.doWs();
			checkResponseError(itemsResponseBean);
			items = itemsResponseBean.getItems();
			if (items != null) {
				int len = items.length;
				for (int i=0;i < len;i++) {
					System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
					// Parses the same cleaned ID text with new Long, so a value that is not a
					// valid long throws NumberFormatException. That exception goes to the outer
					// catch and the transaction is aborted in finally.
					userID = new Long(su.strReplace(items[i].getAttributes()[0], "\"", ""));
					System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
					System.err.println("ANYPATH : " + su.strReplace(items[i].getAttributes()[2], "\"", ""));					
				}
			}			
			// Searches the same class again, this time by UNIQUENAME with an upper-case value and
			// ignoreCase false, with a fresh request object. This search does not update userID.
			wsgoba = new WsGetObjectByAttribute(loginResponseBean,transactionId, metaDb);
			wsgoba.setAttributeName("UNIQUENAME");
			wsgoba.setAttributeValue("D4WDEMO_GL");
			wsgoba.setOperator("=");
			wsgoba.setAttributeValueDataType(GetObjectByAttributeRequestBean.DATATYPE_STRING); // string
			wsgoba.setIgnoreCase(false);
			wsgoba.setObjectClassName("DirectoryUserObject");
			wsgoba.setAttributeNames(new String[]{"ID","NAME","ANYPATH"});		
			itemsResponseBean = wsgoba.doWs();
			checkResponseError(itemsResponseBean);
			items = itemsResponseBean.getItems();
			if (items != null) {
				int len = items.length;
				for (int i=0;i < len;i++) {
					System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
					System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
					System.err.println("ANYPATH : " + su.strReplace(items[i].getAttributes()[2], "\"", ""));					
				}
			}				
			
			// Testen Gruppen:
			wsgoba = new WsGetObjectByAttribute(loginResponseBean,transactionId, metaDb);
			// Same string equality search as for users, but against DirectoryGroupObject, printing
			// the same three attribute positions.
			wsgoba.setAttributeName("NAME");
			wsgoba.setAttributeValue("d4wdemoDevelopment");
			wsgoba.setOperator("=");
			wsgoba.setAttributeValueDataType(GetObjectByAttributeRequestBean.DATATYPE_STRING); // string
			wsgoba.setIgnoreCase(false);
			wsgoba.setObjectClassName("DirectoryGroupObject");
			wsgoba.setAttributeNames(new String[]{"ID","NAME","ANYPATH"});		
			itemsResponseBean = wsgoba.doWs();
			checkResponseError(itemsResponseBean);
			items = itemsResponseBean.getItems();
			if (items != null) {
				int len = items.length;
				for (int i=0;i < len;i++) {
					System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
					System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
					System.err.println("ANYPATH : " + su.strReplace(items[i].getAttributes()[2], "\"", ""));					
				}
			}				
			
			// Testen Objekt in GetObjectByAttribute:
			wsgoba = new WsGetObjectByAttribute(loginResponseBean,transactionId, metaDb);
			// Builds an object reference from the userID found by the first search, so this search
			// depends on that search having run first. If no user matched, the object id is 0.
			ObjectLookupBean myUser = new ObjectLookupBean();
			myUser.setObjectId(userID);
			myUser.setClassName("EmailUserProfileObject");
			
			wsgoba.setAttributeName("DIRECTORYUSEROBJECT");
			// The value is given as a lookup bean rather than a string, and the data type below is
			// set to DATATYPE_GLOBALOBJECT to match it.
			wsgoba.setAttributeValueObjectLookupBean(myUser);
			wsgoba.setOperator("=");
			wsgoba.setAttributeValueDataType(GetObjectByAttributeRequestBean.DATATYPE_GLOBALOBJECT); // Objekt
			wsgoba.setIgnoreCase(false);
			wsgoba.setObjectClassName("EmailUserProfileObject");
			// Only two names are requested, so the print loop reads just positions 0 (ID) and 1
			// (EMAILADDRESS).
			wsgoba.setAttributeNames(new String[]{"ID","EMAILADDRESS"});		
			itemsResponseBean = wsgoba.doWs();
			checkResponseError(itemsResponseBean);
			items = itemsResponseBean.getItems();
			if (items != null) {
				int len = items.length;
				for (int i=0;i < len;i++) {
					System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
					System.err.println("EMAIL : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));					
				}
			}				
			
			// Testen ACL-Gruppe:
			wsgoba = new WsGetObjectByAttribute(loginResponseBean,transactionId, metaDb);
			// Exact-name search in CustomAclObject, using the same three returned attributes as
			// the user and group searches.
			wsgoba.setAttributeName("NAME");
			wsgoba.setAttributeValue("ACLd4wdemoDevelopment");
			wsgoba.setOperator("=");
			wsgoba.setAttributeValueDataType(GetObjectByAttributeRequestBean.DATATYPE_STRING); // string
			wsgoba.setIgnoreCase(false);
			wsgoba.setObjectClassName("CustomAclObject");
			wsgoba.setAttributeNames(new String[]{"ID","NAME","ANYPATH"});		
			itemsResponseBean = wsgoba.doWs();
			checkResponseError(itemsResponseBean);
			items = itemsResponseBean.getItems();
			if (items != null) {
				int len = items.length;
				for (int i=0;i < len;i++) {
					System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
					System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
					System.err.println("ANYPATH : " + su.strReplace(items[i].getAttributes()[2], "\"", ""));					
				}
			}				

			// Testen Alle User:
			wsgoba = new WsGetObjectByAttribute(loginResponseBean,transactionId, metaDb);
			// Only the attribute name, object class and returned attributes are set. Value,
			// operator, data type and ignoreCase keep whatever defaults WsGetObjectByAttribute
			// has.
			wsgoba.setAttributeName("NAME");
			wsgoba.setObjectClassName("DirectoryUserObject");
			wsgoba.setAttributeNames(new String[]{"ID","NAME","ANYPATH"});		
			itemsResponseBean = wsgoba.doWs();
			checkResponseError(itemsResponseBean);
			System.err.println("Alle User : ");
			items = itemsResponseBean.getItems();
			if (items != null) {
				int len = items.length;
				for (int i=0;i < len;i++) {
					System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
					System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
					System.err.println("ANYPATH : " + su.strReplace(items[i].getAttributes()[2], "\"", ""));					
				}
			} else {
				// Reached only when getItems() returns null. An empty array skips the loop and
				// prints nothing after the header.
				System.err.println("    Keine User gefunden");
			}
				
			// Testen Alle Gruppen:
			wsgoba = new WsGetObjectByAttribute(loginResponseBean,transactionId, metaDb);
			// Unfiltered search like the user list above, for DirectoryGroupObject.
			wsgoba.setAttributeName("NAME");
			wsgoba.setObjectClassName("DirectoryGroupObject");
			wsgoba.setAttributeNames(new String[]{"ID","NAME","ANYPATH"});		
			itemsResponseBean = wsgoba.doWs();
			checkResponseError(itemsResponseBean);
			System.err.println("Alle Gruppen : ");
			items = itemsResponseBean.getItems();
			if (items != null) {
				int len = items.length;
				for (int i=0;i < len;i++) {
					System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
					System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
					System.err.println("ANYPATH : " + su.strReplace(items[i].getAttributes()[2], "\"", ""));					
				}
			} else {
				System.err.println("    Keine Gruppen gefunden");
			}
			
			// Testen Alle ACL's:
			wsgoba = new WsGetObjectByAttribute(loginResponseBean,transactionId, metaDb);
			// Unfiltered search for CustomAclObject, with the same null handling as the lists
			// above.
			wsgoba.setAttributeName("NAME");
			wsgoba.setObjectClassName("CustomAclObject");
			wsgoba.setAttributeNames(new String[]{"ID","NAME","ANYPATH"});		
			itemsResponseBean = wsgoba.doWs();
			checkResponseError(itemsResponseBean);
			System.err.println("Alle ACLs : ");
			items = itemsResponseBean.getItems();
			if (items != null) {
				int len = items.length;
				for (int i=0;i < len;i++) {
					System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
					System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
					System.err.println("ANYPATH : " + su.strReplace(items[i].getAttributes()[2], "\"", ""));					
				}
			} else {
				System.err.println("    Keine ACLs gefunden");
			}
				
			// Testen Alle System-ACL's:
			wsgoba = new WsGetObjectByAttribute(loginResponseBean,transactionId, metaDb);
			wsgoba.setAttributeName("NAME");
			wsgoba.setObjectClassName("SystemAclObject");
			// SystemAclObject requests only ID and NAME, so the loop below reads positions 0 and 1
			// only.
			wsgoba.setAttributeNames(new String[]{"ID","NAME"});		
			itemsResponseBean = wsgoba.doWs();
			checkResponseError(itemsResponseBean);
			System.err.println("Alle System ACLs : ");
			items = itemsResponseBean.getItems();
			if (items != null) {
				int len = items.length;
				for (int i=0;i < len;i++) {
					System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
					System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
				}
			} else {
				System.err.println("    Keine System ACLs gefunden");
			}
			
			// Test mit %-wildCard
			// Testen Benutzer:
			wsgoba = new WsGetObjectByAttribute(loginResponseBean,transactionId, metaDb);
			wsgoba.setAttributeName("NAME");
			// "%" is sent together with the "like" operator, unlike the "=" searches above, which
			// match one exact value.
			wsgoba.setAttributeValue("%");
			wsgoba.setOperator("like");
			wsgoba.setAttributeValueDataType(GetObjectByAttributeRequestBean.DATATYPE_STRING); // string
			wsgoba.setIgnoreCase(false);
			wsgoba.setObjectClassName("DirectoryUserObject");
			wsgoba.setAttributeNames(new String[]{"ID","NAME","ANYPATH"});		
			itemsResponseBean = wsgoba.doWs();
			checkResponseError(itemsResponseBean);
			items = itemsResponseBean.getItems();
			if (items != null) {
				int len = items.length;
				for (int i=0;i < len;i++) {
					System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
					System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
					System.err.println("ANYPATH : " + su.strReplace(items[i].getAttributes()[2], "\"", ""));					
				}
			}			
			
			// Test Ende...
			
		  WsEndTransaction wsEndTransaction =null;
	    wsEndTransaction = new WsEndTransaction(loginResponseBean, transactionId, metaDb);
	    // The end call's response goes through checkResponseError before the id is cleared. If
	    // that check throws, the id is still set and finally sends an abort.
	    checkResponseError(wsEndTransaction.doWs());
	    // Clearing the id marks the transaction as finished, so the finally block skips the abort
	    // on the normal path.
	    transactionId = null;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			// finally still runs before this return, so a failure after the transaction began
			// still triggers the abort.
			return;
		} finally {
		  // A non-null id means the begin call succeeded but the end call was not reached or did
		  // not pass its check. The abort's response is not checked.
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
		// Guards the constructor, which reads the first two arguments directly.
		if (args.length < 2) {
			System.err.println("Usage: TestGetObjectByAttribute <UserName> <PassWord>");	
		} else {
			try {
				TestGetObjectByAttribute test = new TestGetObjectByAttribute(args);
				LoginResponseBean loginResponseBean = test.runLogin(test.getUserName(), test.getPassWord());
				// The test runs only for a connected login. Any Throwable from login or test is
				// printed, and "ende test" is printed in every case.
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

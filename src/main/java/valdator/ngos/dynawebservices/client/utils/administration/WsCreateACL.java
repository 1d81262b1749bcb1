/*
 * Specializes WsCreateObject by setting the class name "CustomAclObject" right after the parent
 * constructor runs; the rest of the creation is inherited.
 */
package valdator.ngos.dynawebservices.client.utils.administration;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.utils.filing.WsCreateObject;

public class WsCreateACL extends WsCreateObject {

	public WsCreateACL(LoginResponseBean loginResponseBean,
	    String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
		this.setClassName("CustomAclObject");
	}
}

/*
 * Specialises the generic object update so that doWs always writes LOCKSTATE as the string 0.
 * Callers must still call setObject before doWs.
 */
package valdator.ngos.dynawebservices.client.utils.filing;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.metadb.client.common.MetaDb;

public class WsUnlockObject extends WsUpdateObject {

	public WsUnlockObject(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
		addAttribute("LOCKSTATE", "0");
	}

}

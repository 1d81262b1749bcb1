/*
 * Preconfigures an object update that sets LOCKSTATE to the string 1 through the inherited
 * addAttribute in the constructor; everything else comes from WsUpdateObject.
 */
package valdator.ngos.dynawebservices.client.utils.filing;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.metadb.client.common.MetaDb;

public class WsLockObject extends WsUpdateObject {

	public WsLockObject(LoginResponseBean loginResponseBean,
			String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
		this.addAttribute ("LOCKSTATE", "1");
	}
}

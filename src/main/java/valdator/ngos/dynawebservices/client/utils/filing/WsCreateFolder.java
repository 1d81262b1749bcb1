/*
 * Creates folders by reusing the XML object creation of WsCreateObject with the element name fixed
 * to FolderObject.
 */
package valdator.ngos.dynawebservices.client.utils.filing;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.metadb.client.common.MetaDb;

public class WsCreateFolder extends WsCreateObject {


	public WsCreateFolder(LoginResponseBean loginResponseBean,
			String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
		setClassName("FolderObject");
	}

}

package valdator.ngos.dynawebservices.client.utils.filing;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.string.StringUtils;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;
import valdator.ngos.dynawebservices.client.utils.items.WsGetItemsAttributes;

public class WsIsLocked extends WsBase {

	private ObjectLookupBean object = null;
	
	public WsIsLocked(LoginResponseBean loginResponseBean,
			String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	/**
	 * Returns true unless LOCKSTATE reads exactly 0. A null object or any other lookup failure
	 * also returns true, so errors count as locked; a service exception is passed on.
	 */
	public boolean doWs() throws DynaWebservicesException {
		boolean bRet = true;
		if (this.object != null) {
			try {
				WsGetItemsAttributes wsgia = new WsGetItemsAttributes(
						this.getLoginResponseBean(), this.getTransactionId(), this.getMetaDb());
				wsgia.addAttribute("LOCKSTATE");
				wsgia.addObject(this.object);
				wsgia.setTransactionId(this.getTransactionId());
				ItemsResponseBean response = wsgia.doWs();
				StringUtils su = new StringUtils();
				String isLocked = response.getItems()[0].getAttributes()[0];
				// Quotes are stripped first, so "0" compares as 0.
				isLocked = su.strReplace(isLocked, "\"", "");
				bRet = !isLocked.equals("0");
			} catch (Exception e) {
				if (e instanceof DynaWebservicesException) {
					throw (DynaWebservicesException) e;
				}
			}
		}
		return bRet;
	}

	/**
	 * @return the object
	 */
	public ObjectLookupBean getObject() {
		return object;
	}

	/**
	 * @param object the object to set
	 */
	public void setObject(ObjectLookupBean object) {
		this.object = object;
	}

}

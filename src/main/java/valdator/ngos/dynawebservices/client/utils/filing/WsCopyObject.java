/*
 * Copies an object into a folder through the copyObject operation of NgOSFilingService. Callers
 * set the target folder and the source object, then call doWs. doWs packs both lookups, a fixed
 * attribute request and the transaction id into a request bean. It sends the bean with the session
 * id and MetaDb through DynaWebservicesCall and casts the result to ItemsResponseBean.
 */
package valdator.ngos.dynawebservices.client.utils.filing;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.filing.CopyObjectRequestBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

public class WsCopyObject extends WsBase {

	private ObjectLookupBean toFolder = null;
	private ObjectLookupBean object = null;

	public WsCopyObject(LoginResponseBean loginResponseBean,
			String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	public ItemsResponseBean doWs() throws DynaWebservicesException {
		CopyObjectRequestBean cBean = new CopyObjectRequestBean();
		cBean.setToFolder(toFolder);
		cBean.setObject(object);
		// Only the ID attribute is requested, so the items in the response carry that one
		// attribute per entry.
		cBean.setRequestAttributes(new String[] { "ID" });
		cBean.setTransactionId(getTransactionId());
		DynaWebservicesCall wsCall = new DynaWebservicesCall();
		// The result is cast because callDynamicService is generic; a different response type for
		// copyObject would raise ClassCastException here.
		ItemsResponseBean responseBean = (ItemsResponseBean) wsCall
				
				.callDynamicService(getLoginResponseBean().getWsSessionId(),
						getMetaDb(), "NgOSFilingService", "copyObject", cBean);
		return responseBean;
	}

	/**
	 * @return the toFolder
	 */
	public ObjectLookupBean getToFolder() {
		return toFolder;
	}

	/**
	 * @param toFolder
	 *            the toFolder to set
	 */
	public void setToFolder(ObjectLookupBean toFolder) {
		this.toFolder = toFolder;
	}

	/**
	 * @return the object
	 */
	public ObjectLookupBean getObject() {
		return object;
	}

	/**
	 * @param object
	 *            the object to set
	 */
	public void setObject(ObjectLookupBean object) {
		this.object = object;
	}
}

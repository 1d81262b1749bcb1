/*
 * Adds an existing object to a folder through the addItemToFolder operation of NgOSFilingService.
 * Callers set the target folder and the object with the setters and then call doWs. doWs copies
 * both lookups and the transaction id into a request bean. It then sends that bean with the
 * session id and MetaDb through DynaWebservicesCall.
 */
package valdator.ngos.dynawebservices.client.utils.filing;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.filing.AddItemToFolderRequestBean;
import valdator.ngos.dynawebservices.client.beans.filing.FilingResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

public class WsAddItemToFolder extends WsBase {

	/**
	 * Lookup of the folder that receives the object. It stays null until setToFolder is called,
	 * and doWs sends whatever it holds.
	 */
	private ObjectLookupBean toFolder = null;
	private ObjectLookupBean object = null;

	public WsAddItemToFolder(LoginResponseBean loginResponseBean,
			String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	public FilingResponseBean doWs() throws DynaWebservicesException {
		AddItemToFolderRequestBean requestBean = new AddItemToFolderRequestBean();
		requestBean.setToFolder(toFolder);
		requestBean.setObject(object);
		requestBean.setTransactionId(getTransactionId());
		DynaWebservicesCall wsCall = new DynaWebservicesCall();
		// The generic call returns an untyped result, so it is cast here; if the service answered
		// with another bean type, the cast would throw ClassCastException.
		FilingResponseBean responseBean = (FilingResponseBean) wsCall

				.callDynamicService(getLoginResponseBean().getWsSessionId(),
						getMetaDb(), "NgOSFilingService", "addItemToFolder",
						requestBean);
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

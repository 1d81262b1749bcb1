/*
 * Asks the NgOSFilingService to remove one object from one folder. The caller sets the folder and
 * object lookups, then doWs copies them and the transaction id into a request bean and sends it
 * with the login's session id.
 */
package valdator.ngos.dynawebservices.client.utils.filing;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.filing.FilingResponseBean;
import valdator.ngos.dynawebservices.client.beans.filing.RemoveItemFromFolderRequestBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

public class WsRemoveItemFromFolder extends WsBase {

	private ObjectLookupBean fromFolder = null;
	private ObjectLookupBean object = null;

	public WsRemoveItemFromFolder(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	/**
	 * Reads the fields only at call time and builds a new request bean each time, so one instance
	 * can be reused for several removals by resetting the setters between calls. Unset lookups are
	 * sent as null. The result is cast to FilingResponseBean, so any other response type raises
	 * ClassCastException.
	 */
	public FilingResponseBean doWs() throws DynaWebservicesException {

		RemoveItemFromFolderRequestBean cBean = new RemoveItemFromFolderRequestBean();
		cBean.setFromFolder(this.fromFolder);
		cBean.setObject(this.object);
		cBean.setTransactionId(getTransactionId());

		DynaWebservicesCall wsCall = new DynaWebservicesCall();
		FilingResponseBean responseBean = (FilingResponseBean) wsCall.callDynamicService(getLoginResponseBean()
				.getWsSessionId(), getMetaDb(), "NgOSFilingService", "removeItemFromFolder", cBean);

		return responseBean;
	}

	public ObjectLookupBean getFromFolder() {
		return this.fromFolder;
	}

	public void setFromFolder(ObjectLookupBean fromFolder) {
		this.fromFolder = fromFolder;
	}

	public ObjectLookupBean getObject() {
		return this.object;
	}

	public void setObject(ObjectLookupBean object) {
		this.object = object;
	}

}

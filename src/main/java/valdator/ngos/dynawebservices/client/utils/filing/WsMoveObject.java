/*
 * Sends one moveObject request to the NgOSFilingService. Callers set the source folder, target
 * folder and object through the setters, then call doWs. doWs copies those three lookups and the
 * inherited transaction id into a request bean and sends it with the session id from the login
 * response. Lookups that were never set are sent as null.
 */
package valdator.ngos.dynawebservices.client.utils.filing;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.filing.FilingResponseBean;
import valdator.ngos.dynawebservices.client.beans.filing.MoveObjectRequestBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

public class WsMoveObject extends WsBase {

	private ObjectLookupBean fromFolder = null;
	private ObjectLookupBean toFolder = null;
	private ObjectLookupBean object = null;

	public WsMoveObject(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	/**
	 * Builds a new request bean on each call from the current fields, so changing a setter between
	 * calls affects only later requests. The service result is cast to FilingResponseBean, so any
	 * other response type raises ClassCastException.
	 */
	public FilingResponseBean doWs() throws DynaWebservicesException {
		MoveObjectRequestBean mBean = new MoveObjectRequestBean();
		mBean.setFromFolder(this.fromFolder);
		mBean.setToFolder(this.toFolder);
		mBean.setObject(this.object);
		mBean.setTransactionId(getTransactionId());
		DynaWebservicesCall wsCall = new DynaWebservicesCall();
		FilingResponseBean responseBean = (FilingResponseBean) wsCall.callDynamicService(getLoginResponseBean()
				.getWsSessionId(), getMetaDb(), "NgOSFilingService", "moveObject", mBean);
		return responseBean;
	}

	public ObjectLookupBean getFromFolder() {
		return this.fromFolder;
	}

	public void setFromFolder(ObjectLookupBean fromFolder) {
		this.fromFolder = fromFolder;
	}

	public ObjectLookupBean getToFolder() {
		return this.toFolder;
	}

	public void setToFolder(ObjectLookupBean toFolder) {
		this.toFolder = toFolder;
	}

	public ObjectLookupBean getObject() {
		return this.object;
	}

	public void setObject(ObjectLookupBean object) {
		this.object = object;
	}
}

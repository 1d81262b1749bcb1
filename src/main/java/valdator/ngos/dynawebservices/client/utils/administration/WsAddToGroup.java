/*
 * Adds members to a directory group through the "addToGroup" operation of
 * NgOSAdministrationService. doWs copies the members array, the group lookup and the transaction
 * id into a new AddToGroupRequestBean and sends it under the login's web-service session id.
 */
package valdator.ngos.dynawebservices.client.utils.administration;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.administration.AddToGroupRequestBean;
import valdator.ngos.dynawebservices.client.beans.administration.AdministrationResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

public class WsAddToGroup extends WsBase {

	/**
	 * Copied into the request unchanged, with no check for null or empty.
	 */
	private ObjectLookupBean members[] = null;
	private ObjectLookupBean group = null;

	public WsAddToGroup(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	/**
	 * Each call builds its own request bean, so changing members or group between calls affects
	 * only later calls.
	 */
	public AdministrationResponseBean doWs() throws DynaWebservicesException {

		AddToGroupRequestBean atgrb = new AddToGroupRequestBean();
		atgrb.setMembers(members);
		atgrb.setGroup(group);
		atgrb.setTransactionId(getTransactionId());

		DynaWebservicesCall wsCall = new DynaWebservicesCall();
		// The cast throws ClassCastException if the service returns anything other than
		// AdministrationResponseBean.
		AdministrationResponseBean responseBean = (AdministrationResponseBean) wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(),
		    getMetaDb(), "NgOSAdministrationService", "addToGroup", atgrb);

		return responseBean;
	}

	public ObjectLookupBean[] getMembers() {
		return members;
	}

	public void setMembers(ObjectLookupBean[] members) {
		this.members = members;
	}

	public ObjectLookupBean getGroup() {
		return group;
	}

	public void setGroup(ObjectLookupBean group) {
		this.group = group;
	}
}

/*
 * Removes one or more members from a group by calling the "removeFromGroup" operation of
 * NgOSAdministrationService. Callers set the members array and the target group through the
 * setters, then call doWs. doWs copies both fields and the inherited transaction id into a new
 * request bean and sends it with the login's session id. The fields keep their values after the
 * call, so one instance can resend the request or be reused with changed values. Fields left unset
 * stay null and are sent as null.
 */
package valdator.ngos.dynawebservices.client.utils.administration;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.administration.AdministrationResponseBean;
import valdator.ngos.dynawebservices.client.beans.administration.RemoveFromGroupRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

/**
 * Remove (a) member(s) from a group
 * 
 *     <pre>
 * ObjectLookup[]	members	Members to remove from the group	
 * ObjectLookup	group	The group, from which the members should be removed	
 * 
 *     </pre>
 */
public class WsRemoveFromGroup extends WsBase {

	public WsRemoveFromGroup(final LoginResponseBean loginResponseBean, final String transactionId, final MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	public AdministrationResponseBean doWs() throws DynaWebservicesException {

		final RemoveFromGroupRequestBean rfgrb = new RemoveFromGroupRequestBean();
		// The array reference is handed over without copying, so the request holds the same array
		// the caller passed to setMembers.
		rfgrb.setMembers(this.members);
		rfgrb.setGroup(this.group);
		rfgrb.setTransactionId(getTransactionId());

		final DynaWebservicesCall wsCall = new DynaWebservicesCall();
		final AdministrationResponseBean administrationResponseBean = (AdministrationResponseBean) wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(),
				getMetaDb(), "NgOSAdministrationService", "removeFromGroup", rfgrb);
		return administrationResponseBean;

	}

	public ObjectLookupBean[] getMembers() {
		return this.members;
	}

	public void setMembers(final ObjectLookupBean[] members) {
		this.members = members;
	}

	public ObjectLookupBean getGroup() {
		return this.group;
	}

	public void setGroup(final ObjectLookupBean group) {
		this.group = group;
	}

	private ObjectLookupBean[] members = null;
	private ObjectLookupBean group = null;

}

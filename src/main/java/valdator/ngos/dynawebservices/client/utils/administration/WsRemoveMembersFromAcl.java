/*
 * Removes one or more members from an acl through the "removeFromAcl" operation of
 * NgOSAdministrationService. The acl and the members are held in fields filled by the setters, and
 * doWs reads them only when it is called. It packs them with the inherited transaction id into a
 * fresh request bean and sends that with the session id from the login response. The setters may
 * therefore be called in any order, as long as both come before doWs.
 */
package valdator.ngos.dynawebservices.client.utils.administration;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.administration.AdministrationResponseBean;
import valdator.ngos.dynawebservices.client.beans.administration.RemoveFromAclRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

/**
 * Remove (a) member(s) from a acl
 * 
 *     <pre>
 * ObjectLookup[]	members	Members to remove from the acl	
 * ObjectLookup	acl	The acl, from which the members should be removed	
 * 
 *     </pre>
 */
public class WsRemoveMembersFromAcl extends WsBase {

	public WsRemoveMembersFromAcl(final LoginResponseBean loginResponseBean, final String transactionId, final MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	public AdministrationResponseBean doWs() throws DynaWebservicesException {

		final RemoveFromAclRequestBean rfarb = new RemoveFromAclRequestBean();
		rfarb.setMembers(this.members);
		rfarb.setAcl(this.acl);
		rfarb.setTransactionId(getTransactionId());

		final DynaWebservicesCall wsCall = new DynaWebservicesCall();
		// The result is cast to AdministrationResponseBean; a response of any other type raises a
		// ClassCastException here, and a DynaWebservicesException thrown by the call leaves doWs
		// without a result.
		final AdministrationResponseBean administrationResponseBean = (AdministrationResponseBean) wsCall
				.callDynamicService(getLoginResponseBean().getWsSessionId(), getMetaDb(), "NgOSAdministrationService", "removeFromAcl", rfarb);
		return administrationResponseBean;

	}

	public ObjectLookupBean getAcl() {
		return this.acl;
	}

	public void setAcl(final ObjectLookupBean acl) {
		this.acl = acl;
	}

	public ObjectLookupBean[] getMembers() {
		return this.members;
	}

	public void setMembers(final ObjectLookupBean[] members) {
		this.members = members;
	}

	private ObjectLookupBean[] members = null;
	private ObjectLookupBean acl = null;

}

/*
 * Adds access control entries to an existing ACL through the "addToAcl" operation of the
 * NgOSAdministrationService web service. Callers set the ACL lookup and the entry array with the
 * setters, then call doWs. doWs copies both, together with the transaction id held by WsBase, into
 * a new AddToAclRequestBean and sends it under the login's web-service session id.
 */
package valdator.ngos.dynawebservices.client.utils.administration;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.administration.AccessControlEntryBean;
import valdator.ngos.dynawebservices.client.beans.administration.AddToAclRequestBean;
import valdator.ngos.dynawebservices.client.beans.administration.AdministrationResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

public class WsAddEntriesToAcl extends WsBase {

	/**
	 * Entries to add. The array stays null until setAccessControlEntryBeans is called and is
	 * handed to the request as it is, so a null or empty array reaches the service unchanged.
	 */
	private AccessControlEntryBean accessControlEntryBeans[] = null;
	private ObjectLookupBean acl = null;

	public WsAddEntriesToAcl(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	/**
	 * Each call builds a new request, so one instance can be sent again after its fields change;
	 * errors from the service call surface as DynaWebservicesException.
	 */
	public AdministrationResponseBean doWs() throws DynaWebservicesException {

		AddToAclRequestBean atarb = new AddToAclRequestBean();
		atarb.setAccessControlEntries(accessControlEntryBeans);
		atarb.setAcl(acl);
		atarb.setTransactionId(getTransactionId());

		DynaWebservicesCall wsCall = new DynaWebservicesCall();
		// The cast throws ClassCastException if callDynamicService returns any type other than
		// AdministrationResponseBean.
		AdministrationResponseBean administrationResponseBean = (AdministrationResponseBean) wsCall.callDynamicService(getLoginResponseBean()
		    .getWsSessionId(), getMetaDb(), "NgOSAdministrationService", "addToAcl", atarb);

		return administrationResponseBean;
	}

	public AccessControlEntryBean[] getAccessControlEntryBeans() {
		return accessControlEntryBeans;
	}

	public void setAccessControlEntryBeans(AccessControlEntryBean[] accessControlEntryBeans) {
		this.accessControlEntryBeans = accessControlEntryBeans;
	}

	public ObjectLookupBean getAcl() {
		return acl;
	}

	public void setAcl(ObjectLookupBean acl) {
		this.acl = acl;
	}
}

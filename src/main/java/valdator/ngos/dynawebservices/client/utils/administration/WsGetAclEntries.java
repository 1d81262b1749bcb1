/*
 * Reads the entries of an ACL through the "getAclEntries" operation of NgOSAdministrationService.
 * One GetAclEntriesRequestBean is created in the constructor. Each doWs refills it with the ACL
 * lookup from setAcl, a fixed attribute list and the transaction id, then sends it under the
 * login's web-service session id.
 */
package valdator.ngos.dynawebservices.client.utils.administration;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.administration.GetAclEntriesRequestBean;
import valdator.ngos.dynawebservices.client.beans.administration.GetAclEntriesResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

public class WsGetAclEntries extends WsBase {

	private ObjectLookupBean acl = null;
	/**
	 * Created once per instance and reused, so every doWs call overwrites its ACL, attributes and
	 * transaction id instead of building a new request.
	 */
	private GetAclEntriesRequestBean request = null;

	public WsGetAclEntries(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);

		request = new GetAclEntriesRequestBean();
	}

	public GetAclEntriesResponseBean doWs() throws DynaWebservicesException {

		request.setAcl(acl);

		// The attribute list is fixed, so this class always requests exactly GRANTEE, GRANTED and
		// ACCESSLEVEL.
		String[] rAtt = { "GRANTEE", "GRANTED", "ACCESSLEVEL" };
		request.setRequestAttributes(rAtt);

		request.setTransactionId(getTransactionId());

		DynaWebservicesCall wsCall = new DynaWebservicesCall();
		// The cast throws ClassCastException if the service returns anything other than
		// GetAclEntriesResponseBean.
		GetAclEntriesResponseBean responseBean = (GetAclEntriesResponseBean) wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(), getMetaDb(), "NgOSAdministrationService",
		    "getAclEntries", request);

		return responseBean;
	}

	public ObjectLookupBean getAcl() {
		return acl;
	}

	public void setAcl(ObjectLookupBean acl) {
		this.acl = acl;
	}

}

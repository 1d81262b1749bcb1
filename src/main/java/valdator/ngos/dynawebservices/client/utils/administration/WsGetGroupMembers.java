/*
 * Fetches the members of one directory group through the "getGroupMembers" operation of
 * NgOSAdministrationService. The caller stores the group with setGroup and then calls doWs. doWs
 * builds a fresh request from that field, the inherited transaction id and a fixed attribute list,
 * and sends it with the login's session id. The group field is the only state, so setGroup must
 * come before doWs for the request to name a group; otherwise null is sent.
 */
package valdator.ngos.dynawebservices.client.utils.administration;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.administration.GetGroupMembersRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

/**
 * Get the members of a directoryobject (group)
 * 
 *     <pre>
 * DirectoryGroupObject	group	The group to get members from	
 * 
 *     </pre>
 */
public class WsGetGroupMembers extends WsBase {

	public WsGetGroupMembers(final LoginResponseBean loginResponseBean, final String transactionId, final MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	public ItemsResponseBean doWs() throws DynaWebservicesException {

		final GetGroupMembersRequestBean ggmrb = new GetGroupMembersRequestBean();
		ggmrb.setGroup(group);
		ggmrb.setTransactionId(getTransactionId());
		// Every call requests exactly these three attributes per member; callers have no setter to
		// change the list.
		ggmrb.setRequestAttributes(new String[] { "ID", "CLASSNAME", "NAME" });

		final DynaWebservicesCall wsCall = new DynaWebservicesCall();
		final ItemsResponseBean responseBean = (ItemsResponseBean) wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(), getMetaDb(),
				"NgOSAdministrationService", "getGroupMembers", ggmrb);
		return responseBean;

	}

	private ObjectLookupBean group = null;

	public ObjectLookupBean getGroup() {
		return this.group;
	}

	public void setGroup(final ObjectLookupBean group) {
		this.group = group;
	}

}

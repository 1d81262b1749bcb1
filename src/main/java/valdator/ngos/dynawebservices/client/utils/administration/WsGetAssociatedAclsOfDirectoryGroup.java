/*
 * Sends the "getAssociatedAclsOfDirectoryGroup" operation of NgOSAdministrationService for a
 * directory group and returns the result as an ItemsResponseBean. The setters write straight into
 * a request bean made in the constructor, so every setting must be made before doWs. The same bean
 * is sent on every call.
 */
package valdator.ngos.dynawebservices.client.utils.administration;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.administration.GetAssociatedAclsOfDirectoryGroupRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

public class WsGetAssociatedAclsOfDirectoryGroup extends WsBase {

	private GetAssociatedAclsOfDirectoryGroupRequestBean requestBean = null;

	public WsGetAssociatedAclsOfDirectoryGroup(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
		requestBean = new GetAssociatedAclsOfDirectoryGroupRequestBean();
		// The transaction id comes only from the constructor argument; doWs does not refresh it
		// from getTransactionId.
		requestBean.setTransactionId(transactionId);
	}

	public ItemsResponseBean doWs() throws DynaWebservicesException {

		DynaWebservicesCall wsCall = new DynaWebservicesCall();

		// The cast throws ClassCastException if the service returns anything other than
		// ItemsResponseBean.
		ItemsResponseBean responseBean = (ItemsResponseBean) wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(), getMetaDb(), "NgOSAdministrationService",
		    "getAssociatedAclsOfDirectoryGroup", requestBean);

		return responseBean;
	}

	/**
	 * The value goes straight into the shared request bean, so it stays in force for every later
	 * doWs call on this instance.
	 */
	public void setDirectOnly(boolean directOnly) {
		requestBean.setDirectOnly(directOnly);
	}

	public void setDirectoryGroup(ObjectLookupBean directoryGroup) {
		requestBean.setDirectoryGroup(directoryGroup);
	}	
	
	public void setAttributeNames(String[] attributeNames) {
		requestBean.setRequestAttributes(attributeNames);
	}	
}

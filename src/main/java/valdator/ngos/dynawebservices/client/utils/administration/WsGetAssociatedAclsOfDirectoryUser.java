/*
 * Sends the "getAssociatedAclsOfDirectoryUser" operation of NgOSAdministrationService for a
 * directory user and returns the result as an ItemsResponseBean. The setters write straight into a
 * request bean made in the constructor, so the user and the attribute names must be set before
 * doWs. The same bean, with whatever was last set, is sent on every call.
 */
package valdator.ngos.dynawebservices.client.utils.administration;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.administration.GetAssociatedAclsOfDirectoryUserRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

public class WsGetAssociatedAclsOfDirectoryUser extends WsBase {

	private GetAssociatedAclsOfDirectoryUserRequestBean requestBean = null;

	public WsGetAssociatedAclsOfDirectoryUser(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
		requestBean = new GetAssociatedAclsOfDirectoryUserRequestBean();
		// The transaction id comes only from the constructor argument; doWs does not refresh it
		// from getTransactionId.
		requestBean.setTransactionId(transactionId);
	}

	public ItemsResponseBean doWs() throws DynaWebservicesException {

		DynaWebservicesCall wsCall = new DynaWebservicesCall();

		// The cast throws ClassCastException if the service returns anything other than
		// ItemsResponseBean.
		ItemsResponseBean responseBean = (ItemsResponseBean) wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(), getMetaDb(), "NgOSAdministrationService",
		    "getAssociatedAclsOfDirectoryUser", requestBean);

		return responseBean;
	}

	/**
	 * The lookup goes straight into the shared request bean and stays there for every later doWs
	 * call.
	 */
	public void setDirectoryUser(ObjectLookupBean directoryUser) {
		requestBean.setDirectoryUser(directoryUser);
	}	
	
	public void setAttributeNames(String[] attributeNames) {
		requestBean.setRequestAttributes(attributeNames);
	}	
}

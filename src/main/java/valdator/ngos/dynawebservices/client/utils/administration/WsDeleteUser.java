/*
 * Deletes a directory user through the "deleteUser" operation of NgOSAdministrationService. The
 * user and the owning user are held as plain names. doWs wraps each name in an ObjectLookupBean of
 * class DirectoryUserObject and puts both, with the home-folder flag and the transaction id, into
 * a new DeleteUserRequestBean. It then sends the request under the login's web-service session id.
 */
package valdator.ngos.dynawebservices.client.utils.administration;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.administration.AdministrationResponseBean;
import valdator.ngos.dynawebservices.client.beans.administration.DeleteUserRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

public class WsDeleteUser extends WsBase {

	private String user = null;
	/**
	 * Name of a second directory user sent with the request; it is wrapped the same way as user,
	 * even when it is null.
	 */
	private String owningUser = null;
	/**
	 * Defaults to false, so the request carries false unless setDeleteHomeFolder(true) is called
	 * first.
	 */
	private boolean deleteHomeFolder = false;

	public WsDeleteUser(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	public AdministrationResponseBean doWs() throws DynaWebservicesException {

		DeleteUserRequestBean durb = new DeleteUserRequestBean();

		// The lookup is by name only: the class name is fixed to DirectoryUserObject and no other
		// field of the bean is set.
		ObjectLookupBean userObject = new ObjectLookupBean();
		userObject.setClassName("DirectoryUserObject");
		userObject.setName(getUser());
		durb.setUser(userObject);

		ObjectLookupBean owningUserObject = new ObjectLookupBean();
		owningUserObject.setClassName("DirectoryUserObject");
		owningUserObject.setName(getOwningUser());
		durb.setOwningUser(owningUserObject);

		durb.setDeleteHomeFolder(getDeleteHomeFolder());
		durb.setTransactionId(getTransactionId());

		DynaWebservicesCall wsCall = new DynaWebservicesCall();
		// The cast throws ClassCastException if the service returns anything other than
		// AdministrationResponseBean.
		AdministrationResponseBean administrationResponseBean = (AdministrationResponseBean) wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(),
		    getMetaDb(), "NgOSAdministrationService", "deleteUser", durb);

		return administrationResponseBean;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getOwningUser() {
		return owningUser;
	}

	public void setOwningUser(String owningUser) {
		this.owningUser = owningUser;
	}

	public boolean getDeleteHomeFolder() {
		return deleteHomeFolder;
	}

	public void setDeleteHomeFolder(boolean deleteHomeFolder) {
		this.deleteHomeFolder = deleteHomeFolder;
	}
}

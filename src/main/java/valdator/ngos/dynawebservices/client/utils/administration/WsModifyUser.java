package valdator.ngos.dynawebservices.client.utils.administration;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.administration.AdministrationResponseBean;
import valdator.ngos.dynawebservices.client.beans.administration.ModifyUserRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

public class WsModifyUser extends WsBase {

	/**
	 * One request bean lives as long as this object, and each setter writes straight into it.
	 * Values set before one doWs call are sent again on the next unless overwritten.
	 */
	private ModifyUserRequestBean murb = null;

	public WsModifyUser(final LoginResponseBean loginResponseBean, final String transactionId, final MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
		this.murb = new ModifyUserRequestBean();
		// Read through the getter, which works only after super has stored the id, so this must
		// stay after the super call.
		this.murb.setTransactionId(getTransactionId());
	}

	public AdministrationResponseBean doWs() throws DynaWebservicesException {

		final DynaWebservicesCall wsCall = new DynaWebservicesCall();
		// The bean is sent as the setters left it. Fields never set keep the bean's defaults.
		final AdministrationResponseBean administrationResponseBean = (AdministrationResponseBean) wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(),
				getMetaDb(), "NgOSAdministrationService", "modifyUser", this.murb);
		return administrationResponseBean;

	}

	/**
	 * 
	 * @param user
	 *          the user to be modified
	 */
	public void setUser(final ObjectLookupBean user) {
		this.murb.setUser(user);
	}

	/**
	 * 
	 * @param value
	 *          the eMailAddress to be set; if value==null, eMailAddresses will be
	 *          ignored; if value.equals(""), the current EMailAddresses on the server
	 *          will be replaced by ""; if there are more than one EmailAddresses on
	 *          the server, only the first will be replaced
	 */
	public void setEMailAddresses(final String value) {
		this.murb.setEMailAddresses(value);
	}

	/**
	 * 
	 * @param value
	 *          the new passWord; if value==null, passWord will be ignored; if
	 *          value.equals(""), the passWord of the user will be empty; an old
	 *          passWord will not be changed, if no new passWord is set
	 */
	public void setPassWord(final String value) {
		this.murb.setPassWord(value);
	}

	/**
	 * 
	 * @param value
	 *          sets adminEnabled
	 */
	public void setAdminEnabled(final boolean value) {
		// A primitive boolean cannot be null, so unlike the String setters this field has no
		// documented "ignore" value.
		this.murb.setAdminEnabled(value);
	}

	/**
	 * 
	 * @param value
	 *          the new userName; if value==null, userName will be ignored; if
	 *          value.equals(""), an exception will be thrown
	 */
	public void setUserName(final String value) {
		this.murb.setUserName(value);
	}

	/**
	 * 
	 * @param value
	 *          the new description; if value==null, description will be ignored; if
	 *          value.equals(""), an old description (if existing) will be set to "";
	 */
	public void setDescription(final String value) {
		this.murb.setDescription(value);
	}

	/**
	 * 
	 * @param value
	 *          the new familyName; if value==null, familyName will be ignored; if
	 *          value.equals(""), an exception will be thrown
	 */
	public void setFamilyName(final String value) {
		this.murb.setFamilyName(value);
	}

	/**
	 * 
	 * @param value
	 *          the new givenName; if value==null, givenName will be ignored; if
	 *          value.equals(""), an old givenName (if existing) will be set to "";
	 */
	public void setGivenName(final String value) {
		this.murb.setGivenName(value);
	}

	/**
	 * 
	 * @param value
	 *          the new language; see constants (ConstLanguages) for details
	 */
	public void setLanguage(final String value) {
		this.murb.setLanguage(value);
	}

	/**
	 * 
	 * @param value
	 *          the new mandatorIdent
	 */
	public void setMandatorIdent(final String value) {
		this.murb.setMandatorIdent(value);
	}

}

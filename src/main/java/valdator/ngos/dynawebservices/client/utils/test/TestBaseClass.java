package valdator.ngos.dynawebservices.client.utils.test;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;

/**
 * Base of the web-service test drivers: the user to log in with, the login
 * at the configured web-service URL, and the check of an answer's error key.
 */
public class TestBaseClass {
	private String userName = null;
	private String passWord = null;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public LoginResponseBean runLogin(String userName, String passWord) throws DynaWebservicesException {
		LoginRequestBean loginRequestBean = new LoginRequestBean();
		loginRequestBean.setUserName(userName);
		loginRequestBean.setPassWord(passWord);
		LoginResponseBean loginResponseBean = new DynaWebservicesCall().login(null, loginRequestBean);
		if (!loginResponseBean.getConnected()) {
			System.err.println("Login failed: " + loginResponseBean.getErrorKey() + ", " + loginResponseBean.getLogError());
		}
		return loginResponseBean;
	}

	public void checkResponseError(DynaGenericResponseBean baseResponseBean) throws Exception {
		if (baseResponseBean.getErrorKey() != null) {
			System.err.println("CheckError :" + baseResponseBean.getClass().getName() + "\n"
					+ "LogError    : " + baseResponseBean.getLogError() + "\n"
					+ "ErrorKey    : " + baseResponseBean.getErrorKey() + "\n");
			throw new Exception(baseResponseBean.getErrorKey());
		}
	}
}

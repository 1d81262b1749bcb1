/*
 * Ends a dynawebservices session. The object is built from a login response with no transaction
 * id, and doWs sends an empty LogoutRequestBean through DynaWebservicesCall.logout, using the
 * session id from that login response. Unlike the other call objects, it does not go through
 * callDynamicService and names no service or method.
 */
package valdator.ngos.dynawebservices.client.utils.login;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LogoutRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LogoutResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * This class executes the logout call against the dynawebservices webservice.
 */
public class WsLogout extends WsBase
{

  public WsLogout(LoginResponseBean loginResponseBean, MetaDb metaDb)
  {
    // Logout is not tied to a transaction, so null is passed as the transaction id.
    super(loginResponseBean, null, metaDb);
  }

  public DynaGenericResponseBean doWs() throws DynaWebservicesException
  {

    WebServiceUtils webServiceUtils = new WebServiceUtils();
    LogoutRequestBean logoutRequestBean = new LogoutRequestBean();

    // do logout
    DynaWebservicesCall wsCall = new DynaWebservicesCall();
    // Only the session id identifies what to log out, because the request bean carries no values
    // of its own. The LogoutResponseBean is handed back as its DynaGenericResponseBean type.
    LogoutResponseBean logoutResponseBean = wsCall.logout(this.getLoginResponseBean().getWsSessionId(),
        logoutRequestBean);
    return logoutResponseBean;
  }

}

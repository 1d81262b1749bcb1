/*
 * Fetches all class objects from NgOSObjectService. doWs sends an empty ClassObjectRequestBean
 * with the session id from the login response and casts the reply to ClassObjectResponseBean. The
 * transaction id given to the constructor is kept by WsBase but is not copied into the request.
 */
package valdator.ngos.dynawebservices.client.utils.object;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.object.ClassObjectRequestBean;
import valdator.ngos.dynawebservices.client.beans.object.ClassObjectResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsObjectGetAllClassObjects extends WsBase
{

  public WsObjectGetAllClassObjects(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb)
  {
    super(loginResponseBean, transactionId, metaDb);
  }

  public ClassObjectResponseBean doWs() throws DynaWebservicesException
  {

    WebServiceUtils webServiceUtils = new WebServiceUtils();
    // No request property is set, so the operation is chosen only by the method name
    // getAllClassObjects.
    ClassObjectRequestBean requestBean = new ClassObjectRequestBean();

    // do webservice call
    DynaWebservicesCall wsCall = new DynaWebservicesCall();
    // A reply of another type would raise ClassCastException at this cast.
    ClassObjectResponseBean responseBean = (ClassObjectResponseBean) wsCall.callDynamicService(this.getLoginResponseBean().getWsSessionId(),
        this.getMetaDb(), "NgOSObjectService", "getAllClassObjects", requestBean);

    return responseBean;
  }

}

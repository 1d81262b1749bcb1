/*
 * Asks NgOSObjectService for the effective attributes of one class, in the same way as the
 * all-attributes lookup. setClassname stores the name, and doWs builds a new ObjectRequestBean
 * from it on each call and sends it with the session id. The transaction id given to the
 * constructor stays in WsBase and is not placed in the request.
 */
package valdator.ngos.dynawebservices.client.utils.object;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.object.ObjectRequestBean;
import valdator.ngos.dynawebservices.client.beans.object.ObjectResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsObjectGetEffectiveAttributes extends WsBase
{

  /**
   * Holds the class name between setClassname and doWs; it is the only value doWs puts into the
   * request.
   */
  private String classname = null;

  /**
   * Constructor
   * 
   * @param loginResponseBean
   *          ok
   * @param transactionId
   *          optional
   * @param metaDb
   *          ok
   */
  public WsObjectGetEffectiveAttributes(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb)
  {
    super(loginResponseBean, transactionId, metaDb);
  }

  public ObjectResponseBean doWs() throws DynaWebservicesException
  {

    // build bean
    WebServiceUtils webServiceUtils = new WebServiceUtils();
    ObjectRequestBean requestBean = new ObjectRequestBean();
    // Read when doWs runs, so null is sent if setClassname was never called.
    requestBean.setClassname(this.classname);

    // do webservice call
    DynaWebservicesCall wsCall = new DynaWebservicesCall();
    // This differs from WsObjectGetAllAttributes only in the operation name, and the reply has the
    // same ObjectResponseBean type.
    ObjectResponseBean responseBean = (ObjectResponseBean) wsCall.callDynamicService(this.getLoginResponseBean().getWsSessionId(), this.getMetaDb(),
        "NgOSObjectService", "getEffectiveAttributesFromClassname", requestBean);

    return responseBean;
  }

  public String getClassname()
  {
    return this.classname;
  }

  public void setClassname(String classname)
  {
    this.classname = classname;
  }
}

/*
 * Asks NgOSObjectService for all attributes of one class. Callers set the class name through
 * setClassname, and doWs copies it into a fresh ObjectRequestBean and sends it with the session id
 * from the login response. A new request bean is built on every doWs, so changing the class name
 * between calls affects only later requests.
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

public class WsObjectGetAllAttributes extends WsBase
{

  private String classname = null;

  public WsObjectGetAllAttributes(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb)
  {
    super(loginResponseBean, transactionId, metaDb);
  }

  public ObjectResponseBean doWs() throws DynaWebservicesException
  {

    WebServiceUtils webServiceUtils = new WebServiceUtils();
    ObjectRequestBean requestBean = new ObjectRequestBean();
    // The class name is read at call time, so if setClassname was never called, null is sent.
    requestBean.setClassname(this.classname);

    // do webservice call
    DynaWebservicesCall wsCall = new DynaWebservicesCall();
    // The operation is getAllAttributesFromClassname; WsObjectGetEffectiveAttributes sends the
    // same bean type to getEffectiveAttributesFromClassname.
    ObjectResponseBean responseBean = (ObjectResponseBean) wsCall.callDynamicService(this.getLoginResponseBean().getWsSessionId(), this.getMetaDb(),
        "NgOSObjectService", "getAllAttributesFromClassname", requestBean);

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

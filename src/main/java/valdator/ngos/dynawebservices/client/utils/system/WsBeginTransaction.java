package valdator.ngos.dynawebservices.client.utils.system;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.BeginTransactionRequestBean;
import valdator.ngos.dynawebservices.client.beans.TransactionResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * This class builds the BeginTransactionRequestBean. Then it does a webservice call.
 * 
 */

public class WsBeginTransaction extends WsBase
{

  /**
   * setTransactionTimeout stores its value here in milliseconds, so 30 seconds becomes 30000. The
   * int product wraps for inputs above 2147483 seconds.
   */
  private BeginTransactionRequestBean reqBean = null;

  public WsBeginTransaction(LoginResponseBean loginResponseBean, MetaDb metaDb)
  {
    // The transaction id is null because there is no transaction yet to refer to.
    super(loginResponseBean, null, metaDb);
    // pre-set some additional values to the bean
    this.reqBean = new BeginTransactionRequestBean();
  }

  public TransactionResponseBean doWs() throws DynaWebservicesException
  {

    WebServiceUtils webServiceUtils = new WebServiceUtils();

    DynaWebservicesCall wsCall = new DynaWebservicesCall();
    TransactionResponseBean responseBean = (TransactionResponseBean) wsCall.callDynamicService(this.getLoginResponseBean().getWsSessionId(), this.getMetaDb(),
        "NgOSSystemService", "beginTransaction", this.reqBean);

    // error handling
    if (responseBean.getErrorKey() != null && responseBean.getErrorKey().length() > 0)
    {
      // A non-empty error key is printed to stderr and null is returned, so callers must check for
      // null. An empty key counts as success.
      System.err.println(responseBean.getErrorKey() + ", " + responseBean.getLogError());
      return null;
    }
    else
    {
      return responseBean;
    }
  }

  /**
   * this setter allows the user to set a timeout for the begined transaction in seconds.
   * 
   * @param timeout_sec
   *          timeout in seconds
   */
  public void setTransactionTimeout(int timeout_sec)
  {
    // let's convert to milliseconds
    this.reqBean.setTransactionTimeout(timeout_sec * 1000);
  }

}

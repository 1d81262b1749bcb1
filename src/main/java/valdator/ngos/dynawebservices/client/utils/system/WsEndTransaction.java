/*
 * Ends the transaction given at construction on NgOSSystemService. The constructor puts the id
 * into one EndTransactionRequestBean, and doWs sends it with the session id from the login
 * response. If the reply carries an error key, the key and the log error are printed to standard
 * error. The response is returned either way, so callers decide how to handle a failure.
 */
package valdator.ngos.dynawebservices.client.utils.system;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.EndTransactionRequestBean;
import valdator.ngos.dynawebservices.client.beans.TransactionResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * This class builds the EndTransactionRequestBean for the given transaction. Then it does a webservice call.
 * 
 */

public class WsEndTransaction extends WsBase
{

  private EndTransactionRequestBean reqBean = null;

  public WsEndTransaction(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb)
  {
    super(loginResponseBean, transactionId, metaDb);
    // pre-set some additional values to the bean
    this.reqBean = new EndTransactionRequestBean();
    // The constructor argument is used directly, so the request holds the id as passed and not the
    // value returned by getTransactionId.
    this.reqBean.setTransactionId(transactionId);
  }

  public TransactionResponseBean doWs() throws DynaWebservicesException
  {
    WebServiceUtils webServiceUtils = new WebServiceUtils();
    DynaWebservicesCall wsCall = new DynaWebservicesCall();
    TransactionResponseBean responseBean = (TransactionResponseBean) wsCall.callDynamicService(this.getLoginResponseBean().getWsSessionId(), this.getMetaDb(),
        "NgOSSystemService", "endTransaction", this.reqBean);

    // Only null is tested, so an empty error key is also printed. WsBeginTransaction additionally
    // requires a length above 0.
    if (responseBean.getErrorKey() != null)
      System.err.println(responseBean.getErrorKey() + ", " + responseBean.getLogError());

    // The response is returned even after an error was printed, so the caller must check the error
    // key itself.
    return responseBean;
  }

}

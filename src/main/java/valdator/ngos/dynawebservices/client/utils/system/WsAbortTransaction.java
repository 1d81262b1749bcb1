/*
 * Aborts a transaction on NgOSSystemService. The constructor builds one
 * AbortTransactionRequestBean holding the given transaction id. doWs sends it with the session id
 * from the login response and returns the TransactionResponseBean as received. The id is fixed at
 * construction, so an instance always aborts the same transaction. No error key check is made
 * here, so callers inspect the response themselves.
 */
package valdator.ngos.dynawebservices.client.utils.system;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.AbortTransactionRequestBean;
import valdator.ngos.dynawebservices.client.beans.TransactionResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * This class builds the AbortTransactionRequestBean for the given transaction. Then it does a webservice call.
 * 
 */

public class WsAbortTransaction extends WsBase
{

  private AbortTransactionRequestBean reqBean = null;

  public WsAbortTransaction(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb)
  {
    super(loginResponseBean, transactionId, metaDb);
    // pre-set some additional values to the bean
    this.reqBean = new AbortTransactionRequestBean();
    // Uses the constructor argument directly rather than getTransactionId, so the request holds
    // the id exactly as it was passed.
    this.reqBean.setTransactionId(transactionId);
  }

  public TransactionResponseBean doWs() throws DynaWebservicesException
  {
    WebServiceUtils webServiceUtils = new WebServiceUtils();
    DynaWebservicesCall wsCall = new DynaWebservicesCall();
    // Failures of the call propagate as DynaWebservicesException, and the reply is returned
    // unchanged.
    TransactionResponseBean responseBean = (TransactionResponseBean) wsCall.callDynamicService(this.getLoginResponseBean().getWsSessionId(), this.getMetaDb(),
        "NgOSSystemService", "abortTransaction", this.reqBean);

    return responseBean;
  }

}

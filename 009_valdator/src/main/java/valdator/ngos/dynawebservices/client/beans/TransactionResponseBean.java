package valdator.ngos.dynawebservices.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Answer of begin/end/abort transaction: the id of the transaction.
 */
public class TransactionResponseBean extends DynaGenericResponseBean
{
  private String transactionId = null;

  public String getTransactionId()
  {
    return transactionId;
  }

  public void setTransactionId(String transactionId)
  {
    this.transactionId = transactionId;
  }
}

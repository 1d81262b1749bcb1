/*
 * Request for beginning a transaction, adding a single timeout value to the generic request
 * fields.
 */
package valdator.ngos.dynawebservices.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

public class BeginTransactionRequestBean extends DynaGenericRequestBean
{
  /**
   * Starts at 100000 when the caller never sets it; the setter stores any long, zero or negative
   * included, unchecked.
   */
  private long transactionTimeout = 100000;

  public long getTransactionTimeout()
  {
    return transactionTimeout;
  }

  public void setTransactionTimeout(long transactionTimeout)
  {
    this.transactionTimeout = transactionTimeout;
  }
}

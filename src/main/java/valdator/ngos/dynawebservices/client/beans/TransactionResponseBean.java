package valdator.ngos.dynawebservices.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Answer of beginTransaction, endTransaction and abortTransaction: the transaction id.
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

/*
 * Stand-in for the DynaWebservices client library's generic request bean
 * (the real library is not available). Travels to the NgOS stand-in server
 * by Java serialization.
 */
package valdator.agceptit.dynawebservices.client.beans;

import java.io.Serializable;

public class DynaGenericRequestBean implements Serializable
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

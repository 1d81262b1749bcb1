/*
 * Stand-in for the DynaWebservices client library's session check answer:
 * whether the session id is logged in on the server.
 */
package valdator.agceptit.dynawebservices.client.metadb.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

public class IsConnectedResponseBean extends DynaGenericResponseBean
{
    private boolean isConnected = false;

    public boolean getIsConnected()
    {
        return isConnected;
    }

    public void setIsConnected(boolean isConnected)
    {
        this.isConnected = isConnected;
    }
}

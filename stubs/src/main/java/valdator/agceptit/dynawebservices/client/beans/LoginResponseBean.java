/*
 * Stand-in for the DynaWebservices client library's login response bean:
 * the web-service session id and whether the login succeeded.
 */
package valdator.agceptit.dynawebservices.client.beans;

public class LoginResponseBean extends DynaGenericResponseBean
{
    private String wsSessionId = null;
    private boolean connected = false;

    public String getWsSessionId()
    {
        return wsSessionId;
    }

    public void setWsSessionId(String wsSessionId)
    {
        this.wsSessionId = wsSessionId;
    }

    public boolean getConnected()
    {
        return connected;
    }

    public void setConnected(boolean connected)
    {
        this.connected = connected;
    }
}

/*
 * Stand-in for the DynaWebservices client library's generic response bean
 * (the real library is not available): an error key and log text, null when
 * the call went well.
 */
package valdator.agceptit.dynawebservices.client.beans;

import java.io.Serializable;

public class DynaGenericResponseBean implements Serializable
{
    private String errorKey = null;
    private String logError = null;

    public String getErrorKey()
    {
        return errorKey;
    }

    public void setErrorKey(String errorKey)
    {
        this.errorKey = errorKey;
    }

    public String getLogError()
    {
        return logError;
    }

    public void setLogError(String logError)
    {
        this.logError = logError;
    }
}

/*
 * Stand-in for the DynaWebservices client library's exception: a call to the
 * server could not be made or answered.
 */
package valdator.agceptit.dynawebservices.client.common;

public class DynaWebservicesException extends Exception
{
    public DynaWebservicesException(String message)
    {
        super(message);
    }

    public DynaWebservicesException(String message, Throwable cause)
    {
        super(message, cause);
    }
}

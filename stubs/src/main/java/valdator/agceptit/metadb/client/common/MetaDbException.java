/*
 * Stand-in for the MetaDb client library's exception.
 */
package valdator.agceptit.metadb.client.common;

public class MetaDbException extends Exception
{
    public MetaDbException(String message)
    {
        super(message);
    }
}

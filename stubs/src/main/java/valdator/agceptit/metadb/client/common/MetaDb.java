/*
 * Stand-in for the MetaDb client library (the remote property database): one
 * instance per environment, which the web-service calls carry along. A
 * simple property is looked up among the environment's parameters, its
 * values separated by commas; an unknown key has no value (null).
 */
package valdator.agceptit.metadb.client.common;

public class MetaDb
{
    private final MetaDbEnvironment environment;

    private MetaDb(MetaDbEnvironment environment)
    {
        this.environment = environment;
    }

    public static MetaDb getInstance(MetaDbEnvironment environment) throws MetaDbException
    {
        if (environment == null)
        {
            throw new MetaDbException("No MetaDb environment");
        }
        return new MetaDb(environment);
    }

    public String[] getSimplePropertyValue(String key)
    {
        String value = environment.getParameter(key);
        return value == null ? null : value.split(",");
    }
}

/*
 * Stand-in for the MetaDb client library's environment: the named parameters
 * (such as "wsSessionId") a MetaDb instance is bound to.
 */
package valdator.agceptit.metadb.client.common;

import java.util.HashMap;
import java.util.Map;

public class MetaDbEnvironment
{
    private final Map<String, String> parameters = new HashMap<String, String>();

    public void setParameter(String name, String value)
    {
        parameters.put(name, value);
    }

    public String getParameter(String name)
    {
        return parameters.get(name);
    }
}

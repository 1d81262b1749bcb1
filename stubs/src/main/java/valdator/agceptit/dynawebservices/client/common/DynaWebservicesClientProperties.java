/*
 * Stand-in for the DynaWebservices client library's settings: the URL of the
 * server's ".../dynawebservices/call" endpoint. It is read from the system
 * property "dynawebservices.url", else from the key "webServiceUrl" of the
 * properties file named by the system property "dynawebservices.properties",
 * else of "dynawebservices.properties" in the working directory or on the
 * class path.
 */
package valdator.agceptit.dynawebservices.client.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DynaWebservicesClientProperties
{
    public static final String URL_PROPERTY = "dynawebservices.url";
    public static final String FILE_PROPERTY = "dynawebservices.properties";
    public static final String URL_KEY = "webServiceUrl";

    private String webServiceUrl = null;

    public DynaWebservicesClientProperties()
    {
        webServiceUrl = System.getProperty(URL_PROPERTY);
        if (webServiceUrl == null)
        {
            Properties props = new Properties();
            File file = new File(System.getProperty(FILE_PROPERTY, FILE_PROPERTY));
            try (InputStream in = file.isFile() ? new FileInputStream(file)
                    : DynaWebservicesClientProperties.class.getResourceAsStream("/" + FILE_PROPERTY))
            {
                if (in != null)
                {
                    props.load(in);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace(System.err);
            }
            webServiceUrl = props.getProperty(URL_KEY);
        }
    }

    public String getWebServiceUrl()
    {
        return webServiceUrl;
    }
}

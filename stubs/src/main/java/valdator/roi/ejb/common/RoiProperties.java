// Stand-in for the ROI client's settings class: reads roi.properties from the class path; a system
// property of the same name overrides each key.
package valdator.roi.ejb.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class RoiProperties
{
  private final Properties properties = new Properties();

  public RoiProperties() throws IOException
  {
    try (InputStream in = RoiProperties.class.getResourceAsStream("/roi.properties"))
    {
      properties.load(in);
    }
  }

  private String get(String key)
  {
    return System.getProperty(key, properties.getProperty(key));
  }

  public String getRoiServerHost()
  {
    return get("roi.server.host");
  }

  public int getRoiServerPort()
  {
    return Integer.parseInt(get("roi.server.port"));
  }

  public String getRoiSystemUser()
  {
    return get("roi.system.user");
  }

  public String getRoiSystemPassword()
  {
    return get("roi.system.password");
  }
}

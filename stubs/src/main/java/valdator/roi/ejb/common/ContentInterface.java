// Stand-in for the ROI client's interface of objects that hold file content.
package valdator.roi.ejb.common;

import java.io.InputStream;

public interface ContentInterface
{
  InputStream getContentStream() throws Exception;
}

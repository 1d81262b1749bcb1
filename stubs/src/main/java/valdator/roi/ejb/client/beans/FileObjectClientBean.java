// Stand-in for the ROI client bean of a file: its content, held by the repository stand-in.
package valdator.roi.ejb.client.beans;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.rmi.RemoteException;

import valdator.roi.ejb.common.ContentInterface;

public class FileObjectClientBean extends GlobalObjectClientBean implements ContentInterface
{
  public static final String CLASS_NAME = "FileObject";

  public InputStream getContentStream() throws RemoteException
  {
    return new ByteArrayInputStream(repository.content(id));
  }
}

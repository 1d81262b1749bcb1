// Stand-in for the ROI session facade that files a new file object, or gives an existing one new
// attributes and content, in the repository stand-in.
package valdator.roi.sessionfacade.beans;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;

public class FileObjectSessionFacade
{
  private final SessionController sessionController;
  private final Map<String, Object> attributes = new HashMap<>();
  private GlobalObjectClientBean globalObject;
  private FolderObjectClientBean destinationFolder;
  private InputStream contentStream;

  public FileObjectSessionFacade(SessionController sessionController)
  {
    this.sessionController = sessionController;
  }

  public void setGlobalObject(GlobalObjectClientBean globalObject)
  {
    this.globalObject = globalObject;
  }

  public void setDestinationFolder(FolderObjectClientBean destinationFolder)
  {
    this.destinationFolder = destinationFolder;
  }

  public void setAttribute(String name, Object value)
  {
    attributes.put(name, value);
  }

  public void setContentStream(InputStream contentStream)
  {
    this.contentStream = contentStream;
  }

  /** Reads the content stream to its end and closes it. */
  private byte[] content() throws Exception
  {
    if (contentStream == null)
    {
      return null;
    }
    try (InputStream in = contentStream)
    {
      return in.readAllBytes();
    }
  }

  public GlobalObjectClientBean create() throws Exception
  {
    globalObject = (GlobalObjectClientBean) sessionController.getRepository().create(FileObjectClientBean.CLASS_NAME,
        destinationFolder.getId(), sessionController.getUserId(), attributes, content());
    return globalObject;
  }

  public void update() throws Exception
  {
    sessionController.getRepository().update(globalObject.getId(), attributes, content());
  }
}

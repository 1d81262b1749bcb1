package valdator.ngos.dynawebservices.client.beans.test;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * Request of the TestAttachment service: the server-side temp file to attach.
 */
public class TestAttachmentRequestBean extends DynaGenericRequestBean
{
    private String file = null;

    public String getFile()
    {
        return file;
    }

    public void setFile(String file)
    {
        this.file = file;
    }
}

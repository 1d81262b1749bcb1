package valdator.ngos.dynawebservices.client.beans.test;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * Request of the attachment test service: the path of a temporary file on the server.
 */
public class TestAttachmentRequestBean
    extends DynaGenericRequestBean
{
    private String file = null;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}

/*
 * Parameters for downloading one object: a lookup bean selecting it, a requested target format,
 * and either an output stream or a servlet response as the destination for the data. The two
 * destinations are transient, so Java serialization keeps only the lookup bean and the format, and
 * the stream and response exist only in the process that set them.
 */
package valdator.ngos.dynawebservices.client.beans.filing;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

/**                                                        
 * DownloadFileRequestBean                               
 * Parameterbean für downloadFile Aktion von Filing      
 */
public class DownloadFileRequestBean extends DynaGenericRequestBean
{
    private ObjectLookupBean object = null;  //ObjectLookupBean des Objekts das gedownloaded werden soll
    private String targetFormat = null;      //Angefordertes Format
    /**
     * Because the field is transient, it is null again after the bean is deserialized, even if it
     * was set before serialization.
     */
    private transient OutputStream outStream = null; //OutputStream auf den gestreamt werden soll
                                                     //wird nicht verwendet bei http requests
    private transient HttpServletResponse servletResponse = null; //ServletResponse falls im HTTPControl

    public ObjectLookupBean getObject()
    {
        return object;
    }

    public void setObject(ObjectLookupBean object)
    {
        this.object = object;
    }

    public String getTargetFormat()
    {
        return targetFormat;
    }

    public void setTargetFormat(String targetFormat)
    {
        this.targetFormat = targetFormat;
    }

    public OutputStream getOutStream()
    {
        return outStream;
    }

    public void setOutStream(OutputStream outStream)
    {
        this.outStream = outStream;
    }
    
    public HttpServletResponse getServletResponse()
    {
        return servletResponse;
    }

    public void setServletResponse(HttpServletResponse servletResponse)
    {
        this.servletResponse = servletResponse;
    }
}

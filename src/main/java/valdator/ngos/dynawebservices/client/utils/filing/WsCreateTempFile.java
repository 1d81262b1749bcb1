package valdator.ngos.dynawebservices.client.utils.filing;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesClientProperties;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.http.HTTPUtils;
import valdator.commons.string.StringUtils;

import java.io.InputStream;

/**
 * Uploads a stream to the wsfiling servlet as a temporary file and returns the path the servlet
 * reports back for it.
 */
public class WsCreateTempFile {
	
	private LoginResponseBean loginResponseBean = null;
	private InputStream inputStream = null; 
	/**
	 * Stays -1 unless setFileLength is called, and is passed to sendStream as it is.
	 */
	private int fileLength = -1;
	private String transactionId = null;
	private MetaDb metaDb = null;
		
	public WsCreateTempFile (LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		this.metaDb = metaDb;
		this.loginResponseBean = loginResponseBean;
		this.transactionId = transactionId;
	}
	
	public String doWs () throws DynaWebservicesException {
		String tmpPath = null;

		try {
			HTTPUtils httpUtils = new HTTPUtils();
			StringUtils su = new StringUtils ();
			DynaWebservicesClientProperties props = new DynaWebservicesClientProperties();
			String url = props.getWebServiceUrl();
			
			// The servlet sits beside the web service endpoint: the last path segment is replaced,
			// e.g. a/b/services becomes a/b/wsfiling.
			url = url.substring(0,url.lastIndexOf("/"))+"/wsfiling";
     
			String upload = url + "?action="+"createTemp"
	    	+ "&wsSessionId="+this.loginResponseBean.getWsSessionId()
	    	+ (transactionId==null?"":"&transactionId="+this.transactionId);	// transactionId is optional
						
			//transfer the file to the server and read back the response
			String ret = httpUtils.sendStream (this.inputStream, this.fileLength, upload);
			// Newlines and double quotes are stripped so only the bare path remains.
			ret = su.strReplace (ret, "\n", "");
			tmpPath = su.strReplace (ret, "\"", "");	// remove any quotation marks if any

		} catch(Exception e) {
            // Any failure is printed and passed on as the declared exception.
            e.printStackTrace (System.err);
            throw new DynaWebservicesException(e.getMessage(), e);
        }
		
		return tmpPath;
	}
	

	/**
	 * @param inputStream the inputStream to set
	 */
	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	/**
	 * @param fileLength the fileLength to set
	 */
	public void setFileLength(int fileLength) {
		this.fileLength = fileLength;
	}
}

/*
 * Fetches a temporary file from the wsfiling servlet with an HTTP POST whose parameters sit in the
 * query string: session id, optional transaction id and the URL-encoded temporary file name. The
 * servlet address is derived from the configured web-service URL. Errors are printed and yield
 * null.
 */
package valdator.ngos.dynawebservices.client.utils.filing;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesClientProperties;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.http.HTTPUtils;
import valdator.commons.string.StringUtils;

import java.io.InputStream;
import java.net.URLEncoder;

/**
 * Fetches a temporary file from the wsfiling servlet and
 * returns its content as InputStream.
 */

public class WsGetTempFile {

	private LoginResponseBean loginResponseBean = null;
	private InputStream inputStream = null; 
	private String transactionId = null;
	private MetaDb metaDb = null;
	/**
	 * Name of the temporary file to fetch; setTmpFile must be called before doWs.
	 */
	private String tmpFile = null;
		
	public WsGetTempFile (LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		this.metaDb = metaDb;
		this.loginResponseBean = loginResponseBean;
		this.transactionId = transactionId;
	}
	
	public InputStream doWs () throws DynaWebservicesException {
		InputStream is = null;

		try {
			HTTPUtils httpUtils = new HTTPUtils();
			StringUtils su = new StringUtils ();
			DynaWebservicesClientProperties props = new DynaWebservicesClientProperties();
			String url = props.getWebServiceUrl();
			
			// Replaces everything after the last slash with wsfiling, e.g. an address ending in
			// /app/ws becomes one ending in /app/wsfiling.
			url = url.substring(0,url.lastIndexOf("/"))+"/wsfiling";
     
			String upload = url + "?action="+"getTemp"
	    							+ "&wsSessionId="+this.loginResponseBean.getWsSessionId()
	    							+ (transactionId==null?"":"&transactionId="+this.transactionId)	// transactionId is optional
	    							+ "&tmpFile=" + URLEncoder.encode (this.tmpFile);
						
			is = httpUtils.sendPostRequest (upload);

		} catch(Exception e) {
            // Failures are printed and swallowed, so doWs returns null instead of throwing
            // DynaWebservicesException.
            e.printStackTrace (System.err);
        }
		
		return is;
	}

	/**
	 * @param inputStream the inputStream to set
	 */
	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	/**
	 * @param tmpFile the tmpFile to set
	 */
	public void setTmpFile(String tmpFile) {
		this.tmpFile = tmpFile;
	}
}

/*
 * Downloads an object's file with an HTTP GET to the wsfiling servlet. The servlet address is
 * derived from the configured web-service URL. Session id, optional transaction id, object id and
 * optional target format are added as query parameters. Errors are printed and turned into a null
 * result.
 */
package valdator.ngos.dynawebservices.client.utils.filing;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesClientProperties;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.http.HTTPUtils;
import valdator.commons.string.StringUtils;

import java.io.InputStream;

/**
 * Downloads the file of an object through the wsfiling servlet and
 * returns its content as InputStream.
 */

public class WsDownloadFile {

	private LoginResponseBean loginResponseBean = null;
	private String url = null;
	/**
	 * Sent as objectId; if never set, the query carries objectId=null.
	 */
	private Long fileId = null;
	private String targetFormat = null;
	private String transactionId = null;
	private MetaDb metaDb = null;
	
	public WsDownloadFile (LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		this.metaDb = metaDb;
		this.loginResponseBean = loginResponseBean;
		this.transactionId = transactionId;
	}
	
	public InputStream doWs () throws DynaWebservicesException {
		Long id = null;
  		InputStream inStream = null;
		try {
			HTTPUtils httpUtils = new HTTPUtils();
			StringUtils su = new StringUtils ();
			DynaWebservicesClientProperties props = new DynaWebservicesClientProperties();

			url = props.getWebServiceUrl();
			// Replaces everything after the last slash with wsfiling, e.g. an address ending in
			// /app/ws becomes one ending in /app/wsfiling. An address without a slash makes
			// substring throw, and doWs then returns null.
			url = url.substring(0,url.lastIndexOf("/"))+"/wsfiling";
     		String download = url + "?action="+"download"
    							+ "&wsSessionId="+this.loginResponseBean.getWsSessionId()
    							+ (transactionId==null?"":"&transactionId="+this.transactionId);	// transactionId is optional
			download = download + "&objectId=" + this.fileId;
			// targetFormat is appended as given, without URL encoding, and only when it is
			// non-null.
			if (this.targetFormat != null)
				download = download + "&targetFormat=" + this.targetFormat;
			inStream = httpUtils.sendGetRequest(download);

		} catch(Exception e) {
            // The exception is printed and not rethrown, so doWs returns null on any failure and
            // callers must check for null.
            e.printStackTrace (System.err);
        }
		
		return inStream;
	}
	
	/**
	 * @param fileId the fileId to set
	 */
	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	/**
	 * @return the targetFormat
	 */
	public String getTargetFormat() {
		return targetFormat;
	}

	/**
	 * @param targetFormat the targetFormat to set
	 */
	public void setTargetFormat(String targetFormat) {
		this.targetFormat = targetFormat;
	}

	/**
	 * @return the transactionId
	 */
	public String getTransactionId() {
		return transactionId;
	}

	/**
	 * @param transactionId the transactionId to set
	 */
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
		
}

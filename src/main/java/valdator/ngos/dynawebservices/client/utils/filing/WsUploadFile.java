/*
 * Uploads a file stream over HTTP to the wsfiling endpoint and returns the numeric id from the
 * server's reply. Callers set the stream and its length. For a new file they also set a folder id
 * and file name; otherwise they set the file id of an existing file. The endpoint is derived from
 * the configured web-service URL, and the session id and optional transaction id go as query
 * parameters.
 */
package valdator.ngos.dynawebservices.client.utils.filing;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesClientProperties;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.http.HTTPUtils;
import valdator.commons.string.StringUtils;

import java.io.FileInputStream;
import java.net.URLEncoder;

public class WsUploadFile {

	private LoginResponseBean loginResponseBean = null;
	private String url = null;
	private Long folderId = null;
	private Long fileId = null;

	private FileInputStream fileInputStream = null;
	private int fileLength = -1;
	private String fileName = null;
	private String transactionId = null;
	private MetaDb metaDb = null;

	public WsUploadFile(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		this.metaDb = metaDb;
		this.loginResponseBean = loginResponseBean;
		this.transactionId = transactionId;
	}

	public Long doWs() throws DynaWebservicesException {
		Long id = null;

		try {
			HTTPUtils httpUtils = new HTTPUtils();
			StringUtils su = new StringUtils();

			DynaWebservicesClientProperties props = new DynaWebservicesClientProperties();
			this.url = props.getWebServiceUrl();
			// Keeps everything up to the last slash and appends /wsfiling, so a/b/ws becomes
			// a/b/wsfiling.
			this.url = this.url.substring(0, this.url.lastIndexOf("/")) + "/wsfiling";

			String upload = this.url + "?action=upload&wsSessionId=" + loginResponseBean.getWsSessionId()
					+ ((this.transactionId == null) ? "" : "&transactionId=" + this.transactionId);

			// A set folder id takes precedence. The file id is used only when no folder id is set,
			// and it is sent as the text null if neither is set.
			if (this.folderId != null) {
				upload = upload + "&name=" + URLEncoder.encode(fileName) + "&folderId=" + this.folderId;
			} else {
				upload = upload + "&objectId=" + this.fileId;
			}

			String ret = httpUtils.sendStream(this.fileInputStream, this.fileLength, upload);
			// Strips newlines and double quotes, so a reply of "42" plus a newline parses as 42. A
			// non-numeric reply throws NumberFormatException, which the catch wraps in
			// DynaWebservicesException.
			ret = su.strReplace(ret, "\n", "");
			ret = su.strReplace(ret, "\"", "");
			id = new Long(ret);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			throw new DynaWebservicesException(e.getMessage(), e);
		}

		return id;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public void setFileInputStream(FileInputStream fileInputStream) {
		this.fileInputStream = fileInputStream;
	}

	public void setFileLength(int fileLength) {
		this.fileLength = fileLength;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}

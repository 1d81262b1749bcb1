/*
 * Resolves a full path to the numeric id of the object it names. doWs builds a
 * WsGetItemsAttributes request for the single attribute id on a lookup holding the path. It runs
 * that request, keeps the response for getItemsResponseBean and parses the first value as a Long.
 */
package valdator.ngos.dynawebservices.client.utils.filing;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.string.StringUtils;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;
import valdator.ngos.dynawebservices.client.utils.items.WsGetItemsAttributes;

public class WsGetIdFromFullPath extends WsBase {

	private String fullpath = null;
	/**
	 * Holds the last raw response; it stays null if no path was set or if the lookup threw before
	 * returning.
	 */
	private ItemsResponseBean response = null;

	public WsGetIdFromFullPath(LoginResponseBean loginResponseBean,
			String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	public Long doWs() throws DynaWebservicesException {
		// Without a path no service call is made and null is returned.
		if (this.fullpath != null) {
			try {
				WsGetItemsAttributes wsgia = new WsGetItemsAttributes(
						getLoginResponseBean(), getTransactionId(), getMetaDb());
				// Only id is requested, so getAttributes()[0] in the response is that id.
				wsgia.addAttribute("id");
				ObjectLookupBean objectLookupBean = new ObjectLookupBean();
				objectLookupBean.setFullPath(this.fullpath);
				wsgia.addObject(objectLookupBean);
				wsgia.setTransactionId(this.getTransactionId());
				response = wsgia.doWs();
				StringUtils su = new StringUtils();
				// Only the first attribute of the first item is read, with quotes removed, e.g.
				// "4711" becomes 4711. An empty result or a non-numeric value returns null; a service
				// exception is passed on.
				return new Long(su.strReplace(response.getItems()[0]
						.getAttributes()[0], "\"", ""));
			} catch (Exception e) {
				// Service exceptions reach the caller, so a failed call is distinct from a path
				// that yields no usable number, which returns null.
				if (e instanceof DynaWebservicesException) {
					throw (DynaWebservicesException) e;
				}
				return null;
			}
		}
		return null;
	}

	public ItemsResponseBean getItemsResponseBean() {
		return response;
	}

	public void setFullpath(String fullpath) {
		this.fullpath = fullpath;
	}

}

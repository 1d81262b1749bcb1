/*
 * Finds an object's class name from its id. It runs a getItemsAttributes request for the single
 * attribute classname and reads the first value of the first returned item. With no id set, doWs
 * returns null without calling the service. The raw response stays available through
 * getItemsResponseBean.
 */
package valdator.ngos.dynawebservices.client.utils.items;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.string.StringUtils;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

public class WsGetClassNameFromId extends WsBase {

	private Long id = null;
	/**
	 * Set by each doWs that reaches the service call. It is null before then.
	 */
	private ItemsResponseBean response = null;

	public WsGetClassNameFromId(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	public String doWs() throws DynaWebservicesException {

		String classname = null;

		if (this.id != null) {
			try {
				WsGetItemsAttributes wsgia = new WsGetItemsAttributes(getLoginResponseBean(), getTransactionId(),
						getMetaDb());
				wsgia.addAttribute("classname");
				ObjectLookupBean objectLookupBean = new ObjectLookupBean();
				objectLookupBean.setObjectId(this.id);
				wsgia.addObject(objectLookupBean);
				wsgia.setTransactionId(getTransactionId());
				response = wsgia.doWs();

				StringUtils su = new StringUtils();
				// Reads the first attribute of the first item and removes quotes. A service
				// exception is passed on; any other exception here, such as an empty response,
				// leaves classname null.
				String classIntern = response.getItems()[0].getAttributes()[0];
				// Removing all double quotes turns a quoted value into the bare class name.
				classname = su.strReplace(classIntern, "\"", "");
			} catch (Exception e) {
				if (e instanceof DynaWebservicesException) {
					throw (DynaWebservicesException) e;
				}
			}
		}

		return classname;
	}

	public ItemsResponseBean getItemsResponseBean() {
		return this.response;
	}

	public void setId(Long id) {
		this.id = id;
	}

}

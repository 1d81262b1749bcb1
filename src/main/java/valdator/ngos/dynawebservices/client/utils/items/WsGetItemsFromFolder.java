/*
 * Lists the items in a folder through NgOSItemsService getItemsFromFolder, with optional sorting
 * and paging. Callers configure the folder, requested attributes, sort settings, start item and
 * page size through setters, then call doWs. doWs copies them into a new request bean with the
 * transaction id and sends it using the login's session id. Unless changed, a request starts at
 * item 0 and asks for up to Integer.MAX_VALUE items.
 */
package valdator.ngos.dynawebservices.client.utils.items;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.items.GetItemsFromFolderRequestBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsGetItemsFromFolder extends WsBase {

	private ObjectLookupBean folder = null;
	private String[] attributeNames = null;
	private String sortAttribute = null;
	private String sortClassName = null;
	private String sortOrder = null;
	/**
	 * Page size sent with the request. The Integer.MAX_VALUE default means no practical limit is
	 * asked for unless a setter lowers it.
	 */
	private int itemsPerRequest = Integer.MAX_VALUE;
	private int startItem = 0;

	public WsGetItemsFromFolder(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	public ItemsResponseBean doWs() throws DynaWebservicesException {
		new WebServiceUtils();
		GetItemsFromFolderRequestBean lfBean = new GetItemsFromFolderRequestBean();

		lfBean.setFolder(folder);
		lfBean.setTransactionId(getTransactionId());

		// Sort settings are sent only when all three sort fields are set. If any of them is null,
		// none are sent, so setting the attribute and order without a class name gives an unsorted
		// request.
		if (sortAttribute != null && sortClassName != null && sortOrder != null) {
			lfBean.setSortAttribute(sortAttribute);
			// The class name is upper-cased before sending, so document goes out as DOCUMENT. The
			// stored field keeps its original case.
			lfBean.setSortClassname(sortClassName.toUpperCase());
			lfBean.setSortOrder(sortOrder);
		}

		// attributeNames may still be null here. It is passed through unchanged, as are the paging
		// values.
		lfBean.setRequestAttributes(attributeNames);
		lfBean.setItemsPerRequest(itemsPerRequest);
		lfBean.setStartItem(startItem);

		DynaWebservicesCall wsCall = new DynaWebservicesCall();
		ItemsResponseBean itemsResponseBean = (ItemsResponseBean) wsCall.callDynamicService(getLoginResponseBean()
				.getWsSessionId(), getMetaDb(), "NgOSItemsService", "getItemsFromFolder", lfBean);
		return itemsResponseBean;
	}

	public ObjectLookupBean getFolder() {
		return this.folder;
	}

	public void setFolder(ObjectLookupBean folder) {
		this.folder = folder;
	}

	public String[] getAttributeNames() {
		return this.attributeNames;
	}

	public void setAttributeNames(String[] attributeNames) {
		this.attributeNames = attributeNames;
	}

	public String getSortAttribute() {
		return this.sortAttribute;
	}

	public void setSortAttribute(String sortAttribute) {
		this.sortAttribute = sortAttribute;
	}

	public String getSortClassName() {
		return this.sortClassName;
	}

	public void setSortClassName(String sortClassName) {
		this.sortClassName = sortClassName;
	}

	public String getSortOrder() {
		return this.sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getItemsPerRequest() {
		return this.itemsPerRequest;
	}

	public void setItemsPerRequest(int itemsPerRequest) {
		this.itemsPerRequest = itemsPerRequest;
	}

	public int getStartItem() {
		return this.startItem;
	}

	public void setStartItem(int startItem) {
		this.startItem = startItem;
	}

}

/*
 * Lists the items linked to one object by a relation class through NgOSItemsService
 * getItemsFromRelation. Callers set the object, relation class, list direction, attribute names
 * and paging values, then call doWs. doWs copies all of them and the transaction id into a new
 * request bean and sends it with the login's session id. Unlike the folder listing, this class
 * offers no sorting and checks no field, so unset values go out as null.
 */
package valdator.ngos.dynawebservices.client.utils.items;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.items.GetItemsFromRelationRequestBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsGetItemsFromRelation extends WsBase {

	private ObjectLookupBean object = null;
	private String relationClass = null;
	private String listDirection = null;
	private String[] attributeNames = null;
	/**
	 * Page size sent with each request. It stays Integer.MAX_VALUE unless set, so no practical cap
	 * is asked for.
	 */
	private int itemsPerRequest = Integer.MAX_VALUE;
	/**
	 * Index of the first item to request, sent unchanged. It is 0 by default.
	 */
	private int startItem = 0;

	public WsGetItemsFromRelation(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	/**
	 * Each call builds a new request bean from the current fields, so one instance can be reused
	 * with different paging or relation values between calls.
	 */
	public ItemsResponseBean doWs() throws DynaWebservicesException {
		new WebServiceUtils();
		GetItemsFromRelationRequestBean lfBean = new GetItemsFromRelationRequestBean();

		lfBean.setObject(object);
		lfBean.setRequestAttributes(attributeNames);
		lfBean.setItemsPerRequest(itemsPerRequest);
		lfBean.setStartItem(startItem);
		lfBean.setListDirection(listDirection);
		lfBean.setRelationClass(relationClass);
		lfBean.setTransactionId(getTransactionId());

		DynaWebservicesCall wsCall = new DynaWebservicesCall();
		ItemsResponseBean itemsResponseBean = (ItemsResponseBean) wsCall.callDynamicService(getLoginResponseBean()
				.getWsSessionId(), getMetaDb(), "NgOSItemsService", "getItemsFromRelation", lfBean);
		return itemsResponseBean;
	}

	public ObjectLookupBean getObject() {
		return this.object;
	}

	public void setObject(ObjectLookupBean object) {
		this.object = object;
	}

	public String getRelationClass() {
		return this.relationClass;
	}

	public void setRelationClass(String relationClass) {
		this.relationClass = relationClass;
	}

	public String getListDirection() {
		return this.listDirection;
	}

	public void setListDirection(String listDirection) {
		this.listDirection = listDirection;
	}

	public String[] getAttributeNames() {
		return this.attributeNames;
	}

	public void setAttributeNames(String[] attributeNames) {
		this.attributeNames = attributeNames;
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

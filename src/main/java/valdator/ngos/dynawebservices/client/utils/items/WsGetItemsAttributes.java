/*
 * Collects object lookups and attribute names, then requests those attributes for all the objects
 * in one getItemsAttributes call to the NgOSItemsService. Both lists only grow through addObject
 * and addAttribute and are never cleared, so a repeated doWs resends everything added so far. If
 * either list is empty, doWs sends nothing and returns null.
 */
package valdator.ngos.dynawebservices.client.utils.items;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.items.GetItemsAttributesRequestBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

import java.util.Vector;

public class WsGetItemsAttributes extends WsBase {

	/**
	 * Insertion order is kept when these vectors are copied into the request arrays.
	 */
	private Vector objects = new Vector();
	private Vector attributes = new Vector();

	public WsGetItemsAttributes(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	public ItemsResponseBean doWs() throws DynaWebservicesException {
		GetItemsAttributesRequestBean giBean = new GetItemsAttributesRequestBean();

		int len = this.objects.size();

		// Example: two objects and no attributes builds the object array but still returns null
		// without any service call.
		if (len > 0) {
			ObjectLookupBean[] objectLookupBeans = new ObjectLookupBean[len];

			for (int i = 0; i < len; i++) {
				objectLookupBeans[i] = (ObjectLookupBean) this.objects.elementAt(i);
			}

			giBean.setObjects(objectLookupBeans);
			giBean.setTransactionId(getTransactionId());

			len = this.attributes.size();

			if (len > 0) {
				String[] attributesArr = new String[len];

				for (int i = 0; i < len; i++) {
					attributesArr[i] = (String) this.attributes.elementAt(i);
				}

				giBean.setRequestAttributes(attributesArr);

				DynaWebservicesCall wsCall = new DynaWebservicesCall();
				ItemsResponseBean responseBean = (ItemsResponseBean) wsCall.callDynamicService(getLoginResponseBean()
						.getWsSessionId(), getMetaDb(), "NgOSItemsService", "getItemsAttributes", giBean);

				return responseBean;
			}
		}
		return null;
	}

	/**
	 * Duplicates are kept and sent twice. A null name is stored as given and ends up in the
	 * request array.
	 */
	public void addAttribute(String attributeName) {
		this.attributes.addElement(attributeName);
	}

	public void addObject(ObjectLookupBean objectLookupBean) {
		this.objects.addElement(objectLookupBean);
	}
}

package valdator.ngos.dynawebservices.client.utils.administration;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.administration.GetAssociatedGroupsOfDirectoryObjectRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

/**
 * Gets the associated Groups of a directoryobject (either a user, a group or an
 * acl object)
 * 
 *
 *         <pre>
 * DirectoryObject directoryObject	The directoryobject to look for	
 * int	depth	Depth of search	0 if depth should not be considered
 * boolean	unique	Unique	true if only objects, which are direct members of groups, should be found
 * String[]	requestAttributes	List of all requested attribute-names	
 *         </pre>
 */
public class WsGetAssociatedGroupsOfDirectoryObject extends WsBase {

	/**
	 * Created once here and filled by the setters. doWs sends whatever this bean holds at call
	 * time, so the setters must run first. Repeated doWs calls send the same accumulated values.
	 */
	private GetAssociatedGroupsOfDirectoryObjectRequestBean requestBean = null;

	public WsGetAssociatedGroupsOfDirectoryObject(final LoginResponseBean loginResponseBean, final String transactionId, final MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
		requestBean = new GetAssociatedGroupsOfDirectoryObjectRequestBean();
		requestBean.setTransactionId(transactionId);
	}

	public ItemsResponseBean doWs() throws DynaWebservicesException {

		final DynaWebservicesCall wsCall = new DynaWebservicesCall();
		// The reply is cast to ItemsResponseBean, so a reply of another type raises
		// ClassCastException rather than DynaWebservicesException.
		final ItemsResponseBean responseBean = (ItemsResponseBean) wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(), getMetaDb(),
				"NgOSAdministrationService", "getAssociatedGroupsOfDirectoryObject", requestBean);

		return responseBean;
	}

	/**
	 * The directoryobject to look for
	 * @param directoryObject
	 */
	public void setDirectoryObject(final ObjectLookupBean directoryObject) {
		requestBean.setDirectoryObject(directoryObject);
	}

	/**
	 * Depth of search; 0 if depth should not be considered
	 * @param depth
	 */
	public void setDepth(final int depth) {
		requestBean.setDepth(depth);
	}

	/**
	 * Unique; true if only objects, which are direct members of groups, should be
	 * found
	 * @param unique
	 */
	public void setUnique(final boolean unique) {
		requestBean.setUnique(unique);
	}

	/**
	 * List of all requested attribute-names; 
	 * 
	 * For example 
	 * String[] attrNames = {"ID"};
	 * 
	 * @param attributeNames
	 */
	public void setAttributeNames(final String[] attributeNames) {
		// The array is handed on as it is. The documented example requests only the ID attribute.
		requestBean.setRequestAttributes(attributeNames);
	}

}

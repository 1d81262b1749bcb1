/*
 * Deletes an object by sending an ObjectList XML document through the inherited XML parse service.
 * Callers set the object to delete, its parent folder and up to three optional flags, then call
 * doWs. doWs wraps everything in one element named after the deleted object's class. That element
 * holds Delete and ParentFolderOfDeleteObject lookup tags and an empty marker element for each
 * flag that is true.
 */
package valdator.ngos.dynawebservices.client.utils.filing;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsXmlParserUtils;

public class WsDeleteObject extends WsXmlParserUtils {

	/**
	 * Must be set before doWs: its class name is read twice to name the wrapping element, so null
	 * here throws NullPointerException.
	 */
	private ObjectLookupBean deleteObject = null;
	private ObjectLookupBean parentFolderObject = null;
	private boolean deleteIfExists = false;
	private boolean deleteAllReferencesFromThisObject = false;
	private boolean deleteAllReferences = false;

	public WsDeleteObject(LoginResponseBean loginResponseBean,
			String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);

	}

	public ParseXMLResponseBean doWs() throws DynaWebservicesException {
		StringBuffer sb = new StringBuffer();
		sb.append("<ObjectList>\n");
		// The element name comes from the lookup, e.g. a lookup whose getClassName returns
		// FolderObject yields <FolderObject> ... </FolderObject>.
		sb.append("<" + deleteObject.getClassName() + ">\n");

		// The Delete tag identifies the object itself; the next tag identifies the folder it is
		// removed from.
		sb.append(createTagFromObjectLookupBean(deleteObject, "Delete"));
		sb.append(createTagFromObjectLookupBean(parentFolderObject,
				"ParentFolderOfDeleteObject"));

		// Each flag is written only when true, e.g. with deleteIfExists true and both others
		// false, only <DeleteIfExists /> appears between the lookup tags and the closing tag.
		if (deleteIfExists) {
			sb.append("<DeleteIfExists />\n");
		}
		if (deleteAllReferencesFromThisObject) {
			sb.append("<DeleteAllReferencesFromThisObject />\n");
		}
		if (deleteAllReferences) {
			sb.append("<DeleteAllReferences />\n");
		}

		// The closing tag must use the same class name as the opening one, which holds as long as
		// deleteObject is not changed during doWs.
		sb.append("</" + deleteObject.getClassName() + ">\n");

		sb.append("</ObjectList>\n");
		setXml(sb.toString());
		ParseXMLResponseBean parseXMLResponseBean = doParsXMLService(getTransactionId()); // Service
																							// ausführen
		return parseXMLResponseBean;// Rückgabe ist das ResponseObjekt Bean
	}

	/**
	 * @return the deleteObject
	 */
	public ObjectLookupBean getDeleteObject() {
		return deleteObject;
	}

	/**
	 * @param deleteObject
	 *            the deleteObject to set
	 */
	public void setDeleteObject(ObjectLookupBean deleteObject) {
		this.deleteObject = deleteObject;
	}

	/**
	 * @return the parentFolderObject
	 */
	public ObjectLookupBean getParentFolderObject() {
		return parentFolderObject;
	}

	/**
	 * @param parentFolderObject
	 *            the parentFolderObject to set
	 */
	public void setParentFolderObject(ObjectLookupBean parentFolderObject) {
		this.parentFolderObject = parentFolderObject;
	}

	/**
	 * @return the deleteIfExists
	 */
	public boolean isDeleteIfExists() {
		return deleteIfExists;
	}

	/**
	 * @param deleteIfExists
	 *            the deleteIfExists to set
	 */
	public void setDeleteIfExists(boolean deleteIfExists) {
		this.deleteIfExists = deleteIfExists;
	}

	/**
	 * @return the deleteAllReferencesFromThisObject
	 */
	public boolean isDeleteAllReferencesFromThisObject() {
		return deleteAllReferencesFromThisObject;
	}

	/**
	 * @param deleteAllReferencesFromThisObject
	 *            the deleteAllReferencesFromThisObject to set
	 */
	public void setDeleteAllReferencesFromThisObject(
			boolean deleteAllReferencesFromThisObject) {
		this.deleteAllReferencesFromThisObject = deleteAllReferencesFromThisObject;
	}

	/**
	 * @return the deleteAllReferences
	 */
	public boolean isDeleteAllReferences() {
		return deleteAllReferences;
	}

	/**
	 * @param deleteAllReferences
	 *            the deleteAllReferences to set
	 */
	public void setDeleteAllReferences(boolean deleteAllReferences) {
		this.deleteAllReferences = deleteAllReferences;
	}
}

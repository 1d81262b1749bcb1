package valdator.ngos.dynawebservices.client.utils.administration;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsXmlParserUtils;

/**
 * remove one or more objects of group group that are specified in the members
 * array
 */
public class WsRemoveMembersFromGroup extends WsXmlParserUtils {

	public WsRemoveMembersFromGroup(final LoginResponseBean loginResponseBean, final String transactionId, final MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	/**
	 * Builds an ObjectList XML document and sends it through the parse-XML service rather than a
	 * dedicated administration call.
	 */
	public ParseXMLResponseBean doWs() throws DynaWebservicesException {

		final StringBuffer sb = new StringBuffer();

		sb.append("<ObjectList>\n");
		sb.append("<DirectoryGroupObject>\n");

		// the group is updated, its members are removed as references
		getGroup().setClassName("DirectoryGroupObject");
		// The group must be set, or the setClassName call above throws NullPointerException. That
		// call also changes the caller's bean.
		sb.append(createTagFromObjectLookupBean(getGroup(), "Update"));
		// A null or empty members array adds no Members element, so only the group Update is sent.
		if (this.members != null) {
			final int len = this.members.length;
			if (len > 0) {
				sb.append("<Members>\n");
				for (int i = 0; i < len; i++) {
					// Uses getMembers(), which returns the same array checked above. Each member
					// becomes a DeleteRef tag.
					sb.append(createTagFromObjectLookupBean(getMembers()[i], "DeleteRef"));
				}
				sb.append("</Members>\n");
			}
		}

		sb.append("</DirectoryGroupObject>\n");
		sb.append("</ObjectList>\n");

		// The XML is stored on this instance before the service call reads it.
		this.setXml(sb.toString());
		final ParseXMLResponseBean parseXMLResponseBean = this.doParsXMLService(getTransactionId());

		return parseXMLResponseBean;

	}

	private ObjectLookupBean group = null;
	private ObjectLookupBean[] members = null;

	/**
	 * @return Returns the group.
	 */
	public ObjectLookupBean getGroup() {
		return this.group;
	}

	/**
	 * @param group
	 *          The group to set.
	 */
	public void setGroup(final ObjectLookupBean group) {
		this.group = group;
	}

	/**
	 * @return Returns the members.
	 */
	public ObjectLookupBean[] getMembers() {
		return this.members;
	}

	/**
	 * @param members
	 *          The members to set.
	 */
	public void setMembers(final ObjectLookupBean[] members) {
		this.members = members;
	}

}

/*
 * Adds members to a directory group by writing an ObjectList XML document and passing it to the
 * XML parsing service of WsXmlParserUtils. doWs writes the group as an "Update" tag and each
 * member as a "Ref" tag inside a Members block. It then stores the text with setXml and calls
 * doParsXMLService with the transaction id. setGroup must be called before doWs.
 */
package valdator.ngos.dynawebservices.client.utils.administration;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsXmlParserUtils;

public class WsAddMembersToGroup extends WsXmlParserUtils {

	private ObjectLookupBean group = null;
	private ObjectLookupBean members[] = null;
		
	public WsAddMembersToGroup(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);		
	}
	
	public ParseXMLResponseBean doWs() throws DynaWebservicesException {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<ObjectList>\n");
        sb.append("<DirectoryGroupObject>\n");
        
        // This sets the class name on the caller's own group bean, so the object passed to
        // setGroup is changed; a null group throws NullPointerException here.
        getGroup().setClassName("DirectoryGroupObject");
        sb.append(createTagFromObjectLookupBean(getGroup(), "Update"));       

        // A null or empty members array leaves out the Members block, so only the group tag is
        // sent; three members give three Ref tags, in array order.
        if(members != null){
	        int len = members.length;
	        if(len > 0){	        	
	        	sb.append("<Members>\n");
		        for(int i=0; i<len ;i++){
		        	sb.append(createTagFromObjectLookupBean(getMembers()[i], "Ref"));
		        }        
		        sb.append("</Members>\n");
	        }
        }
        
        sb.append("</DirectoryGroupObject>\n");
        sb.append("</ObjectList>\n");
		
		// doParsXMLService receives only the transaction id, so the XML has to be stored on the
		// instance first.
		setXml(sb.toString());		
		ParseXMLResponseBean parseXMLResponseBean = doParsXMLService(getTransactionId());
		return parseXMLResponseBean;
	}
	
	public ObjectLookupBean getGroup() {
		return group;
	}

	public void setGroup(ObjectLookupBean group) {
		this.group = group;
	}

	public ObjectLookupBean[] getMembers() {
		return members;
	}

	public void setMembers(ObjectLookupBean members[]) {
		this.members = members;
	}
	
}

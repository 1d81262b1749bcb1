/*
 * Creates a directory user by writing an ObjectList XML document and sending it through the XML
 * parsing service inherited from WsXmlParserUtils. Callers fill the fields with the setters and
 * then call doWs. doWs writes a NewUser element with the name, password and admin flag, adds each
 * optional text field only when it is non-null, and adds the destination folder and one
 * EventAssistance profile per path. It then asks for the ID of the DirectoryUserObject with that
 * user name. Values go into CDATA sections or element text through the two escaping helpers.
 */
package valdator.ngos.dynawebservices.client.utils.administration;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsXmlParserUtils;

public class WsCreateNewUser extends WsXmlParserUtils {

	/**
	 * Used twice: inside the NewUser element and as the Name in the XMLReturn lookup that asks for
	 * the created user's ID.
	 */
	private String userName = null;
	private String passWord = null;	
	private String directoryUserDescription = null;
	/**
	 * Defaults to false; concatenation writes it as the text "true" or "false" inside
	 * AdminEnabled.
	 */
	private boolean adminEnabled = false;
	private String emailAddresses = null;
	private String givenName = null;
	private String familyName = null;
	private String language = null;
	private String mandatorIdentifier = null;
	private ObjectLookupBean destinationFolder = null;
	/**
	 * Each entry becomes one AppUserProfile with Application EventAssistance, the path as a
	 * Path-type Keyword and an empty Value.
	 */
	private String[] eventAssistancePaths = null;
	
	public WsCreateNewUser(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);	
	}
	
	public String getUserName() {
		return userName;
	}
	
	public ParseXMLResponseBean doWs() throws DynaWebservicesException {
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("<ObjectList>\n");                             
		sb.append("<NewUser>\n");
		
		// UserName, Password and AdminEnabled are always written. The optional fields after them
		// are skipped only when null, so an empty string still gives an element with an empty
		// CDATA section.
		sb.append("<UserName><![CDATA["+escapeCdata(getUserName())+"]]></UserName>\n");
		sb.append("<Password><![CDATA["+escapeCdata(getPassWord())+"]]></Password>\n");
		sb.append("<AdminEnabled><![CDATA["+getAdminEnabled()+"]]></AdminEnabled>\n");
		
		if(getDirectoryUserDescription() != null)
			sb.append("<DirectoryUserDescription><![CDATA["+ escapeCdata(getDirectoryUserDescription()) +"]]></DirectoryUserDescription>\n");
		
		if(getEmailAddresses() != null)
			sb.append("<EmailAddresses><![CDATA["+escapeCdata(getEmailAddresses())+"]]></EmailAddresses>\n");
		
		if(getGivenName() != null)
			sb.append("<GivenName><![CDATA["+escapeCdata(getGivenName())+"]]></GivenName>\n");
		
		if(getFamilyName() != null)
			sb.append("<FamilyName><![CDATA["+escapeCdata(getFamilyName())+"]]></FamilyName>\n");
		
		if(getLanguage() != null)
			sb.append("<Language><![CDATA["+escapeCdata(getLanguage())+"]]></Language>\n");
		
		if(getMandatorIdentifier() != null)
			sb.append("<MandatorIdentifier><![CDATA["+escapeCdata(getMandatorIdentifier())+"]]></MandatorIdentifier>\n");
		
		// The destination folder is written unconditionally by createTagFromObjectLookupBean, with
		// DestinationFolder as the tag name.
		sb.append(createTagFromObjectLookupBean(getDestinationFolder(), "DestinationFolder"));
		
		// A null or zero-length array leaves out the whole AddAppUserProfiles block; for paths
		// {"a", "b"}, two AppUserProfile elements follow in that order.
		if(getEventAssistancePaths()!= null){
			String[] eap = getEventAssistancePaths();
			int len = eap.length;
			if(len > 0){
				sb.append("<AddAppUserProfiles>\n");
				for(int i=0; i<len;i++){
					sb.append("<AppUserProfile>\n");
					sb.append("<Application>EventAssistance</Application>\n");
					// The path is element text, not CDATA, so it goes through escapeText; "x&y" is
					// written as "x&amp;y".
					sb.append("<Keyword RefType=\"Path\" ToString=\"ID\">" + escapeText(eap[i]) +"</Keyword>\n");
					sb.append("<Value></Value>\n");
					sb.append("</AppUserProfile>\n");	
				}
				sb.append("</AddAppUserProfiles>\n");
			}
		}		
		
		sb.append("</NewUser>\n");
	    // After NewUser, this section asks for the ID of the DirectoryUserObject whose Name equals
	    // userName, so the response can carry the new user's ID.
	    sb.append("<DirectoryUserObject>\n");                           
	    sb.append("<XMLReturn RefType=\"Name\" ClassName=\"DirectoryUserObject\">"+ escapeText(userName) +"</XMLReturn>\n");
	    sb.append("<XMLReturnValue>ID</XMLReturnValue>\n");
	    sb.append("</DirectoryUserObject>\n");
		sb.append("</ObjectList>\n");
		
		// doParsXMLService receives only the transaction id, so the finished XML must be stored
		// with setXml first.
		setXml(sb.toString());		
		ParseXMLResponseBean parseXMLResponseBean = doParsXMLService(getTransactionId());
		return parseXMLResponseBean;
	}

	// Splits any "]]>" so a value cannot close its CDATA section early
	private static String escapeCdata(String value) {
		// Null is returned unchanged rather than throwing.
		if (value == null)
			return null;
		// "a]]>b" becomes "a]]]]><![CDATA[>b", which a parser reads as two adjacent CDATA sections
		// holding "a]]" and ">b", that is, a]]>b again.
		return value.replace("]]>", "]]]]><![CDATA[>");
	}

	// Escapes markup characters of a value placed as element text
	private static String escapeText(String value) {
		// Null is returned unchanged rather than throwing.
		if (value == null)
			return null;
		// "&" is replaced first so the entities added after it are not escaped again; "a<b"
		// becomes "a&lt;b".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	public String getDirectoryUserDescription() {
		return directoryUserDescription;
	}
	public void setDirectoryUserDescription(String directoryUserDescription) {
		this.directoryUserDescription = directoryUserDescription;
	}
	public String getEmailAddresses() {
		return emailAddresses;
	}
	public void setEmailAddresses(String emailAddresses) {
		this.emailAddresses = emailAddresses;
	}
	public String getGivenName() {
		return givenName;
	}
	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}
	public String getFamilyName() {
		return familyName;
	}
	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}	
	public String getMandatorIdentifier() {
		return mandatorIdentifier;
	}
	public void setMandatorIdentifier(String mandatorIdentifier) {
		this.mandatorIdentifier = mandatorIdentifier;
	}
	public String[] getEventAssistancePaths() {
		return eventAssistancePaths;
	}
	public void setEventAssistancePaths(String[] eventAssistancePaths) {
		this.eventAssistancePaths = eventAssistancePaths;
	}
	public boolean getAdminEnabled() {
		return adminEnabled;
	}
	public void setAdminEnabled(boolean adminEnabled) {
		this.adminEnabled = adminEnabled;
	}
	public ObjectLookupBean getDestinationFolder() {
		return destinationFolder;
	}
	public void setDestinationFolder(ObjectLookupBean destinationFolder) {
		this.destinationFolder = destinationFolder;
	}
}

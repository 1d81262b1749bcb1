/*
 * Wraps the parse operation of NgOSParseXmlService. A caller stores the XML text with setXml and
 * then calls doParsXMLService, which places that text and the given transaction id in a
 * ParseXMLRequestBean. It sends the bean with the login bean's session id and the MetaDb held by
 * WsBase. Apart from that, createTagFromObjectLookupBean turns an ObjectLookupBean into one XML
 * element string, escaping free text through escapeXml.
 */
package valdator.ngos.dynawebservices.client.utils.common;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLRequestBean;
import valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLResponseBean;

/**
 * NgOSXmlParser helper calls
 */

public class WsXmlParserUtils extends WsBase {

    /**
     * Read by doParsXMLService at call time, so setXml must come before it; a null here is passed
     * on to the request as null.
     */
    private String xml = null;
    private ParseXMLResponseBean parseXMLResponseBean = null;
    /**
     * Separate from the transactionId kept in WsBase: doParsXMLService writes only this field, so
     * getTransactionId still returns the value given to the constructor.
     */
    private String transactionId = null;
    public static String WSXMLHEADER = "<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>";
    public static String XMLSTARTTAG_OBJECTLIST = "ObjectList";

    public WsXmlParserUtils(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
        super(loginResponseBean, transactionId, metaDb);
    }

    /**
     * The transaction id comes from the argument, not from getTransactionId. The response is
     * returned directly and is not stored in the parseXMLResponseBean field.
     */
    public ParseXMLResponseBean doParsXMLService(String transactionId) throws DynaWebservicesException {
        this.transactionId = transactionId;
        ParseXMLRequestBean parseXMLRequestBean = new ParseXMLRequestBean();
        String xmlFile = getXml();
        parseXMLRequestBean.setInnerXML(xmlFile);
        parseXMLRequestBean.setTransactionId(transactionId);

        DynaWebservicesCall wsCall = new DynaWebservicesCall();
        // The cast throws ClassCastException if the service returns another bean type. A null
        // login bean throws NullPointerException here.
        ParseXMLResponseBean responseBean = (ParseXMLResponseBean) wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(),
                getMetaDb(), "NgOSParseXmlService", "parse", parseXMLRequestBean);

        return responseBean;
    }

    /**
     * @return Returns the xml.
     */
    public String getXml() {
        return xml;
    }

    /**
     * @param xml The xml to set.
     */
    public void setXml(String xml) {
        this.xml = xml;
    }

    /**
     * @return Returns the parseXMLResponseBean.
     */
    public ParseXMLResponseBean getParseXMLResponseBean() {
        return parseXMLResponseBean;
    }

    /**
     * @param parseXMLResponseBean The parseXMLResponseBean to set.
     */
    public void setParseXMLResponseBean(ParseXMLResponseBean parseXMLResponseBean) {
        this.parseXMLResponseBean = parseXMLResponseBean;
    }

    /**
     * Picks one reference form by priority: the full path first, then an object id above zero,
     * then the name. If none applies, or the bean is null, it returns the empty string. For
     * example, full path a&b with tag name Folder gives a Folder element with RefType Path and
     * text a&amp;b, followed by a newline.
     */
    public String createTagFromObjectLookupBean(ObjectLookupBean objectLookupBean, String tagName) {
        String sRet = "";

        if (objectLookupBean != null) {
            if (objectLookupBean.getFullPath() != null) {
                sRet = new StringBuffer().append("<").append(tagName).append(" RefType=\"Path\">").append(escapeXml(objectLookupBean.getFullPath())).append("</").append(
                        tagName).append(">\n").toString();
            } else if (objectLookupBean.getObjectId() > 0) {
                // This branch is reached only when the full path is null and the id is positive,
                // so an id of 0 or below falls through to the name check.
                sRet = new StringBuffer().append("<").append(tagName).append(" RefType=\"ID\" ClassName=\"").append(objectLookupBean.getClassName()).append(
                        "\">").append(objectLookupBean.getObjectId()).append("</").append(tagName).append(">\n").toString();
            } else if (objectLookupBean.getName() != null) {
                sRet = new StringBuffer().append("<").append(tagName).append(" RefType=\"NAME\" ClassName=\"").append(objectLookupBean.getClassName()).append(
                        "\">").append(escapeXml(objectLookupBean.getName())).append("</").append(tagName).append(">\n").toString();

            }
        }
        return sRet;
    }

    /**
     * Expects a non-null string, because s.length() would throw on null; each caller checks for
     * null first. It replaces the five XML special characters with entities and copies every other
     * character unchanged, so a quote inside a name becomes &quot;.
     */
    private static String escapeXml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}

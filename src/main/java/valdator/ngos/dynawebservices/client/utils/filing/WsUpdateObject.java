/*
 * Builds an XML update document for one object and passes it to the inherited XML-parse service
 * call. Callers set the target with setObject and queue values with addAttribute. doWs wraps the
 * lookup tag and one element per attribute in ObjectList and the object's class-name element, then
 * stores the text with setXml and runs doParsXMLService. setObject must come before doWs, because
 * the class name is read from the object.
 */
package valdator.ngos.dynawebservices.client.utils.filing;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsXmlParserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class WsUpdateObject extends WsXmlParserUtils {

	/**
	 * Maps attribute name to value. As a Hashtable it yields keys in no fixed order, and each name
	 * appears once.
	 */
	private Hashtable attribute = new Hashtable();
	private ObjectLookupBean object = null;

	public WsUpdateObject(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	public ParseXMLResponseBean doWs() throws DynaWebservicesException {

		StringBuffer sb = new StringBuffer();

		sb.append("<ObjectList>\n");
		sb.append("<" + this.object.getClassName() + ">\n");
		sb.append(createTagFromObjectLookupBean(this.object, "Update"));

		// Values whose type is not String, ObjectLookupBean or Date are skipped without any
		// output.
		Enumeration en = attribute.keys();

		while (en.hasMoreElements()) {
			String attr = (String) en.nextElement();
			Object o = attribute.get(attr);
			if (o instanceof String) {
				sb.append("<" + attr + ">" + escapeXmlText((String) o) + "</" + attr + ">\n");
			} else if (o instanceof ObjectLookupBean) {
				sb.append(createTagFromObjectLookupBean((ObjectLookupBean) o, attr));
			} else if (o instanceof Date) {
				// Dates are written as 14 digits, year down to second, with the pattern repeated
				// in a Format attribute.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				sb.append("<" + attr + " Format=\"" + "yyyyMMddHHmmss" + "\">" + sdf.format((Date) o) + "</" + attr
						+ ">\n");
			}
		}
		sb.append("</" + this.object.getClassName() + ">\n");
		sb.append("</ObjectList>\n");

		setXml(sb.toString());
		ParseXMLResponseBean parseXMLResponseBean = doParsXMLService(getTransactionId());
		return parseXMLResponseBean;
	}

	public void setObject(ObjectLookupBean object) {
		this.object = object;
	}

	/**
	 * Replaces the five XML-reserved characters with entities, so a<b&c becomes a&lt;b&amp;c.
	 * Other characters pass unchanged.
	 */
	private static String escapeXmlText(String value) {
		StringBuffer out = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * A null name or a null value is ignored. A repeated name replaces the earlier value.
	 */
	public void addAttribute(String attributeName, Object object) {
		if (attributeName != null && object != null) {
			if (attribute.containsKey(attributeName)) {
				attribute.remove(attributeName);
			}
			attribute.put(attributeName, object);
		}
	}
}

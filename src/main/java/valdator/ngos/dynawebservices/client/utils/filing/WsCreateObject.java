/*
 * Creates one object of a configurable class by building an ObjectList XML document and running it
 * through the inherited XML parse service. Callers set the class name and destination folder and
 * add attributes, then call doWs. The first element writes each attribute, adds the object to the
 * destination folder and marks it with a savepoint. The second element refers back to that
 * savepoint to ask for the new object's ID. className must be set first, because it names both
 * elements; otherwise the text null is written as the tag.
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

public class WsCreateObject extends WsXmlParserUtils {

	private String className = null;

	/**
	 * Attribute values keyed by name. Hashtable enumeration order is unspecified, so the order of
	 * child elements in the generated XML is not fixed.
	 */
	private Hashtable attribute = new Hashtable();

	private ObjectLookupBean destinationFolder = null;

	public WsCreateObject(LoginResponseBean loginResponseBean,
			String transactionId, MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);

	}

	public ParseXMLResponseBean doWs() throws DynaWebservicesException {
		StringBuffer sb = new StringBuffer();
		sb.append("<ObjectList>\n");
		// The ${CreatObject} savepoint labels the object created here so that the second element
		// below can reference it.
		sb.append("<" + className + " SavePoint=\"${CreatObject}\">\n");
		Enumeration en = attribute.keys();
		while (en.hasMoreElements()) {
			Object xx = en.nextElement();
			String attr = (String) xx;
			Object o = attribute.get(attr);
			// Each value is written according to its runtime type: strings escaped, lookups
			// through the inherited helper, dates formatted. A value of any other type produces no
			// element.
			if (o instanceof String) {
				sb.append("<" + attr + ">" + escapeXml((String) o) + "</" + attr + ">\n");
			} else if (o instanceof ObjectLookupBean) {
				sb.append(createTagFromObjectLookupBean((ObjectLookupBean) o,
						attr));
			} else if (o instanceof Date) {
				// The pattern gives 14 digits from year to second in the JVM default time zone,
				// and the Format attribute tells the service how to read them.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				sb.append("<" + attr + " Format=\""
						+ "yyyyMMddHHmmss" + "\">"
						+ sdf.format((Date) o) + "</" + attr
						+ ">\n");
			}
		}
		sb.append(createTagFromObjectLookupBean(getDestinationFolder(),
				"AddToFolder"));
		sb.append("</" + className + ">\n");

		// This second element carries no data of its own; it points to the savepoint and names ID
		// as the value to return.
		sb.append("<" + className + ">\n");
		sb.append("<XMLReturn RefType=\"SavePoint\">${CreatObject}</XMLReturn>\n");
		sb.append("<XMLReturnValue>ID</XMLReturnValue>\n");
		sb.append("</" + className + ">\n");
		sb.append("</ObjectList>\n");
		// The document is stored first because doParsXMLService is called without the XML as an
		// argument.
		setXml(sb.toString());
		ParseXMLResponseBean parseXMLResponseBean = doParsXMLService(getTransactionId()); // Service
																							// ausführen
		return parseXMLResponseBean;// Rückgabe ist das ResponseObjekt Bean
	}

	/**
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @param className
	 *            the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * @return the destinationFolder
	 */
	public ObjectLookupBean getDestinationFolder() {
		return destinationFolder;
	}

	/**
	 * @param destinationFolder
	 *            the destinationFolder to set
	 */
	public void setDestinationFolder(ObjectLookupBean destinationFolder) {
		this.destinationFolder = destinationFolder;
	}

	/**
	 * A null name or null value is ignored. A repeated name replaces the earlier value, so the
	 * last call wins, as setName and setDescription rely on.
	 */
	public void addAttribute(String attributeName, Object object) {
		if ((attributeName != null) && (object != null)) {
			if (attribute.containsKey(attributeName)) {
				attribute.remove(attributeName);
			}
			attribute.put(attributeName, object);
		}
	}
	
	public void setName(String name) {
		this.addAttribute ("Name", name);
	}

	public void setDescription(String description) {
		this.addAttribute ("Description", description);
	}		

	/**
	 * Escapes the five XML special characters, e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeXml(String value) {
		// value is never null when called from doWs, since addAttribute refuses null values.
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
	
}

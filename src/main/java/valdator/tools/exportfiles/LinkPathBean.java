/*
 * Holds one link record, made of the relative path an object was first exported under and the
 * folder it must also be placed in, and converts it to and from a Definition element of links.xml.
 */
package valdator.tools.exportfiles;

import valdator.commons.xml.XMLUtils;

import java.util.ArrayList;

public class LinkPathBean {
	
	private String sourcePath = null;
	
	private String destPath = null;
	
	public String getSourcePath() {
		return sourcePath;
	}
	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}
	public String getDestPath() {
		return destPath;
	}
	public void setDestPath(String destPath) {
		this.destPath = destPath;
	}
	
	/**
	 * Ampersand and angle brackets are escaped; a null field is written as the text "null" by
	 * string concatenation.
	 */
	public String getXml( ) {
		String s = "";
		s += "  <Definition>\n";
		s += "    <SourcePath>" + escapeXml(sourcePath) + "</SourcePath>\n";
		s += "    <DestPath>" + escapeXml(destPath) + "</DestPath>\n";
		s += "  </Definition>\n";
		return s;
	}
	
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	
	/**
	 * The document's first child node is taken as the root, and only its Definition children,
	 * matched case-insensitively, become records; other nodes are ignored.
	 */
	public static ArrayList parse(org.w3c.dom.Document xmlDoc) throws Exception {
		ArrayList al = new ArrayList();
		org.w3c.dom.Node aclNode = xmlDoc.getChildNodes().item(0);
		org.w3c.dom.NodeList nl = aclNode.getChildNodes();
		int len = nl.getLength();
		for (int i = 0; i < len; i++) {
			org.w3c.dom.Node subNode = nl.item(i);
			if (subNode.getNodeName().equalsIgnoreCase("Definition")) {
				LinkPathBean lpB = parseDefinition(subNode);
				al.add(lpB);
			}
		}
		return al;
	}

	/**
	 * Unknown child elements are ignored, and a missing one leaves its field null.
	 */
	private static LinkPathBean parseDefinition(org.w3c.dom.Node node) throws Exception {
		LinkPathBean lpB = new LinkPathBean();
		XMLUtils xmlUtils = new XMLUtils();
		org.w3c.dom.NodeList nl = node.getChildNodes();
		int len = nl.getLength();
		for (int i = 0; i < len; i++) {
			org.w3c.dom.Node subNode = nl.item(i);
			if (subNode.getNodeName().equalsIgnoreCase("DestPath")) {
				lpB.setDestPath(xmlUtils.getValueFromNode(subNode));
			} else if (subNode.getNodeName().equalsIgnoreCase("SourcePath")) {
				lpB.setSourcePath(xmlUtils.getValueFromNode(subNode));
			}
		}
		return lpB;
	}

}

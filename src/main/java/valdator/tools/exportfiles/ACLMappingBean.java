/*
 * Holds one pattern and the value it maps to, read from and written as a Definition element. parse
 * collects one bean per Definition child of the document's first node, in document order; getXml
 * writes one bean back in the same element shape.
 */
package valdator.tools.exportfiles;

import valdator.commons.xml.XMLUtils;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ACLMappingBean {
  private String pattern=null;
  private String mapTo=null;

  /**
   * Values are written as they are, so a null field appears as the text null.
   */
  public String getXml() {
    String s="";
    s=s+"  <Definition>\n";
    s=s+"    <Pattern>"+pattern+"</Pattern>\n";
    s=s+"    <MapTo>"+mapTo+"</MapTo>\n";
    s=s+"  </Definition>\n";
    return s;
  }

  /**
   * Only children named Definition, in any letter case, count; whitespace text nodes and other
   * elements are skipped.
   */
  public static ArrayList parse(Document xmlDoc) throws Exception {
    ArrayList al=new ArrayList();
    Node mappingNode=xmlDoc.getChildNodes().item(0);
    NodeList nl=mappingNode.getChildNodes();
    int len=nl.getLength();
    for(int i=0;i<len;i++) {
      Node subNode=nl.item(i);
      if (subNode.getNodeName().equalsIgnoreCase("Definition"))
        al.add(parseDefinition(subNode));
    }
    return al;
  }

  /**
   * A repeated Pattern or MapTo child overwrites the earlier value; a missing one leaves the field
   * null.
   */
  private static ACLMappingBean parseDefinition(Node node) throws Exception {
    ACLMappingBean aclMB=new ACLMappingBean();
    XMLUtils xmlUtils=new XMLUtils();
    NodeList nl=node.getChildNodes();
    int len=nl.getLength();
    for(int i=0;i<len;i++) {
      Node subNode=nl.item(i);
      if (subNode.getNodeName().equalsIgnoreCase("Pattern"))
        aclMB.setPattern(xmlUtils.getValueFromNode(subNode));
      else if (subNode.getNodeName().equalsIgnoreCase("MapTo"))
        aclMB.setMapTo(xmlUtils.getValueFromNode(subNode));
    }
    return aclMB;
  }

  public String getPattern() {
    return pattern;
  }

  public void setPattern(String pattern) {
    this.pattern = pattern;
  }

  public String getMapTo() {
    return mapTo;
  }

  public void setMapTo(String mapTo) {
    this.mapTo = mapTo;
  }
}

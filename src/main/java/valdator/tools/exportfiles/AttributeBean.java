/*
 * Holds a name, a path and integer flags for one Definition element. parse reads every Definition
 * child of the document's first node into a table keyed by path, and getXml writes one bean back
 * in that element shape.
 */
package valdator.tools.exportfiles;

import valdator.commons.xml.XMLUtils;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AttributeBean {
  private int flags=0;
  private String aclName=null;
  private String path=null;

  public String getAclName() {
    return aclName;
  }

  public void setAclName(String aclName) {
    this.aclName = aclName;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getXml() {
    String s="";
    s=s+"  <Definition>\n";
    s=s+"    <Name>"+aclName+"</Name>\n";
    // & is escaped before < and >, so a<b becomes a&lt;b instead of a&amp;lt;b; getXml needs a
    // non-null path.
    s=s+"    <Path>"+path.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")+"</Path>\n";
    s=s+"    <Flags>"+flags+"</Flags>\n";
    s=s+"  </Definition>\n";
    return s;
  }

  /**
   * A later Definition with the same path replaces the earlier one, and a Definition without a
   * Path makes Hashtable.put throw.
   */
  public static Hashtable parse(Document xmlDoc) throws Exception {
    Hashtable ht=new Hashtable();
    Node attrNode=xmlDoc.getChildNodes().item(0);
    NodeList nl=attrNode.getChildNodes();
    int len=nl.getLength();
    for(int i=0;i<len;i++) {
      Node subNode=nl.item(i);
      if (subNode.getNodeName().equalsIgnoreCase("Definition")) {
        AttributeBean attrB=parseDefinition(subNode);
        ht.put(attrB.getPath(), attrB);
      }
    }
    return ht;
  }

  /**
   * Element names match in any letter case; Flags text that is not an integer makes
   * Integer.parseInt throw out of parse.
   */
  private static AttributeBean parseDefinition(Node node) throws Exception {
    AttributeBean attrB=new AttributeBean();
    XMLUtils xmlUtils=new XMLUtils();
    NodeList nl=node.getChildNodes();
    int len=nl.getLength();
    for(int i=0;i<len;i++) {
      Node subNode=nl.item(i);
      if (subNode.getNodeName().equalsIgnoreCase("Name"))
        attrB.setAclName(xmlUtils.getValueFromNode(subNode));
      else if (subNode.getNodeName().equalsIgnoreCase("Path"))
        attrB.setPath(xmlUtils.getValueFromNode(subNode));
      else if (subNode.getNodeName().equalsIgnoreCase("Flags"))
        attrB.setFlags(Integer.parseInt(xmlUtils.getValueFromNode(subNode)));
    }
    return attrB;
  }

  public int getFlags() {
    return flags;
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }
}

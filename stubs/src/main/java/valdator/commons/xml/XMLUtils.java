// Stand-in for the XML helpers of the valdator commons library (not served by any registry).
// Only the members that the valdator tools call; parsing is the JDK's DOM parser.
package valdator.commons.xml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XMLUtils {

    /** Parses an XML text into a DOM document. */
    public Document parseXML(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }

    /** The text content of an element. */
    public String getValueFromNode(Node node) {
        return node.getTextContent();
    }
}

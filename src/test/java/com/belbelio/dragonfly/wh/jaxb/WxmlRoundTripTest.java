package com.belbelio.dragonfly.wh.jaxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.belbelio.dragonfly.wh.jaxb.wxml.ENVSETTINGS;
import com.belbelio.dragonfly.wh.jaxb.wxml.MPRODUCT;
import com.belbelio.dragonfly.wh.jaxb.wxml.PARTLIST;
import com.belbelio.dragonfly.wh.jaxb.wxml.PATCH;
import com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTINFO;
import com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTS;
import com.belbelio.dragonfly.wh.jaxb.wxml.RECIPE;
import com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTLIST;
import com.belbelio.dragonfly.wh.metadata.WarehouseDTDs;

/**
 * Reads one small document for each root element of the wxml binding through XMLReading, checked
 * against warehouse-11.dtd, and writes it back through XMLWriting.getRawXML, which marshals
 * without the JAXB validator.
 */
public class WxmlRoundTripTest {

	private static final String PATTERN = "<PATTERN host='h1'><MATCH host='h2'><VAR n='os' v='linux'/></MATCH></PATTERN>";

	private static final Object[][] DOCS = {
		{ PARTLIST.class, "<PARTLIST><PARTSPEC>" + PATTERN + "<PARTS>"
				+ "<PRODUCT category='c' name='n' optional='1' rev='2' version='1'><PATTERN/><PACK medium='cd'/></PRODUCT>"
				+ "<FILE built-as='b/a' compression='none' executable='yes' md5hash='abc' name='bin/a' pack-as='a'><PACK medium='cd'/></FILE>"
				+ "</PARTS></PARTSPEC></PARTLIST>" },
		{ REFCOUNTLIST.class, "<REFCOUNTLIST parentdirs='yes'><REFCOUNTENTRY target='lib/x.so'>"
				+ "<REFCOUNTREFERENCE source='a/x.so' warehouse='w1'><PRODUCT name='n' rev='2'><PATTERN/></PRODUCT></REFCOUNTREFERENCE>"
				+ "<REFCOUNTREFERENCE deref-context-vars='true' source='b/x.so' warehouse='w2'><PRODUCT name='m'>" + PATTERN + "</PRODUCT></REFCOUNTREFERENCE>"
				+ "</REFCOUNTENTRY></REFCOUNTLIST>" },
		{ PRODUCTINFO.class, "<PRODUCT-INFO flags='f' keys='k' name='Prod'><DESCRIPTION lang='en'>A product</DESCRIPTION>"
				+ "<VARIETIES><VARIETY chosen='1' desc='Standard' name='std'><VAR n='os' v='linux'/><SEGMENT here='0' host='h1'/></VARIETY></VARIETIES>"
				+ "</PRODUCT-INFO>" },
		{ MPRODUCT.class, "<MPRODUCT><ORDERING><FUZZYPRODUCT category='c' name='a' rev='1' version='2'/><FUZZYPRODUCT name='b'>" + PATTERN + "</FUZZYPRODUCT></ORDERING>"
				+ "<LEVELS><PATTERN/><LEVEL name='1'><FUZZYPRODUCT name='a'/></LEVEL></LEVELS>"
				+ "<RESOURCES>" + PATTERN + "<RESOURCE name='r' path='p'/></RESOURCES></MPRODUCT>" },
		{ ENVSETTINGS.class, "<ENV-SETTINGS><ENV-GROUP>" + PATTERN
				+ "<ENV-INSERT><NAME>PATH</NAME><VALUE>/opt/bin</VALUE><BEFORE>/usr/bin</BEFORE><AFTER>/bin</AFTER></ENV-INSERT>"
				+ "<ENV-REMOVE><NAME>X</NAME><VALUE>1</VALUE></ENV-REMOVE><ENV-DELETE>Y</ENV-DELETE></ENV-GROUP></ENV-SETTINGS>" },
		{ RECIPE.class, "<RECIPE><STEP ui='yes'>" + PATTERN
				+ "<MAKE cwd='src'>all</MAKE><CMD cwd='/tmp' feedback='f'>ls</CMD>"
				+ "<RUN cwd='/' feedback='f' program='p' wait='yes'><ARG>x</ARG><DATA creator='c' eol='unix' file='f' mode='644' type='t'>d</DATA></RUN>"
				+ "<RUNLATEST category='c' cwd='/' feedback='f' name='n' program='p' version='1' wait='no'><PATTERN/><ARG>a</ARG></RUNLATEST>"
				+ "<COPY from='a' onlyifabsent='true' to='b'/><CREATE><DATA file='g'>text</DATA></CREATE><APPEND><DATA file='g'>more</DATA></APPEND>"
				+ "<DELETE ifempty='yes'>d</DELETE><DIR mode='755'>e</DIR><SETENV context='user' name='A' op='set' value='1'/>"
				+ "<SETREG data='d' hive='h' key='k' op='set' type='t' value='v'/>"
				+ "<SHORTCUT args='a' folder='f' icon='i' name='s' op='add' program='p' workdir='w'/>"
				+ "<JAVA entry='main' location='l' name='j'><ARG>y</ARG></JAVA>"
				+ "<LISTENER action='a' className='C' jarFileLocation='l' jarFileName='j'><PAIR key='k' value='v'/></LISTENER>"
				+ "<MESSAGE title='t'>hello</MESSAGE>"
				+ "<REFCOUNTCOPY action='copy' allow-symlink='1' deref-context-vars='0' directory='d' source='s' target='t'/>"
				+ "<TOUCH path='t'/></STEP></RECIPE>" },
		{ PATCH.class, "<PATCH version='3'><COMPONENT category='c' name='n' productname='p' rev='2' version='1'>"
				+ "<MATCH host='h'><VAR n='os' v='linux'/></MATCH><COMPONENT name='sub'/></COMPONENT></PATCH>" },
		{ PRODUCTS.class, "<PRODUCTS><PRODUCT category='c' name='a' rev='1' version='2'>" + PATTERN + "</PRODUCT><PRODUCT name='b'><PATTERN/></PRODUCT></PRODUCTS>" },
	};

	@Test
	public void eachRootReadsAndWritesBackTheSameContent() throws Exception {
		XMLReading reading = new XMLReading(null, true, true, false);
		for (Object[] doc : DOCS) {
			String xml = (String) doc[1];
			String dtd = "<!DOCTYPE " + xml.split("[ >]", 2)[0].substring(1) + " SYSTEM '" + WarehouseDTDs.getLatestDTD() + "'>";
			Object tree = reading.parseXML(new ByteArrayInputStream((dtd + xml).getBytes("UTF-8")));
			assertTrue(xml, ((Class<?>) doc[0]).isInstance(tree));
			assertEquals(canonical(xml), canonical(XMLWriting.getRawXML(tree)));
		}
	}

	/** The element tree with sorted attributes and trimmed text, so layout and quoting don't count. */
	private static String canonical(String xml) throws Exception {
		return canonical(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement());
	}

	private static String canonical(Node n) {
		if (n.getNodeType() != Node.ELEMENT_NODE) return n.getNodeValue().trim();
		TreeMap<String, String> atts = new TreeMap<String, String>();
		NamedNodeMap a = n.getAttributes();
		for (int i = 0; i < a.getLength(); i++) atts.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
		StringBuilder sb = new StringBuilder("<" + n.getNodeName() + atts + ">");
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) sb.append(canonical(c));
		return sb.append("</" + n.getNodeName() + ">").toString();
	}
}

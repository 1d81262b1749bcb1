package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/**<PRODUCTS><br>
&nbsp;&nbsp;&lt;xs:element maxOccurs="unbounded" minOccurs="0" ref="PRODUCT"/&gt;<br>
&lt;/PRODUCTS&gt;<br>
*  Java content class for PRODUCTS element declaration.
 * <p/>
*/
// PRODUCTS (element is defined)
//   with PRODUCTSType content
//   defined in PRODUCTSType
public interface PRODUCTS 
	extends Element, PRODUCTSType {
    // empty interface PRODUCTS
}

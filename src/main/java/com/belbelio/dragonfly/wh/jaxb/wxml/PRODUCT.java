package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/**<PRODUCT><br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="name" type="xs:string"/&gt;<br></br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="version" type="xs:string"/&gt;<br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="rev" type="xs:string"/&gt;<br></br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute default="no" name="optional"/&gt;<br>
&lt;/PRODUCT&gt;<br>
*  Java content class for PRODUCT element declaration.
 * <p/>
*/
// PRODUCT (element is defined)
//   with PRODUCTType content
//   defined in PRODUCTType
public interface PRODUCT 
	extends Element, PRODUCTType {
    // empty interface PRODUCT
}

package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/**<PRODUCTINFO><br>
&nbsp;&nbsp;&lt;xs:element maxOccurs="1" minOccurs="0" ref="DESCRIPTION"/&gt;<br>
&nbsp;&nbsp;&lt;xs:element maxOccurs="1" minOccurs="0" ref="VARIETIES"/&gt;<br>
&nbsp;&nbsp;&lt;xs:attribute name="flags" type="xs:string"/&gt;<br>
&nbsp;&nbsp;&lt;xs:attribute name="name" type="xs:string" use="required"/&gt;<br>
&nbsp;&nbsp;&lt;xs:attribute name="keys" type="xs:string"/&gt;<br>
&lt;/PRODUCTINFO&gt;<br>
*  Java content class for PRODUCTINFO element declaration.
 * <p/>
*/
// PRODUCTINFO (element is defined)
//   with PRODUCTINFOType content
//   defined in PRODUCTINFOType
public interface PRODUCTINFO 
	extends Element, PRODUCTINFOType {
    // empty interface PRODUCTINFO
}

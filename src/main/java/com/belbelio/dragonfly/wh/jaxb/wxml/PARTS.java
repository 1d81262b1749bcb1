package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/**<PARTS><br>
&nbsp;&nbsp;&nbsp;&lt;xs:choice/&gt;<br>
&lt;/PARTS&gt;<br>
*  Java content class for PARTS element declaration.
 * <p/>
<p>&lt;<br>
element name="PARTS" xmlns="http://www.w3.org/2001/XMLSchema"><br>
    &lt;complexType><br>
        &lt;choice minOccurs="1" maxOccurs="*"><br>
            &lt;element ref="PRODUCT"/><br>
            &lt;element ref="FILE"/><br>
        &lt;/choice><br>
    &lt;/complexType><br>
&lt;/element><br>
*/
// PARTS (element is defined)
//   with PARTSType content
//   defined in PARTSType
public interface PARTS 
	extends Element, PARTSType {
    // empty interface PARTS
}

package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/**<REFCOUNTENTRY><br>
&nbsp;&nbsp;&lt;xs:element maxOccurs="unbounded" minOccurs="0" ref="REFCOUNTREFERENCE"/&gt;<br></br>
&nbsp;&nbsp;&lt;xs:attribute name="target" type="xs:string" use="required"/&gt;<br>
&lt;/REFCOUNTENTRY&gt;<br>
*  Java content class for REFCOUNTENTRY element declaration.
 * <p/>
*/
// REFCOUNTENTRY (element is defined)
//   with REFCOUNTENTRYType content
//   defined in REFCOUNTENTRYType
public interface REFCOUNTENTRY 
	extends Element, REFCOUNTENTRYType {
    // empty interface REFCOUNTENTRY
}

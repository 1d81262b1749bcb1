package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/**<REFCOUNTLIST><br>
&nbsp;&nbsp;&lt;xs:element maxOccurs="unbounded" minOccurs="0" ref="REFCOUNTENTRY"/&gt;<br></br>
&nbsp;&nbsp;&lt;xs:attribute name="parentdirs" type="xs:string"/&gt;<br>
&lt;/REFCOUNTLIST&gt;<br>
*  Java content class for REFCOUNTLIST element declaration.
 * <p/>
*/
// REFCOUNTLIST (element is defined)
//   with REFCOUNTLISTType content
//   defined in REFCOUNTLISTType
public interface REFCOUNTLIST 
	extends Element, REFCOUNTLISTType {
    // empty interface REFCOUNTLIST
}

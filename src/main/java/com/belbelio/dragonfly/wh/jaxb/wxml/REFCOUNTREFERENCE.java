package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/**<REFCOUNTREFERENCE><br>
&nbsp;&nbsp;&lt;xs:element ref="PRODUCT"/&gt;<br></br>
&nbsp;&nbsp;&lt;xs:attribute name="source" type="xs:string" use="required"/&gt;<br></br>
&nbsp;&nbsp;&lt;xs:attribute name="derefContextVars" type="xs:string"/&gt;<br></br>
&nbsp;&nbsp;&lt;xs:attribute name="warehouse" type="xs:string" use="required"/&gt;<br>
&lt;/REFCOUNTREFERENCE&gt;<br>
*  Java content class for REFCOUNTREFERENCE element declaration.
 * <p/>
*/
// REFCOUNTREFERENCE (element is defined)
//   with REFCOUNTREFERENCEType content
//   defined in REFCOUNTREFERENCEType
public interface REFCOUNTREFERENCE 
	extends Element, REFCOUNTREFERENCEType {
    // empty interface REFCOUNTREFERENCE
}

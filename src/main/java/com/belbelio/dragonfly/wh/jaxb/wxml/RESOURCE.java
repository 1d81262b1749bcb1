package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/**<RESOURCE><br>
&nbsp;&nbsp;&lt;xs:attribute name="name" type="xs:string"/&gt;<br></br>
&nbsp;&nbsp;&lt;xs:attribute name="path" type="xs:string"/&gt;<br>
&lt;/RESOURCE&gt;<br>
*  Java content class for RESOURCE element declaration.
 * <p/>
*/
// RESOURCE (element is defined)
//   with RESOURCEType content
//   defined in RESOURCEType
public interface RESOURCE 
	extends Element, RESOURCEType {
    // empty interface RESOURCE
}

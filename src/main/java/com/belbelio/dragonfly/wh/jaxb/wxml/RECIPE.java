package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/**<RECIPE><br>
&nbsp;&nbsp;&lt;xs:element maxOccurs="unbounded" minOccurs="0" ref="STEP"/&gt;<br>
&lt;/RECIPE&gt;<br>
*  Java content class for RECIPE element declaration.
 * <p/>
*/
// RECIPE (element is defined)
//   with RECIPEType content
//   defined in RECIPEType
public interface RECIPE 
	extends Element, RECIPEType {
    // empty interface RECIPE
}

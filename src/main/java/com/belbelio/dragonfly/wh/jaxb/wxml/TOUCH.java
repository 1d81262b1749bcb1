package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/**<TOUCH><br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="path" type="xs:string"/&gt;<br>
&lt;/TOUCH&gt;<br>
*  Java content class for TOUCH element declaration.
 * <p/>
*/
// TOUCH (element is defined)
//   with TOUCHType content
//   defined in TOUCHType
public interface TOUCH 
	extends Element, TOUCHType {
    // empty interface TOUCH
}

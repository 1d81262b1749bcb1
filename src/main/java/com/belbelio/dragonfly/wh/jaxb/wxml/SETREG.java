package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/**<SETREG><br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="key" type="xs:string" use="required"/&gt;<br></br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="op" type="xs:string" use="optional"/&gt;<br></br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute default="REG_SZ" name="type"/&gt;<br></br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="hive" type="xs:string" use="optional"/&gt;<br>
&lt;/SETREG&gt;<br>
*  Java content class for SETREG element declaration.
 * <p/>
*/
// SETREG (element is defined)
//   with SETREGType content
//   defined in SETREGType
public interface SETREG 
	extends Element, SETREGType {
    // empty interface SETREG
}

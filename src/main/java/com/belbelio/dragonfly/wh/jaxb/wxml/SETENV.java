package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/**<SETENV><br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="name" type="xs:string" use="required"/&gt;<br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="value" type="xs:string" use="required"/&gt;<br></br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute default="process" name="context"/&gt;<br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute default="set" name="op"/&gt;<br>
&lt;/SETENV&gt;<br>
*  Java content class for SETENV element declaration.
 * <p/>
*/
// SETENV (element is defined)
//   with SETENVType content
//   defined in SETENVType
public interface SETENV 
	extends Element, SETENVType {
    // empty interface SETENV
}

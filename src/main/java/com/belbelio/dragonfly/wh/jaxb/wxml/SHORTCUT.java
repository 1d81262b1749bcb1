package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/**<SHORTCUT><br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="name" type="xs:string" use="required"/&gt;<br></br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="args" type="xs:string" use="optional"/&gt;<br></br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="program" type="xs:string" use="optional"/&gt;<br></br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="workdir" type="xs:string" use="optional" /&gt;<br></br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="icon" type="xs:string" use="optional" /&gt;<br></br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute default="MAN" name="folder"/&gt;<br></br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute default="INSTALL" name="op"/&gt;<br>
&lt;/SHORTCUT&gt;<br>
*  Java content class for SHORTCUT element declaration.
 * <p/>
*/
// SHORTCUT (element is defined)
//   with SHORTCUTType content
//   defined in SHORTCUTType
public interface SHORTCUT 
	extends Element, SHORTCUTType {
    // empty interface SHORTCUT
}

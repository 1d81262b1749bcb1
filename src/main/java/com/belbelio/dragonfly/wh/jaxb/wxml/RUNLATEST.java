package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/**<RUNLATEST><br>
&nbsp;&nbsp;&nbsp;&lt;xs:complexType&gt;<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:sequence&gt;<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:element minOccurs="1" maxOccurs="1" ref="PATTERN"/&gt;<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:element minOccurs="0" maxOccurs="unbounded" ref="ARG"/&gt;<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;/xs:sequence&gt;<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="name" type="xs:string" use="required"/&gt;<br></br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:attribute default="here" name="cwd"/&gt;<br></br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="category" type="xs:string"/&gt;<br></br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="wait" use="optional"/&gt;<br></br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:attribute default="off" name="feedback"/&gt;<br></br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="version" type="xs:decimal" use="optional"/&gt;<br></br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="program" type="xs:string" use="optional"/&gt;<br>
&nbsp;&nbsp;&nbsp;&lt;/xs:complexType&gt;<br>
&lt;/RUNLATEST&gt;<br>
*  Java content class for RUNLATEST element declaration.
 * <p/>
*/
// RUNLATEST (element is defined)
//   with RUNLATESTType content
//   defined in RUNLATESTType
public interface RUNLATEST 
	extends Element, RUNLATESTType {
    // empty interface RUNLATEST
}

package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/**<RUN><br>
&nbsp;&nbsp;&nbsp;&lt;xs:complexType&gt;<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:choice maxOccurs="unbounded" minOccurs="1"/&gt;<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:element ref="ARG"/&gt;<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:element ref="DATA"/&gt;<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;/xs:choice&gt;<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:attribute default="here" name="cwd"/&gt;<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="wait" type="xs:integer"/&gt;<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:attribute default="off" name="feedback"/&gt;<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="program" type="xs:string"/&gt;<br>
&nbsp;&nbsp;&nbsp;&lt;/xs:complexType&gt;<br>
&lt;/RUN&gt;<br>
*  Java content class for RUN element declaration.
 * <p/>
*/
// RUN (element is defined)
//   with RUNType content
//   defined in RUNType
public interface RUN 
	extends Element, RUNType {
    // empty interface RUN
}

package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/**<REFCOUNTCOPY><br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="source" type="xs:string"/&gt;<br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute default="false" name="deref"&gt;<br>
&nbsp;&nbsp;&lt;xs:attribute name="target" type="xs:string"/&gt;<br>
&nbsp;&nbsp;&lt;xs:attribute name="action" type="xs:string"/&gt;<br>
&nbsp;&nbsp;&lt;xs:attribute default="false" name="allowsymlink"/&gt;<br>
&nbsp;&nbsp;&lt;xs:attribute name="dir" type="xs:string"/&gt;<br>
&lt;/REFCOUNTCOPY&gt;<br>
*  Java content class for REFCOUNTCOPY element declaration.
 * <p/>
*/
// REFCOUNTCOPY (element is defined)
//   with REFCOUNTCOPYType content
//   defined in REFCOUNTCOPYType
public interface REFCOUNTCOPY 
	extends Element, REFCOUNTCOPYType {
    // empty interface REFCOUNTCOPY
}

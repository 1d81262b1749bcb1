package com.belbelio.dragonfly.wh.jaxb.wxml;

/**<RESOURCES><br>
&nbsp;&nbsp;&nbsp;&lt;xs:sequence&gt;<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:element ref="PATTERN" maxOccurs="1"/&gt;<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;xs:element ref="RESOURCE" maxOccurs="unbounded"/&gt;<br>
&nbsp;&nbsp;&nbsp;&lt;/xs:sequence&gt;<br>
&lt;/RESOURCES&gt;<br></br>
*  Java content class for RESOURCES element declaration.
 * <p/>
*/
// RESOURCES (element is defined)
public interface RESOURCES 
{
	/**
	 * Unlike its siblings, RESOURCES does not extend Element and has no separate Type interface.
	 */
	PATTERN getPATTERN();
    void setPATTERN(PATTERN newPATTERN);
    /**
     * Entries are RESOURCE items.
     */
    java.util.List getRESOURCE();
}

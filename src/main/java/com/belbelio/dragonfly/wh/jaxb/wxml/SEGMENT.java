package com.belbelio.dragonfly.wh.jaxb.wxml;

/*<SEGMENT><br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="host" type="xs:string"/&gt;<br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute default="off" name="here"/&gt;<br></br>
&lt;/SEGMENT&gt;<br></br>
*  Java content class for SEGMENT element declaration.
 * <p/>
*/
public interface SEGMENT {
	String getHost();
    void setHost(String newHost);
    /**
     * Held as a boolean although the schema gives here a default of off.
     */
    boolean isHere();
    void setHere(boolean value);
}

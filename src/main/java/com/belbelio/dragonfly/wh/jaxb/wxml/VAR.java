package com.belbelio.dragonfly.wh.jaxb.wxml;

/**<VAR><br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="v" type="xs:string"/&gt;<br>
&nbsp;&nbsp;&nbsp;&lt;xs:attribute name="n" type="xs:string"/&gt;<br>
<p/>
&lt;/VAR&gt;<br>
*/
// VAR
public interface VAR {
    //  (attribute)
    java.lang.String getV();
    /**
     * v and n map one-to-one to the same-named schema attributes.
     */
    void setV(java.lang.String newV);

    //  (attribute)
    java.lang.String getN();
    void setN(java.lang.String newN);
}

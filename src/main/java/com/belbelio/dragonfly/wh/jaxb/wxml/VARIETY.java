package com.belbelio.dragonfly.wh.jaxb.wxml;

/*
<VARIETY><br>
	&lt;xs:element maxOccurs="unbounded" minOccurs="0" ref="VAR"/&gt;<br>
	&lt;xs:element maxOccurs="unbounded" minOccurs="0" ref="SEGMENT"/&gt;<br></br>
	&lt;xs:attribute default="no" name="chosen"/&gt;<br>
	&lt;xs:attribute name="desc" type="xs:string"/&gt;<br>
	&lt;xs:attribute name="name" type="xs:string" use="required"/&gt;<br>
&lt;/VARIETY&gt;<br>
*/
public interface VARIETY {
    java.util.List getVAR();
    java.util.List getSEGMENT();
    /**
     * Held as a boolean, though the schema default for chosen is no.
     */
    void setChosen(boolean newChosen);
    boolean isChosen();

    //  (attribute)
    java.lang.String getDesc();
    void setDesc(java.lang.String newDesc);

    //  (attribute)
    java.lang.String getName();
    /**
     * The only required attribute of VARIETY.
     */
    void setName(java.lang.String newName);
}

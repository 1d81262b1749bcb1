package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/*
<element name="PATTERN" xmlns="http://www.w3.org/2001/XMLSchema">
<complexType>
    <sequence minOccurs="1" maxOccurs="*">
 <element name="MATCH">
    <complexType>
         <attribute name="var" type="string"/>
         <attribute name="pattern" type="string"/>
    </complexType>
 </element>
    </sequence>
    <attribute name="host" type="string"/>
</complexType>
</element>
*/

// PATTERN
public interface PATTERN {
    // java.util.List of entries matching
    // (sequence minOccurs="1" maxOccurs="*")
    //   MATCH.
    java.util.List getMATCH();

    //  (attribute)
    java.lang.String getHost();
    /**
     * Inside PATTERN the simple name MATCH means the nested element interface below, which is why
     * it extends the top-level MATCH by full name.
     */
    void setHost(java.lang.String newHost);

    
    //    <element name="MATCH">
public interface MATCH
	extends Element, com.belbelio.dragonfly.wh.jaxb.wxml.MATCH{
    // empty interface MATCH
}
    
}

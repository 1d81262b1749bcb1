package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

/*
<element name="PATCH" xmlns="http://www.w3.org/2001/XMLSchema">
        <complexType>
            <sequence minOccurs="0" maxOccurs="*">
                <element ref="COMPONENT"/>
            </sequence>
            <attribute name="version" type="integer"/>
        </complexType>
    </element>*/

// PATCH
//   with PATCHType content
//   defined in PATCHType
public interface PATCH 
	extends Element, PATCHType {
    // empty interface PATCH
}

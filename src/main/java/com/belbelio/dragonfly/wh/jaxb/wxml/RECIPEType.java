package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

// RECIPEType (complexType)
//   defined in RECIPEType
public interface RECIPEType {
    // java.util.List of entries matching
    // (sequence minOccurs="0" maxOccurs="*")
    //   STEP.
    java.util.List getSTEP();
    
    /**
     * Here the simple name STEP means this nested type, not the top-level STEP.
     */
    public interface STEP
    	extends	Element, com.belbelio.dragonfly.wh.jaxb.wxml.STEP{
    	// empty interface STEP
    }
}

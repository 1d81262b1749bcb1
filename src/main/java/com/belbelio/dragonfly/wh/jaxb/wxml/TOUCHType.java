package com.belbelio.dragonfly.wh.jaxb.wxml;

// TOUCHType (complexType)
//   defined in TOUCHType
public interface TOUCHType {
    //  (attribute)
    java.lang.String getPath();
    /**
     * Path is the sole attribute and is not marked required.
     */
    void setPath(java.lang.String newPath);
}

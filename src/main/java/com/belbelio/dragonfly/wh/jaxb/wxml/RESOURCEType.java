package com.belbelio.dragonfly.wh.jaxb.wxml;

// RESOURCEType (complexType)
//   defined in RESOURCEType
public interface RESOURCEType {
    //  (attribute)
    java.lang.String getName();
    /**
     * Neither name nor path is marked required in the schema.
     */
    void setName(java.lang.String newName);

    //  (attribute)
    java.lang.String getPath();
    void setPath(java.lang.String newPath);
}

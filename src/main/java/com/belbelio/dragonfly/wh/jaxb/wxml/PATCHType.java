package com.belbelio.dragonfly.wh.jaxb.wxml;

// PATCHType (complexType)
//   defined in PATCHType
public interface PATCHType {
    // java.util.List of entries matching
    // (sequence minOccurs="0" maxOccurs="*")
    //   COMPONENT.
    java.util.List getCOMPONENT();

    //  (attribute)
    java.math.BigInteger getVersion();
    /**
     * Version is a BigInteger here, unlike the String versions on PRODUCTType.
     */
    void setVersion(java.math.BigInteger newVersion);
}

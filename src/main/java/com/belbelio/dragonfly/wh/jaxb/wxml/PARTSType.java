package com.belbelio.dragonfly.wh.jaxb.wxml;

// PARTSType (complexType)
//   defined in PARTSType
public interface PARTSType {
    // java.util.List of entries matching
    // (choice minOccurs="1" maxOccurs="*")
    //   PRODUCT or FILE.
    java.util.List getPRODUCTOrFILE();
}

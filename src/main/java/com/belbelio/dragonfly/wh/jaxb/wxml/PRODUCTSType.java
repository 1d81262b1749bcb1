package com.belbelio.dragonfly.wh.jaxb.wxml;

// PRODUCTSType (complexType)
//   defined in PRODUCTSType
public interface PRODUCTSType {
    // java.util.List of entries matching
    // (sequence minOccurs="0" maxOccurs="*")
    //   PRODUCT.
    java.util.List getPRODUCT();
}

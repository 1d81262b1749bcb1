package com.belbelio.dragonfly.wh.jaxb.wxml;

// VARIETIESType (complexType)
//   defined in VARIETIESType
public interface VARIETIESType {
    // java.util.List of entries matching
    // (sequence minOccurs="0" maxOccurs="*")
    //   VARIETY.
    java.util.List getVARIETY();
}

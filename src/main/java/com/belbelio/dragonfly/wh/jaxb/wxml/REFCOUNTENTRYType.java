package com.belbelio.dragonfly.wh.jaxb.wxml;

// REFCOUNTENTRYType (complexType)
//   defined in REFCOUNTENTRYType
public interface REFCOUNTENTRYType {
    //  (attribute)
    java.lang.String getTarget();
    /**
     * The schema marks target as required; entries are REFCOUNTREFERENCE items.
     */
    void setTarget(java.lang.String newTarget);

    // java.util.List of entries matching
    // (sequence minOccurs="0" maxOccurs="*")
    //   REFCOUNTREFERENCE.
    java.util.List getREFCOUNTREFERENCE();
}

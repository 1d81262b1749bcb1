package com.belbelio.dragonfly.wh.jaxb.wxml;

// REFCOUNTLISTType (complexType)
//   defined in REFCOUNTLISTType
public interface REFCOUNTLISTType {
    // java.util.List of entries matching
    // (sequence minOccurs="0" maxOccurs="*")
    //   REFCOUNTENTRY.
    java.util.List getREFCOUNTENTRY();

    //  (attribute)
    java.lang.String getParentdirs();
    /**
     * Held as one String; the entries themselves come from getREFCOUNTENTRY.
     */
    void setParentdirs(java.lang.String newParentdirs);
}

package com.belbelio.dragonfly.wh.jaxb.wxml;

// PRODUCTType (complexType)
//   defined in PRODUCTType
public interface PRODUCTType {
    //  (element)
    PATTERN getPATTERN();
    void setPATTERN(PATTERN newPATTERN);

    //  (attribute)
    java.lang.String getName();
    void setName(java.lang.String newName);

    //  (attribute)
    java.lang.String getCategory();
    void setCategory(java.lang.String newCategory);

    // java.util.List of entries matching
    // (sequence minOccurs="0" maxOccurs="*")
    //   PACK.
    java.util.List getPACK();

    //  (attribute)
    java.lang.String getVersion();
    /**
     * Kept as a String, unlike the BigInteger version on PATCHType.
     */
    void setVersion(java.lang.String newVersion);

    //  (attribute)
    java.lang.String getRev();
    void setRev(java.lang.String newRev);

    //  (attribute)
    boolean isOptional();
    /**
     * Held as a boolean, though the PRODUCT schema gives optional a default of no rather than
     * false.
     */
    void setOptional(boolean newOptional);
}

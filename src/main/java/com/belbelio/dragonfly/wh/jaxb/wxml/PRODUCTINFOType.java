/*
 * Product info content: name, flags and keys strings plus optional description and varieties
 * children, each held through a getter and setter pair.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

// PRODUCTINFOType (complexType)
//   defined in PRODUCTINFOType
public interface PRODUCTINFOType {
    //  (attribute)
    java.lang.String getName();
    void setName(java.lang.String newName);

    //  (element)
    DESCRIPTION getDESCRIPTION();
    void setDESCRIPTION(DESCRIPTION newDESCRIPTION);

    //  (element)
    VARIETIESType getVARIETIES();
    /**
     * Typed as VARIETIESType, so plain content fits here.
     */
    void setVARIETIES(VARIETIESType newVARIETIES);

    //  (attribute)
    java.lang.String getFlags();
    void setFlags(java.lang.String newFlags);

    //  (attribute)
    java.lang.String getKeys();
    void setKeys(java.lang.String newKeys);
}

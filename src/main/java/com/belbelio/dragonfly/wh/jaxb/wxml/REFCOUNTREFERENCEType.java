/*
 * Content of a REFCOUNTREFERENCE: one nested product plus source, warehouse and derefContextVars
 * strings, each with a getter and setter.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

// REFCOUNTREFERENCEType (complexType)
//   defined in REFCOUNTREFERENCEType
public interface REFCOUNTREFERENCEType {
    //  (element)
    PRODUCTType getPRODUCT();
    /**
     * Accepts any PRODUCTType, not only a PRODUCT element.
     */
    void setPRODUCT(PRODUCTType newPRODUCT);

    //  (attribute)
    java.lang.String getSource();
    void setSource(java.lang.String newSource);

    //  (attribute)
    java.lang.String getDerefContextVars();
    /**
     * A String here, unlike the boolean flag in REFCOUNTCOPYType.
     */
    void setDerefContextVars(java.lang.String newDerefContextVars);

    //  (attribute)
    java.lang.String getWarehouse();
    void setWarehouse(java.lang.String newWarehouse);
}

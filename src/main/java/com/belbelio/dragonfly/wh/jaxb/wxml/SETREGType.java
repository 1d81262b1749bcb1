/*
 * Key, op, type, hive, data and value strings for a SETREG element, each read and written through
 * its own getter and setter.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

// SETREGType (complexType)
//   defined in SETREGType
public interface SETREGType {
    /**
     * Data and value are not among the schema attributes listed for SETREG.
     */
    String getData();
    void setData(String value);
	
	String getValue();
    void setValue(String newValue);

    //  (attribute)
    java.lang.String getKey();
    void setKey(java.lang.String newKey);

    //  (attribute)
    java.lang.String getOp();
    void setOp(java.lang.String newOp);

    //  (attribute)
    java.lang.String getType();
    void setType(java.lang.String newType);

    //  (attribute)
    java.lang.String getHive();
    void setHive(java.lang.String newHive);
}

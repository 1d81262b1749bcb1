/*
 * Name, value, context and op strings for a SETENV element, each with a getter and setter.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

// SETENVType (complexType)
//   defined in SETENVType
public interface SETENVType {
    //  (attribute)
    java.lang.String getName();
    void setName(java.lang.String newName);

    String getValue();
    void setValue(String value);
    
	//  (attribute)
    java.lang.String getContext();
    /**
     * Schema defaults are process for context and set for op.
     */
    void setContext(java.lang.String newContext);

    //  (attribute)
    java.lang.String getOp();
    void setOp(java.lang.String newOp);
}

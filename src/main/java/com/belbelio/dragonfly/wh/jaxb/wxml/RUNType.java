package com.belbelio.dragonfly.wh.jaxb.wxml;

// RUNType (complexType)
//   defined in RUNType
public interface RUNType {
    //  (attribute)
    java.lang.String getCwd();
    void setCwd(java.lang.String newCwd);

    //  (attribute)
    java.lang.String getWait();
    /**
     * The schema types wait as integer, but the value is kept as a String.
     */
    void setWait(java.lang.String newWait);

    //  (attribute)
    java.lang.String getFeedback();
    /**
     * The schema default is off.
     */
    void setFeedback(java.lang.String newFeedback);

    //  (attribute)
    java.lang.String getProgram();
    void setProgram(java.lang.String newProgram);

    // java.util.List of entries matching
    // (choice maxOccurs="unbounded" minOccurs="1")
    //   ARG or
    //   DATA.
    java.util.List getARGOrDATA();
}

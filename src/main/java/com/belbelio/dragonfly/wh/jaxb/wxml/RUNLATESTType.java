package com.belbelio.dragonfly.wh.jaxb.wxml;

// RUNLATESTType (complexType)
//   defined in RUNLATESTType
public interface RUNLATESTType {
    //  (element)
    PATTERN getPATTERN();
    /**
     * PATTERN is the one mandatory child, and ARG entries follow it.
     */
    void setPATTERN(PATTERN newPATTERN);

    //  (attribute)
    java.lang.String getName();
    void setName(java.lang.String newName);

    //  (attribute)
    java.lang.String getCwd();
    void setCwd(java.lang.String newCwd);

    //  (attribute)
    java.lang.String getCategory();
    void setCategory(java.lang.String newCategory);

    // java.util.List of entries matching
    // (sequence minOccurs="0" maxOccurs="unbounded")
    //   ARG.
    java.util.List getARG();

    //  (attribute)
    java.lang.String getWait();
    /**
     * RUN types wait as integer and this schema leaves it untyped, yet both are held as String.
     */
    void setWait(java.lang.String newWait);

    //  (attribute)
    java.lang.String getFeedback();
    void setFeedback(java.lang.String newFeedback);

    //  (attribute)
    java.lang.String getVersion();
    /**
     * The schema types version as decimal, but it is held as a String.
     */
    void setVersion(java.lang.String newVersion);

    //  (attribute)
    java.lang.String getProgram();
    void setProgram(java.lang.String newProgram);
}

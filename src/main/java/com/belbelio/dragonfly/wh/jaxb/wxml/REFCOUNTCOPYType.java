/*
 * Settings for a REFCOUNTCOPY element: source, target, action and directory strings plus two
 * flags, each read and written through a getter and setter pair.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

// REFCOUNTCOPYType (complexType)
//   defined in REFCOUNTCOPYType
public interface REFCOUNTCOPYType {
    //  (attribute)
    java.lang.String getSource();
    void setSource(java.lang.String newSource);

    //  (attribute)
    boolean isDerefContextVars();
    /**
     * Primitive boolean, so this reads as true or false and never null; the schema attribute is
     * named deref.
     */
    void setDerefContextVars(boolean newDerefContextVars);

    //  (attribute)
    java.lang.String getTarget();
    void setTarget(java.lang.String newTarget);

    //  (attribute)
    java.lang.String getAction();
    void setAction(java.lang.String newAction);

    //  (attribute)
    boolean isAllowSymlink();
    void setAllowSymlink(boolean newAllowSymlink);

    //  (attribute)
    java.lang.String getDirectory();
    /**
     * The schema names this attribute dir.
     */
    void setDirectory(java.lang.String newDirectory);
}

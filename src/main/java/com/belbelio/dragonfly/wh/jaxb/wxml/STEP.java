/*
 * Groups one PATTERN, an untyped actions list and a ui string.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

// STEP
public interface STEP {
	PATTERN getPATTERN();
    void setPATTERN(PATTERN newPATTERN);
    
	 java.util.List getActions();
    
    //  (attribute)
    java.lang.String getUi();
    void setUi(java.lang.String newUi);
}

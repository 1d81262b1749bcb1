/*
 * Holds one DATAType child, the same single-child shape that APPENDType declares.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

public interface CREATEType {


    DATAType getDATA();

    void setDATA(DATAType value);

}

/*
 * Accessor pair for a single DATAType child, read and replaced whole.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

public interface APPENDType {


    DATAType getDATA();

    void setDATA(DATAType value);

}

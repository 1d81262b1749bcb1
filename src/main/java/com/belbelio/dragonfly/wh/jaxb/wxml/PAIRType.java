/*
 * A key string and a value string, each with its own getter and setter.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

public interface PAIRType {


    String getValue();

    void setValue(String value);

    String getKey();

    void setKey(String value);

}

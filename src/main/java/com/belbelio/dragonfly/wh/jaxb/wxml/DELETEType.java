/*
 * A string value plus an ifempty string, each with its own getter and setter.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

public interface DELETEType {


    String getValue();

    void setValue(String value);

    String getIfempty();

    void setIfempty(String value);

}

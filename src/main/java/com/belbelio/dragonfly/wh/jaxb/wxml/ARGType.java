/*
 * Holds one string value, read and written through a getter and setter.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

public interface ARGType {


    String getValue();

    void setValue(String value);

}

/*
 * A title string and a value string, each with its own getter and setter.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

public interface MESSAGEType {


    String getValue();

    void setValue(String value);

    String getTitle();

    void setTitle(String value);

}

/*
 * A string value and a mode string, each with its own getter and setter.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

public interface DIRType {


    String getValue();

    void setValue(String value);

    String getMode();

    void setMode(String value);

}

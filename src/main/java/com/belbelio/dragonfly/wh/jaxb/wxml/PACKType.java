/*
 * Holds a single medium string, read and written through a getter and setter.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

public interface PACKType {


    String getMedium();

    void setMedium(String value);

}

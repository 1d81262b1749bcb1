/*
 * Plain interface, not an Element, holding a lang string and a value string.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

public interface DESCRIPTION {


    String getLang();

    void setLang(String value);

    String getValue();

    void setValue(String value);

}

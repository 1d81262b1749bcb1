/*
 * String accessors for a value plus type, creator, file, mode and eol; every one is typed String,
 * so nothing here checks or converts a value.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

public interface DATAType {


    String getValue();

    void setValue(String value);

    String getType();

    void setType(String value);

    String getCreator();

    void setCreator(String value);

    String getFile();

    void setFile(String value);

    String getMode();

    void setMode(String value);

    String getEol();

    void setEol(String value);

}

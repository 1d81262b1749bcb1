/*
 * A NAME string and a raw list of VALUE entries, where VALUE is a nested Element that carries one
 * string.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import java.util.List;

import javax.xml.bind.Element;

public interface ENVREMOVEType {


    String getNAME();

    void setNAME(String value);

    List getVALUE();


    interface VALUE
        extends Element
    {


        String getValue();

        void setValue(String value);

    }

}

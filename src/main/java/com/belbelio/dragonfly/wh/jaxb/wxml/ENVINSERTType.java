/*
 * NAME and VALUE strings plus a raw list named for BEFORE or AFTER entries. Both of those nested
 * interfaces are Elements that carry one string value.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import java.util.List;

import javax.xml.bind.Element;

public interface ENVINSERTType {


    String getNAME();

    void setNAME(String value);

    String getVALUE();

    void setVALUE(String value);

    List getBEFOREOrAFTER();


    interface BEFORE
        extends Element
    {


        String getValue();

        void setValue(String value);

    }

    interface AFTER
        extends Element
    {


        String getValue();

        void setValue(String value);

    }

}

/*
 * A host string plus a raw VAR list; the nested VAR joins Element to the top-level VAR interface.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import java.util.List;

import javax.xml.bind.Element;

public interface MATCH {


    List getVAR();

    String getHost();

    void setHost(String value);


    interface VAR
        extends Element, com.belbelio.dragonfly.wh.jaxb.wxml.VAR
    {


    }

}

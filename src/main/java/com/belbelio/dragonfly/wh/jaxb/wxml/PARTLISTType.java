/*
 * A raw PARTSPEC list; the nested PARTSPEC joins Element to the top-level PARTSPEC interface.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import java.util.List;

import javax.xml.bind.Element;

public interface PARTLISTType {


    List getPARTSPEC();


    interface PARTSPEC
        extends Element, com.belbelio.dragonfly.wh.jaxb.wxml.PARTSPEC
    {


    }

}

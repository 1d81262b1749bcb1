/*
 * A raw ENVGROUP list; the nested ENVGROUP joins Element to the top-level ENVGROUP interface.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import java.util.List;

import javax.xml.bind.Element;

public interface ENVSETTINGSType {


    List getENVGROUP();


    interface ENVGROUP
        extends Element, com.belbelio.dragonfly.wh.jaxb.wxml.ENVGROUP
    {


    }

}

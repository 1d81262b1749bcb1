/*
 * Joins javax.xml.bind.Element with PARTLISTType's accessors and declares nothing of its own.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

public interface PARTLIST
    extends Element, PARTLISTType
{


}

/*
 * Joins javax.xml.bind.Element with MPRODUCTType's accessors and declares nothing of its own.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

public interface MPRODUCT
    extends Element, MPRODUCTType
{


}

/*
 * Joins javax.xml.bind.Element with PACKType's accessors and declares nothing of its own.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

public interface PACK
    extends Element, PACKType
{


}

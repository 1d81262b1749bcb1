/*
 * Joins javax.xml.bind.Element with JAVAType's accessors and declares nothing of its own.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

public interface JAVA
    extends Element, JAVAType
{


}

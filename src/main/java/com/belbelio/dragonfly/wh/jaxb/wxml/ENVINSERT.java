/*
 * Joins javax.xml.bind.Element with ENVINSERTType's accessors and declares nothing of its own.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

public interface ENVINSERT
    extends Element, ENVINSERTType
{


}

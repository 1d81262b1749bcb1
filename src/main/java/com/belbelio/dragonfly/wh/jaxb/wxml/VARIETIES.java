package com.belbelio.dragonfly.wh.jaxb.wxml;

import javax.xml.bind.Element;

// VARIETIES (element is defined)
//   with VARIETIESType content
//   defined in VARIETIESType
public interface VARIETIES 
	extends Element, VARIETIESType {
    // empty interface VARIETIES
}

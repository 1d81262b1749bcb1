/*
 * Writes a bound object's XML through an XMLSerializer, with separate calls for body content,
 * attributes and namespace URIs, each able to throw SAXException.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime;

import org.xml.sax.SAXException;

public interface XMLSerializable extends com.sun.xml.bind.JAXBObject {


    public void serializeBody(XMLSerializer context)
        throws SAXException;

    public void serializeAttributes(XMLSerializer context)
        throws SAXException;

    public void serializeURIs(XMLSerializer context)
        throws SAXException;

}

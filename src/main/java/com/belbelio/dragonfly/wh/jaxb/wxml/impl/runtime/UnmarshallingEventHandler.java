/*
 * Receives element, attribute and text events during unmarshalling, as VARImpl's Unmarshaller does
 * through its numbered-state switch; owner returns the object being filled, which in VARImpl is
 * the enclosing instance.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface UnmarshallingEventHandler {


    public Object owner();

    public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
        throws SAXException;

    public void leaveElement(String ___uri, String ___local, String ___qname)
        throws SAXException;

    public void text(String value)
        throws SAXException;

    public void enterAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException;

    public void leaveAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException;

    public void leaveChild(int nextState)
        throws SAXException;

}

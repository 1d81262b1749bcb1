/*
 * Extends the JAXB UnmarshallerHandler with a method that reports a validation event, flagging
 * whether processing can recover.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

public interface SAXUnmarshallerHandler
    extends UnmarshallerHandler
{


    public void handleEvent(ValidationEvent event, boolean canRecover)
        throws SAXException;

}

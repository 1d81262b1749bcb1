/*
 * Receives prefix-to-namespace-URI mappings through one method that may throw SAXException.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime;

import org.xml.sax.SAXException;

public interface PrefixCallback {


    public void onPrefixMapping(String prefix, String namespaceUri)
        throws SAXException;

}

/*
 * Extends the standard namespace lookup with a call that declares a namespace URI, given a
 * preferred prefix.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime;

import javax.xml.namespace.NamespaceContext;

public interface NamespaceContext2
    extends NamespaceContext
{


    public String declareNamespace(String namespaceUri, String preferedPrefix, boolean requirePrefix);

}

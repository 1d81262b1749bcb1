/*
 * Extends serialization with a primary interface class and a factory for a fresh raw validator.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

public interface ValidatableObject
    extends XMLSerializable
{


    public Class getPrimaryInterface();

    public DocumentDeclaration createRawValidator();

}

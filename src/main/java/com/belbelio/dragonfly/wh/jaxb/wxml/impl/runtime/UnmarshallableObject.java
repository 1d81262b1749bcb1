/*
 * Lets a bound object create the event handler that fills it during unmarshalling.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime;

public interface UnmarshallableObject {


    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context);

}

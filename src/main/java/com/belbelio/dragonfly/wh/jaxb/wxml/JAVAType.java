/*
 * Name, entry and location strings plus one raw list that holds ARG or DATA children together.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import java.util.List;

public interface JAVAType {


    String getName();

    void setName(String value);

    String getEntry();

    void setEntry(String value);

    String getLocation();

    void setLocation(String value);

    List getARGOrDATA();

}

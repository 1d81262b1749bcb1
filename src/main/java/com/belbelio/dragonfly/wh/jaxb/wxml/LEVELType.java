/*
 * A name string and a raw list of FUZZYPRODUCT children with no setter.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import java.util.List;

public interface LEVELType {


    String getName();

    void setName(String value);

    List getFUZZYPRODUCT();

}

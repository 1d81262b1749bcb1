/*
 * Holds only a raw list of FUZZYPRODUCT children, changed in place since there is no setter.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import java.util.List;

public interface ORDERING {


    List getFUZZYPRODUCT();

}

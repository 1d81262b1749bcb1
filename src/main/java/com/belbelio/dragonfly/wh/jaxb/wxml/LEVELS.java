/*
 * A PATTERN with a setter and a raw LEVEL list, which has no setter.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import java.util.List;

public interface LEVELS {


    PATTERN getPATTERN();

    void setPATTERN(PATTERN value);

    List getLEVEL();

}

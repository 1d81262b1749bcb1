/*
 * A PATTERN with a setter, plus a raw actions List that has no setter.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import java.util.List;

public interface ENVGROUP {


    PATTERN getPATTERN();

    void setPATTERN(PATTERN value);

    List getActions();

}

/*
 * Accessors for jarFileName, jarFileLocation, className and action strings, plus a raw PAIR list
 * that has no setter.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import java.util.List;

public interface LISTENERType {


    String getJarFileName();

    void setJarFileName(String value);

    List getPAIR();

    String getAction();

    void setAction(String value);

    String getJarFileLocation();

    void setJarFileLocation(String value);

    String getClassName();

    void setClassName(String value);

}

/*
 * Accessors for three separate strings: cwd, value and feedback, each with its own getter and
 * setter.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

public interface CMDType {


    String getCwd();

    void setCwd(String value);

    String getValue();

    void setValue(String value);

    String getFeedback();

    void setFeedback(String value);

}

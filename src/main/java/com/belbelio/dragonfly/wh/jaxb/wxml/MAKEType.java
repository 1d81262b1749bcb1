/*
 * A cwd string and a value string, the same pair that CMDType declares.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

public interface MAKEType {


    String getCwd();

    void setCwd(String value);

    String getValue();

    void setValue(String value);

}

/*
 * A PATTERN plus name, category, version and rev strings, the same fields RefCountMetadataContent
 * fills on PRODUCTType.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

public interface FUZZYPRODUCTType {


    PATTERN getPATTERN();

    void setPATTERN(PATTERN value);

    String getName();

    void setName(String value);

    String getCategory();

    void setCategory(String value);

    String getVersion();

    void setVersion(String value);

    String getRev();

    void setRev(String value);

}

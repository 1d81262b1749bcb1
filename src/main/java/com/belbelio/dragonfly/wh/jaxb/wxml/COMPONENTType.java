/*
 * Accessors for name, category, productname, version and rev strings plus one MATCH child.
 * getCOMPONENT returns a raw, untyped List with no setter, so callers change that list in place.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import java.util.List;

public interface COMPONENTType {


    String getName();

    void setName(String value);

    String getCategory();

    void setCategory(String value);

    MATCH getMATCH();

    void setMATCH(MATCH value);

    List getCOMPONENT();

    String getProductname();

    void setProductname(String value);

    String getVersion();

    void setVersion(String value);

    String getRev();

    void setRev(String value);

}

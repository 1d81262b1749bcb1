/*
 * Accessors for name, packAs, builtAs, executable, md5Hash and compression strings, plus a raw
 * PACK list with no setter; the hash and executable values stay text here.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import java.util.List;

public interface FILEType {


    String getName();

    void setName(String value);

    String getPackAs();

    void setPackAs(String value);

    String getBuiltAs();

    void setBuiltAs(String value);

    String getExecutable();

    void setExecutable(String value);

    List getPACK();

    String getMd5Hash();

    void setMd5Hash(String value);

    String getCompression();

    void setCompression(String value);

}

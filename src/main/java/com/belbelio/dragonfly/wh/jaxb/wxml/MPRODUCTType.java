/*
 * One ORDERING child with a setter, plus raw LEVELS and RESOURCES lists that have none.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import java.util.List;

public interface MPRODUCTType {


    ORDERING getORDERING();

    void setORDERING(ORDERING value);

    List getLEVELS();

    List getRESOURCES();

}

/*
 * Three string accessors for from, to and onlyifabsent; each is kept as text and read or set
 * independently.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

public interface COPYType {


    String getTo();

    void setTo(String value);

    String getOnlyifabsent();

    void setOnlyifabsent(String value);

    String getFrom();

    void setFrom(String value);

}

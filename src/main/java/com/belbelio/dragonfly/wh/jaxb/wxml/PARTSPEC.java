/*
 * Pairs one PATTERN with one PARTSType content, each replaced separately.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

// PARTSPEC (complexType)
public interface PARTSPEC {
    PATTERN getPATTERN();
    void setPATTERN(PATTERN newPATTERN);
    PARTSType getPARTS();
    void setPARTS(PARTSType newPARTS);
}

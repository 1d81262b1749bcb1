/*
 * Exposes the JAXB runtime version string that JAVATypeImpl refers to.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

public class JAXBVersion
{
	public static final String version = "1.0.3";
}

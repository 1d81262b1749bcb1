package com.belbelio.warehouse.support;

/**
 * A Java recipe extension could not do its work.
 */
public class JavaExtensionException extends Exception
{
    private static final long serialVersionUID = 1L;

    public JavaExtensionException(String message)
    {
        super(message);
    }
}

package com.belbelio.dragonfly.jni;

public class UnknownOSArchException extends RuntimeException {

    private static final long serialVersionUID = 5417749870771114851L;
    
    private String identifier;
    private boolean isOS;
    
    /**
     * isOS selects which tag was unknown: true for the OS tag, false for the architecture tag. No
     * message is passed to the superclass.
     */
    public UnknownOSArchException(String identifier, boolean isOS) {
        this.identifier = identifier;
        this.isOS = isOS;
    }
    
    /**
     * @return the identifier which is unknown
     */
    public String getUnknownIdentifier() {
        return identifier;
    }
    
    /**
     * @return true if the OS tag of the OSArch identifier was unknown
     */
    public boolean isOSIdentifier() {
        return isOS;
    }
    
    /**
     * @return true if the architecture tag of the OSArch identifier was unknown
     */
    public boolean isArchIdentifier() {
        return !isOS;
    }

    
    
}

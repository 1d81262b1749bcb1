package com.belbelio.dragonfly.ui.util;

/**
 * An exception wrapper designed to surface up through the wizard and cancel
 *  user intervention.<br>
 * <p>
 * Examples include realising that the user is not an administrator
 *  or that a reboot is necessary.
 */
public class CancelWizardException extends RuntimeException {
    private static final long serialVersionUID = -8935140215111729325L;
    /**
     * Stays null unless one of the title constructors is used.
     */
    String title;
    
    public String getTitle() { return title; }

    public CancelWizardException(String message, Throwable cause) {
        super(message); initCause(cause);
    }

    /**
     * Passing null as the second argument to the two-argument constructors does not compile. It
     * matches both (String, Throwable) and (String, String).
     */
    public CancelWizardException(String message) { super(message); }
    
    /**
     * Define a title as well as the usual message.
     */
    public CancelWizardException(String title, String message) {
        // The first argument here is the title, not the message, unlike in (message, cause).
        super(message); this.title = title;
    }

    public CancelWizardException(String title, String message, Throwable cause) {
        super(message); this.title = title; initCause(cause);
    }
}

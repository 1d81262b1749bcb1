package com.belbelio.dragonfly.ui.util;

/**
 * An error whose message is meant for the user as it stands. Main prints only the message (the
 * stack trace only in debug mode) and shows it in a dialog in GUI mode, under the title if one
 * was given.
 */
public class UserVisibleException extends RuntimeException {
    private static final long serialVersionUID = 2745081466257617012L;
    /**
     * Stays null unless the title constructor is used.
     */
    String title;

    public String getTitle() { return title; }

    public UserVisibleException(String message) { super(message); }

    public UserVisibleException(String message, Throwable cause) {
        super(message); initCause(cause);
    }

    /**
     * The first argument is the title, not the message, unlike in (message, cause).
     */
    public UserVisibleException(String title, String message) {
        super(message); this.title = title;
    }
}

package com.android.base.model;

/**
 * An error the server reported for a request; message is the server's text, fit to show the user.
 */
public class SimpleNetException extends Exception {
    public String message;
    /** The server's code for the failure. */
    public int code;

    public SimpleNetException(String message) {
        super(message);
        this.message = message;
    }

    public SimpleNetException(int code, String message) {
        this(message);
        this.code = code;
    }
}

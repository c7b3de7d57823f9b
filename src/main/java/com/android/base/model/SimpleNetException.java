package com.android.base.model;

/**
 * An error the server reported for a request; message is the server's text, fit to show the user.
 */
public class SimpleNetException extends Exception {
    public String message;

    public SimpleNetException(String message) {
        super(message);
        this.message = message;
    }
}

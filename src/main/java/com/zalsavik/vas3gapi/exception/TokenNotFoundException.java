package com.zalsavik.vas3gapi.exception;

/**
 * Thrown when the "token" meta-data of the application cannot be read from the manifest.
 */
public class TokenNotFoundException extends Exception {

    public TokenNotFoundException(String message) {
        super(message);
    }
}

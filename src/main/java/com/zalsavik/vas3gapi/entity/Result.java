package com.zalsavik.vas3gapi.entity;

/**
 * Gson model of the vas3g service's answer: a code, a message and whether the call succeeded.
 * A code of -2 is set by the library itself when the request failed with an IO exception.
 */
public class Result {

    private int code;
    private String message;
    private boolean success;

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }
}

package com.zalsavik.vas3gapi.util;

/**
 * Holds the key that encrypts the requests sent to the vas3g service.
 */
public class A {

    /**
     * PLACEHOLDER KEY, not the service's real key: the real key is hidden and is not written
     * here. This value is shared with the stand-in vas3g server (stubs.server.Vas3gServer),
     * which reads it through {@link #xbsz2()} to decrypt the requests. It is 16 characters long,
     * the length of an AES-128 key.
     */
    private static final String PLACEHOLDER_KEY = "PLACEHOLDER-KEY!";

    public static String xbsz2() {
        return PLACEHOLDER_KEY;
    }
}

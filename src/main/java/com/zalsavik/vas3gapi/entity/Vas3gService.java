package com.zalsavik.vas3gapi.entity;

/**
 * Gson model of the answer to the subscription calls: authenticate, sign out and unsubscribe.
 * success tells whether the user is subscribed (authenticate) or was signed out.
 * It carries the code, message and success of {@link Result}.
 */
public class Vas3gService extends Result {
}

package com.zalsavik.vas3gapi.entity;

/**
 * Gson model of the answer to "checkInvite", whether a phone number was invited.
 * It carries the code, message and success of {@link Result}.
 */
public class CheckInvite extends Result {
}

package com.zalsavik.vas3gapi.entity;

/**
 * Gson model of the answer to the activation calls (by code, phone, header and OTP).
 * It carries the code, message and success of {@link Result}.
 */
public class ParticipantActivation extends Result {
}

package com.zalsavik.vas3gapi.entity;

/**
 * Gson model of the answer to "isForceUpdate", whether the application must be
 * updated; its code and message say it.
 * It carries the code, message and success of {@link Result}.
 */
public class ApplicationForceUpdate extends Result {
}

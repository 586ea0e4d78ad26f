package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.Vas3gService;

import retrofit2.Callback;

/**
 * Retrofit callback for the vas3g calls that answer with {@link Vas3gService}.
 */
public interface Vas3gServiceCallback extends Callback<Vas3gService> {
}

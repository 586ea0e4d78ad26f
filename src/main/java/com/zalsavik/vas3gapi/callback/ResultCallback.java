package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.Result;

import retrofit2.Callback;

/**
 * Retrofit callback for the vas3g calls that answer with {@link Result}.
 */
public interface ResultCallback extends Callback<Result> {
}

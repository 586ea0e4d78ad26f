package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.ApplicationForceUpdate;

import retrofit2.Callback;

/**
 * Retrofit callback for the vas3g calls that answer with {@link ApplicationForceUpdate}.
 */
public interface ApplicationForceUpdateCallback extends Callback<ApplicationForceUpdate> {
}

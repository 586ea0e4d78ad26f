package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.CheckInvite;

import retrofit2.Callback;

/**
 * Retrofit callback for the vas3g calls that answer with {@link CheckInvite}.
 */
public interface CheckInviteCallback extends Callback<CheckInvite> {
}

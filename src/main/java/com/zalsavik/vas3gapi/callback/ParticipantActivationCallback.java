package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.ParticipantActivation;

import retrofit2.Callback;

/**
 * Retrofit callback for the vas3g calls that answer with {@link ParticipantActivation}.
 */
public interface ParticipantActivationCallback extends Callback<ParticipantActivation> {
}

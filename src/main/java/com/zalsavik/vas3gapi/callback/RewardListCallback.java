package com.zalsavik.vas3gapi.callback;

import com.zalsavik.vas3gapi.entity.RewardList;

import retrofit2.Callback;

/**
 * Retrofit callback for the vas3g calls that answer with {@link RewardList}.
 */
public interface RewardListCallback extends Callback<RewardList> {
}

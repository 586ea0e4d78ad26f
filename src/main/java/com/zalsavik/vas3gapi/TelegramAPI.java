/*
 * Retrofit service declaration with one call: activateInvite posts serviceKeyword and tgUserId as
 * a URL-encoded form, with a caller-supplied User-Agent header, and returns a Call that yields a
 * Result.
 */
package com.zalsavik.vas3gapi;

import com.zalsavik.vas3gapi.entity.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface TelegramAPI {

    /**
     * POST /telegram/activateInvite
     * Request:
     * User-Agent: {http.agent}
     * Form:
     * serviceKeyword, tgUserId
     */
    @FormUrlEncoded
    @POST("/telegram/activateInvite")
    Call<Result> activateInvite(@Field("serviceKeyword") String serviceKeyword,
                                @Field("tgUserId") String tgUserId, @Header("User-Agent") String userAgent);
}

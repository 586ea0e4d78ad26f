package com.jalrorel.utilities;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrorel.downloader.DownloadItems;
import com.jalrorel.pagemodels.downloadManager.DownloadManager;
import com.jalrorel.sho.App;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in requests (ask for an SMS code, verify it) and the downloaded-unit info request used to
 * build the first download database. Each call builds its own AsyncHttpClient.
 */
public class UtilityRequest {
    final static int TIMEOUT = 20000;
    final static String URI_SIGNUP_OR_LOGIN = App.baseURL + "mobile/signup-or-login/";
    final static String URI_VERIFY_CODE = App.baseURL + "mobile/verify-code/";
    final static String URI_GET_UNIT_INFO = App.baseURL + "mobile/courses/units/unit-info/?units=";
    final static String TAG = UtilityRequest.class.getSimpleName();

    public interface CallbackForSignupOrLoginUser {
        void onHttpResponse(Boolean success);
    }

    public interface CallbackForVerifyCode {
        void onHttpResponse(Boolean success);
    }

    public interface CallbackForGetDownloadManager {
        void onHttpResponse(Boolean success, DownloadManager model);
    }

    /**
     * Asks the server to send a verification code to phoneNum (for example "989121234567"). When
     * the server accepts, the number is stored in MyVariables, where VerifyCode and the screens
     * read it. If the JSON body cannot be built, nothing is sent and the callback is not called.
     */
    public static void SignupOrLogin(final String phoneNum, Context context, final CallbackForSignupOrLoginUser callback) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(UtilityRequest.TIMEOUT);
        JSONObject json = new JSONObject();
        try {
            json.put("username", phoneNum);
        } catch (JSONException e) {
            return;
        }
        StringEntity entity = new StringEntity(json.toString(), "UTF-8");
        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        Log.e("URI_SIGNUP_OR_LOGIN", "sent");
        client.post(context, URI_SIGNUP_OR_LOGIN, entity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e(TAG, response);
                    JSONObject jObject = new JSONObject(response);
                    // optString yields "" for a missing key, so a body without "result" counts as
                    // failure.
                    if (jObject.optString("result").equals("success")) {
                        MyVariables.setPhoneNum(phoneNum);
                        callback.onHttpResponse(true);
                    } else {
                        callback.onHttpResponse(false);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    callback.onHttpResponse(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                callback.onHttpResponse(false);
            }
        });
    }

    /**
     * Sends the code typed by the user with the stored phone number. On success the token from the
     * answer is stored in MyVariables as "Token &lt;key&gt;", the Authorization header every other
     * request sends. A wrong code is refused by the server and reported as false.
     */
    public static void VerifyCode(String code, Context context, final CallbackForVerifyCode callback) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(UtilityRequest.TIMEOUT);
        JSONObject json = new JSONObject();
        try {
            json.put("username", MyVariables.getPhoneNum());
            json.put("code", code);
        } catch (JSONException e) {
            return;
        }
        StringEntity entity = new StringEntity(json.toString(), "UTF-8");
        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        Log.e("URI_VERIFY_CODE", "sent");
        client.post(context, URI_VERIFY_CODE, entity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e(TAG, response);
                    JSONObject jObject = new JSONObject(response);
                    String token = jObject.optString("token");
                    if (!token.equals("")) {
                        MyVariables.setToken("Token " + token);
                        callback.onHttpResponse(true);
                    } else {
                        callback.onHttpResponse(false);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    callback.onHttpResponse(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                callback.onHttpResponse(false);
            }
        });
    }

    /**
     * Asks for the unit, chapter and course names of the given downloaded units. Ids 3, 7 and 9
     * request App.baseURL + "mobile/courses/units/unit-info/?units=3,7,9"; the results come back
     * in the same order, which DatabaseHandler.addAll relies on.
     */
    public static void getUnitDownloadedInfo(List<DownloadItems> ids, final CallbackForGetDownloadManager callback) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(UtilityRequest.TIMEOUT);
        List<String> unitIds = new ArrayList<>();
        for (DownloadItems item : ids) {
            unitIds.add(String.valueOf(item.getUnitId()));
        }
        String mURI = URI_GET_UNIT_INFO + TextUtils.join(",", unitIds);

        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        client.addHeader("Authorization", MyVariables.getToken());
        client.get(mURI, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    // Parsed only so that a non-object body reports false before Gson sees it.
                    JSONObject jObject = new JSONObject(response);
                    Log.e(TAG, response);
                    GsonBuilder gb = new GsonBuilder();
                    gb.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory());
                    Gson gson = gb.create();
                    DownloadManager model = gson.fromJson(response, DownloadManager.class);
                    callback.onHttpResponse(true, model);
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    callback.onHttpResponse(false, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                callback.onHttpResponse(false, null);
            }
        });
    }
}

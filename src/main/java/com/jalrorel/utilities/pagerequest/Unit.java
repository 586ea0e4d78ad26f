/*
 * Loads a chapter's units and enrolls the user in a chapter, in the same form as Chapter's pair of
 * calls. getChapterUnit GETs the unit list for a chapter id and maps it onto UnitModel with Gson.
 * enrollChapter POSTs an enrollment and reports whether the server answered with result success.
 * Both send the token from MyVariables, report through callbacks from the response handler, and
 * the static failureCountEnrollChapter bounds how often a 403 resends an enrollment.
 */
package com.jalrorel.utilities.pagerequest;

import android.content.Context;
import android.util.Log;

import com.jalrorel.pagemodels.unit.UnitModel;
import com.jalrorel.sho.App;
import com.jalrorel.utilities.MyVariables;
import com.jalrorel.utilities.NullStringToEmptyAdapterFactory;
import com.jalrorel.utilities.UtilityFunction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Unit {
    final static int TIMEOUT = 20000;
    /**
     * Ends in 'chapter=' so the id is appended directly; id 3 gives unit-list/?chapter=3.
     */
    final static String URI_GET_UNIT = App.baseURL + "mobile/courses/chapters/unit-list/?chapter=";
    final static String URI_ENROLL_CHAPTER = App.baseURL + "mobile/enrollment/chapters/";
    final static String TAG = Unit.class.getSimpleName();
    /**
     * Counts 403 retries of enrollChapter. It is static, so the limit of five is shared by chapter
     * enrollments running at the same time; it goes back to 0 once a call has its answer.
     */
    static int failureCountEnrollChapter = 0;

    public interface CallbackForGetUnit {
        void onHttpResponse(Boolean success, UnitModel unit);
    }

    public interface CallbackForEnrollChapter {
        void onHttpResponse(Boolean success);
    }

    /**
     * The callback comes before the id here, the reverse of the argument order in
     * Chapter.getChapters.
     */
    public static void getChapterUnit(final CallbackForGetUnit callback, int id) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(Unit.TIMEOUT);

        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        client.addHeader("Authorization", MyVariables.getToken());
        client.get(Unit.URI_GET_UNIT + id, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    // Checks only that the body is a JSON object; a JSONException gives false and
                    // a null unit.
                    JSONObject jObject = new JSONObject(response);
                    Log.e(TAG, response);
                    GsonBuilder gb = new GsonBuilder();
                    gb.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory());
                    Gson gson = gb.create();
                    UnitModel model = gson.fromJson(response, UnitModel.class);
                    callback.onHttpResponse(true, model);
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    callback.onHttpResponse(false, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Unlike enrollChapter, a failure here is not retried, even on 403.
                callback.onHttpResponse(false, null);
            }
        });
    }

    public static void enrollChapter(final Context context, final int chapterID, final String time, final String token,
                                     final CallbackForEnrollChapter callback) {
        final AsyncHttpClient client = new AsyncHttpClient();
        // Uses Chapter.TIMEOUT, 20 seconds, which equals Unit.TIMEOUT.
        client.setTimeout(Chapter.TIMEOUT);
        JSONObject json = new JSONObject();
        StringEntity entity;
        try {
            json.put("chapter", chapterID);
            json.put("created_at", time);
            json.put("bazaar_token", token);
            // The enroll_real_check value comes from UtilityFunction.getEncryptString applied to
            // the chapter id, as Chapter.enrollCourse does for the course id.
            json.put("enroll_real_check", UtilityFunction.getEncryptString(chapterID));
            entity = new StringEntity(json.toString());
        } catch (JSONException e) {
            // When the body cannot be built, no request is sent and the callback is never called.
            return;
        } catch (UnsupportedEncodingException e) {
            return;
        }
        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        client.addHeader("Authorization", MyVariables.getToken());
        Log.e("URI_ENROLL_CHAPTER", "sent");
        client.post(context, URI_ENROLL_CHAPTER, entity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // With one enrollment in flight, 403s at counts 0 to 4 each resend with the same
                // arguments. The 403 at count 5 clears the counter and reports false, so at most
                // six requests go out. Other statuses end with false at once.
                if (statusCode == 403 && failureCountEnrollChapter < 5) {
                    enrollChapter(context, chapterID, time, token, callback);
                    failureCountEnrollChapter++;
                } else {
                    // Only when no retry was started, so the callback hears false once, from the
                    // last attempt.
                    failureCountEnrollChapter = 0;
                    callback.onHttpResponse(false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Cleared on any 2xx so the next enrollment has its five retries.
                failureCountEnrollChapter = 0;
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e(TAG, response);
                    JSONObject jObject = new JSONObject(response);
                    // optString yields an empty string for a missing result field, which reports
                    // false like any other value.
                    if (jObject.optString("result").equals("success")) {
                        callback.onHttpResponse(true);
                    } else {
                        callback.onHttpResponse(false);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    callback.onHttpResponse(false);
                }

            }
        });
    }
}

/*
 * Sends the course-side HTTP calls: getChapters fetches a course's chapter list, and enrollCourse
 * posts an enrollment. Each call builds its own AsyncHttpClient with a 20-second timeout and JSON
 * headers, and sends MyVariables.getToken() as Authorization. Results reach the caller only
 * through the callback interfaces, called from the library's response handler rather than
 * returned. enrollCourse uses the static faiulureCOuntEnroll counter, shared across calls, to
 * bound how often a 403 makes it send the request again.
 */
package com.jalrorel.utilities.pagerequest;

import android.content.Context;
import android.util.Log;

import com.jalrorel.pagemodels.chapter.ChapterModel;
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

public class Chapter {
    /**
     * Milliseconds, as AsyncHttpClient.setTimeout takes them; Unit.enrollChapter also reads this
     * value for its own client.
     */
    final static int TIMEOUT = 20000;
    /**
     * Ends in '?' so getChapters can append its query string directly.
     */
    final static String URI_GET_CHAPTERS = App.baseURL + "mobile/courses/chapter-list/?";
    final static String URI_ENROLL_COURSE = App.baseURL + "mobile/enrollment/courses/";
    final static String TAG = Chapter.class.getSimpleName();
    /**
     * Counts 403 retries of enrollCourse. It is static, so the limit of five is shared by
     * enrollment calls running at the same time; it goes back to 0 once a call has its answer.
     */
    static int faiulureCOuntEnroll = 0;

    public interface CallbackForGetChapters {
        void onHttpResponse(Boolean success, ChapterModel chapter);
    }

    public interface CallbackForEnrollCourse {
        void onHttpResponse(Boolean success);
    }

    public static void getChapters(int course_id, final Chapter.CallbackForGetChapters callback) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(Chapter.TIMEOUT);
        // For course_id 12 this gives the base URL followed by
        // mobile/courses/chapter-list/?course=12.
        String mURI = Chapter.URI_GET_CHAPTERS + "course=" + course_id;

        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        client.addHeader("Authorization", MyVariables.getToken());
        client.get(mURI, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Any non-2xx status, timeout or connection error lands here, and the caller gets
                // false with no model.
                callback.onHttpResponse(false, null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    // Parsed only to reject a body that is not a JSON object: the JSONException it
                    // throws makes the callback hear false.
                    JSONObject jObject = new JSONObject(response);
                    Log.e("INJA INJA", response);
                    GsonBuilder gb = new GsonBuilder();
                    gb.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory());
                    Gson gson = gb.create();
                    ChapterModel model = gson.fromJson(response, ChapterModel.class);
                    callback.onHttpResponse(true, model);
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    callback.onHttpResponse(false, null);
                }
            }
        });
    }



    /**
     * Posts an enrollment for courseID with time and token sent as created_at and bazaar_token,
     * plus an enroll_real_check value from UtilityFunction.getEncryptString(courseID). The
     * callback hears true only for a 2xx reply whose result field is success.
     */
    public static void enrollCourse(final Context context, final int courseID, final String time, final String token
            , final Chapter.CallbackForEnrollCourse callback) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(Chapter.TIMEOUT);
        JSONObject json = new JSONObject();
        StringEntity entity;
        try {
            json.put("course", courseID);
            json.put("created_at", time);
            json.put("bazaar_token", token);
            json.put("enroll_real_check", UtilityFunction.getEncryptString(courseID));
            entity = new StringEntity(json.toString());
        } catch (JSONException e) {
            return;
        } catch (UnsupportedEncodingException e) {
            return;
        }
        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        client.addHeader("Authorization", MyVariables.getToken());
        Log.e("URI_ENROLL_COURSE", "sent");
        client.post(context, URI_ENROLL_COURSE, entity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // With a single enrollment in flight, each 403 seen at counts 0 to 4 starts one
                // more request, so up to six requests go out. The sixth 403, seen at count 5,
                // clears the counter and reports false. Any other failing status reports false at
                // once.
                if (statusCode == 403 && faiulureCOuntEnroll < 5) {
                    enrollCourse(context, courseID, time, token, callback);
                    faiulureCOuntEnroll++;
                } else {
                    // Only when no retry was started, so the callback hears false once, from the
                    // last attempt.
                    faiulureCOuntEnroll = 0;
                    callback.onHttpResponse(false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Reset before parsing so a later enrollment starts with all five retries.
                faiulureCOuntEnroll = 0;
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e(TAG, response);
                    JSONObject jObject = new JSONObject(response);
                    // optString gives an empty string when result is missing, so a missing field
                    // also reports false.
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

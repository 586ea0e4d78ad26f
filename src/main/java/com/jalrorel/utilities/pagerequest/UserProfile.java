/*
 * Sends three authenticated requests for the user's profile through AsyncHttpClient: fetching the
 * profile, posting an edited profile, and fetching the user's course enrollments. Each method
 * builds a fresh client with a 20-second timeout and JSON headers carrying the token from
 * MyVariables. Each reports back through its own one-method callback interface, with a success
 * flag and, for the two fetches, a model parsed by Gson. The profile fetch and the update retry
 * themselves on HTTP 403, using two static counters shared by every call in the process, so
 * overlapping calls of the same kind share one retry budget.
 */
package com.jalrorel.utilities.pagerequest;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.jalrorel.pagemodels.teacher.TeacherCoursesModel;
import com.jalrorel.pagemodels.userprofile.UserInformationModel;
import com.jalrorel.sho.App;
import com.jalrorel.utilities.MyVariables;
import com.jalrorel.utilities.NullStringToEmptyAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {

    /**
     * Concatenated once when the class loads; the first two take POST bodies, while getUserCourses
     * sends a GET to the third.
     */
    final static String URI_GET_USER_INFO = App.baseURL + "mobile/get-user/";
    final static String URI_UPDATE_USER_INFO = App.baseURL + "mobile/update-user/";
    final static String URI_GET_USER_COURSES = App.baseURL + "mobile/enrollment/";

    /**
     * One retry counter per retrying operation; each is reset to 0 on success, on a non-403
     * failure, or once the retry limit is used up.
     */
    static int failureCountGetUser = 0;
    static int failureCountUpdate = 0;

    /**
     * Milliseconds, passed to setTimeout on every client built here.
     */
    static final int TIMEOUT = 20000;
    static final String TAG = UserProfile.class.getSimpleName();

    /**
     * Posts {"username": <phone number>} and hands the parsed UserInformationModel to the
     * callback; if the body cannot be built, it returns without ever calling the callback.
     */
    public static void getUserInfo(final Context context, final CallbackForGetUserInfo callback) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(TIMEOUT);

        final JSONObject json = new JSONObject();
        final String URI = URI_GET_USER_INFO;
        StringEntity entity = null;
        try {
            json.put("username", MyVariables.getPhoneNum());
        } catch (JSONException e) {
            // Early return: the callback is never invoked, so the caller gets no answer at all.
            return;
        }
        try {
            // Unlike updateUserInfo, no charset is passed here, so this constructor can throw the
            // checked encoding exception handled below.
            entity = new StringEntity(json.toString());
        } catch (UnsupportedEncodingException e) {
            return;
        }
        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        client.addHeader("Authorization", MyVariables.getToken());
        Log.e("URI_GET_USER_INFO", "sent");

        client.post(context, URI, entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Clearing the counter on success gives the next run of 403s a full set of
                // retries.
                failureCountGetUser = 0;
                try {
                    String str = null;
                    str = new String(responseBody, "UTF-8");
                    // parsed only to make sure the body is valid JSON
                    JSONObject response = null;
                    response = new JSONObject(str);
                    Log.e(TAG, str);

                    // Same Gson setup as getUserCourses; it is reached only after UTF-8 decoding
                    // and the JSONObject check have both succeeded.
                    GsonBuilder gb = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Object>());
                    Gson gson = gb.create();
                    UserInformationModel infoModel = gson.fromJson(str, UserInformationModel.class);
                    callback.onHttpResponse(true, infoModel);

                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    // Decoding or JSON failure still answers the callback, with false and a null
                    // model.
                    callback.onHttpResponse(false, null);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // retry on 403, at most five times; only the last attempt answers the callback
                if (statusCode == 403 && failureCountGetUser < 5) {
                    // The new request is asynchronous, so the increment on the next line runs
                    // before its response arrives. Trace: counters 0 to 4 each trigger a retry,
                    // and the 403 seen at 5 falls through, so one call sends at most six requests.
                    getUserInfo(context, callback);
                    failureCountGetUser++;
                    return;
                }
                failureCountGetUser = 0;
                try {
                    String str = null;
                    // responseBody can be null, for example when no response arrived before the
                    // timeout; the NullPointerException this raises is caught below, so logging
                    // never blocks the callback.
                    str = new String(responseBody, "UTF-8");
                    Log.e(TAG, str);

                } catch (UnsupportedEncodingException | NullPointerException e) {
                    e.printStackTrace();
                }
                // Reached on every failure that is not retried, so the callback is answered
                // exactly once per chain.
                callback.onHttpResponse(false, null);
            }
        });
    }

    /**
     * Sends the model's eight profile fields as one JSON object; success is decided by the
     * "status" field of the reply, not by the HTTP code alone.
     */
    public static void updateUserInfo(final Context context, final com.jalrorel.pagemodels.userprofile.Object model, final CallbackForUpdateUserInfo callback) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(TIMEOUT);
        JSONObject json = new JSONObject();
        JSONObject grade_field_json = new JSONObject();
        String URI = URI_UPDATE_USER_INFO;
        StringEntity entity = null;
        try {
            json.put("username", model.getPhonenum());
            json.put("first_name", model.getFirstName());
            json.put("last_name", model.getLastName());
            json.put("state", model.getState());
            json.put("city", model.getCity());
            json.put("grade", model.getGrade());
            json.put("field", model.getField());
            json.put("email", model.getEmail());
            grade_field_json.put("grade", model.getGrade());
            grade_field_json.put("field", model.getField());
        } catch (JSONException e) {
            return;
        }
        // The explicit UTF-8 charset avoids the checked exception that getUserInfo has to handle.
        entity = new StringEntity(json.toString(), "UTF-8");
        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        client.addHeader("Authorization", MyVariables.getToken());
        Log.e("URI_IPDATE_USER_INFO", "sent");
        client.post(context, URI, entity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                failureCountUpdate = 0;
                String str = null;
                try {
                    str = new String(responseBody, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Log.e(TAG, str);
                JSONObject response = null;
                try {
                    // A body that is not a JSON object ends with callback(false) and no toast.
                    response = new JSONObject(str);

                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                    callback.onHttpResponse(false);
                    return;
                }
                // status 10 means the update was accepted
                int status = response.optInt("status", 0);
                if (status == 10) {
                    callback.onHttpResponse(true);
                } else {
                    callback.onHttpResponse(false);
                    // Uses the application context from App rather than the context that was
                    // passed in, and it runs after the callback has returned.
                    Toast.makeText(App.getContext(), status + " " + response.optString("extra_info", "default") + ".", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // retry on 403, at most five times; only the last attempt answers the callback
                if (statusCode == 403 && failureCountUpdate < 5) {
                    updateUserInfo(context, model, callback);
                    failureCountUpdate++;
                } else {
                    failureCountUpdate = 0;
                    callback.onHttpResponse(false);
                }

            }
        });

    }

    /**
     * Plain GET with no body, no context, and no retry counter; failures are reported immediately.
     */
    public static void getUserCourses(final CallbackForGetUserCourses callback) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(TIMEOUT);

        final String URI = URI_GET_USER_COURSES;

        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        client.addHeader("Authorization", MyVariables.getToken());

        client.get(URI, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String str = null;
                    str = new String(responseBody, "UTF-8");
                    // parsed only to make sure the body is valid JSON
                    JSONObject response = null;
                    response = new JSONObject(str);
                    Log.e(TAG, str);

                    GsonBuilder gb = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Object>());
                    Gson gson = gb.create();
                    TeacherCoursesModel coursesModel = gson.fromJson(str, TeacherCoursesModel.class);
                    // The response is parsed into TeacherCoursesModel, with the same Gson setup as
                    // getUserInfo.
                    callback.onHttpResponse(true, coursesModel);

                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    callback.onHttpResponse(false, null);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                try {
                    String str = null;
                    // Same null-body guard as in getUserInfo's failure path.
                    str = new String(responseBody, "UTF-8");
                    Log.e(TAG, str);

                } catch (UnsupportedEncodingException | NullPointerException e) {
                    e.printStackTrace();
                }
                callback.onHttpResponse(false, null);

            }
        });
    }

    /**
     * The success flag is a boxed Boolean; on failure the model argument is null.
     */
    public interface CallbackForGetUserInfo {
        void onHttpResponse(Boolean success, UserInformationModel model);

    }

    public interface CallbackForUpdateUserInfo {
        void onHttpResponse(Boolean success);

    }
    public interface CallbackForGetUserCourses {
        void onHttpResponse(Boolean success, TeacherCoursesModel model);

    }



}

/*
 * Loads one teacher's information from the mobile API and delivers it through a
 * CallbackForGetTeacherInfo. getTeacherInfo makes its own AsyncHttpClient, applies a 20-second
 * timeout and JSON and token headers, and starts a GET without waiting for it. The handler decodes
 * a received body as UTF-8, requires it to be a JSON object, and maps it with Gson onto
 * TeacherInformationModel before reporting true. Encoding or JSON errors and HTTP failures both
 * report false with a null model.
 */
package com.jalrorel.utilities.pagerequest;

import android.util.Log;

import com.jalrorel.pagemodels.teacher.TeacherInformationModel;
import com.jalrorel.sho.App;
import com.jalrorel.utilities.MyVariables;
import com.jalrorel.utilities.NullStringToEmptyAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one teacher's details. Each call builds its own AsyncHttpClient.
 */
public class Teacher {
    /**
     * Timeout in milliseconds, so a request is given 20 seconds.
     */
    final static int TIMEOUT = 20000;
    /**
     * Ends in the query key, so the int id follows it directly.
     */
    final static String URI_GET_TEACHER_INFO = App.baseURL + "mobile/teachers/teacher-detail/?teacher=";
    final static String TAG = Teacher.class.getSimpleName();

    public interface CallbackForGetTeacherInfo {
        /**
         * Within this class, false always arrives together with a null teacher.
         */
        void onHttpResponse(Boolean success, TeacherInformationModel teacher);
    }

    /**
     * The callback comes before the id, as in Unit.getChapterUnit. Teacher id 5 requests
     * App.baseURL + "mobile/teachers/teacher-detail/?teacher=5".
     */
    public static void getTeacherInfo(final CallbackForGetTeacherInfo callback, int teacherID) {
        // A client per call means the headers below apply only to this request.
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(Teacher.TIMEOUT);

        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        // The Authorization value is the stored token, unchanged.
        client.addHeader("Authorization", MyVariables.getToken());
        client.get(Teacher.URI_GET_TEACHER_INFO + teacherID, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    // Parsed only so that a non-object body reports false before Gson sees it.
                    JSONObject jObject = new JSONObject(response);
                    Log.e(TAG, response);
                    GsonBuilder gb = new GsonBuilder();
                    // Gson is built again for each response, with the factory registered before
                    // create() so it takes part in parsing.
                    gb.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory());
                    Gson gson = gb.create();
                    TeacherInformationModel model = gson.fromJson(response, TeacherInformationModel.class);
                    callback.onHttpResponse(true, model);
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    callback.onHttpResponse(false, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Any non-2xx status, timeout or network error ends here; the status and body are
                // not passed on.
                callback.onHttpResponse(false, null);
            }
        });
    }
}

/*
 * Requests one grade set's detail from the mobile API and hands the outcome to a
 * CallbackForGradeDetail. getGradeDetail builds a fresh AsyncHttpClient with a 20-second timeout
 * and JSON and token headers, starts a GET and returns at once, so the answer arrives later in the
 * anonymous handler. A body that decodes as UTF-8 and parses as a JSON object is mapped by Gson
 * onto GradeDetailModel and reported as true; a decode or JSON error, or an HTTP failure, reports
 * false with a null model.
 */
package com.jalrorel.utilities.pagerequest;

import android.util.Log;

import com.jalrorel.pagemodels.grade_detail.GradeDetailModel;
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
 * Fetches one grade set's courses grouped by tag. Each call builds its own AsyncHttpClient.
 */
public class GradeDetail {
    /**
     * Milliseconds, as setTimeout takes them, so a request may wait up to 20 seconds.
     */
    final static int TIMEOUT = 20000;
    /**
     * Ends in the query key, so the numeric id is appended directly with no separator.
     */
    final static String URI_GRADE_DETAIL = App.baseURL + "mobile/gradeset/detail/?gradeset=";
    final static String TAG = GradeDetail.class.getSimpleName();

    /**
     * In this class a false success is always paired with a null model, so callers must check the
     * flag before using the model.
     */
    public interface CallbackForGradeDetail {
        void onHttpResponse(Boolean success, GradeDetailModel gradeDetail);
    }

    /**
     * Grade set id 4 requests App.baseURL + "mobile/gradeset/detail/?gradeset=4".
     */
    public static void getGradeDetail(int gradeSetID, final CallbackForGradeDetail callback) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(GradeDetail.TIMEOUT);

        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        // The stored token is sent exactly as MyVariables returns it; no scheme prefix is added
        // here.
        client.addHeader("Authorization", MyVariables.getToken());
        client.get(GradeDetail.URI_GRADE_DETAIL + gradeSetID, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    // Parsed only so that a non-object body reports false before Gson sees it.
                    JSONObject jObject = new JSONObject(response);
                    Log.e(TAG, response);
                    GsonBuilder gb = new GsonBuilder();
                    // Gson is rebuilt for every response, and the factory must be registered
                    // before create(), because a built Gson no longer takes new adapters.
                    gb.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory());
                    Gson gson = gb.create();
                    GradeDetailModel model = gson.fromJson(response, GradeDetailModel.class);
                    callback.onHttpResponse(true, model);
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    callback.onHttpResponse(false, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Reached for non-2xx statuses, timeouts and network errors; the status code and
                // error body are dropped.
                callback.onHttpResponse(false, null);
            }
        });
    }
}

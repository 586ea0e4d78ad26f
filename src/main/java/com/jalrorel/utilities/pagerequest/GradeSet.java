/*
 * Requests the grade-set list with the stored token and hands it to a callback as a GradeSetMain.
 * getContent sends a GET; on a 2xx reply the body is checked as a JSON object and then mapped by
 * Gson. A 403 makes the same call again, bounded by the static failureCountGradeSet.
 */
package com.jalrorel.utilities.pagerequest;

import android.content.Context;
import android.util.Log;

import com.jalrorel.pagemodels.grade_set.GradeSetMain;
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
 * Fetches the grade-set list.
 */
public class GradeSet {
    final static int TIMEOUT = 20000;
    final static String URI_GradeSet = App.baseURL + "mobile/gradeset/";
    final static String TAG = GradeSet.class.getSimpleName();
    /**
     * Counts 403 retries of getContent, as the other request classes do; it goes back to 0 once a
     * call has its answer.
     */
    static int failureCountGradeSet = 0;

    public interface CallbackForGradeSet {
        void onHttpResponse(Boolean success, GradeSetMain gradeSet);
    }

    /**
     * The context is used only to pass along to the repeated call.
     */
    public static void getContent(final Context context, final CallbackForGradeSet myCallback) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(GradeSet.TIMEOUT);
        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        client.addHeader("Authorization", MyVariables.getToken());

        client.get(GradeSet.URI_GradeSet, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Reset on any 2xx so later calls start with five retries again.
                failureCountGradeSet = 0;
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject jObject = new JSONObject(response);
                    Log.e(TAG, response);
                    GsonBuilder gb = new GsonBuilder();
                    gb.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory());
                    Gson gson = gb.create();
                    GradeSetMain model = gson.fromJson(response, GradeSetMain.class);
                    // The callback hears true only when Gson returns a model; a null result leaves
                    // it uncalled.
                    if (model != null)
                        myCallback.onHttpResponse(true, model);
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    myCallback.onHttpResponse(false, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.e("moshkele kofty", e.toString());
                // A 403 starts another request while the counter is below five; only the last
                // attempt tells the callback false.
                if (statusCode == 403 && failureCountGradeSet < 5) {
                    // Trace with one call in flight: 403s at counts 0, 1, 2, 3 and 4 each resend,
                    // so six requests go out at most. The sixth 403 sees 5, clears the counter and
                    // ends the chain.
                    getContent(context, myCallback);
                    failureCountGradeSet++;
                } else {
                    failureCountGradeSet = 0;
                    myCallback.onHttpResponse(false, null);
                }
            }
        });

    }
}

/*
 * Requests one course set's detail from the mobile API and reports it to a CallbackForSetDetail.
 * getSetDetail creates a new AsyncHttpClient per call, sets a 20-second timeout plus JSON and
 * token headers, starts a GET and returns immediately. When the handler gets a body, it decodes it
 * as UTF-8, checks that it is a JSON object and lets Gson fill a SetDetailModel, reported with
 * true; decoding or JSON errors and HTTP failures report false and null.
 */
package com.jalrorel.utilities.pagerequest;

import android.util.Log;

import com.jalrorel.pagemodels.setdetail.SetDetailModel;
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
 * Fetches one set (collection) of courses. Each call builds its own AsyncHttpClient.
 */
public class Setdetail {
    /**
     * Milliseconds for setTimeout, giving each request a 20-second limit.
     */
    final static int TIMEOUT = 20000;
    /**
     * The query key is the last part, so the set id text is appended right after it.
     */
    final static String URI_SET_DETAIL = App.baseURL + "mobile/courses/set-detail/?set=";
    final static String TAG = Setdetail.class.getSimpleName();

    public interface CallbackForSetDetail {
        /**
         * Both false paths in this class pass a null setDetail.
         */
        void onHttpResponse(Boolean success, SetDetailModel setDetail);
    }

    /**
     * The id comes as text. Set id "2" requests App.baseURL + "mobile/courses/set-detail/?set=2".
     */
    public static void getSetDetail(String setID, final CallbackForSetDetail callback) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(Setdetail.TIMEOUT);

        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        // The token goes out unchanged as the Authorization value.
        client.addHeader("Authorization", MyVariables.getToken());
        // setID is concatenated as given: it is not URL-encoded here, and a null id becomes the
        // text "null".
        client.get(Setdetail.URI_SET_DETAIL + setID, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    // Parsed only so that a non-object body reports false before Gson sees it.
                    JSONObject jObject = new JSONObject(response);
                    Log.e(TAG, response);
                    GsonBuilder gb = new GsonBuilder();
                    // A new Gson is built for each response; the factory has to be added before
                    // create().
                    gb.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory());
                    Gson gson = gb.create();
                    SetDetailModel model = gson.fromJson(response, SetDetailModel.class);
                    callback.onHttpResponse(true, model);
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    callback.onHttpResponse(false, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Called for non-2xx statuses, timeouts and connection errors; nothing from the
                // failed response reaches the callback.
                callback.onHttpResponse(false, null);
            }
        });
    }
}

/*
 * Loads an exam's contents and submits the chosen answers for grading. getExamInfo GETs the exam
 * by id and sends no Authorization header, while GetExamResult POSTs the answers with the token
 * from MyVariables. Both check that the reply is a JSON object, map it onto a model with Gson, and
 * report through callback interfaces called from the response handler. The static
 * failureCountExamResult bounds how many times a 403 on submission resends the same request.
 */
package com.jalrorel.utilities.pagerequest;

import android.content.Context;
import android.util.Log;

import com.jalrorel.pagemodels.exam_result_model.ExamResultModel;
import com.jalrorel.pagemodels.exams.ExamMain;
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

public class ExamRequest {
    final static int TIMEOUT = 20000;
    /**
     * The id is appended straight after 'id=', so set_id 7 gives mobile/exam?id=7 on the base URL.
     */
    final static String URI_GET_EXAM_INFO = App.baseURL + "mobile/exam?id=";
    final static String URI_GET_EXAM_RESULT = App.baseURL + "mobile/exam/examresult";
    final static String TAG = ExamRequest.class.getSimpleName();
    /**
     * Counts 403 retries of GetExamResult. It is static, so the five-retry limit is shared by
     * submissions running at the same time; it goes back to 0 once a call has its answer.
     */
    static int failureCountExamResult = 0;

    public interface CallbackForGetExamInfo {
        void onHttpResponse(Boolean success, ExamMain exam);
    }

    public interface CallbackForGetExamResult {
        /**
         * selectedChoices echoes back the string that was submitted, so the caller gets it beside
         * the result; it is null on failure.
         */
        void onHttpResponse(Boolean success, ExamResultModel result, String selectedChoices);
    }

    public static void getExamInfo(int set_id, final CallbackForGetExamInfo MyCallback) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(ExamRequest.TIMEOUT);
        String mURI = ExamRequest.URI_GET_EXAM_INFO + set_id;

        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        client.get(mURI, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                MyCallback.onHttpResponse(false, null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    // Parsed only to check that the body is a JSON object; a JSONException ends in
                    // false with a null exam.
                    JSONObject jObject = new JSONObject(response);
                    Log.e(TAG, response);
                    GsonBuilder gb = new GsonBuilder();
                    gb.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory());
                    Gson gson = gb.create();
                    ExamMain model = gson.fromJson(response, ExamMain.class);
                    MyCallback.onHttpResponse(true, model);
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    MyCallback.onHttpResponse(false, null);
                }
            }
        });
    }

    /**
     * Sends exam as testID, user as 1 and selected_choices as the given string, with the body
     * encoded as UTF-8.
     */
    public static void GetExamResult(Context context, int testID, String SelectedChoices, final CallbackForGetExamResult MyCallback) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(ExamRequest.TIMEOUT);
        JSONObject json = new JSONObject();
        StringEntity entity;
        try {
            json.put("exam", testID);
            json.put("user", 1);
            json.put("selected_choices", SelectedChoices);
            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (JSONException e) {
            return;
        }
        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        client.addHeader("Authorization", MyVariables.getToken());
        Log.e("URI_GET_EXAM_RESULT", "sent");
        client.post(context, URI_GET_EXAM_RESULT, entity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // While one submission is in flight, 403s seen at counts 0 to 4 each resend it
                // with the same arguments. The 403 seen at count 5 clears the counter and reports
                // false, so at most six requests go out. Other statuses report false at once.
                if (statusCode == 403 && failureCountExamResult < 5) {
                    GetExamResult(context, testID, SelectedChoices, MyCallback);
                    failureCountExamResult++;
                } else {
                    // Only when no retry was started, so the callback hears false once, from the
                    // last attempt.
                    failureCountExamResult = 0;
                    MyCallback.onHttpResponse(false, null, null);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Cleared on any 2xx so the next submission gets the full retry budget.
                failureCountExamResult = 0;
                String response = null;
                try {
                    response = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Log.e(TAG, response);
                try {
                    // Checks that the body is a JSON object before Gson maps it onto
                    // ExamResultModel; a failure logs the message and reports false.
                    JSONObject jObject = new JSONObject(response);
                    GsonBuilder gb = new GsonBuilder();
                    gb.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory());
                    Gson gson = gb.create();
                    ExamResultModel model = gson.fromJson(response, ExamResultModel.class);
                    // SelectedChoices comes from the enclosing call, captured by the anonymous
                    // handler, so the callback sees exactly what was posted.
                    MyCallback.onHttpResponse(true, model, SelectedChoices);
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                    MyCallback.onHttpResponse(false, null, null);
                }
            }
        });
    }
}

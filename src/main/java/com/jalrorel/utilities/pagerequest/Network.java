/*
 * Fetches the plain-text body of a fixed IP lookup URL with a 10-second timeout and no extra
 * headers, and reports it through CallbackForGetIP.
 */
package com.jalrorel.utilities.pagerequest;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

public class Network {
    final static int TIMEOUT = 10000;
    final static String URI_GET_IP = "http://ipinfo.io/ip";
    /**
     * Uses the fully qualified class name as the log tag, where the other request classes use the
     * simple name.
     */
    final static String TAG = Network.class.getName();

    public interface CallbackForGetIP{
        void onHttpResponse(Boolean result, String ip);
    }

    public static void getIP(final CallbackForGetIP callback){
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(Network.TIMEOUT);
        client.get(Network.URI_GET_IP, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Failure passes an empty string rather than null, so callers can read ip without
                // a null check.
                callback.onHttpResponse(false, "");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    // Trimmed so that surrounding whitespace such as a trailing newline does not
                    // end up in the address.
                    response = response.trim();
                    Log.e(TAG, response);
                    callback.onHttpResponse(true, response);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onHttpResponse(false, "");

                }
            }
        });
    }
}

// Stand-in for the app store SDK's entry point (net.jhoobin.jhub.CharkhoneSdkApp), which no
// served repository provides. It is a stand-in: init talks to no store, and nothing here is ever
// treated as paid.
package net.jhoobin.jhub;

import android.content.Context;

/**
 * Store SDK setup called once from the application's onCreate with the app's secrets.
 */
public class CharkhoneSdkApp {
    private CharkhoneSdkApp() {
    }

    /**
     * The context, the secrets and the flag are what the real SDK uses to reach the store; with
     * no store to reach, nothing is done.
     */
    public static void initSdk(Context context, String[] secrets, boolean flag) {
    }
}

/*
 * Sets up process-wide static state when the app starts. onCreate stores the application context,
 * starts the Charkhone SDK with a string array resource, opens the default SharedPreferences and
 * loads five typefaces from assets. getTracker and getDM build their objects on first use from
 * that stored context. So they, and getNewFont, only work after onCreate has run.
 */
package com.jalrorel.sho;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import net.jhoobin.jhub.CharkhoneSdkApp;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.TrackerConfig;

public class App extends Application {
    public static final String event = "e1";
    public static String baseURL = "http://api.example/";
    public static SharedPreferences SP;
    public static Context mContext;
    private static Typeface typeUltraLight, typeLight, typeRegular, typeMedium, typeBold;
    private static Tracker mPiwikTracker;
    private static DownloadManager manager = null;
    private final String TAG = App.class.getSimpleName();

    /**
     * Synchronized, so parallel first calls create one tracker; the tracker uses a fixed site id
     * of 22 and is reused for every later call.
     */
    public static synchronized Tracker getTracker() {
        if (mPiwikTracker != null) {
            return mPiwikTracker;
        }

        Piwik piwik = Piwik.getInstance(getContext());
        mPiwikTracker = piwik.newTracker(
                new TrackerConfig("http://piwik.example/piwik/piwik.php", 22,
                        "20sho tracker"));

        return mPiwikTracker;
    }

    /**
     * Each font is read once from the assets folder and kept in a static field, so screens share
     * the same Typeface objects.
     */
    private void initial_fonts() {
        typeUltraLight = Typeface.createFromAsset(getAssets(), "IRANSansMobile_UltraLight.ttf");
        typeLight = Typeface.createFromAsset(getAssets(), "IRANSansMobile_Light.ttf");
        typeRegular = Typeface.createFromAsset(getAssets(), "IRANSansMobile.ttf");
        typeMedium = Typeface.createFromAsset(getAssets(), "IRANSansMobile_Medium.ttf");
        typeBold = Typeface.createFromAsset(getAssets(), "IRANSansMobile_Bold.ttf");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // The SDK init runs before SP and the fonts are set up, so a failure here stops onCreate
        // before they exist.
        CharkhoneSdkApp.initSdk(mContext, getResources().getStringArray(R.array.secrets), true);
        SP = PreferenceManager.getDefaultSharedPreferences(this);
        initial_fonts();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
    /**
     * Picks a weight from 1 (ultra light) to 5 (bold); any other value, e.g. 0 or 9, falls back to
     * the regular face, the same as 3.
     */
    public static Typeface getNewFont(int i) {
        Typeface type;
        switch (i) {
            case 1:
                type = typeUltraLight;
                break;
            case 2:
                type = typeLight;
                break;
            case 3:
                type = typeRegular;
                break;
            case 4:
                type = typeMedium;
                break;
            case 5:
                type = typeBold;
                break;
            default:
                type = typeRegular;
                break;
        }
        return type;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Fetches the system DownloadManager on first call and caches it; unlike getTracker it is not
     * synchronized.
     */
    public static DownloadManager getDM() {
        if (manager == null) {
            manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return manager;

    }

}

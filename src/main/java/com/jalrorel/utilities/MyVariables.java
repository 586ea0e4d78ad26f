package com.jalrorel.utilities;

import com.jalrorel.sho.App;

/**
 * Values read across the app, persisted in App.SP. App.onCreate must have run before any of these
 * is called. Absent string keys read as "", absent flags as false.
 */
public class MyVariables {

    private static String TOKEN = "TOKEN_KEY";
    private static String PHONE_NUM = "PHONE_NUM_KEY";
    private static String ORDER_ID = "ORDER_ID_KEY";
    private static String IS_LOGINED = "IS_LOGINED_KEY";
    private static String VERIFY_CODE = "VERIFY_CODE_KEY";
    private static String VERIFY_CODE_MODIFY = "VERIFY_CODE_MODIFY_KEY";
    private static String VIDEO_POSITION = "VIDEO_POSITION_KEY_";

    /**
     * A video stopped less than this many ms before its end counts as watched to the end.
     */
    private static final int END_MARGIN = 1000;

    // Sent as the Authorization header of the content requests.
    public static String getToken() {
        return App.SP.getString(TOKEN, "");
    }

    public static void setToken(String token) {
        App.SP.edit().putString(TOKEN, token).apply();
    }

    /**
     * Stored with the country code and without the leading zero, for example "989121234567".
     * The screens drop the first two characters and put a zero in front to show it.
     */
    public static String getPhoneNum() {
        return App.SP.getString(PHONE_NUM, "");
    }

    public static void setPhoneNum(String phoneNum) {
        App.SP.edit().putString(PHONE_NUM, phoneNum).apply();
    }

    // Passed as the device id when the subscription is cancelled.
    public static String getOrderId() {
        return App.SP.getString(ORDER_ID, "");
    }

    // Set once the SMS code has been verified.
    public static boolean getIsLogined() {
        return App.SP.getBoolean(IS_LOGINED, false);
    }

    public static void setIsLogined(boolean isLogined) {
        App.SP.edit().putBoolean(IS_LOGINED, isLogined).apply();
    }

    /**
     * The last received verification code. Whoever stores a new code also sets the modify flag, so
     * CodeVerifyDialog puts it into its input once.
     */
    public static String getVerifyCode() {
        return App.SP.getString(VERIFY_CODE, "");
    }

    public static void setVerifyCode(String verifyCode) {
        App.SP.edit().putString(VERIFY_CODE, verifyCode).apply();
    }

    public static boolean getVerifyCodeModify() {
        return App.SP.getBoolean(VERIFY_CODE_MODIFY, false);
    }

    public static void setVerifyCodeModify(boolean verifyCodeModify) {
        App.SP.edit().putBoolean(VERIFY_CODE_MODIFY, verifyCodeModify).apply();
    }

    /**
     * The position in ms to resume the unit's video from, kept apart for each player type. 0 when
     * nothing is stored.
     */
    public static int getVideoPosition(int unitId, UtilityFunction.PlayerType type) {
        return App.SP.getInt(VIDEO_POSITION + type.name() + "_" + unitId, 0);
    }

    /**
     * A position at the end of the video is stored as 0, so the next open starts from the
     * beginning. A duration of 0 or less (not known yet) keeps the position as given.
     */
    public static void setVideoPosition(int unitId, int position, int duration, UtilityFunction.PlayerType type) {
        int stored = position;
        if (duration > 0 && position >= duration - END_MARGIN) {
            stored = 0;
        }
        App.SP.edit().putInt(VIDEO_POSITION + type.name() + "_" + unitId, stored).apply();
    }
}

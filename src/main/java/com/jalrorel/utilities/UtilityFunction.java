package com.jalrorel.utilities;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.jalrorel.sho.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UtilityFunction {

    /**
     * The kinds of file a unit can have. Each kind has its own folder and its own flag in the
     * download database.
     */
    public enum TYPE {
        VIDEO, VOICE, PDF
    }

    /**
     * PLAY plays a downloaded file, STREAM plays from the server. Resume positions are kept apart
     * for each.
     */
    public enum PlayerType {
        PLAY, STREAM
    }

    /**
     * Whether a download row offers a new download (START) or one that was stopped (RESUME).
     */
    public enum StartResume {
        START, RESUME
    }

    /**
     * Reports a failure: logs the message under the tag and shows it to the user.
     */
    public static void complain(Context context, String tag, String message) {
        Log.e(tag, message);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The colour of the chapter badges and of the unit screen's toolbar: the theme's primary
     * colour.
     */
    public static int getChapterColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorprimary);
    }

    /**
     * The "enroll_real_check" value sent with an enrollment: the SHA-256 digest of the id's
     * decimal text, as 64 lowercase hex digits, so the server can check it against the id sent
     * beside it. Returns "" only if the platform lacks SHA-256 or UTF-8.
     */
    public static String getEncryptString(int id) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(String.valueOf(id).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}

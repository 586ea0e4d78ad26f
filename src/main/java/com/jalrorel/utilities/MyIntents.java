/*
 * Launches the dialer, SMS, the app store, the browser and viewers for downloaded files. PDFs,
 * voice files and videos sit under the app's external DCIM, ringtone and movie folders as "<unit
 * id>.nimkat", the same layout DatabaseFunctions scans. Each type has delete and exists helpers.
 * PDFs and voice files open through a chooser, while videos open in PlayVideoActivity or stream in
 * StreamVideoActivity with unit details passed as intent extras.
 */
package com.jalrorel.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.jalrorel.sho.PlayVideoActivity;
import com.jalrorel.sho.StreamVideoActivity;

import java.io.File;

public class MyIntents {

    public static void dialNumber(Context context, String number) {
        // ACTION_DIAL only fills in the dialer with the number; the user still presses call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    public static void smsNumber(Context context, String number, String body) {

        Uri sms_uri = Uri.parse("smsto:" + number);
        Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
        // "sms_body" is the extra that messaging apps read as the prefilled text.
        sms_intent.putExtra("sms_body", body);
        context.startActivity(sms_intent);

    }

    public static void openCafeBazaar(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("bazaar://details?id="+packageName));

        // Restricting the intent to the store's package means startActivity throws
        // ActivityNotFoundException when that store is not installed, instead of offering another
        // app.
        intent.setPackage("com.farsitel.bazaar");

        // NEW_TASK allows starting from a non-activity context; REORDER_TO_FRONT brings an already
        // running instance forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);

    }

    public static void openWebpage(Context context, String url) {
        String myUrl;
        if (url.startsWith("http"))
            myUrl = url;
        else
            myUrl = "http://" + url;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Same url rule as openWebpage, but returns the intent instead of starting it, so the caller
     * decides how to launch it.
     */
    public static Intent openWebpageNotif(String url) {
        String myUrl;
        if (url.startsWith("http"))
            myUrl = url;
        else
            myUrl = "http://" + url;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;

    }


    public static void openPDF(Context context, int unit_id) {
        // All three media types use the same .nimkat extension; only the folder tells them apart.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), unit_id + ".nimkat");

        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(file), "application/pdf");
        // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        // The chooser asks the user to pick a viewer each time.
        Intent intent = Intent.createChooser(target, "Open File");
        context.startActivity(intent);
    }

    /**
     * Returns false both when the file is missing and when the delete fails; it returns true only
     * when the file existed and was deleted.
     */
    public static Boolean deletePDF(Context context, int unit_id) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), unit_id + ".nimkat");
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static Boolean isPDFExist(Context context, int unit_id) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), unit_id + ".nimkat");

        if (file.exists()) {
            return true;
        }
        return false;
    }

    public static void openVoice(Context context, int unit_id) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), unit_id + ".nimkat");

        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(file), "audio/*");
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        Intent intent = Intent.createChooser(target, "Open File");
        context.startActivity(intent);
    }

    public static Boolean deleteVoice(Context context, int unit_id) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), unit_id + ".nimkat");
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static Boolean isVoiceExist(Context context, int unit_id) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), unit_id + ".nimkat");

        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Opens PlayVideoActivity, passing only the unit id and the given name under the extras
     * "unitId" and "videoName".
     */
    public static void openVideo(Context context, int unit_id, String video_name) {
        Intent myIntent = new Intent(context,PlayVideoActivity.class);
        myIntent.putExtra("unitId", unit_id);
        myIntent.putExtra("videoName", video_name);
        context.startActivity(myIntent);
    }

    /**
     * Passes the url plus the unit, chapter and course ids to StreamVideoActivity as extras.
     */
    public static void streamVideo(Context context, String video_name,String video_url,int unit_id,
                                   int chapter_id,int course_id) {
        Intent myIntent = new Intent(context,StreamVideoActivity.class);
        myIntent.putExtra("videoName", video_name);
        myIntent.putExtra("videoUrl",video_url);
        myIntent.putExtra("unitId", unit_id);
        myIntent.putExtra("chapterId", chapter_id);
        myIntent.putExtra("courseId", course_id);
        context.startActivity(myIntent);
    }

    public static Boolean deleteVideo(Context context, int unit_id) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), unit_id + ".nimkat");
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }
    public static Boolean isVideoExist(Context context, int unit_id) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), unit_id + ".nimkat");
        if (file.exists()) {
            return true;
        }
        return false;
    }
}

/*
 * Builds a DownloadItem request, serializes it with Gson into a "json" extra next to a "command"
 * extra, and starts DownloadService with it. Both helpers always return true once the intent is
 * sent.
 */
package com.jalrorel.downloader;

import android.content.Context;
import android.content.Intent;

import com.jalrorel.pagemodels.Download.DownloadItem;
import com.jalrorel.utilities.UtilityFunction;
import com.google.gson.Gson;

import java.util.Random;

public class Downloader {

    /**
     * The command is passed through unchanged; the service acts on "start", "pause" and "resume".
     * The random number (0 to 999999) becomes the task name, the notification id and the
     * downloaded file's name prefix.
     */
    public static Boolean downloadIt(final Context context, String url, String name, final UtilityFunction.TYPE type, int unit_id , final String command
            , String chapter_name,int chapter_id,String course_name,int course_id,String teacher_name) {
        Random rand = new Random();
        final DownloadItem downloadItem = new DownloadItem(url, null, name, type, unit_id, rand.nextInt(1000000), chapter_name,chapter_id, course_name,course_id,teacher_name);  //null for data in the beginning
        final Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("command", command);
        intent.putExtra("json", new Gson().toJson(downloadItem));

        context.startService(intent);
        return true;
    }

    public static Boolean pauseIt(Context context, int unit_id, UtilityFunction.TYPE type) {
        // Only type and unit_id matter, because the service matches pause requests on those two
        // fields alone.
        final DownloadItem downloadItem = new DownloadItem("", 0L, "", type, unit_id, 0,"",0,"",0,"");
        final Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("command", "pause");
        intent.putExtra("json", new Gson().toJson(downloadItem));
        context.startService(intent);
        return true;
    }
}

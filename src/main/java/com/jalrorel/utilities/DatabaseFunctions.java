/*
 * Builds the first copy of the local download database from files already on external storage.
 * getDownloadedUnitIDs scans the movie, DCIM and ringtone folders, turns each file name into a
 * unit id and merges the three media flags per unit. firstDatabase sends those ids to
 * UtilityRequest.getUnitDownloadedInfo and hands the server's reply, plus the same list, to
 * DatabaseHandler.addAll. It acts only while no database file exists yet.
 */
package com.jalrorel.utilities;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.jalrorel.downloader.DownloadItems;
import com.jalrorel.pagemodels.downloadManager.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DatabaseFunctions {

    /**
     * Must equal the name DatabaseHandler opens, or doesDatabaseExist checks the wrong file.
     */
    private static final String DATABASE_NAME = "DownloadManager";

    public static ArrayList<DownloadItems> getDownloadedUnitIDs(Context cntx){
        ArrayList<DownloadItems> items = new ArrayList<>();
        // Video
        File videoDir = new File(cntx.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "");
        if (videoDir.exists()) {
            File[] oldVideos = videoDir.listFiles();
            // Videos are scanned first, so each video file makes a new item without looking for an
            // existing one.
            for (File oldVideo : oldVideos) {
                DownloadItems item = new DownloadItems();
                // The part before the first dot is the unit id, so "42.nimkat" gives 42; a name
                // whose first part is not an integer throws NumberFormatException.
                String[] temp = oldVideo.getName().split("[.]");
                item.setUnitId(Integer.parseInt(temp[0]));
                item.setHasVideo(true);
                items.add(item);
            }
        }
        //PDF
        File pdfDir = new File(cntx.getExternalFilesDir(Environment.DIRECTORY_DCIM), "");
        if (pdfDir.exists()) {
            File[] pdfFiles = pdfDir.listFiles();
            for (File pdfFile : pdfFiles) {
                String[] temp = pdfFile.getName().split("[.]");
                // Takes any item with this id out of the list and appends it again below, so a
                // unit with both a video and a PDF ends up as one entry with both flags set rather
                // than two.
                DownloadItems item = getDownloadItemWithSameUnitId(items, Integer.parseInt(temp[0]));
                if(item == null){
                    item = new DownloadItems();
                    item.setUnitId(Integer.parseInt(temp[0]));
                }
                item.setHasPDF(true);
                items.add(item);

            }
        }
        // Voice
        File voiceDir = new File(cntx.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), "");
        if (voiceDir.exists()) {
            File[] voiceFiles = voiceDir.listFiles();
            for (File voiceFile : voiceFiles) {
                String[] temp = voiceFile.getName().split("[.]");
                DownloadItems item = getDownloadItemWithSameUnitId(items, Integer.parseInt(temp[0]));
                if(item == null){
                    item = new DownloadItems();
                    item.setUnitId(Integer.parseInt(temp[0]));
                }
                item.setHasVoice(true);
                items.add(item);

            }
        }
        return items;
    }

    /**
     * Removes the first item with the given id and returns it, or returns null when none matches;
     * returning right after the removal ends the loop before the iterator sees the changed list.
     */
    private static DownloadItems getDownloadItemWithSameUnitId(ArrayList<DownloadItems> items, int unitID) {
        for(DownloadItems item : items){
            if(item.getUnitId() == unitID){
                items.remove(item);
                return item;
            }
        }
        return null;
    }

    public static void firstDatabase(final Context cntx){

        // Only the database file's presence gates the rebuild, so once it exists this scan never
        // runs again.
        if (!doesDatabaseExist(cntx)) {

            final List<DownloadItems> ids = getDownloadedUnitIDs(cntx);

            UtilityRequest.getUnitDownloadedInfo(ids, new UtilityRequest.CallbackForGetDownloadManager() {
                @Override
                public void onHttpResponse(Boolean result, DownloadManager model) {
                    if (result && model != null){
                        // An empty result list writes nothing and no DatabaseHandler is opened, so
                        // the database file stays absent and the next call repeats the scan.
                        if(model.getResults().size() > 0 ){
                            DatabaseHandler db = new DatabaseHandler(cntx);
                            // ids goes along with the reply because addAll pairs the two by
                            // position to copy the media flags.
                            db.addAll(model,ids);
                        }
                    }
                    else
                        Log.d("Database Model", "failed");
                }
            });
        }

    }
    public static boolean doesDatabaseExist(Context context) {
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        return dbFile.exists();
    }
}

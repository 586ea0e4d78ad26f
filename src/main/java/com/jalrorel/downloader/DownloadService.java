/*
 * An Android service that runs file downloads through one DownloadManagerPro and keeps the active
 * DownloadItems in a static list. Start intents carry a "command" extra ("start", "pause" or
 * "resume") and a JSON DownloadItem, as built by Downloader. Listener callbacks from the manager
 * update a progress notification per item. On completion they move the file into a folder for its
 * type, post a tappable notification, broadcast the unit id and type, and record the item. A
 * Handler loop runs every 2800 ms and restarts tasks that stopped without a user pause. The
 * service stops itself once the last tracked item completes.
 */
package com.jalrorel.downloader;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jalrorel.pagemodels.Download.DownloadItem;
import com.jalrorel.sho.PlayVideoActivity;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.Convert;
import com.jalrorel.utilities.DatabaseFunctions;
import com.jalrorel.utilities.DatabaseHandler;
import com.jalrorel.utilities.NetworkStatus;
import com.jalrorel.utilities.UtilityFunction;
import com.golshadi.majid.core.DownloadManagerPro;
import com.golshadi.majid.report.ReportStructure;
import com.golshadi.majid.report.listener.DownloadManagerListener;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one shared download manager and task list across start commands. Both are static, so the
 * static getStatus and getListNum can read them without a bound instance.
 */
public class DownloadService extends Service {
    static DownloadManagerPro dm = null;
    /**
     * Prevents posting the polling runnable twice. It is set when polling starts and cleared only
     * when the last download completes.
     */
    Boolean handlerHasTask = false;

    /**
     * Items are added only after startDownload succeeds in the "start" case, and they are removed
     * on completion. The static getters read this list.
     */
    static List<DownloadItem> downloadList = new ArrayList<>();

    Handler handler = new Handler();
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            // When the device is offline or the list is empty, the loop skips its work but still
            // reschedules itself below, so it keeps ticking until removeCallbacks runs.
            if (NetworkStatus.isConnectToInternet(DownloadService.this) && downloadList != null && !downloadList.isEmpty()) {
                for (DownloadItem downloadItem : downloadList) {
                    if (!downloadItem.getIs_paused()) {
                        ReportStructure report = dm.singleDownloadStatus(downloadItem.getId().intValue());
                        // A task the manager reports in state 3 that the user did not pause is
                        // started again. connectionLost clears the pause flag for this purpose.
                        if (report.state == 3) {
                            try {
                                dm.startDownload(downloadItem.getId().intValue());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            handlerHasTask = true;
            // Reposts itself, so the loop runs every 2800 ms until the last completion removes the
            // callback.
            handler.postDelayed(runnableCode, 2800);

        }
    };

    /*
        try to refresh smoothly status of downloadItems
     */
    public static int getStatus(int unit_id, UtilityFunction.TYPE type) {
        // The result is -2 when there is no manager or no matching item. It is the whole percent
        // for state 2, or for state 3 when not user-paused. It is -1 for state 3 when paused by
        // the user, and -3 for states 0 or 1. Any other state keeps -2. Example: an item the user
        // paused at 40% in state 3 gives -1.
        int status = -2;
        if (DownloadService.dm != null) {
            DownloadItem downloadItem = getDownloadItemWithUnitIdAndType(unit_id, type);
            if (downloadItem != null) {
                ReportStructure report = DownloadService.dm.singleDownloadStatus(downloadItem.getId().intValue());
                if (report.state == 2) {
                    status = (int) report.percent;
                } else if (report.state == 3 && !downloadItem.getIs_paused()) {
                    status = (int) report.percent;
                } else if (report.state == 3) {
                    status = -1;
                } else if (report.state == 1 || report.state == 0) {
                    status = -3;
                }
            }
        }
        return status;
    }

    /**
     * Collects the unit ids (not task ids) of the tracked items. The list is empty while no
     * manager exists.
     */
    public static List<Integer> getListNum() {
        List<Integer> downloadIds = new ArrayList<>();
        if (DownloadService.dm != null) {
            for (DownloadItem downloadItem : downloadList) {
                downloadIds.add(downloadItem.getUnitId());
            }
        }

        return downloadIds;
    }

    private NotificationManager mNotifyManager = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs on every start command, including a sticky restart with a null intent, so polling
        // begins once for each service instance.
        if (!handlerHasTask) {
            this.handler.post(runnableCode);
            handlerHasTask = true;
        }

        if (intent != null) {

            // Creates the manager and listener on first use. Later commands reuse them.
            initialize();

            String command = intent.getStringExtra("command");
            switch (command) {
                case "start":
                    DownloadItem downloadItem = new Gson().fromJson(intent.getStringExtra("json"), DownloadItem.class);
                    // The task is registered under the item's random number, and the id returned
                    // by the manager becomes the key the listener callbacks use to find this item.
                    // Registration happens before the isDownloadAble check.
                    downloadItem.setId((long) dm.addTask(downloadItem.getRandNum().toString(), downloadItem.getUrl(), true, false));
                    if(isDownloadAble(downloadItem)){
                        try {
                            dm.startDownload(downloadItem.getId().intValue());
                            // If startDownload throws, the item is not added to the list, so the
                            // listener ignores its callbacks and the polling loop never retries
                            // it.
                            downloadList.add(downloadItem);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                case "pause":
                    DownloadItem pauseRequest = new Gson().fromJson(intent.getStringExtra("json"), DownloadItem.class);
                    // The pause request is matched only by unit id and type. The other fields sent
                    // by Downloader.pauseIt are placeholders. Setting the flag first keeps the
                    // polling loop from restarting the task.
                    DownloadItem dItem = getDownloadItemWithUnitIdAndType(pauseRequest.getUnitId(), pauseRequest.getType());
                    if (dItem != null) {
                        dItem.setIs_paused(true);
                        dm.pauseDownload(dItem.getId().intValue());
                    }
                    break;

                case "resume":
                    DownloadItem data = new Gson().fromJson(intent.getStringExtra("json"), DownloadItem.class);
                    // Starts every tracked item with the same URL. The is_paused flag is left as
                    // it is.
                    for (DownloadItem i : downloadList) {
                        if (i.getUrl().equals(data.getUrl())) {
                            try {
                                dm.startDownload(i.getId().intValue());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        // The system recreates the service after it is killed and passes a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager's listener belongs to this instance; the next start makes a new one.
        dm = null;
    }

    private void initialize() {
        if (mNotifyManager == null) {
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }


        // Created once per service instance (onDestroy drops it). Later calls reuse the same
        // manager and listener.
        if (dm == null) {
            dm = new DownloadManagerPro(this);

            // Files are written to the app's external Downloads folder, which is where
            // changeFilesFolder looks for them.
            dm.init(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), 1, new DownloadManagerListener() {

                @Override
                public void OnDownloadStarted(long taskId) {

                    Log.e("DownloadManagerNew...", "OnDownloadStarted " + Long.toString(taskId));
                    // Callbacks look items up by task id, so tasks that are not in downloadList
                    // produce no notification.
                    DownloadItem downloadItem = getDownloadItemWithId(taskId);
                    if (downloadItem != null) {
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(DownloadService.this);
                        mBuilder.setContentTitle(downloadItem.getName())
                                .setContentText("در حال دانلود")
                                .setSmallIcon(R.drawable.ic_download);
                        // The builder is stored on the item so onDownloadProcess can update the
                        // same notification. The item's random number is the notification id for
                        // progress, cancel and completion alike.
                        downloadItem.setmBuilder(mBuilder);

                        // Issues the notification
                        mBuilder.setProgress(100, 0, false);
                        mNotifyManager.notify(downloadItem.getRandNum().intValue(), mBuilder.build());

                    }
                }

                @Override
                public void OnDownloadPaused(long taskId) {

                    Log.e("DownloadManagerNew...", "OnDownloadPaused " + Long.toString(taskId));
                    DownloadItem downloadItem = getDownloadItemWithId(taskId);
                    if (downloadItem != null) {
                        mNotifyManager.cancel(downloadItem.getRandNum().intValue());
                    }
                }

                @Override
                public void onDownloadProcess(long taskId, double percent, long downloadedLength) {

                    DownloadItem downloadItem = getDownloadItemWithId(taskId);
                    if (downloadItem != null) {
                        // Relies on OnDownloadStarted having already stored a builder for this
                        // item.
                        NotificationCompat.Builder mBuilder = downloadItem.getmBuilder();
                        // The percent is truncated by the int cast, for example 42.7 becomes 42.
                        mBuilder.setProgress(100, (int) percent, false);
                        mBuilder.setContentText("در حال دانلود " + Convert.toPersian((int) percent) + "%");
                        mNotifyManager.notify(downloadItem.getRandNum().intValue(), mBuilder.build());
                    }

                }

                @Override
                public void OnDownloadFinished(long taskId) {

                }

                @Override
                public void OnDownloadRebuildStart(long taskId) {

                }

                @Override
                public void OnDownloadRebuildFinished(long taskId) {

                }

                @Override
                public void OnDownloadCompleted(long taskId) {

                    Log.e("DownloadManagerNew...", "OnDownloadCompleted " + Long.toString(taskId));
                    DownloadItem downloadItem = getDownloadItemWithId(taskId);
                    if (downloadItem != null) {
                        mNotifyManager.cancel(downloadItem.getRandNum().intValue());
                        changeFilesFolder(downloadItem);
                        showNotification(downloadItem);

                        Intent i = new Intent();
                        i.setAction("com.nim.downloader.DOWNLOAD_COMPLETE");
                        i.putExtra("unit_id", getDownloadItemWithId(taskId).getUnitId());
                        i.putExtra("type", getDownloadItemWithId(taskId).getType());
                        sendBroadcast(i);
                        if(DatabaseFunctions.doesDatabaseExist(DownloadService.this)) {
                            DatabaseHandler db = new DatabaseHandler(DownloadService.this);
                            db.addFinishedToDB(downloadItem);
                        }
                        downloadList.remove(downloadItem);
                        // After the last completion, polling is removed, the flag is reset so a
                        // later start command reposts it, and the service stops.
                        if (downloadList.isEmpty()) {
                            handler.removeCallbacks(runnableCode);

                            handlerHasTask = false;
                            stopSelf();
                        }
                    }
                }

                @Override
                public void connectionLost(long taskId) {
                    Log.e("DownloadManagerNew...", "connectionLost " + Long.toString(taskId));

                    DownloadItem downloadItem = getDownloadItemWithId(taskId);
                    if (downloadItem != null) {
                        // Clearing the flag lets the polling loop restart this task once the
                        // manager reports it in state 3.
                        downloadItem.setIs_paused(false);
                    }
                }
            });
        }

    }

    private DownloadItem getDownloadItemWithId(long id) {
        for (DownloadItem i : downloadList) {
            if (i.getId() == id) {
                return i;
            }
        }
        return null;
    }

    /**
     * Returns the first item matching both unit id and type, or null.
     */
    private static DownloadItem getDownloadItemWithUnitIdAndType(int unit_id, UtilityFunction.TYPE type) {
        for (DownloadItem i : downloadList) {
            if (i.getUnitId() == unit_id && i.getType() == type) {
                return i;
            }
        }
        return null;
    }

    private void changeFilesFolder(DownloadItem downloadItem) {
        String url = downloadItem.getUrl();
        // The expected name is the random number plus the URL's last four characters. For example,
        // 123456 with a URL ending ".mp4" gives "123456.mp4". If that file is absent, nothing is
        // moved.
        File start = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), downloadItem.getRandNum() + url.substring(url.length() - 4, url.length()));
        if (start.exists()) {
            switch (downloadItem.getType()) {
                case VOICE:
                    // Each type goes to its own folder as unitId + ".nimkat". makeIntent builds
                    // the same paths.
                    start.renameTo(new File(getExternalFilesDir(Environment.DIRECTORY_RINGTONES), downloadItem.getUnitId() + ".nimkat"));
                    break;
                case PDF:
                    start.renameTo(new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), downloadItem.getUnitId() + ".nimkat"));
                    break;
                case VIDEO:
                    start.renameTo(new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), downloadItem.getUnitId() + ".nimkat"));
                    break;
            }
        }

    }

    private void showNotification(DownloadItem downloadItem) {
        Intent singleResultIntent = makeIntent(downloadItem);

        // Using the item's random number as the request code gives each item its own
        // PendingIntent. FLAG_CANCEL_CURRENT replaces any earlier one with the same code.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(
                        DownloadService.this,
                        downloadItem.getRandNum().intValue(),
                        singleResultIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(DownloadService.this)
                        .setContentTitle("پایان دریافت")
                        .setContentText(downloadItem.getName())
                        .setLargeIcon(
                                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher)
                        )
                        .setContentIntent(pendingIntent)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND)
                        .setAutoCancel(true);


        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(downloadItem.getRandNum().intValue(), mBuilder.build());

    }

    private Intent makeIntent(DownloadItem downloadItem) {
        Intent nextPage = null;
        // PDF and VOICE open a chooser on the moved file's URI, and VIDEO opens PlayVideoActivity
        // with the unit id. Any other type returns null.
        switch (downloadItem.getType()) {

            case PDF:
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), downloadItem.getUnitId() + ".nimkat");
                nextPage = new Intent(Intent.ACTION_VIEW);
                nextPage.setDataAndType(Uri.fromFile(file), "application/pdf");
                nextPage.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                nextPage = Intent.createChooser(nextPage, "Open File");
                break;
            case VOICE:
                File audioFile = new File(getExternalFilesDir(Environment.DIRECTORY_RINGTONES), downloadItem.getUnitId() + ".nimkat");
                nextPage = new Intent(Intent.ACTION_VIEW);
                nextPage.setDataAndType(Uri.fromFile(audioFile), "audio/*");
                nextPage.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                nextPage = Intent.createChooser(nextPage, "Open File");
                break;
            case VIDEO:
                nextPage = new Intent(this, PlayVideoActivity.class);
                nextPage.putExtra("unitId", downloadItem.getUnitId());
                nextPage.putExtra("videoName", downloadItem.getName());
                break;
        }
        return nextPage;
    }

    /**
     * Returns true when no tracked item shares the URL. Otherwise the answer depends only on the
     * state of the task id just added for this input.
     */
    private Boolean isDownloadAble(DownloadItem input) {
        if(!downloadList.isEmpty()) {
            for(DownloadItem i : downloadList) {
                if(i.getUrl().equals(input.getUrl())){
                    ReportStructure report = dm.singleDownloadStatus(input.getId().intValue());
                    if(report.state == 3)
                        return true;
                    else
                        return false;
                }
            }
        }
        return true;
    }


}

// Stand-in for the DownloadManagerPro library (com.golshadi.majid.core.DownloadManagerPro),
// which no served repository provides. It is a stand-in: a small working download manager that
// keeps its tasks in memory and downloads each file over HTTP with OkHttp 3.
package com.golshadi.majid.core;

import android.content.Context;

import com.golshadi.majid.report.ReportStructure;
import com.golshadi.majid.report.listener.DownloadManagerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Tasks live in memory for the life of the manager, numbered from 1. A task's file is
 * "<save name>.<extension of the url>" in the folder given to init, written as the bytes arrive,
 * so a paused or broken download continues from the bytes on disk with a Range request. Each
 * start runs on its own background thread, over one connection, and reports to the listener from
 * that thread. States are those described on ReportStructure.
 */
public class DownloadManagerPro {
    private static final int STATE_ADDED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_DOWNLOADING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_COMPLETED = 4;

    private final OkHttpClient client = new OkHttpClient();
    private final Map<Integer, Task> tasks = new HashMap<>();
    private int lastTaskId = 0;
    private File folder;
    private DownloadManagerListener listener;

    /**
     * Tasks are kept in memory only, so the context is not needed.
     */
    public DownloadManagerPro(Context context) {
    }

    /**
     * maxChunks is how many parts a file may be fetched in at once; this replacement always
     * fetches a file in one part over one connection, which is what a value of 1 asks for.
     */
    public void init(File folder, int maxChunks, DownloadManagerListener listener) {
        this.folder = folder;
        this.listener = listener;
    }

    /**
     * Registers a download without starting it (state 0). With overwrite, a file left under the
     * same name is deleted so the download begins from zero; otherwise its bytes are kept and
     * continued. A priority task's download thread runs at the highest thread priority.
     */
    public synchronized int addTask(String saveName, String url, boolean overwrite, boolean priority) {
        Task task = new Task(++lastTaskId, url, new File(folder, saveName + extensionOf(url)), priority);
        if (overwrite) {
            task.file.delete();
        }
        task.downloaded = task.file.length();
        tasks.put(task.id, task);
        return task.id;
    }

    /**
     * Starts a task that is new or paused; a task that is already running or completed is left
     * as it is.
     */
    public void startDownload(int taskId) throws IOException {
        final Task task = getTask(taskId);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create the download folder " + folder);
        }
        final int run;
        synchronized (task) {
            if (task.state != STATE_ADDED && task.state != STATE_PAUSED) {
                return;
            }
            task.state = STATE_CONNECTING;
            run = ++task.run;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runTask(task, run);
            }
        }, "download-task-" + taskId);
        thread.setDaemon(true);
        thread.setPriority(task.priority ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY);
        thread.start();
    }

    /**
     * Stops a running task (state 3). Its thread then reports OnDownloadPaused.
     */
    public void pauseDownload(int taskId) {
        Task task = getTask(taskId);
        Call call;
        synchronized (task) {
            if (task.state != STATE_CONNECTING && task.state != STATE_DOWNLOADING) {
                return;
            }
            task.state = STATE_PAUSED;
            call = task.call;
        }
        if (call != null) {
            call.cancel();
        }
    }

    public ReportStructure singleDownloadStatus(int taskId) {
        Task task = getTask(taskId);
        ReportStructure report = new ReportStructure();
        synchronized (task) {
            report.state = task.state;
            report.percent = task.state == STATE_COMPLETED ? 100 : task.percent();
        }
        return report;
    }

    private synchronized Task getTask(int taskId) {
        return tasks.get(taskId);
    }

    /**
     * ".mp4" for "http://host/a/b.mp4?x=1"; "" when the url's last path segment has no dot.
     */
    private static String extensionOf(String url) {
        List<String> segments = HttpUrl.get(url).pathSegments();
        String last = segments.get(segments.size() - 1);
        int dot = last.lastIndexOf('.');
        return dot < 0 ? "" : last.substring(dot);
    }

    private void runTask(Task task, int run) {
        // A task started again right after a pause waits here until the old run has closed the
        // file, so two runs never write it at once.
        synchronized (task.fileLock) {
            try {
                transfer(task, run);
            } catch (IOException e) {
                boolean paused;
                synchronized (task) {
                    // A newer run exists only when this one was paused and started again.
                    paused = task.run != run || task.state == STATE_PAUSED;
                    if (task.run == run) {
                        task.state = STATE_PAUSED;
                        task.call = null;
                    }
                }
                if (paused) {
                    listener.OnDownloadPaused(task.id);
                } else {
                    listener.connectionLost(task.id);
                }
                return;
            }
            listener.OnDownloadFinished(task.id);
            listener.OnDownloadCompleted(task.id);
        }
    }

    /**
     * Returns when the whole file is on disk; throws when the run is paused or the transfer
     * fails.
     */
    private void transfer(Task task, int run) throws IOException {
        long done = task.file.length();
        // Sizes and Range offsets count the bytes as stored, so the body must come uncompressed.
        Request.Builder request = new Request.Builder().url(task.url).header("Accept-Encoding", "identity");
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        Call call = client.newCall(request.build());
        synchronized (task) {
            checkRun(task, run, STATE_CONNECTING);
            task.call = call;
        }
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + task.url);
            }
            // 206 continues the file; a plain 200 means the server sent it whole, so start over.
            boolean append = response.code() == 206;
            if (!append) {
                done = 0;
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            synchronized (task) {
                checkRun(task, run, STATE_CONNECTING);
                task.state = STATE_DOWNLOADING;
                task.downloaded = done;
                task.total = length < 0 ? 0 : done + length;
            }
            listener.OnDownloadStarted(task.id);

            InputStream in = body.byteStream();
            try (OutputStream out = new FileOutputStream(task.file, append)) {
                byte[] buffer = new byte[8192];
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    double percent;
                    long downloaded;
                    synchronized (task) {
                        task.downloaded += read;
                        percent = task.percent();
                        downloaded = task.downloaded;
                        checkRun(task, run, STATE_DOWNLOADING);
                    }
                    if ((int) percent != lastPercent) {
                        lastPercent = (int) percent;
                        listener.onDownloadProcess(task.id, percent, downloaded);
                    }
                }
            }
            synchronized (task) {
                checkRun(task, run, STATE_DOWNLOADING);
                task.state = STATE_COMPLETED;
                task.call = null;
            }
        }
    }

    private static void checkRun(Task task, int run, int state) throws IOException {
        if (task.run != run || task.state != state) {
            throw new IOException("Download task " + task.id + " was paused");
        }
    }

    /**
     * One download. The mutable fields are guarded by the task's own lock.
     */
    private static class Task {
        final int id;
        final String url;
        final File file;
        final boolean priority;
        final Object fileLock = new Object();
        int state = STATE_ADDED;
        // Counts the starts, so a run can tell that it has been paused and replaced.
        int run = 0;
        long downloaded = 0;
        // 0 while the size is unknown.
        long total = 0;
        Call call;

        Task(int id, String url, File file, boolean priority) {
            this.id = id;
            this.url = url;
            this.file = file;
            this.priority = priority;
        }

        double percent() {
            return total > 0 ? downloaded * 100.0 / total : 0;
        }
    }
}

// Stand-in for the DownloadManagerPro library's callback interface (com.golshadi.majid.report
// .listener.DownloadManagerListener), which no served repository provides. It is a stand-in
// written for the working replacement in com.golshadi.majid.core.
package com.golshadi.majid.report.listener;

/**
 * Callbacks of DownloadManagerPro, all made on the task's download thread, not the main thread.
 * For one run of a task: OnDownloadStarted when the server answers, onDownloadProcess each time
 * the whole percent changes, then either OnDownloadFinished and OnDownloadCompleted, or
 * OnDownloadPaused (stopped by pauseDownload) or connectionLost (any other failure). The
 * replacement fetches a file over one connection straight into its file, so there are no parts
 * to rebuild and the two rebuild callbacks are never made.
 */
public interface DownloadManagerListener {

    void OnDownloadStarted(long taskId);

    void OnDownloadPaused(long taskId);

    void onDownloadProcess(long taskId, double percent, long downloadedLength);

    void OnDownloadFinished(long taskId);

    void OnDownloadRebuildStart(long taskId);

    void OnDownloadRebuildFinished(long taskId);

    void OnDownloadCompleted(long taskId);

    void connectionLost(long taskId);
}

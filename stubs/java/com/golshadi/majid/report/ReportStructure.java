// Stand-in for the DownloadManagerPro library's task report (com.golshadi.majid.report
// .ReportStructure), which no served repository provides. It is a stand-in written for the
// working replacement in com.golshadi.majid.core.
package com.golshadi.majid.report;

/**
 * A snapshot of one task, taken by DownloadManagerPro.singleDownloadStatus.
 * state: 0 added and not started, 1 connecting (no bytes yet), 2 downloading, 3 paused or
 * stopped (by pauseDownload or a lost connection), 4 completed.
 * percent: 0 to 100, the share of the file on disk; 0 while the size is unknown, 100 when
 * completed.
 */
public class ReportStructure {
    public int state;
    public double percent;
}

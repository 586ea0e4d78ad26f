/*
 * Holds the Gson-mapped list of DownloadItem entries under the JSON key download_item, which
 * callers grow and shrink one entry at a time.
 */
package com.jalrorel.pagemodels.Download;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DownloadVar {
    @SerializedName("download_item")
    @Expose
    private List<DownloadItem> download_item = null;

    public List<DownloadItem> getDownloadItem() {
        return download_item;
    }

    public void setDownloadItem(List<DownloadItem> downloadItems) {

        download_item = downloadItems;
    }

    /**
     * Starts with an empty list so addItem and removeItem work at once; setDownloadItem can later
     * put in any list, null included.
     */
    public DownloadVar() {
        download_item = new ArrayList<>();
    }
    public void addItem(DownloadItem downloadItem){
        download_item.add(downloadItem);
    }
    public void removeItem(DownloadItem downloadItem){
        // List.remove matches by equals and drops only the first match; an absent item leaves the
        // list unchanged.
        download_item.remove(downloadItem);
    }
}

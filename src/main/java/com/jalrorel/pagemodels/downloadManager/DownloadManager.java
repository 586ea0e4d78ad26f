package com.jalrorel.pagemodels.downloadManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the downloaded-unit info answer, one result per requested unit, in the order
 * the ids were sent.
 */
public class DownloadManager {
    @SerializedName("results")
    @Expose
    private List<Result> results = new ArrayList<>();

    /**
     * @return The results
     */
    public List<Result> getResults() {
        return results;
    }

    /**
     * @param results The results
     */
    public void setResults(List<Result> results) {
        this.results = results;
    }
}

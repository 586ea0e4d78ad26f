// Stand-in for the Piwik Android tracker SDK's tracker settings (org.piwik.sdk.TrackerConfig).
// It is a stand-in: it only keeps the values; no request is ever made to the api url.
package org.piwik.sdk;

/**
 * Where a real tracker would report (api url and site id) and the tracker's name.
 */
public class TrackerConfig {
    private final String apiUrl;
    private final int siteId;
    private final String trackerName;

    public TrackerConfig(String apiUrl, int siteId, String trackerName) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        this.trackerName = trackerName;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getTrackerName() {
        return trackerName;
    }
}

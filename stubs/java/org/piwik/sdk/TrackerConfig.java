// Stand-in for the Piwik Android tracker SDK's tracker settings (org.piwik.sdk.TrackerConfig).
// It is a stand-in: it keeps nothing, as no request is ever made to the api url.
package org.piwik.sdk;

/**
 * Where a real tracker would report (api url and site id) and the tracker's name.
 */
public class TrackerConfig {

    public TrackerConfig(String apiUrl, int siteId, String trackerName) {
    }
}

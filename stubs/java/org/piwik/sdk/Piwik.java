// Stand-in for the Piwik Android tracker SDK (org.piwik.sdk.Piwik), which no served
// repository provides. It is a stand-in: it builds trackers that record hits and send nothing.
package org.piwik.sdk;

import android.content.Context;

/**
 * Process-wide entry point that hands out trackers. Nothing is sent or stored, so the context
 * given to getInstance is not needed.
 */
public class Piwik {
    private static Piwik instance;

    private Piwik() {
    }

    public static synchronized Piwik getInstance(Context context) {
        if (instance == null) {
            instance = new Piwik();
        }
        return instance;
    }

    public Tracker newTracker(TrackerConfig config) {
        return new Tracker(config);
    }
}

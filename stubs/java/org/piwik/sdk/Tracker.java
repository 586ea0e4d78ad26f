// Stand-in for the Piwik Android tracker SDK's tracker (org.piwik.sdk.Tracker). It is a
// stand-in: tracked hits are recorded in memory, in order, and nothing is sent.
package org.piwik.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records every hit handed to it by TrackHelper. A hit is a map of its fields: "type" ("screen"
 * or "event") and then "path" and "title" for a screen, or "category", "action" and "name" for an
 * event.
 */
public class Tracker {
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(TrackerConfig config) {
    }

    public synchronized void track(Map<String, String> hit) {
        hits.add(Collections.unmodifiableMap(new LinkedHashMap<>(hit)));
    }

    /**
     * A copy of the hits recorded so far, oldest first.
     */
    public synchronized List<Map<String, String>> getTrackedHits() {
        return new ArrayList<>(hits);
    }
}

// Stand-in for the Piwik Android tracker SDK's fluent helper (org.piwik.sdk.extra.TrackHelper).
// It is a stand-in: with(tracker) hands the built hit to the recording Tracker stand-in.
package org.piwik.sdk.extra;

import org.piwik.sdk.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds screen views and events: track().screen(path).title(title).with(tracker) and
 * track().event(category, action).name(name).with(tracker).
 */
public class TrackHelper {

    private TrackHelper() {
    }

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(String path) {
        return new Screen(path);
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    public static class Screen {
        private final Map<String, String> hit = new LinkedHashMap<>();

        Screen(String path) {
            hit.put("type", "screen");
            hit.put("path", path);
        }

        public Screen title(String title) {
            hit.put("title", title);
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track(hit);
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new LinkedHashMap<>();

        EventBuilder(String category, String action) {
            hit.put("type", "event");
            hit.put("category", category);
            hit.put("action", action);
        }

        public EventBuilder name(String name) {
            hit.put("name", name);
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track(hit);
        }
    }
}

// Stand-in for the Amaroid analytics SDK (net.jhoobin.amaroidsdk.Amaroid), which no served
// repository provides. It is a stand-in: page views are recorded in memory and nothing is sent.
package net.jhoobin.amaroidsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide analytics client. Each submitted page view is kept by its page name, in order.
 */
public class Amaroid {
    private static Amaroid instance;
    private final List<String> pageViews = new ArrayList<>();

    private Amaroid() {
    }

    public static synchronized Amaroid getInstance() {
        if (instance == null) {
            instance = new Amaroid();
        }
        return instance;
    }

    public synchronized void submitEventPageView(Context context, String pageName) {
        pageViews.add(pageName);
    }

    /**
     * A copy of the page names submitted so far, oldest first.
     */
    public synchronized List<String> getPageViews() {
        return new ArrayList<>(pageViews);
    }
}

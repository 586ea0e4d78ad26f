package stubs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorel.sho.App;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ContentServer;
import stubs.server.IpInfoServer;
import stubs.server.TelegramServer;
import stubs.server.Vas3gServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: brings up the stand-in servers of stubs/ on this machine, starts an
 * activity as the system would (Robolectric plays the device), lets its requests finish and prints
 * what its screen shows. Run: mvn -q test -Dtest=Launch [-Dactivity=GradeDetailActivity]
 * [-Dextras=gradeID=1,pub=true] (an extra that reads as a number is an int, true/false a boolean).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    public static final int CONTENT_PORT = 8000;
    private static boolean started;
    private static HttpServer content;

    /** Starts the stand-ins once per run and points App.baseURL at the content stand-in. */
    public static synchronized void startServers() throws Exception {
        deviceCallbacks();
        App.baseURL = "http://api.example:" + CONTENT_PORT + "/";
        if (started || System.getProperty("standins.started") != null) {
            return;
        }
        content = ContentServer.start(CONTENT_PORT);
        Vas3gServer.start(8080);
        TelegramServer.start(8282);
        IpInfoServer.start(80);
        System.setProperty("standins.started", "yes");
        started = true;
    }

    /**
     * Retrofit hands its callbacks to the main thread only on the device's VM ("Dalvik"), so its
     * platform is chosen once under that name; OkHttp chooses its own first, as the plain JVM.
     */
    private static void deviceCallbacks() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        new okhttp3.OkHttpClient();
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Stops the content stand-in, so a screen meets a server that does not answer. */
    public static void stopContent() {
        content.stop(0);
    }

    /** Brings the content stand-in back on its port, with the data it held when stopped. */
    public static void restartContent() throws IOException {
        content = ContentServer.start(CONTENT_PORT);
    }

    /**
     * Runs the main thread's queued work for the given time, Android's clock moving as in real
     * time, so that delayed messages (Picasso's batches, timers) come due.
     */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread's queued work, the clock moving as in real time, until the condition
     * holds; false if time ran out.
     */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long millis)
            throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The visible texts and pictures of a view tree, one line each, indented by depth. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        print(view, 0, out);
        return out.toString();
    }

    private static void print(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line(out, depth).append(view.getClass().getSimpleName()).append(' ').append(name)
                    .append(": ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            line(out, depth).append("[picture ").append(name).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    private static StringBuilder line(StringBuilder out, int depth) {
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        return out;
    }

    @Test
    public void launch() throws Exception {
        startServers();
        String name = System.getProperty("activity", "MainActivity");
        Class<?> type = Class.forName(name.contains(".") ? name : "com.jalrorel.sho." + name);
        Intent intent = new Intent(App.getContext(), type);
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(",")) {
            if (!pair.contains("=")) {
                continue;
            }
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            if (value.matches("-?\\d+")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (value.equals("true") || value.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
        settle(Long.getLong("wait", 3000));
        System.out.println("=== " + type.getSimpleName() + " ===");
        System.out.print(screen(activity.getWindow().getDecorView()));
    }
}

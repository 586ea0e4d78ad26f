/*
 * Drives the main screen under Robolectric: each test builds MainActivity, waits for the grade
 * grid, retry panel or offline dialog, then clicks through and checks the started intent, dialog
 * or drawer state. Launch.startServers runs before every test. Each Launch.waitFor result is
 * asserted, so a screen that never settles within the 30000 limit fails instead of passing. Two
 * tests restore the server or network they cut in a finally block, so a failed check does not
 * leave the later steps offline.
 */
package com.jalrorel.sho;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorel.fragments.InternetChoiceDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        Launch.startServers();
    }

    /**
     * An id missing from the activity's layout yields null and then a NullPointerException; a view
     * that is not a TextView fails the cast.
     */
    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startsThroughAppShowsTheGradeGrid() throws Exception {
        // Robolectric must have created the manifest's App as the application, so the screen runs
        // under the real application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A drawable on image21 marks the grid and its pictures as loaded; the titles are read
        // only after it.
        assertTrue(Launch.waitFor(() ->
                ((ImageView) activity.findViewById(R.id.image21)).getDrawable() != null, 30000));
        assertEquals("دوره ابتدایی", text(activity, R.id.title0));
        assertEquals("متوسطه دوم", text(activity, R.id.title2));

        // The third grade's first set, پایه دهم (id 5), opens its detail.
        activity.findViewById(R.id.image20).performClick();
        // The intent the click started is popped here; with 0 as the default, a missing gradeID
        // extra fails the check instead of passing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GradeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("gradeID", 0));

        final SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        activity.onRefresh();
        assertTrue(swipe.isRefreshing());
        // The spinner clears 3000 ms (Android's clock) later, whatever the load of the machine.
        assertTrue(Launch.waitFor(() -> !swipe.isRefreshing(), 30000));

        // Nothing draws here, so computeScroll moves the drawer's slide on.
        final DrawerLayout drawer = activity.findViewById(R.id.DrawerLayout);
        // The menu item opens the drawer on the right edge, which is the Gravity both waits check.
        shadowOf(activity).clickMenuItem(R.id.btnMyMenu);
        assertTrue(Launch.waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.RIGHT);
        }, 30000));
        // The first back press only closes the drawer and keeps the activity; the second, with the
        // drawer shut, finishes it.
        activity.onBackPressed();
        assertTrue(Launch.waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(Gravity.RIGHT);
        }, 30000));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stoppedServerShowsRetryPanelAndRetryFillsTheGrid() throws Exception {
        // Stopping the content server before the screen exists makes its first fetch fail, which
        // shows the retry panel, refresh_layout.
        Launch.stopContent();
        final MainActivity activity;
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(Launch.waitFor(() ->
                    activity.findViewById(R.id.refresh_layout).getVisibility() == View.VISIBLE, 30000));
            activity.findViewById(R.id.downloadBTN).performClick();
            assertEquals(DownloadedActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Launch.restartContent();
        }
        // Retry comes after restartContent, so this second fetch succeeds and fills the second
        // title.
        activity.findViewById(R.id.refreshBTN).performClick();
        assertTrue(Launch.waitFor(() -> "متوسطه اول".equals(text(activity, R.id.title1)), 30000));
    }

    @Test
    public void offlineShowsInternetDialogUntilConnected() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real active network is kept for the finally block; a null active network is what the
        // screen reads as offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        final MainActivity activity;
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(Launch.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Internet fragment") != null, 30000));
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("Internet fragment");
            assertTrue(dialog.getDialog().isShowing());
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        // Back online: the dialog's check closes it and the screen fetches the grid.
        assertTrue(Launch.waitFor(() -> "دوره ابتدایی".equals(text(activity, R.id.title0)), 30000));
        // Once the grid has loaded, the dialog must be removed from the fragment manager, not just
        // hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Internet fragment"));
    }

    @Test
    public void offlineDialogAcrossARotationAndOnADeviceWithoutTheDataUsageScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Launch.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("Internet fragment") != null, 30000));
        // The old dialog stops checking and the one the system recreates closes; the new screen shows its own.
        screen.recreate();
        // recreate rebuilds the screen as a rotation does; two seconds of main looper time let the
        // pending checks and dismissals run, after which exactly one InternetChoiceDialog may
        // remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<Fragment> dialogs = new ArrayList<>(screen.get().getSupportFragmentManager().getFragments());
        dialogs.removeIf(f -> !(f instanceof InternetChoiceDialog));
        assertEquals(1, dialogs.size());

        // This settings app has the public wireless settings only.
        ComponentName wireless = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
        // Only the wireless settings activity is registered, with an ACTION_WIRELESS_SETTINGS
        // filter in the default category, so other settings intents resolve to nothing.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wireless);
        IntentFilter filter = new IntentFilter(Settings.ACTION_WIRELESS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wireless, filter);
        // With activity checking on, starting an intent that no activity resolves fails, so the
        // data button has to end in the wireless settings action registered above.
        shadowOf(app).checkActivities(true);
        ((DialogFragment) dialogs.get(0)).getDialog().findViewById(R.id.data_btn).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(screen.get()).getNextStartedActivity().getAction());
    }
}

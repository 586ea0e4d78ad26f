/*
 * Robolectric test of how UnitActivity's rows show each file's download state. It swaps
 * DownloadService's static manager for a new DownloadManagerPro, adds tasks to the service's
 * static list, opens the activity and reads the labels of two unit rows. task builds one
 * DownloadItem per file, and started tasks are started and paused at once so they hold a stopped
 * state. The finally block clears the list and puts the old manager back, because both are static
 * and outlive the test.
 */
package com.jalrorel.adapters;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.golshadi.majid.core.DownloadManagerPro;
import com.golshadi.majid.report.listener.DownloadManagerListener;
import com.jalrorel.downloader.DownloadService;
import com.jalrorel.pagemodels.Download.DownloadItem;
import com.jalrorel.sho.App;
import com.jalrorel.sho.R;
import com.jalrorel.sho.UnitActivity;
import com.jalrorel.utilities.UtilityFunction.TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

import stubs.Launch;

import static com.jalrorel.sho.UnitActivityTest.row;
import static com.jalrorel.sho.UnitActivityTest.start;
import static com.jalrorel.sho.UnitActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnitAdapterTest {
    /** A task for the unit's file, as the service would list it. */
    static DownloadItem task(DownloadManagerPro manager, int unit, TYPE type, String file, boolean started,
                             boolean pausedByUser) throws Exception {
        // The URL ties the task to its unit and file name, e.g. unit 101 and "video.mp4" give
        // App.baseURL + "media/units/101/video.mp4".
        String url = App.baseURL + "media/units/" + unit + "/" + file;
        // The name joins unit and type, so each file of a unit gets its own task.
        int id = manager.addTask("test" + unit + type, url, true, false);
        if (started) {
            manager.startDownload(id);
            // Pausing right after the start leaves the task stopped, not running.
            manager.pauseDownload(id);
        }
        DownloadItem item = new DownloadItem(url, (long) id, "", type, unit, id, "", 1, "", 1, "");
        // Separates a stop by the user from one by a lost connection, which the rows show
        // differently.
        item.setIs_paused(pausedByUser);
        return item;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rowsShowEachFilesDownloadState() throws Exception {
        Launch.startServers();
        Context app = RuntimeEnvironment.getApplication();
        // The service's manager and tasks are static fields of its package.
        Field dm = DownloadService.class.getDeclaredField("dm");
        Field listed = DownloadService.class.getDeclaredField("downloadList");
        dm.setAccessible(true);
        listed.setAccessible(true);
        // Kept so the finally block can restore the service's original manager.
        Object before = dm.get(null);
        List<DownloadItem> items = (List<DownloadItem>) listed.get(null);
        DownloadManagerPro manager = new DownloadManagerPro(app);
        // The listener is a Proxy whose handler returns null for every method, so the manager's
        // callbacks have no effect.
        manager.init(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), 1, (DownloadManagerListener)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DownloadManagerListener.class},
                        (proxy, method, args) -> null));
        dm.set(null, manager);
        try {
            // Unit 101: video stopped by the user (-1), voice added, not yet started (-3), PDF
            // stopped by a lost connection (its percent).
            items.add(task(manager, 101, TYPE.VIDEO, "video.mp4", true, true));
            items.add(task(manager, 101, TYPE.VOICE, "voice.mp3", false, false));
            items.add(task(manager, 101, TYPE.PDF, "note.pdf", true, false));
            UnitActivity activity = start(1);
            View unit = row(activity, 1);
            assertEquals("دانلود متوقف شده", text(unit, R.id.videoMB));
            assertEquals(" در حال دانلود ", text(unit, R.id.voiceMB));
            // A task that was added but never started leaves the voice entry not clickable.
            assertFalse(unit.findViewById(R.id.voiceLayout).isClickable());
            assertEquals(" %", text(unit, R.id.pdfMB));
            // The size is shown in Persian digits only.
            assertTrue(text(unit, R.id.PDFSize).matches("[۰-۹]+"));
            assertEquals(View.VISIBLE, unit.findViewById(R.id.pdfStop).getVisibility());

            // A tap on a percent pauses it; a tap on the stopped video offers to resume it.
            unit.findViewById(R.id.pdfLayout).performClick();
            // A tap on a percent sends the service a "pause" command.
            assertEquals("pause", shadowOf(activity).getNextStartedService().getStringExtra("command"));
            unit.findViewById(R.id.videoLayout).performClick();
            // Runs the pending transaction so the dialog tagged "s" can be found right away.
            activity.getFragmentManager().executePendingTransactions();
            DialogFragment resume = (DialogFragment) activity.getFragmentManager().findFragmentByTag("s");
            assertEquals("ادامه ی دانلود", text(resume.getView(), R.id.download_btn));

            // Unit 102: no task for its PDF (-2) shows the size; it has no voice file.
            View other = row(activity, 0);
            assertEquals("۲", text(other, R.id.PDFSize));
            // Unit 102 has no voice file, so its voice entry is not clickable either.
            assertFalse(other.findViewById(R.id.voiceLayout).isClickable());
        } finally {
            // Both fields are static, so the tasks and the manager would otherwise carry into
            // later tests.
            items.clear();
            dm.set(null, before);
        }
    }
}

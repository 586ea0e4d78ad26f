/*
 * Drives DownloadService under Robolectric through the intents that UnitActivity and Downloader
 * queue, then checks what a download leaves behind: the file, the broadcast, the database row, the
 * notification and the status codes. Robolectric does not run a queued service, so each test takes
 * the intent from the shadow application's started-service queue and delivers it to a service it
 * builds. The service's list and manager are static and outlive a test, so they are reset before
 * and after each one.
 */
package com.jalrorel.downloader;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrorel.pagemodels.downloadManager.DownloadedModel;
import com.jalrorel.sho.App;
import com.jalrorel.sho.R;
import com.jalrorel.sho.UnitActivity;
import com.jalrorel.utilities.DatabaseHandler;
import com.jalrorel.utilities.UtilityFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;

import stubs.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Robolectric's application; its shadow records the started services and broadcasts that the
     * tests read back.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs first so the requests from the screens and the service have servers to reach.
        Launch.startServers();
        app = RuntimeEnvironment.getApplication();
        // Also called here, so a test starts with an empty list even if another test class left
        // entries in the static fields.
        forgetDownloads();
    }

    /** The service's list lives for the process, its manager until it is destroyed; each test starts and ends with none. */
    @After
    public void forgetDownloads() {
        // Both fields are static, so without this reset a download left by one test would still be
        // listed, and getStatus would answer for it, in the next test.
        DownloadService.dm = null;
        DownloadService.downloadList.clear();
    }

    /** A unit's PDF row in UnitActivity, downloaded from the stand-in. */
    @Test
    public void pdfStartedFromUnitScreenEndsAsFileRowBroadcastAndNotification() throws Exception {
        // A database made by an earlier first run, so the finished download is recorded.
        new DatabaseHandler(app).getWritableDatabase().close();
        // The later asserts expect unit 104, so the first unit row of chapter 2 is that unit.
        Intent open = new Intent(app, UnitActivity.class).putExtra("chapterId", 2);
        ActivityController<UnitActivity> screen = Robolectric.buildActivity(UnitActivity.class, open).setup();
        final UnitActivity activity = screen.get();
        final RecyclerView list = activity.findViewById(R.id.unit_list);
        // The unit list fills only after its request is answered, so the first row does not exist
        // yet when setup returns.
        assertTrue(Launch.waitFor(() -> list.getChildCount() > 0, 30000));
        final View row = list.getChildAt(0);
        // The click only queues a start intent for DownloadService; the next lines read that
        // intent and deliver it.
        row.findViewById(R.id.pdfLayout).performClick();

        Intent command = shadowOf(app).getNextStartedService();
        assertEquals("start", command.getStringExtra("command"));
        // The intent is delivered by hand: create, then onStartCommand with flags 0 and start id
        // 1.
        Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);

        final File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "104.nimkat");
        // Waiting for the list to empty as well as for the file means the checks below run after
        // the service has removed the finished task.
        assertTrue(Launch.waitFor(() -> file.exists() && DownloadService.downloadList.isEmpty(), 30000));
        // Checks the content as well as the file: a PDF file begins with the bytes %PDF.
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").startsWith("%PDF"));

        // The loop ORs the result for every recorded broadcast, so other broadcasts and their
        // order do not matter.
        boolean broadcast = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            broadcast |= "com.nim.downloader.DOWNLOAD_COMPLETE".equals(sent.getAction())
                    && sent.getIntExtra("unit_id", 0) == 104 && sent.getSerializableExtra("type") == UtilityFunction.TYPE.PDF;
        }
        assertTrue(broadcast);

        List<DownloadedModel> rows = new DatabaseHandler(app).getAllModels();
        // The new PDF row is the second entry; entry 0 is not this download.
        assertEquals(2, rows.size());
        assertEquals(104, rows.get(1).getUnit_id());
        assertEquals(UtilityFunction.TYPE.PDF, rows.get(1).getType());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Only one notification is left at the end, and it is the finished one.
        assertEquals(1, shown.size());
        assertEquals("پایان دریافت", shadowOf(shown.get(0)).getContentTitle().toString());

        // The tick appears only after the screen reacts to the finished download, so the test
        // waits for it instead of checking at once.
        assertTrue(Launch.waitFor(() -> list.getChildAt(0).findViewById(R.id.tickPDFIcon).getVisibility() == View.VISIBLE, 30000));
        screen.pause();
    }

    /** A service started after the last one ended itself is the one that ends when its download is done. */
    @Test
    public void aServiceStartedAfterAnEndedOneEndsItself() throws Exception {
        // Two rounds: the second service is built after the first has stopped itself and been
        // destroyed, and it must stop itself too.
        for (int round = 0; round < 2; round++) {
            Downloader.downloadIt(app, App.baseURL + "media/units/104/note.pdf", "n", UtilityFunction.TYPE.PDF, 104, "start", "c", 1, "co", 1, "t");
            ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                    shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // isStoppedBySelf turns true once the service calls stopSelf after its download.
            assertTrue(Launch.waitFor(() -> shadowOf(service.get()).isStoppedBySelf(), 30000));
            assertFalse(service.get().handlerHasTask);
            // Destroyed before the next round, so the second service is built only after this one
            // has fully ended.
            service.destroy();
        }
    }

    /** Status codes, duplicate-url guard, pause, resume and the polling restart after a lost connection. */
    @Test
    public void statusCodesFollowTheTaskAndTheUsersPause() throws Exception {
        final UtilityFunction.TYPE pdf = UtilityFunction.TYPE.PDF;
        // A loopback port that accepts connections but never answers keeps a task connecting.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // The port is kept so the same port can be reopened later to bring the connection back.
        int port = silent.getLocalPort();
        String url = "http://127.0.0.1:" + port + "/media/units/900/note.pdf";
        // One service receives every command through send, so all the steps below share its list
        // and state.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // -2 is the status of a unit the service has not been asked about.
        assertEquals(-2, DownloadService.getStatus(900, pdf));

        Downloader.downloadIt(app, url, "n", pdf, 900, "start", "c", 1, "co", 1, "t");
        send(service);
        shadowOf(Looper.getMainLooper()).idle();
        // -3 means the task is connecting and has no progress yet, because the silent server never
        // answers.
        assertEquals(-3, DownloadService.getStatus(900, pdf));

        // Another unit with the same url is not started.
        Downloader.downloadIt(app, url, "n", pdf, 901, "start", "c", 1, "co", 1, "t");
        send(service);
        // Unit 901 is refused because its URL equals that of unit 900, so only 900 is listed.
        assertEquals(-2, DownloadService.getStatus(901, pdf));
        assertEquals(Collections.singletonList(900), DownloadService.getListNum());

        Downloader.pauseIt(app, 900, pdf);
        send(service);
        // -1 marks the paused task; a "resume" command, not "start", brings it back to -3.
        assertEquals(-1, DownloadService.getStatus(900, pdf));
        Downloader.downloadIt(app, url, "n", pdf, 900, "resume", "c", 1, "co", 1, "t");
        send(service);
        assertEquals(-3, DownloadService.getStatus(900, pdf));

        // A lost connection shows the percent (0 here), and polling starts the task again.
        silent.close();
        assertTrue(Launch.waitFor(() -> DownloadService.getStatus(900, pdf) == 0, 30000));
        // Reopening the same port lets the service's polling reconnect; the status goes back to -3
        // once the task has started again.
        silent = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        assertTrue(Launch.waitFor(() -> DownloadService.getStatus(900, pdf) == -3, 30000));

        // Pausing before the server closes stops the polling, so the task does not outlive the
        // test.
        Downloader.pauseIt(app, 900, pdf);
        send(service);
        silent.close();
    }

    /**
     * Hands the latest queued intent straight to onStartCommand of the running service with flags
     * 0 and start id 1, instead of building a new ServiceController for each command.
     */
    private void send(DownloadService service) {
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
    }
}

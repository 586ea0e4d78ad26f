/*
 * Checks DownloadedActivity against a file and a database row made by hand: the listing, opening
 * the PDF in a viewer, deleting after confirmation, and a delete question that closes after the
 * activity is recreated. The last test goes through MainActivity's offline dialog, whose downloads
 * button answers differently with no file, with a file but no database, and with a database. Every
 * test creates the unit 104 file in external DCIM, the place the download service writes it.
 */
package com.jalrorel.sho;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrorel.pagemodels.Download.DownloadItem;
import com.jalrorel.utilities.DatabaseHandler;
import com.jalrorel.utilities.UtilityFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadedActivityTest {
    @Before
    public void setUp() throws Exception {
        Launch.startServers();
    }

    /** The downloaded PDF is listed under its course, opens in a PDF viewer and is deleted after yes. */
    @Test
    public void listsOpensAndDeletesADownloadedPdf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty file is enough: the screen only lists, opens and deletes it.
        File pdf = new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "104.nimkat");
        assertTrue(pdf.createNewFile());
        DatabaseHandler db = new DatabaseHandler(app);
        // Records a finished PDF download of unit 104 in course 1, so the screen lists it without
        // any download.
        db.addFinishedToDB(new DownloadItem("http://x/note.pdf", 1L, "توان‌های گویا", UtilityFunction.TYPE.PDF, 104, 7,
                "توان و ریشه", 2, "ریاضی ۱", 1, "علی رضایی"));

        DownloadedActivity activity = Robolectric.buildActivity(DownloadedActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.cardList);
        // Two children: a course header at 0 with course and teacher, then the unit row at 1.
        assertEquals(2, list.getChildCount());
        assertEquals("ریاضی ۱", ((TextView) list.getChildAt(0).findViewById(R.id.course_text)).getText().toString());
        assertEquals("علی رضایی", ((TextView) list.getChildAt(0).findViewById(R.id.teacher_text)).getText().toString());
        assertEquals("توان‌های گویا", ((TextView) list.getChildAt(1).findViewById(R.id.unit_title)).getText().toString());

        list.getChildAt(1).findViewById(R.id.type_image).performClick();
        // The click starts a chooser; the viewer intent itself travels in its EXTRA_INTENT extra.
        Intent viewer = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", viewer.getType());
        assertEquals(pdf.getPath(), viewer.getData().getPath());

        list.getChildAt(1).findViewById(R.id.delete_image).performClick();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(Launch.waitFor(() -> fm.findFragmentByTag("deleteDialog") != null, 30000));
        // Nothing is deleted until the dialog is answered.
        assertTrue(pdf.exists());
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag("deleteDialog");
        // The yes button is a view inside the dialog's own layout.
        dialog.getDialog().findViewById(R.id.yes).performClick();

        assertFalse(pdf.exists());
        assertFalse(db.doesUnitExist(104));
        // After the delete the screen starts a fresh DownloadedActivity and finishes itself, so
        // the list is rebuilt without the removed row.
        assertEquals(DownloadedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A delete question the system recreates (after a rotation) closes: its answers went with the old screen. */
    @Test
    public void recreatedDeleteQuestionCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File pdf = new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "104.nimkat");
        assertTrue(pdf.createNewFile());
        new DatabaseHandler(app).addFinishedToDB(new DownloadItem("http://x/note.pdf", 1L, "توان‌های گویا", UtilityFunction.TYPE.PDF, 104, 7,
                "توان و ریشه", 2, "ریاضی ۱", 1, "علی رضایی"));
        ActivityController<DownloadedActivity> screen = Robolectric.buildActivity(DownloadedActivity.class).setup();
        ((RecyclerView) screen.get().findViewById(R.id.cardList)).getChildAt(1).findViewById(R.id.delete_image).performClick();
        assertTrue(Launch.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("deleteDialog") != null, 30000));
        // recreate destroys and rebuilds the activity; the fragment manager restores the dialog
        // into the new one, and the wait checks that it then removes itself.
        screen.recreate();
        assertTrue(Launch.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("deleteDialog") == null, 30000));
        // Closing without an answer leaves the file in place.
        assertTrue(pdf.exists());
    }

    /** Offline, the dialog's downloads button tells why nothing opens until a database exists. */
    @Test
    public void offlineDialogButtonOpensTheListOnlyWithADatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network the app sees no connection, so MainActivity shows its offline
        // dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Launch.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Internet fragment") != null, 30000));
        DialogFragment offline = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Internet fragment");
        View button = offline.getDialog().findViewById(R.id.download_manager_btn);

        // With no file and no database, the toast says nothing has been downloaded.
        button.performClick();
        assertEquals("متاسفانه شما هیچ فایلی از ۲۰شو دانلود نکرده اید \u200c:(", toast());
        // With a file but still no database, the toast asks to go online once, and nothing opens.
        assertTrue(new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "104.nimkat").createNewFile());
        button.performClick();
        assertEquals("برای استفاده از این امکان بایستی حداقل یک بار به اینترنت متصل شوید.", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Opening a writable database creates it; with file and database in place the button opens
        // DownloadedActivity.
        new DatabaseHandler(app).getWritableDatabase().close();
        button.performClick();
        assertEquals(DownloadedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }
}

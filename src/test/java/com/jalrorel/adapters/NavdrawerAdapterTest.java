/*
 * Robolectric tests for the rows of MainActivity's menu list. setUp starts the local servers,
 * opens the menu and waits until row 6 is bound; click then taps a row and returns the activity it
 * started, if any. One test checks where rows 2 to 6 lead, including the share chooser and the
 * feedback dialog's mail intent. The other taps row 1 twice and expects a toast and finishing only
 * after Vas3gServer.paid is set to true.
 */
package com.jalrorel.adapters;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrorel.sho.AboutUsActivity;
import com.jalrorel.sho.DownloadedActivity;
import com.jalrorel.sho.GradesetTutorial;
import com.jalrorel.sho.MainActivity;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.DatabaseHandler;
import com.zalsavik.vas3gapi.Vas3gAPIServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubs.Launch;
import stubs.server.Vas3gServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavdrawerAdapterTest {
    /**
     * Set up again before every test, so each test begins with the menu freshly opened.
     */
    private MainActivity activity;
    /**
     * Filled by setUp after the menu is opened; click depends on its view holders being bound.
     */
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        Launch.startServers();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.btnMyMenu);
        rows = activity.findViewById(R.id.RecyclerView);
        // Rows are laid out after the click, so the test waits up to 30000 ms for row 6, the
        // highest position the tests use.
        assertTrue(Launch.waitFor(() -> rows.findViewHolderForAdapterPosition(6) != null, 30000));
        // Clears toasts shown during startup, so the checks see only those the test itself causes.
        ShadowToast.reset();
    }

    private Intent click(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw here.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenDownloadsShareAboutFeedbackAndHelp() throws Exception {
        assertEquals("راهنما", ((TextView) rows.findViewHolderForAdapterPosition(6).itemView
                .findViewById(R.id.rowText)).getText().toString());

        // getWritableDatabase makes the helper create the database if it does not exist yet,
        // before the downloads row opens its screen.
        new DatabaseHandler(activity).getWritableDatabase().close();
        assertEquals(DownloadedActivity.class.getName(), click(2).getComponent().getClassName());

        // The share row wraps an ACTION_SEND of an APK file: URI in a chooser.
        Intent share = click(3);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.android.package-archive", send.getType());
        assertEquals("file", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        assertEquals(AboutUsActivity.class.getName(), click(4).getComponent().getClassName());

        // Row 5 starts no activity; it shows a dialog tagged "ChooseDialog".
        assertNull(click(5));
        assertTrue(Launch.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ChooseDialog") != null, 30000));
        DialogFragment subject = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ChooseDialog");
        Spinner spinner = subject.getDialog().findViewById(R.id.spinnerCustom);
        // The spinner offers six choices; entry 2 decides the mail subject checked below.
        assertEquals(6, spinner.getAdapter().getCount());
        spinner.setSelection(2);
        subject.getDialog().findViewById(R.id.cont_btn).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent sendTo = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sendTo.getAction());
        assertEquals("mailto", sendTo.getData().getScheme());
        assertEquals("سوال در مورد برنامه", sendTo.getStringExtra(Intent.EXTRA_SUBJECT));

        assertEquals(GradesetTutorial.class.getName(), click(6).getComponent().getClassName());
    }

    /**
     * Without payment the first tap must show no toast and leave the activity open; with
     * Vas3gServer.paid set it must do both.
     */
    @Test
    public void cancelSubscriptionToastsAndFinishesOnlyWhenPaid() throws Exception {
        // Waits until the service has answered and its callback ran, however slow the machine.
        Field client = Vas3gAPIServices.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        // okHttpClient is a static field, hence get(null); its dispatcher counts calls still
        // running.
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        click(1);
        assertTrue(Launch.waitFor(() -> calls.runningCallsCount() == 0, 30000));
        Launch.settle(100);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());

        // paid is static and shared, so the finally block resets it for the tests that follow.
        Vas3gServer.paid = true;
        try {
            click(1);
            // finish() is the sign that the paid answer was handled.
            assertTrue(Launch.waitFor(() -> activity.isFinishing(), 30000));
            assertEquals("اشتراک شما با موفقیت لغو شد.", ((TextView) ShadowToast.getLatestToast()
                    .getView().findViewById(R.id.text)).getText().toString());
        } finally {
            Vas3gServer.paid = false;
        }
    }
}

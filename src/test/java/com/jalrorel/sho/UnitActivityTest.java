/*
 * Exercises UnitActivity's list of a chapter's units. It checks row order and sizes, ticks for
 * files on the device, the stream-or-download choice, deleting a video, the download-complete
 * broadcast, collapsed rows for long chapters, and that the receiver and observers are gone after
 * a pause. The tests mark a file as on the device by creating an empty <unitId>.nimkat, in Movies
 * for a video or DCIM for a pdf.
 */
package com.jalrorel.sho;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrorel.downloader.MyCourseUpdater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubs.Launch;

import static com.jalrorel.sho.GradeDetailActivityTest.answers;
import static com.jalrorel.sho.GradeDetailActivityTest.awaitAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnitActivityTest {
    @Before
    public void setUp() throws Exception {
        Launch.startServers();
    }

    /**
     * Starts the servers here as well as in setUp, opens the chapter at list position 0, and
     * returns once the RecyclerView has a child or fails at the 30000 limit.
     */
    public static UnitActivity start(int chapterId) throws Exception {
        Launch.startServers();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnitActivity.class)
                .putExtra("chapterId", chapterId).putExtra("chapterPos", 0);
        final UnitActivity activity = Robolectric.buildActivity(UnitActivity.class, intent).setup().get();
        assertTrue(Launch.waitFor(() -> activity.recList.getChildCount() > 0, 30000));
        return activity;
    }

    /** The row at this position, once a redrawn row is laid out again. */
    public static View row(UnitActivity activity, int pos) {
        // Runs the main looper 20 ms at a time, at most 50 times or one second of looper time,
        // until a holder for the position is laid out; a row still missing after that gives a
        // NullPointerException.
        for (int i = 0; i < 50 && activity.recList.findViewHolderForAdapterPosition(pos) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity.recList.findViewHolderForAdapterPosition(pos).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.text);
    }

    @Test
    public void showsUnitsInOrderWithTheirFilesAndExam() throws Exception {
        File video = new File(App.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "102.nimkat");
        // An empty file is enough for unit 102's video to count as downloaded; createNewFile
        // returning true shows it was not there before.
        assertTrue(video.createNewFile());
        final UnitActivity activity = start(1);
        assertEquals("مجموعه‌ها", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // By order: 102, 101, then the exam unit 103.
        View first = row(activity, 0);
        assertEquals("۱. اجتماع و اشتراک", text(first, R.id.unitTitle));
        assertEquals("۱۵", text(first, R.id.videoSize));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tickVideoIcon).getVisibility());
        View second = row(activity, 1);
        assertEquals("۲. مجموعه و زیرمجموعه", text(second, R.id.unitTitle));
        assertEquals("۴", text(second, R.id.voiceSize));
        assertEquals("تعداد سوال : ۵", text(row(activity, 2), R.id.question_number));

        // A video not on the device offers streaming or downloading.
        second.findViewById(R.id.videoLayout).performClick();
        // This dialog goes through the platform FragmentManager, not the support one, and its
        // commit is not run at once, so pending transactions are executed before the lookup by tag
        // "s".
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment choice = (DialogFragment) activity.getFragmentManager().findFragmentByTag("s");
        assertEquals("دانلود", text(choice.getView(), R.id.download_btn));
        choice.getView().findViewById(R.id.stream_btn).performClick();
        Intent stream = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreamVideoActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals(App.baseURL + "media/units/101/video.mp4", stream.getStringExtra("videoUrl"));

        // A long press on a downloaded video asks, then deletes it.
        first.findViewById(R.id.videoLayout).performLongClick();
        // The delete confirmation lives in the support FragmentManager under the tag deleteDialog.
        assertTrue(Launch.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("deleteDialog") != null, 30000));
        Fragment ask = activity.getSupportFragmentManager().findFragmentByTag("deleteDialog");
        ask.getView().findViewById(R.id.yes).performClick();
        assertTrue(Launch.waitFor(() -> !video.exists(), 30000));
        assertEquals("با موفقیت حذف شد.", toast());
        // row is called again inside the wait because the delete redraws the row, and the view now
        // at position 0 need not be the old one.
        assertTrue(Launch.waitFor(() -> row(activity, 0).findViewById(R.id.tickVideoIcon).getVisibility() == View.GONE, 30000));

        // The download-complete broadcast redraws the unit's row.
        File pdf = new File(App.getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM), "101.nimkat");
        assertTrue(pdf.createNewFile());
        // The broadcast carries only the unit id; the pdf is created first so the redraw finds it
        // and shows the pdf tick on row 1, unit 101.
        activity.sendBroadcast(new Intent("com.nim.downloader.DOWNLOAD_COMPLETE").putExtra("unit_id", 101));
        assertTrue(Launch.waitFor(() -> row(activity, 1).findViewById(R.id.tickPDFIcon).getVisibility() == View.VISIBLE, 30000));
        assertTrue(pdf.delete());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledRowOffersNoDeleteForAFileNotOnTheDevice() throws Exception {
        // Unit 102 (row 0) has its video on the device; unit 101 (row 1) has not.
        File video = new File(App.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "102.nimkat");
        assertTrue(video.createNewFile());
        UnitActivity activity = start(1);
        RecyclerView.Adapter adapter = activity.recList.getAdapter();
        // A detached holder is bound to row 0, whose video is on the device, then reused for row
        // 1, whose video is not; the long press must follow the latest binding and offer no
        // delete.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(activity.recList, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.videoLayout).performLongClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("deleteDialog"));
        assertTrue(video.exists());
    }

    @Test
    public void moreUnitsThanTheScreenHoldsStartCollapsed() throws Exception {
        // This screen holds 10 expanded units: chapter 8 has 10, chapter 7 has 11.
        UnitActivity ten = start(8);
        // At ten units the rows start expanded; at eleven every laid-out row starts with its
        // detail gone.
        assertEquals(View.VISIBLE, row(ten, 0).findViewById(R.id.detail).getVisibility());

        final UnitActivity eleven = start(7);
        RecyclerView list = eleven.recList;
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.detail).getVisibility());
        }
        // Each tap on a title toggles that row's detail: the first expands it, the second
        // collapses it.
        row(eleven, 0).findViewById(R.id.unitTitle).performClick();
        assertTrue(Launch.waitFor(() -> row(eleven, 0).findViewById(R.id.detail).getVisibility() == View.VISIBLE, 30000));
        row(eleven, 0).findViewById(R.id.unitTitle).performClick();
        assertTrue(Launch.waitFor(() -> row(eleven, 0).findViewById(R.id.detail).getVisibility() == View.GONE, 30000));
    }

    @Test
    public void unknownChapterKeepsLoading() throws Exception {
        // Unlike start, no chapterPos extra is given; with chapter 99 unknown, the loading
        // container must still show after the reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnitActivity.class).putExtra("chapterId", 99);
        long before = answers();
        UnitActivity activity = Robolectric.buildActivity(UnitActivity.class, intent).setup().get();
        awaitAnswer(before);
        assertEquals(View.VISIBLE, activity.loadingContainer.getVisibility());
    }

    @Test
    public void noReceiverOrObserverOutlivesItsTurn() throws Exception {
        Intent done = new Intent("com.nim.downloader.DOWNLOAD_COMPLETE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnitActivity.class).putExtra("chapterId", 1);
        ActivityController<UnitActivity> screen = Robolectric.buildActivity(UnitActivity.class, intent).setup();
        assertTrue(Launch.waitFor(() -> screen.get().recList.getChildCount() > 0, 30000));
        int observers = MyCourseUpdater.getInstance().countObservers();
        // Back from another screen the cached chapter is shown; then the code dialog asks for a resume.
        screen.pause().stop().saveInstanceState(new Bundle()).restart().resume();
        // Calling fragmentOnResume right after resume gives the screen a second resume before the
        // single pause below.
        screen.get().fragmentOnResume();
        screen.pause();
        // After the pause no receiver for DOWNLOAD_COMPLETE may remain, and the observer count
        // must be back at the value taken after the first load.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(done));
        assertEquals(observers, MyCourseUpdater.getInstance().countObservers());
        screen.stop().destroy();

        // The user leaves before the chapter's answer comes.
        long before = answers();
        // This screen is destroyed before its chapter reply arrives; once awaitAnswer passes, the
        // late reply must not have left a receiver registered.
        Robolectric.buildActivity(UnitActivity.class, intent).create().start().resume().pause().stop().destroy();
        awaitAnswer(before);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(done));
    }
}

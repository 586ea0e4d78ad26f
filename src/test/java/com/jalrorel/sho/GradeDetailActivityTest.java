/*
 * Checks GradeDetailActivity: a set's courses grouped into tag rows, each row a horizontal list,
 * the order of rows and of courses within them, book cards with publishers, and the retry panel
 * for an unknown set. Its static helpers are shared with the other screen tests: start opens the
 * screen and waits for either outcome, row and rebound read views from holders bound by hand, and
 * answers with awaitAnswer wait for a request whose answer changes nothing visible.
 */
package com.jalrorel.sho;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrorel.adapters.BookGradeDetailAdapter;
import com.jalrorel.pagemodels.grade_detail.Course;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.Launch;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GradeDetailActivityTest {
    @Before
    public void setUp() throws Exception {
        Launch.startServers();
    }

    /**
     * Waits until either the list or the retry panel is visible, so it returns for a loaded set
     * and for an unknown one alike.
     */
    static GradeDetailActivity start(int gradeID) throws InterruptedException {
        Intent intent = new Intent(App.getContext(), GradeDetailActivity.class).putExtra("gradeID", gradeID);
        final GradeDetailActivity activity = Robolectric.buildActivity(GradeDetailActivity.class, intent).setup().get();
        assertTrue(Launch.waitFor(() -> activity.findViewById(R.id.cardList).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.refresh_layout).getVisibility() == View.VISIBLE, 30000));
        return activity;
    }

    /** The text of a view of the row once the adapter has bound it. */
    @SuppressWarnings("unchecked")
    static String row(RecyclerView list, int pos, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder of the view type for this position, so the row is read even when it is not
        // laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** The text of a view of one card bound to the first item, then recycled for the second. */
    @SuppressWarnings("unchecked")
    public static String rebound(RecyclerView.Adapter adapter, RecyclerView parent, int id) {
        // The card is created with view type 0 and bound twice without a new holder, as happens
        // when a card is recycled.
        RecyclerView.ViewHolder card = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(card, 0);
        // Any view the second bind does not set still shows the first item's value.
        adapter.bindViewHolder(card, 1);
        return ((TextView) card.itemView.findViewById(id)).getText().toString();
    }

    /** Answers read so far by the screens' requests (the HTTP library logs each full read). */
    static long answers() {
        // Counts the AsyncHttpRH log lines that end in (100%), one for each fully read answer.
        return ShadowLog.getLogsForTag("AsyncHttpRH").stream().filter(log -> log.msg.endsWith("(100%)")).count();
    }

    /** Waits until one more request than before was answered, then runs what its answer posted. */
    static void awaitAnswer(long before) throws InterruptedException {
        assertTrue(Launch.waitFor(() -> answers() > before, 30000));
        // The count rises when the body is read, which can come before the callback's posts run;
        // the settle step covers that gap.
        Launch.settle(300);
    }

    @Test
    public void showsTheSetsTagRowsAndACardOpensItsCourse() throws Exception {
        GradeDetailActivity activity = start(5);
        assertEquals("متوسطه دوم - پایه دهم", activity.title.getText().toString());
        RecyclerView rows = activity.findViewById(R.id.cardList);
        // Each tag row holds its own horizontal RecyclerView of courses.
        RecyclerView courses = rows.getChildAt(0).findViewById(R.id.mainRecyclerView);
        // Within a row the courses follow their order.
        assertEquals("هندسه ۱", row(courses, 0, R.id.courseItemTitleTextView));
        // Position 3 is the fourth course of the math row, by course order.
        assertEquals("حسابان ۱", row(courses, 3, R.id.courseItemTitleTextView));

        courses.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), next.getComponent().getClassName());
        // The first course card opens ChapterActivity for course 6.
        assertEquals(6, next.getIntExtra("courseID", 0));
    }

    @Test
    public void tagsWithoutCoursesGoAndTheRestSortByCountWithBooksSecond() throws Exception {
        // Set 5 counts: math 4, physics 3, en (books) 2, chemistry 1, science and literature 0.
        RecyclerView rows = start(5).findViewById(R.id.cardList);
        // Rows sort by course count, highest first, except the books row, which is second whatever
        // its count; math 4, books, physics 3, chemistry 1, and the tags with 0 are dropped.
        String[] titles = {"ریاضی", "کتاب‌ها", "فیزیک", "شیمی"};
        assertEquals(titles.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], row(rows, i, R.id.collecitonTitleTextView));
        }
        RecyclerView books = rows.getChildAt(1).findViewById(R.id.mainRecyclerView);
        // The books row uses book cards, which show a publisher.
        assertEquals("انتشارات مهرگان", row(books, 0, R.id.bookItemPublisherTextView));
    }

    @Test
    public void aRecycledBookCardShowsNoPublisherForABookWithoutOne() throws Exception {
        RecyclerView rows = start(5).findViewById(R.id.cardList);
        // The second book has an empty publisher object, so the second bind must clear the first
        // book's text.
        Course[] books = new Gson().fromJson("[{\"name\": \"کتاب کار\", \"grade\": \"پایه دهم\", \"publisher\": {\"name\": \"نشر الگو\"}},"
                + " {\"name\": \"کتاب تست\", \"grade\": \"پایه دهم\", \"publisher\": {}}]", Course[].class);
        BookGradeDetailAdapter adapter = new BookGradeDetailAdapter(Arrays.asList(books), rows.getContext());
        assertEquals("", rebound(adapter, rows, R.id.bookItemPublisherTextView));
    }

    @Test
    public void unknownSetShowsTheRetryPanel() throws Exception {
        final GradeDetailActivity activity = start(99);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cardList).getVisibility());
        // Retry shows the loading layout at once; the repeated request fails the same way, and the
        // retry panel comes back.
        activity.findViewById(R.id.refreshBTN).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_layout).getVisibility());
        assertTrue(Launch.waitFor(() -> activity.findViewById(R.id.refresh_layout).getVisibility() == View.VISIBLE, 30000));
    }
}

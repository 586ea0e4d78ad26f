package com.jalrorel.sho;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GradeDetailActivityTest {
    @Before
    public void setUp() throws Exception {
        Launch.startServers();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Starts the screen as the home grid does and waits for its list or its retry panel. */
    static GradeDetailActivity start(int gradeID) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GradeDetailActivity.class);
        intent.putExtra("gradeID", gradeID);
        final GradeDetailActivity activity = Robolectric.buildActivity(GradeDetailActivity.class, intent).setup().get();
        assertTrue(Launch.waitFor(() -> activity.findViewById(R.id.cardList).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.refresh_layout).getVisibility() == View.VISIBLE, 10000));
        return activity;
    }

    /** The text a view of the adapter's row shows once the adapter has bound it. */
    @SuppressWarnings("unchecked")
    static String row(RecyclerView list, int pos, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSetsTagRowsAndACardOpensItsCourse() throws Exception {
        GradeDetailActivity activity = start(5);
        assertEquals("متوسطه دوم - پایه دهم", activity.title.getText().toString());
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.cardList);
        RecyclerView courses = (RecyclerView) rows.getChildAt(0).findViewById(R.id.mainRecyclerView);
        // Within a row the courses follow their order: هندسه ۱, ریاضی ۱, آمار و احتمال, حسابان ۱.
        assertEquals("هندسه ۱", row(courses, 0, R.id.courseItemTitleTextView));
        assertEquals("آمار و احتمال", row(courses, 2, R.id.courseItemTitleTextView));
        assertEquals("حسابان ۱", row(courses, 3, R.id.courseItemTitleTextView));
        assertEquals("علی رضایی", row(courses, 0, R.id.courseItemTeacherTextView));

        courses.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("courseID", 0));
    }

    @Test
    public void tagsWithoutCoursesGoAndTheRestSortByCountWithBooksSecond() throws Exception {
        // Set 5 counts: math 4, physics 3, en (books) 2, chemistry 1, science and literature 0.
        RecyclerView rows = (RecyclerView) start(5).findViewById(R.id.cardList);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("ریاضی", row(rows, 0, R.id.collecitonTitleTextView));
        assertEquals("کتاب‌ها", row(rows, 1, R.id.collecitonTitleTextView));
        assertEquals("فیزیک", row(rows, 2, R.id.collecitonTitleTextView));
        assertEquals("شیمی", row(rows, 3, R.id.collecitonTitleTextView));
        // The books row lists its courses as books, with their publishers.
        RecyclerView books = (RecyclerView) rows.getChildAt(1).findViewById(R.id.mainRecyclerView);
        assertEquals("انتشارات مهرگان", row(books, 0, R.id.bookItemPublisherTextView));

        // Set 3 has one tag of each count 1: math and science, no books.
        rows = (RecyclerView) start(3).findViewById(R.id.cardList);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void unknownSetShowsTheRetryPanel() throws Exception {
        final GradeDetailActivity activity = start(99);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cardList).getVisibility());
        activity.findViewById(R.id.refreshBTN).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_layout).getVisibility());
        assertTrue(Launch.waitFor(() -> activity.findViewById(R.id.refresh_layout).getVisibility() == View.VISIBLE, 10000));
    }
}

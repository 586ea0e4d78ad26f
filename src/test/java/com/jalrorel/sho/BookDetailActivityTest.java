/*
 * Checks BookDetailActivity: a set's books load into a grid, a book card opens ChapterActivity for
 * its course, a card bound to a second book clears the first book's publisher, and an unknown set
 * never leaves the loading panel. It reuses row, rebound, answers and awaitAnswer from
 * GradeDetailActivityTest.
 */
package com.jalrorel.sho;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.jalrorel.adapters.BookDetailAdapter;
import com.jalrorel.pagemodels.setdetail.SetCourse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.Launch;

import static com.jalrorel.sho.GradeDetailActivityTest.answers;
import static com.jalrorel.sho.GradeDetailActivityTest.awaitAnswer;
import static com.jalrorel.sho.GradeDetailActivityTest.rebound;
import static com.jalrorel.sho.GradeDetailActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {
    @Before
    public void setUp() throws Exception {
        Launch.startServers();
    }

    static BookDetailActivity start(int collectionID) {
        // Every test opens the screen with pub set to true, together with the set's id.
        Intent intent = new Intent(App.getContext(), BookDetailActivity.class)
                .putExtra("collectionID", collectionID).putExtra("pub", true);
        return Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheSetsBooksAndABookOpensItsCourse() throws Exception {
        final BookDetailActivity activity = start(1);
        // The main container becomes visible only after the set has loaded.
        assertTrue(Launch.waitFor(() -> activity.mainContainer.getVisibility() == View.VISIBLE, 30000));
        assertEquals("کتاب‌های پایه دهم", activity.title.getText().toString());
        RecyclerView grid = activity.findViewById(R.id.SetDetailCardList);
        assertEquals(2, grid.getAdapter().getItemCount());
        // row binds position 1 into a new holder, so the second book is read whether or not it is
        // laid out.
        assertEquals("کتاب تست فیزیک دهم", row(grid, 1, R.id.bookItemTitleTextView));
        assertEquals("نشر الگو", row(grid, 1, R.id.bookItemPublisherTextView));

        grid.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), next.getComponent().getClassName());
        // The first card belongs to course 4, and its tag is passed on with the id.
        assertEquals(4, next.getIntExtra("courseID", 0));
        assertEquals("en", next.getStringExtra("courseTAG"));
    }

    @Test
    public void aRecycledCardShowsNoPublisherForABookWithoutOne() throws Exception {
        final BookDetailActivity activity = start(1);
        assertTrue(Launch.waitFor(() -> activity.mainContainer.getVisibility() == View.VISIBLE, 30000));
        // The second book has an empty publisher object, so binding it must clear the text the
        // first book set.
        SetCourse[] books = new Gson().fromJson("[{\"name\": \"کتاب کار\", \"publisher\": {\"name\": \"نشر الگو\"}},"
                + " {\"name\": \"کتاب تست\", \"publisher\": {}}]", SetCourse[].class);
        RecyclerView grid = activity.findViewById(R.id.SetDetailCardList);
        // A separate adapter over these two books, with the activity's grid as parent for the
        // card.
        assertEquals("", rebound(new BookDetailAdapter(Arrays.asList(books), activity), grid, R.id.bookItemPublisherTextView));
    }

    @Test
    public void unknownSetKeepsLoading() throws Exception {
        // The count is taken before the screen starts, so the wait below is for this screen's own
        // answer.
        long before = answers();
        BookDetailActivity unknown = start(99);
        awaitAnswer(before);
        // Set 99 is unknown, so the loading panel stays up and the content stays hidden.
        assertEquals(View.VISIBLE, unknown.loadingContainer.getVisibility());
        assertEquals(View.GONE, unknown.mainContainer.getVisibility());
    }
}

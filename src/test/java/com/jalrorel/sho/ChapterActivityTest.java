/*
 * Checks ChapterActivity for a course: the header shows the course picture blurred, the toolbar
 * scrim takes the picture's average colour, the teacher button opens TeacherActivity, and chapters
 * are listed by their order with their unit counts. An empty chapter only shows a toast, and an
 * unknown course keeps the loading panel up. Rows are read with the row helper of
 * GradeDetailActivityTest.
 */
package com.jalrorel.sho;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorel.utilities.BitmapUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

import stubs.Launch;

import static com.jalrorel.sho.GradeDetailActivityTest.answers;
import static com.jalrorel.sho.GradeDetailActivityTest.awaitAnswer;
import static com.jalrorel.sho.GradeDetailActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChapterActivityTest {
    @Before
    public void setUp() throws Exception {
        Launch.startServers();
    }

    static ChapterActivity start(int courseID) {
        // Only the course id is passed; the screen fetches everything else.
        Intent intent = new Intent(App.getContext(), ChapterActivity.class).putExtra("courseID", courseID);
        return Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCourseWithBlurredHeaderItsColourAndTeacher() throws Exception {
        final ChapterActivity activity = start(1);
        final ImageView header = activity.findViewById(R.id.header_image);
        // The header gets a bitmap only after the picture is downloaded and processed, so the test
        // waits for a BitmapDrawable.
        assertTrue(Launch.waitFor(() -> header.getDrawable() instanceof BitmapDrawable, 30000));
        assertEquals("ریاضی ۱", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals("ریاضی - پایه دهم", activity.courseName.getText().toString());
        assertEquals("علی رضایی", activity.courseTeacher.getText().toString());

        // The header shows the course picture blurred; the bars take the picture's average colour.
        Bitmap picture;
        // Fetches the same picture straight from the server to compare with what the screen shows.
        try (InputStream in = new URL(App.baseURL + "media/pics/course-1.png").openStream()) {
            picture = BitmapFactory.decodeStream(in);
        }
        Bitmap shown = ((BitmapDrawable) header.getDrawable()).getBitmap();
        // The shown bitmap must differ from the source, which shows that it was blurred.
        assertFalse(picture.sameAs(shown));
        CollapsingToolbarLayout bar = activity.findViewById(R.id.collapsing_toolbar);
        // Masking with 0xffffff drops the alpha byte, so only RGB is compared; for example
        // 0x80336699 and 0xff336699 both give 0x336699.
        assertEquals(BitmapUtilities.AverageColor(picture) & 0xffffff,
                ((ColorDrawable) bar.getContentScrim()).getColor() & 0xffffff);

        activity.findViewById(R.id.teacher_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("teacherID", 0));
    }

    @Test
    public void chaptersFollowTheirOrderAndAnEmptyOneSaysItIsUnfinished() throws Exception {
        // Course 1's chapters come with orders 2, 1, 3 and 3, 2, 0 units.
        final ChapterActivity activity = start(1);
        final RecyclerView chapters = activity.findViewById(R.id.chapterList);
        // The wait ends once all three chapter rows are laid out.
        assertTrue(Launch.waitFor(() -> chapters.getChildCount() == 3, 30000));
        assertEquals("توان و ریشه", row(chapters, 0, R.id.chapter_name));
        // Sorted by order, row 1 is the chapter with order 2 and 3 units; row 2 has order 3 and 0
        // units, shown in Persian digits.
        assertEquals("۳ جلسه", row(chapters, 1, R.id.chapter_unit_count));
        assertEquals("۰ جلسه", row(chapters, 2, R.id.chapter_unit_count));

        chapters.getChildAt(0).performClick();
        // The first row, order 1, opens its units with chapter id 2.
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("chapterId", 0));
        chapters.getChildAt(2).performClick();
        // The empty chapter starts nothing and shows a toast instead; the toast text starts with a
        // space, which must match exactly.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(" این فصل در حال تکمیل است.", UnitActivityTest.toast());

        // An unknown course leaves the loading panel up.
        long before = answers();
        ChapterActivity unknown = start(99);
        awaitAnswer(before);
        assertEquals(View.VISIBLE, unknown.loadingContainer.getVisibility());
    }
}

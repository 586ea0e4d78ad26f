/*
 * Exercises ProfileActivity with its UserInformation and UserCourses fragments. The user's fields
 * and courses appear once loaded. A name edited through EditNameActivity shows after a pause and
 * resume. A refused course request offers a retry button, and a recycled course card clears its
 * teacher text. Answers that arrive after the screen is destroyed are waited for. Loading is
 * asynchronous, so each check polls view visibility or adapter state with Launch.waitFor for up to
 * 30 s.
 */
package com.jalrorel.useredit;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrorel.adapters.SetDetailAdapter;
import com.jalrorel.fragments.SignInTest;
import com.jalrorel.fragments.UserCourses;
import com.jalrorel.fragments.UserInformation;
import com.jalrorel.pagemodels.setdetail.SetCourse;
import com.jalrorel.sho.ProfileActivity;
import com.jalrorel.sho.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import stubs.Launch;

import static com.jalrorel.sho.GradeDetailActivityTest.rebound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Before
    public void setUp() throws Exception {
        Launch.startServers();
    }

    /**
     * Returns the first attached fragment of the requested type, and fails the test with that
     * type's simple name when none is attached.
     */
    static <T extends Fragment> T fragment(ProfileActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Reads the text of a view by id; a ClassCastException follows if the id names a view that is
     * not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsFieldsAndCoursesAndKeepsAnEditedName() throws Exception {
        SignInTest.signIn("989121234567");
        // setup() takes the activity to resumed and visible; the controller is kept so the
        // activity can be paused and resumed later.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity activity = controller.get();
        View info = fragment(activity, UserInformation.class).getView();
        assertTrue(Launch.waitFor(() -> info.findViewById(R.id.main_container).getVisibility() == View.VISIBLE, 30000));
        assertEquals("محمدی", text(info, R.id.familyname));
        // The stored 989121234567 is shown as 09121234567 in Persian digits.
        assertEquals("۰۹۱۲۱۲۳۴۵۶۷", text(info, R.id.tell));
        assertEquals("کاشان", text(info, R.id.city));
        RecyclerView courses = fragment(activity, UserCourses.class).getView().findViewById(R.id.SetDetailCardList);
        // Waits until the course list has an adapter and that adapter holds this user's two
        // courses.
        assertTrue(Launch.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 2, 30000));

        info.findViewById(R.id.name_familyname).performClick();
        // Robolectric records the started activity instead of running it, so the test takes the
        // intent and builds EditNameActivity from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditNameActivity.class.getName(), intent.getComponent().getClassName());
        EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.editName)).setText("نگار");
        edit.findViewById(R.id.submit_btn).performClick();
        assertTrue(Launch.waitFor(edit::isFinishing, 30000));
        // The new name is checked only after a pause and resume of the profile, so the fields are
        // expected to be refreshed on resume.
        controller.pause().resume();
        assertTrue(Launch.waitFor(() -> text(info, R.id.name).equals("نگار"), 30000));
    }

    @Test
    public void coursesOfferRetryWhenRefused() throws Exception {
        // No one is signed in here, so the course request is refused and the fragment shows its
        // refresh layout with the list container gone.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View courses = fragment(activity, UserCourses.class).getView();
        assertTrue(Launch.waitFor(() -> courses.findViewById(R.id.refresh_layout).getVisibility() == View.VISIBLE, 30000));
        assertEquals(View.GONE, courses.findViewById(R.id.main_container).getVisibility());
        // Signing in before pressing the refresh button lets the retried request succeed; this
        // user has no courses, so the list is shown but empty.
        SignInTest.signIn("989120000161");
        courses.findViewById(R.id.refreshBTN).performClick();
        assertTrue(Launch.waitFor(() -> courses.findViewById(R.id.main_container).getVisibility() == View.VISIBLE, 30000));
        assertEquals(0, ((RecyclerView) courses.findViewById(R.id.SetDetailCardList)).getAdapter().getItemCount());
    }

    @Test
    public void aRecycledCourseCardShowsNoTeacherForACourseWithoutOne() throws Exception {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View courses = fragment(activity, UserCourses.class).getView();
        assertTrue(Launch.waitFor(() -> courses.findViewById(R.id.refresh_layout).getVisibility() == View.VISIBLE, 30000));
        // The second course's teacher has a first name and no last name; the card reused for it
        // must show an empty teacher text rather than the first course's teacher.
        SetCourse[] list = new Gson().fromJson("[{\"name\": \"ریاضی ۱\", \"teacher\": {\"first_name\": \"علی\", \"last_name\": \"رضایی\"}},"
                + " {\"name\": \"فیزیک ۱\", \"teacher\": {\"first_name\": \"مریم\"}}]", SetCourse[].class);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new LinearLayoutManager(activity));
        assertEquals("", rebound(new SetDetailAdapter(Arrays.asList(list), activity), grid, R.id.courseItemTeacherTextView));
    }

    /** Whether a request logged an answer starting so after the first "from" logs (it logs just before its callback). */
    static boolean answered(int from, String start) {
        // Looks only at UserProfile log entries from index from onward, so answers logged before
        // the screen was left are ignored.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UserProfile");
        return logs.subList(from, logs.size()).stream().anyMatch(log -> log.msg.startsWith(start));
    }

    @Test
    public void answersComingAfterTheScreenWasLeftAreDropped() throws Exception {
        // Refused, then served: the screen asks again on returning to it and is left at once.
        for (String phone : new String[]{null, "989120000171"}) {
            if (phone != null) {
                SignInTest.signIn(phone);
            }
            ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).setup();
            View courses = fragment(screen.get(), UserCourses.class).getView();
            // Waits for the first load to end either way, with loading hidden when served or the
            // refresh layout shown when refused.
            assertTrue(Launch.waitFor(() -> courses.findViewById(R.id.loading_container).getVisibility() == View.GONE
                    || courses.findViewById(R.id.refresh_layout).getVisibility() == View.VISIBLE, 30000));
            // Counts the logs now so that answered only sees the answer to the request made on the
            // coming resume.
            int before = ShadowLog.getLogsForTag("UserProfile").size();
            screen.pause().resume().pause().stop().destroy();
            assertTrue(Launch.waitFor(() -> answered(before, phone == null ? "{\"detail\"" : "{\"results\""), 30000));
            // Leaves 300 ms for the callback that follows the log to run against the destroyed
            // screen before the next round or the test's end.
            Launch.settle(300);
        }
    }
}

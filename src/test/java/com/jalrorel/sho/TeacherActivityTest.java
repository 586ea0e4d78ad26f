/*
 * Checks TeacherActivity's profile and contact menu for teachers 1 and 3, an unknown teacher 99,
 * and the full-size picture screen. start builds the screen with a teacherID extra. sendChoices
 * presses the send button and reads the list of the newest AlertDialog, so each pick is made on a
 * freshly opened dialog. The menu's length follows the teacher's data: four entries with a
 * messaging id and an email, two with neither.
 */
package com.jalrorel.sho;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Launch;

import static com.jalrorel.sho.GradeDetailActivityTest.answers;
import static com.jalrorel.sho.GradeDetailActivityTest.awaitAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherActivityTest {
    @Before
    public void setUp() throws Exception {
        Launch.startServers();
    }

    static TeacherActivity start(int teacherID) {
        Intent intent = new Intent(App.getContext(), TeacherActivity.class).putExtra("teacherID", teacherID);
        return Robolectric.buildActivity(TeacherActivity.class, intent).setup().get();
    }

    static ListView sendChoices(TeacherActivity activity) {
        activity.sendButton.performClick();
        // getLatestDialog returns the dialog this click just showed, so repeated calls never read
        // an older list.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void showsTheTeacherAndReachesHimAndHisPicture() throws Exception {
        final TeacherActivity activity = start(1);
        // Waiting for the picture drawable lets the text fields be read after the teacher's data
        // has arrived.
        assertTrue(Launch.waitFor(() -> activity.teacherPic.getDrawable() != null, 30000));
        assertEquals("علی رضایی", activity.teacherName.getText().toString());
        assertEquals("کارشناسی ارشد", ((TextView) activity.findViewById(R.id.certificate)).getText().toString());

        // Honors "<p>@ali_rezaei_math</p>" give the Telegram id, offered before SMS, call and email.
        assertEquals(View.VISIBLE, activity.sendButton.getVisibility());
        ListView choices = sendChoices(activity);
        assertEquals(4, choices.getCount());
        // Entry 0 is the messaging link built from the id in the honors text; entry 1, SMS, is not
        // clicked here.
        shadowOf(choices).performItemClick(0);
        assertEquals("https://t.me/ali_rezaei_math", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(sendChoices(activity)).performItemClick(2);
        assertEquals("tel:989121111111", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(sendChoices(activity)).performItemClick(3);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // Email goes out as ACTION_SENDTO with a mailto uri.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:rezaei@teachers.example", mail.getDataString());

        activity.teacherPic.performClick();
        Intent picture = shadowOf(activity).getNextStartedActivity();
        // The picture click passes name and family as separate extras; the picture screen is then
        // built from that very intent, so its own image load is checked too.
        assertEquals(TeacherPicutreActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("علی", picture.getStringExtra("name"));
        assertEquals("رضایی", picture.getStringExtra("family"));
        final TeacherPicutreActivity full = Robolectric.buildActivity(TeacherPicutreActivity.class, picture).setup().get();
        assertTrue(Launch.waitFor(() -> ((ImageView) full.findViewById(R.id.teacher_pic)).getDrawable() != null, 30000));
    }

    @Test
    public void honorsWithoutTelegramIdNoEmailAndUnknownTeacher() throws Exception {
        final TeacherActivity activity = start(3);
        assertTrue(Launch.waitFor(() -> activity.teacherName.getText().length() > 0, 30000));
        // Neither a Telegram id nor an email: SMS and call only.
        assertEquals(2, sendChoices(activity).getCount());

        // An unknown teacher: the details keep loading, no way to reach anyone.
        long before = answers();
        TeacherActivity unknown = start(99);
        // answers() was read before the unknown screen started, so awaitAnswer holds until the
        // server has replied and the checks see the screen after that reply.
        awaitAnswer(before);
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.loading_container).getVisibility());
        assertEquals("", unknown.teacherName.getText().toString());
        // With no teacher loaded the send button stays gone, so there is no menu to open.
        assertEquals(View.GONE, unknown.sendButton.getVisibility());
    }
}

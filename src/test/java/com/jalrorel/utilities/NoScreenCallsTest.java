/*
 * Calls request helpers directly with no screen: exam info and results, course and chapter
 * enrollment, user courses, and the IP lookup. Each callback's arguments are collected in an
 * Object array. It also checks the counters, the download manager getter and the intents MyIntents
 * starts. A CollectionAdapter is then bound by hand to a grade set fetched the same way. Each
 * callback writes the success flag last, into slot 0, so await, which polls until slot 0 is set,
 * finds the other slots already filled.
 */
package com.jalrorel.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrorel.adapters.CollectionAdapter;
import com.jalrorel.fragments.SignInTest;
import com.jalrorel.pagemodels.exam_result_model.ExamResultModel;
import com.jalrorel.pagemodels.exams.ExamMain;
import com.jalrorel.pagemodels.grade_set.Grade;
import com.jalrorel.pagemodels.grade_set.GradeSetMain;
import com.jalrorel.pagemodels.setdetail.SetCourse;
import com.jalrorel.pagemodels.teacher.TeacherCoursesModel;
import com.jalrorel.sho.App;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.pagerequest.Chapter;
import com.jalrorel.utilities.pagerequest.ExamRequest;
import com.jalrorel.utilities.pagerequest.GradeSet;
import com.jalrorel.utilities.pagerequest.Network;
import com.jalrorel.utilities.pagerequest.Unit;
import com.jalrorel.utilities.pagerequest.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoScreenCallsTest {
    @Before
    public void setUp() throws Exception {
        Launch.startServers();
    }

    /**
     * Polls up to 30 s for slot 0 and returns the same array so a call can chain on it; a callback
     * that never fires fails the assertion.
     */
    static Object[] await(Object[] box) throws InterruptedException {
        assertTrue(Launch.waitFor(() -> box[0] != null, 30000));
        return box;
    }

    @Test
    public void callsWithNoScreenRunAgainstTheStandIns() throws Exception {
        SignInTest.signIn("989120000191");
        // Array sizes match each callback's arity: slot 0 for the flag plus one slot per other
        // argument, for example three for the exam result's flag, model and answer string.
        Object[] exam = new Object[2], result = new Object[3], course = {null}, chapter = {null}, ip = new Object[2], mine = new Object[2];
        ExamRequest.getExamInfo(1, (ok, m) -> { exam[1] = m; exam[0] = ok; });
        assertEquals(true, await(exam)[0]);
        assertEquals(5, (int) ((ExamMain) exam[1]).getQuestCnt());
        // The answer string is handed back unchanged as the third callback argument, and the
        // result reports a score of 3 with one unanswered.
        ExamRequest.GetExamResult(App.getContext(), 1, "2,1,0,3,4", (ok, m, s) -> { result[1] = m; result[2] = s; result[0] = ok; });
        assertEquals(true, await(result)[0]);
        assertEquals(3, (int) ((ExamResultModel) result[1]).getScore());
        assertEquals(1, (int) ((ExamResultModel) result[1]).getNoAns());
        assertEquals("2,1,0,3,4", result[2]);

        // Both enrollments are sent before either is awaited.
        Chapter.enrollCourse(App.getContext(), 3, "2024-01-01", "purchase-token", ok -> course[0] = ok);
        Unit.enrollChapter(App.getContext(), 6, "2024-01-01", "purchase-token", ok -> chapter[0] = ok);
        assertEquals(true, await(course)[0]);
        assertEquals(true, await(chapter)[0]);
        // The user's courses now hold course 3 and the course of chapter 6.
        UserProfile.getUserCourses((ok, m) -> { mine[1] = m; mine[0] = ok; });
        List<Integer> ids = new ArrayList<>();
        for (SetCourse c : ((TeacherCoursesModel) await(mine)[1]).getResults()) {
            ids.add(c.getId());
        }
        // The ids come back as [3, 7], so chapter 6 belongs to course 7 on the server.
        assertEquals("[3, 7]", ids.toString());
        Network.getIP((ok, address) -> { ip[1] = address; ip[0] = ok; });
        assertEquals(true, await(ip)[0]);
        assertEquals("127.0.0.1", ip[1]);

        // countIPenroll increments and returns the new count, while getIPenroll only reads it: 1,
        // then 2, then 2.
        assertEquals(1, MyCounters.countIPenroll());
        assertEquals(2, MyCounters.countIPenroll());
        assertEquals(2, MyCounters.getIPenroll());
        // getDM must return the very instance the system download service gives, not an equal
        // copy.
        assertSame(App.getContext().getSystemService(Context.DOWNLOAD_SERVICE), App.getDM());

        Activity activity = Robolectric.setupActivity(Activity.class);
        MyIntents.dialNumber(activity, "02188776655");
        // Each intent is taken right after its call, because getNextStartedActivity consumes the
        // recorded intents in order.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        MyIntents.smsNumber(activity, "09121234567", "سلام");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        MyIntents.openCafeBazaar(activity, "com.jalrorel.sho");
        Intent store = shadowOf(activity).getNextStartedActivity();
        MyIntents.openWebpage(activity, "www.example.com/help");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:02188776655", dial.getAction() + " " + dial.getData());
        assertEquals(Intent.ACTION_SENDTO + " smsto:09121234567 سلام", sms.getAction() + " " + sms.getData() + " " + sms.getStringExtra("sms_body"));
        // The store intent carries a details URI for the given package id and is aimed at the
        // store's own package.
        assertEquals("bazaar://details?id=com.jalrorel.sho com.farsitel.bazaar", store.getData() + " " + store.getPackage());
        assertEquals("http://www.example.com/help", web.getDataString());

        Object[] grades = new Object[2];
        GradeSet.getContent(App.getContext(), (ok, m) -> { grades[1] = m; grades[0] = ok; });
        List<Grade> list = ((GradeSetMain) await(grades)[1]).getGrades();
        // The second grade's sets are reversed before the adapter sees them; the last assertion
        // reads the same list after binding and expects پایه هفتم at its head.
        Collections.reverse(list.get(1).getGradesetSet());
        CollectionAdapter adapter = new CollectionAdapter(list);
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        // createViewHolder and bindViewHolder bind position 1 directly, with no layout pass on the
        // RecyclerView.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder((CollectionAdapter.MainViewHolder) holder, 1);
        assertEquals(3, adapter.getItemCount());
        // Position 1 is the second of three grades, and its title and inner list of two sets come
        // from that grade.
        assertEquals("متوسطه اول", ((TextView) holder.itemView.findViewById(R.id.collecitonTitleTextView)).getText().toString());
        RecyclerView row = holder.itemView.findViewById(R.id.mainRecyclerView);
        assertEquals(2, row.getAdapter().getItemCount());
        assertEquals("پایه هفتم", list.get(1).getGradesetSet().get(0).getName());
    }
}

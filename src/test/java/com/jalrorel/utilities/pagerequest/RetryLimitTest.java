package com.jalrorel.utilities.pagerequest;

import com.jalrorel.pagemodels.userprofile.Object;
import com.jalrorel.sho.App;
import com.jalrorel.utilities.MyVariables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

import stubs.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RetryLimitTest {
    @Before
    public void setUp() throws Exception {
        Launch.startServers();
    }

    /**
     * Runs the call twice with a token the stand-in never issued (it answers 403, as to an expired
     * one). Each call sends the request and five retries (counted by the tag logged per attempt)
     * and then tells its callback false once; the second call is retried as the first was.
     */
    static void checkLimit(String attemptTag, java.util.function.Consumer<AtomicInteger> call) throws Exception {
        for (int round = 1; round <= 2; round++) {
            final int attempts = 6 * round;
            AtomicInteger failures = new AtomicInteger();
            call.accept(failures);
            assertTrue(Launch.waitFor(() -> failures.get() > 0
                    && ShadowLog.getLogsForTag(attemptTag).size() >= attempts, 30000));
            Launch.settle(300);
            assertEquals(1, failures.get());
            assertEquals(attempts, ShadowLog.getLogsForTag(attemptTag).size());
        }
    }

    @Test
    public void a403IsRetriedAtMostFiveTimes() throws Exception {
        MyVariables.setToken("Token expired");
        final Object profile = new Object();
        profile.setPhonenum("989121234567");
        checkLimit("URI_ENROLL_COURSE", n ->
                Chapter.enrollCourse(App.getContext(), 1, "t", "k", ok -> { if (!ok) n.incrementAndGet(); }));
        checkLimit("URI_ENROLL_CHAPTER", n ->
                Unit.enrollChapter(App.getContext(), 1, "t", "k", ok -> { if (!ok) n.incrementAndGet(); }));
        checkLimit("URI_GET_EXAM_RESULT", n ->
                ExamRequest.GetExamResult(App.getContext(), 1, "1,2", (ok, r, s) -> { if (!ok) n.incrementAndGet(); }));
        checkLimit("URI_IPDATE_USER_INFO", n ->
                UserProfile.updateUserInfo(App.getContext(), profile, ok -> { if (!ok) n.incrementAndGet(); }));
        checkLimit("URI_GET_USER_INFO", n ->
                UserProfile.getUserInfo(App.getContext(), (ok, m) -> { if (!ok) n.incrementAndGet(); }));
        // Grade sets are open to all, but an expired token is refused there too.
        checkLimit("moshkele kofty", n ->
                GradeSet.getContent(App.getContext(), (ok, m) -> { if (!ok) n.incrementAndGet(); }));
    }
}

package com.jalrorel.utilities.pagerequest;

import com.jalrorel.pagemodels.userprofile.Object;
import com.jalrorel.sho.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntSupplier;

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
     * Runs the call once without a token (the stand-in answers 403) and checks that it and its
     * retries report false, one failure each, until the process-wide count of five retries is used.
     */
    static void checkLimit(IntSupplier retries, java.util.function.Consumer<AtomicInteger> call) throws Exception {
        int expected = 1 + (5 - retries.getAsInt());
        AtomicInteger failures = new AtomicInteger();
        call.accept(failures);
        assertTrue(Launch.waitFor(() -> failures.get() == expected, 30000));
        Launch.settle(300);
        assertEquals(expected, failures.get());
        assertEquals(5, retries.getAsInt());
        call.accept(failures);
        assertTrue(Launch.waitFor(() -> failures.get() == expected + 1, 30000));
        Launch.settle(300);
        assertEquals(expected + 1, failures.get());
    }

    @Test
    public void a403IsRetriedAtMostFiveTimes() throws Exception {
        final Object profile = new Object();
        profile.setPhonenum("989121234567");
        checkLimit(() -> Chapter.faiulureCOuntEnroll, n ->
                Chapter.enrollCourse(App.getContext(), 1, "t", "k", ok -> { if (!ok) n.incrementAndGet(); }));
        checkLimit(() -> Unit.failureCountEnrollChapter, n ->
                Unit.enrollChapter(App.getContext(), 1, "t", "k", ok -> { if (!ok) n.incrementAndGet(); }));
        checkLimit(() -> ExamRequest.failureCountExamResult, n ->
                ExamRequest.GetExamResult(App.getContext(), 1, "1,2", (ok, r, s) -> { if (!ok) n.incrementAndGet(); }));
        checkLimit(() -> UserProfile.failureCountUpdate, n ->
                UserProfile.updateUserInfo(App.getContext(), profile, ok -> { if (!ok) n.incrementAndGet(); }));
        checkLimit(() -> UserProfile.faiulureCountGetUSer, n ->
                UserProfile.getUserInfo(App.getContext(), (ok, m) -> { if (!ok) n.incrementAndGet(); }));
    }
}

/*
 * Checks that AboutUsActivity and GradesetTutorial show their message texts and put up the FAILED
 * toast when the message service fails. The failure tests swap the private static vas3gAPI field
 * of Vas3gAPIServices by reflection for a Retrofit client that cannot succeed. They put the saved
 * client back in finally, so the other tests keep the working one. Toast counts are cumulative
 * after ShadowToast.reset: the tutorial's failure raises the count from 1 to 3, one toast for each
 * of its two texts.
 */
package com.jalrorel.sho;

import android.widget.TextView;

import com.zalsavik.vas3gapi.Vas3gAPI;
import com.zalsavik.vas3gapi.Vas3gAPIServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AboutUsActivity and GradesetTutorial: texts from the vas3g getMessage call. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    /**
     * The toast text both screens must show when a message cannot be loaded, compared exactly.
     */
    private static final String FAILED = "مشکل در برقراری ارتباط با سرور";

    @Before
    public void setUp() throws Exception {
        Launch.startServers();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void aboutUsShowsTheAboutMessage() throws Exception {
        final AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        final TextView about = activity.findViewById(R.id.aboutus_1text);
        // A non-empty text is the sign the reply arrived; only its start is compared, so the rest
        // of the message may change.
        assertTrue(Launch.waitFor(() -> about.length() > 0, 30000));
        assertTrue(text(about).startsWith("این برنامه درس‌های هر پایه"));
    }

    @Test
    public void tutorialShowsSubscriptionAndContactMessages() throws Exception {
        final GradesetTutorial activity = Robolectric.buildActivity(GradesetTutorial.class).setup().get();
        final TextView first = activity.findViewById(R.id.LineToLine);
        final TextView second = activity.findViewById(R.id.capsule);
        // Each of the two texts is filled on its own, so the wait holds until both have content.
        assertTrue(Launch.waitFor(() -> first.length() > 0 && second.length() > 0, 30000));
        assertTrue(text(first).startsWith("با فعال کردن اشتراک"));
        assertTrue(text(second).startsWith("برای پشتیبانی"));
    }

    @Test
    public void bothComplainWhenTheServiceCannotBeReached() throws Exception {
        Field api = Vas3gAPIServices.class.getDeclaredField("vas3gAPI");
        api.setAccessible(true);
        // The client in place before the swap, kept so the finally block can restore it.
        Object real = api.get(null);
        api.set(null, new Retrofit.Builder().baseUrl("http://api.example:8080")
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // Every request fails inside the client with an IOException before
                        // anything is sent, which Retrofit reports as a call failure.
                        throw new IOException("offline");
                    }
                }).build()).build().create(Vas3gAPI.class));
        try {
            // Clears toasts from earlier in the run, so the counts below start from zero in this
            // test.
            ShadowToast.reset();
            Robolectric.buildActivity(AboutUsActivity.class).setup();
            assertTrue(Launch.waitFor(() -> ShadowToast.shownToastCount() == 1, 30000));
            assertEquals(FAILED, ShadowToast.getTextOfLatestToast());

            GradesetTutorial tutorial = Robolectric.buildActivity(GradesetTutorial.class).setup().get();
            assertTrue(Launch.waitFor(() -> ShadowToast.shownToastCount() == 3, 30000));
            assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
            // After both failures the first tutorial text stays empty: a failed call leaves the
            // view untouched.
            assertEquals(0, ((TextView) tutorial.findViewById(R.id.LineToLine)).length());
        } finally {
            api.set(null, real);
        }
    }

    @Test
    public void bothComplainWhenTheServiceAnswersAnErrorStatus() throws Exception {
        // The content stand-in serves no vas3g path: it answers 404, so the message body is null.
        Field api = Vas3gAPIServices.class.getDeclaredField("vas3gAPI");
        api.setAccessible(true);
        Object real = api.get(null);
        // No interceptor here: requests reach App.baseURL and come back with an error status
        // instead of failing in transport.
        api.set(null, new Retrofit.Builder().baseUrl(App.baseURL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(Vas3gAPI.class));
        try {
            ShadowToast.reset();
            Robolectric.buildActivity(AboutUsActivity.class).setup();
            assertTrue(Launch.waitFor(() -> ShadowToast.shownToastCount() == 1, 30000));
            assertEquals(FAILED, ShadowToast.getTextOfLatestToast());

            Robolectric.buildActivity(GradesetTutorial.class).setup();
            assertTrue(Launch.waitFor(() -> ShadowToast.shownToastCount() == 3, 30000));
            assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        } finally {
            api.set(null, real);
        }
    }
}

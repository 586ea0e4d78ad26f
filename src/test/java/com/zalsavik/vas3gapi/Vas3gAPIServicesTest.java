/*
 * Calls each public method of Vas3gAPIServices, both synchronously and through its async callback
 * form, with Launch.startServers run before each test. Vas3gServer.paid is switched on for calls
 * that need a subscription and reset in finally, so that later tests start unpaid. async turns any
 * callback interface into a dynamic proxy and waits for the value it records. Two further tests
 * cover failures. One swaps in an API whose interceptor always throws IOException, to check the -2
 * result. The other uses a context whose package has no token metadata, to check
 * TokenNotFoundException.
 */
package com.zalsavik.vas3gapi;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.zalsavik.vas3gapi.callback.ApplicationForceUpdateCallback;
import com.zalsavik.vas3gapi.callback.CheckInviteCallback;
import com.zalsavik.vas3gapi.callback.ParticipantActivationCallback;
import com.zalsavik.vas3gapi.callback.ResultCallback;
import com.zalsavik.vas3gapi.callback.RewardListCallback;
import com.zalsavik.vas3gapi.callback.Vas3gServiceCallback;
import com.zalsavik.vas3gapi.entity.ParticipantActivation;
import com.zalsavik.vas3gapi.entity.Result;
import com.zalsavik.vas3gapi.entity.Reward;
import com.zalsavik.vas3gapi.entity.RewardList;
import com.zalsavik.vas3gapi.exception.TokenNotFoundException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.Launch;
import stubs.server.TelegramServer;
import stubs.server.Vas3gServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every public call of the vas3g client against its stand-in, and the library's rules. */
@RunWith(RobolectricTestRunner.class)
public class Vas3gAPIServicesTest {
    private static final String PHONE = "09121234567";
    private Context context;

    @Before
    public void setUp() throws Exception {
        Launch.startServers();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Lets the lambdas that issue an async call throw checked exceptions, which a plain Consumer
     * would not allow.
     */
    interface Send<C> {
        void to(C callback) throws Exception;
    }

    /** Sends an async call and waits on the main thread for the body its callback receives. */
    @SuppressWarnings("unchecked")
    private static <T extends Result, C> T async(Class<C> type, Send<C> send) throws Exception {
        // Whatever method the library calls on the proxy is taken as the answer: onResponse gives
        // the Retrofit Response body, any other method its second argument; a null body leaves got
        // empty, so the wait times out and fails.
        final AtomicReference<Object> got = new AtomicReference<>();
        send.to(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    got.set(method.getName().equals("onResponse") ? ((Response<?>) args[1]).body() : args[1]);
                    return null;
                })));
        assertTrue(Launch.waitFor(() -> got.get() != null, 30000));
        // The cast to T is unchecked, so a value that is not the expected Result type fails where
        // the caller uses it.
        return (T) got.get();
    }

    /**
     * Reads the code field from Gson's JSON tree of the result, so it works whether or not Result
     * exposes a getter, but needs a numeric field named code.
     */
    private static int code(Result result) {
        return new Gson().toJsonTree(result).getAsJsonObject().get("code").getAsInt();
    }

    /**
     * Keeps the library's base URL and OkHttp client and adds one interceptor, so a test can
     * replace the network layer and nothing else.
     */
    private static Vas3gAPI api(Interceptor interceptor) {
        return new Retrofit.Builder().baseUrl(Vas3gAPIServices.vas3GAPIUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(Vas3gAPIServices.okHttpClient.newBuilder().addInterceptor(interceptor).build())
                .build().create(Vas3gAPI.class);
    }

    @Test
    public void forceUpdateAndSubscriptionCalls() throws Exception {
        assertTrue(Vas3gAPIServices.isForceUpdate(context, "android").isSuccess());
        assertEquals(200, code(async(ApplicationForceUpdateCallback.class,
                cb -> Vas3gAPIServices.isForceUpdateAsync(context, "android", cb))));
        assertEquals("09000000000", Vas3gAPIServices.getPhone(context).getMessage());
        assertTrue(async(ResultCallback.class, cb -> Vas3gAPIServices.getPhoneAsync(context, cb)).isSuccess());

        // Unpaid, the licence check reports what the service says.
        assertEquals(402, code(Vas3gAPIServices.authenticate(context, "device-1")));
        // paid is shared static state; resetting it in finally keeps other tests starting from the
        // unpaid 402 case.
        Vas3gServer.paid = true;
        try {
            assertEquals("Subscribed.", Vas3gAPIServices.authenticate(context, "device-1").getMessage());
            assertEquals("Subscribed.", async(Vas3gServiceCallback.class,
                    cb -> Vas3gAPIServices.authenticateAsync(context, "device-1", cb)).getMessage());
            assertEquals("Signed out.", Vas3gAPIServices.signOut(context, "device-1").getMessage());
            assertEquals("Signed out.", async(Vas3gServiceCallback.class,
                    cb -> Vas3gAPIServices.signOutAsync(context, "device-1", cb)).getMessage());
            assertEquals("Unsubscribed.", Vas3gAPIServices.unSubscribe(context, PHONE).getMessage());
            assertEquals("Unsubscribed.", async(Vas3gServiceCallback.class,
                    cb -> Vas3gAPIServices.unSubscribeAsync(context, PHONE, cb)).getMessage());
        } finally {
            Vas3gServer.paid = false;
        }
    }

    @Test
    public void activationByCodePhoneHeaderAndOtp() throws Exception {
        // While unpaid, activation by code is refused with the payment message.
        assertEquals("Payment required.", Vas3gAPIServices.activate(context, 1234, "device-1").getMessage());

        String otp = Vas3gAPIServices.getOTPCode(context, PHONE, "device-1", "signal-1").getMessage();
        assertTrue(Vas3gAPIServices.confirmOTP(context, PHONE, "device-1", otp, "r1", "sub").isSuccess());
        // A second phone and device run the async OTP pair; otp2 is used later to activate
        // device-2, and the first otp to activate device-1.
        final String otp2 = async(ResultCallback.class,
                cb -> Vas3gAPIServices.getOTPCodeAsync(context, "09127654321", "device-2", "signal-2", cb)).getMessage();
        assertTrue(async(ResultCallback.class, cb -> Vas3gAPIServices.confirmOTPAsync(context,
                "09127654321", "device-2", otp2, "r2", "sub", cb)).isSuccess());

        Vas3gServer.paid = true;
        try {
            assertTrue(Vas3gAPIServices.activate(context, 1234, "device-1").isSuccess());
            assertTrue(Vas3gAPIServices.activateByPhone(context, PHONE, "device-1").isSuccess());
            assertTrue(Vas3gAPIServices.activateByHeader(context, PHONE, "device-1").isSuccess());
            assertTrue(Vas3gAPIServices.activateByOTP(context, otp, "device-1").isSuccess());
            // Each async activation is awaited while the array is built, so they run one after
            // another.
            ParticipantActivation[] answers = {
                    async(ParticipantActivationCallback.class, cb -> Vas3gAPIServices.activateAsync(context, 1234, "device-1", cb)),
                    async(ParticipantActivationCallback.class, cb -> Vas3gAPIServices.activateByPhoneAsync(context, PHONE, "device-1", cb)),
                    async(ParticipantActivationCallback.class, cb -> Vas3gAPIServices.activateByHeaderAsync(context, PHONE, "device-1", cb)),
                    async(ParticipantActivationCallback.class, cb -> Vas3gAPIServices.activateByOTPAsync(context, otp2, "device-2", cb))};
            for (ParticipantActivation answer : answers) {
                assertEquals("Activated.", answer.getMessage());
            }
        } finally {
            Vas3gServer.paid = false;
        }
    }

    @Test
    public void messagesAndBanner() throws Exception {
        assertTrue(Vas3gAPIServices.getMessage(context, "about").getMessage().startsWith("این برنامه"));
        assertTrue(async(ResultCallback.class, cb -> Vas3gAPIServices.getMessageAsync(context, "contact", cb))
                .getMessage().startsWith("برای پشتیبانی"));
        // An unknown message key comes back as a Result with code 404 and not as an exception.
        assertEquals(404, code(Vas3gAPIServices.getMessage(context, "no-such-message")));
        assertEquals("اشتراک خود را فعال کنید.", Vas3gAPIServices.getBanner(context).getMessage());
        assertEquals("اشتراک خود را فعال کنید.",
                async(ResultCallback.class, cb -> Vas3gAPIServices.getBannerAsync(context, cb)).getMessage());
    }

    @Test
    public void invitesRewardsWithoutExtraAndTelegram() throws Exception {
        assertFalse(Vas3gAPIServices.checkInvite(context, PHONE).isSuccess());
        assertFalse(async(CheckInviteCallback.class, cb -> Vas3gAPIServices.checkInviteAsync(context, PHONE, cb)).isSuccess());
        // The invitation code is INV- followed by the phone, for example INV-09121234567, and the
        // link ends with /invite/ and that code.
        assertEquals("INV-" + PHONE, Vas3gAPIServices.getInvitationCode(context, PHONE, "device-1", "").getMessage());
        assertEquals("INV-" + PHONE, async(ResultCallback.class,
                cb -> Vas3gAPIServices.getInvitationCodeAsync(context, PHONE, "device-1", "", cb)).getMessage());
        assertTrue(Vas3gAPIServices.getInvitationLink(context, PHONE).getMessage().endsWith("/invite/INV-" + PHONE));
        assertTrue(async(ResultCallback.class, cb -> Vas3gAPIServices.getInvitationLinkAsync(context, PHONE, cb))
                .getMessage().endsWith("/invite/INV-" + PHONE));

        // Two rewards come back, and none of them has the text EXTRA.
        RewardList rewards = Vas3gAPIServices.getRewardList(context);
        assertEquals(2, rewards.getRewardDTOList().size());
        for (Reward reward : rewards.getRewardDTOList()) {
            assertFalse(reward.getText().equals("EXTRA"));
        }
        assertTrue(async(RewardListCallback.class, cb -> Vas3gAPIServices.getRewardListAsync(context, cb)).isSuccess());
        assertTrue(Vas3gAPIServices.claimReward(context, PHONE, "R1").isSuccess());
        assertTrue(async(ResultCallback.class, cb -> Vas3gAPIServices.claimRewardAsync(context, PHONE, "R1", cb)).isSuccess());

        TelegramAPIServices.initialize(context, "tg-42");
        // The initialize call does not report back, so the test polls the server's activated set
        // for the id it passed.
        assertTrue(Launch.waitFor(() -> TelegramServer.activated.contains("tg-42"), 30000));
    }

    @Test
    public void ioFailureGivesCodeMinusTwo() throws Exception {
        // The API object is a static field used by every call, so it is replaced by one that fails
        // and restored in finally for the tests that follow.
        Vas3gAPI real = Vas3gAPIServices.vas3gAPI;
        Vas3gAPIServices.vas3gAPI = api(chain -> {
            throw new IOException("offline");
        });
        try {
            // One call of each kind; each must turn the IOException into a Result with code -2 and
            // the message "IO exception occurred" instead of throwing.
            Result[] answers = {Vas3gAPIServices.isForceUpdate(context, "android"),
                    Vas3gAPIServices.authenticate(context, "device-1"),
                    Vas3gAPIServices.activateByHeader(context, PHONE, "device-1"),
                    Vas3gAPIServices.getMessage(context, "about"),
                    Vas3gAPIServices.checkInvite(context, PHONE),
                    Vas3gAPIServices.getRewardList(context),
                    Vas3gAPIServices.confirmOTP(context, PHONE, "device-1", "1234", "r1", "sub")};
            for (Result answer : answers) {
                assertEquals(-2, code(answer));
                assertEquals("IO exception occurred", answer.getMessage());
            }
        } finally {
            Vas3gAPIServices.vas3gAPI = real;
        }
    }

    @Test
    public void missingTokenMetaDataThrowsTokenNotFound() {
        // Installs a package with an ApplicationInfo but no metaData, and wraps the context to
        // report that package name, so the library's token lookup finds nothing.
        PackageInfo bare = new PackageInfo();
        bare.packageName = "com.example.notoken";
        bare.applicationInfo = new ApplicationInfo();
        bare.applicationInfo.packageName = bare.packageName;
        shadowOf(context.getPackageManager()).installPackage(bare);
        final Context noToken = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "com.example.notoken";
            }
        };
        assertThrows(TokenNotFoundException.class, () -> Vas3gAPIServices.getMessage(noToken, "about"));
        // The async form throws from the call itself, so the null callback is never reached.
        assertThrows(TokenNotFoundException.class, () -> Vas3gAPIServices.signOutAsync(noToken, "device-1", null));
    }
}

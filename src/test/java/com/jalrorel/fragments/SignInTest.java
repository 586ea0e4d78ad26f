package com.jalrorel.fragments;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrorel.sho.App;
import com.jalrorel.sho.MainActivity;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.MyVariables;
import com.jalrorel.utilities.UtilityRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import stubs.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void setUp() throws Exception {
        Launch.startServers();
    }

    /** The code the content stand-in "sent by SMS" to this phone. */
    public static String smsCode(String phone) throws Exception {
        try (InputStream in = new URL(App.baseURL + "sms/outbox/?phone=" + phone).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("code");
        }
    }

    /** Signs the phone in through UtilityRequest, as the two dialogs do. */
    public static void signIn(String phone) throws Exception {
        final Boolean[] sent = {null}, verified = {null};
        UtilityRequest.SignupOrLogin(phone, App.getContext(), ok -> sent[0] = ok);
        assertTrue(Launch.waitFor(() -> sent[0] != null, 10000) && sent[0]);
        UtilityRequest.VerifyCode(smsCode(phone), App.getContext(), ok -> verified[0] = ok);
        assertTrue(Launch.waitFor(() -> verified[0] != null, 10000) && verified[0]);
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void signsInFromMainActivity() throws Exception {
        FragmentManager fm = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
        Launch.settle(300);
        DialogFragment login = (DialogFragment) fm.findFragmentByTag("LoginAndSignupDialog");
        Button cont = login.getView().findViewById(R.id.cont_btn);
        ((EditText) login.getView().findViewById(R.id.phone_input)).setText("۰۹۱۲۱۲۳۴۵۶۷");
        assertTrue(cont.isEnabled());
        cont.performClick();
        assertTrue(Launch.waitFor(() -> fm.findFragmentByTag("CodeVerifyDialog") != null, 10000));
        assertNull(fm.findFragmentByTag("LoginAndSignupDialog"));
        assertEquals("989121234567", MyVariables.getPhoneNum());

        DialogFragment verify = (DialogFragment) fm.findFragmentByTag("CodeVerifyDialog");
        assertTrue(((TextView) verify.getView().findViewById(R.id.text1)).getText().toString().contains("۰۹۱۲۱۲۳۴۵۶۷"));
        Button resend = verify.getView().findViewById(R.id.call_btn);
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertTrue(resend.isEnabled());
        resend.performClick();
        assertTrue(Launch.waitFor(() -> !resend.isEnabled(), 10000));
        assertEquals("پیام ارسال شد", toast());
        // The SMS arrives: its reader stores the code and the dialog's polling types it in.
        MyVariables.setVerifyCode(smsCode("989121234567"));
        MyVariables.setVerifyCodeModify(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        EditText code = verify.getView().findViewById(R.id.code_input);
        assertEquals(MyVariables.getVerifyCode(), code.getText().toString());
        verify.getView().findViewById(R.id.cont_btn).performClick();
        assertTrue(Launch.waitFor(MyVariables::getIsLogined, 10000));
        assertTrue(MyVariables.getToken().startsWith("Token "));
        assertEquals("وارد شدید.", toast());
        Launch.settle(200);
        assertNull(fm.findFragmentByTag("CodeVerifyDialog"));
    }

    @Test
    public void refusedNumberOrCodeKeepsTheUserOut() throws Exception {
        FragmentManager fm = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
        Launch.settle(200);
        View login = fm.findFragmentByTag("LoginAndSignupDialog").getView();
        ((EditText) login.findViewById(R.id.phone_input)).setText("0912123456");
        assertFalse(login.findViewById(R.id.cont_btn).isEnabled());

        final Boolean[] answers = new Boolean[3];
        UtilityRequest.SignupOrLogin("9812345", App.getContext(), ok -> answers[0] = ok);
        UtilityRequest.SignupOrLogin("989120000151", App.getContext(), ok -> answers[1] = ok);
        assertTrue(Launch.waitFor(() -> answers[0] != null && answers[1] != null, 10000));
        assertFalse(answers[0]);
        assertTrue(answers[1]);
        String wrong = smsCode("989120000151").equals("1000") ? "1001" : "1000";
        UtilityRequest.VerifyCode(wrong, App.getContext(), ok -> answers[2] = ok);
        assertTrue(Launch.waitFor(() -> answers[2] != null, 10000));
        assertFalse(answers[2]);
        assertEquals("", MyVariables.getToken());
    }
}

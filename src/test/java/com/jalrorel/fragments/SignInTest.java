/*
 * Exercises phone sign-in: the phone dialog that MainActivity shows, the code dialog it opens, the
 * SMS path that fills in the code, and the two UtilityRequest calls underneath. The static helpers
 * are also meant for other tests: smsCode reads the code the server recorded for a phone, signIn
 * signs in without any screen, receiveSms delivers an incoming SMS broadcast, and toast reads the
 * app's custom toast text. Each test opens MainActivity, waits for the phone dialog, and follows
 * the dialogs by their fragment tags.
 */
package com.jalrorel.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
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
        // Runs first so the sign-in requests and the outbox query in smsCode reach a server.
        Launch.startServers();
    }

    /** The code the content stand-in "sent by SMS" to this phone. */
    public static String smsCode(String phone) throws Exception {
        // The outbox is queried by the phone in the 98 form the app stores, for example
        // 989121234567 rather than 09121234567 as typed.
        try (InputStream in = new URL(App.baseURL + "sms/outbox/?phone=" + phone).openStream()) {
            // Scanner with the \A delimiter reads the whole stream as one token; the code field of
            // that JSON is returned as a string.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("code");
        }
    }

    /** Signs the phone in through UtilityRequest, as the two dialogs do. */
    public static void signIn(String phone) throws Exception {
        // One-element arrays let the lambdas store a result; null means the callback has not run
        // yet.
        final Boolean[] sent = {null}, verified = {null};
        UtilityRequest.SignupOrLogin(phone, App.getContext(), ok -> sent[0] = ok);
        // Waits for the callback and then requires success, so a failed send stops the test here
        // rather than at the verify step.
        assertTrue(Launch.waitFor(() -> sent[0] != null, 30000) && sent[0]);
        // The verify call uses the code just read from the outbox, as a user would type it.
        UtilityRequest.VerifyCode(smsCode(phone), App.getContext(), ok -> verified[0] = ok);
        assertTrue(Launch.waitFor(() -> verified[0] != null, 30000) && verified[0]);
    }

    /** The phone's part: an SMS_RECEIVED broadcast with one GSM SMS-DELIVER PDU, its body in UCS2. */
    static void receiveSms(String body) {
        // UCS2 text is the body in big-endian UTF-16, two bytes per character.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // No SMSC, deliver, sender "1000", UCS2, 2026-12-17 10:00:00, then the body's length.
        byte[] head = {0, 4, 4, (byte) 0x81, 0x01, 0x00, 0, 8, 0x62, 0x21, 0x71, 0x01, 0, 0, 0, (byte) text.length};
        // The PDU is the header followed directly by the body bytes.
        byte[] pdu = Arrays.copyOf(head, head.length + text.length);
        System.arraycopy(text, 0, pdu, head.length, text.length);
        // Receivers of this action read the PDU array from the pdus extra.
        App.getContext().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu}));
    }

    static String toast() {
        // The app's toasts use their own view, so the text is read from its R.id.text TextView.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void signsInFromMainActivity() throws Exception {
        // The phone dialog appears only after setup returns, so the test waits for its tag.
        FragmentManager fm = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
        assertTrue(Launch.waitFor(() -> fm.findFragmentByTag("LoginAndSignupDialog") != null, 30000));
        DialogFragment login = (DialogFragment) fm.findFragmentByTag("LoginAndSignupDialog");
        Button cont = login.getView().findViewById(R.id.cont_btn);
        EditText phone = login.getView().findViewById(R.id.phone_input);
        // Ten digits are too few, so the continue button stays disabled.
        phone.setText("0912123456");
        assertFalse(cont.isEnabled());
        // Eleven Persian digits are accepted and enable the button.
        phone.setText("۰۹۱۲۱۲۳۴۵۶۷");
        assertTrue(cont.isEnabled());
        cont.performClick();
        assertTrue(Launch.waitFor(() -> fm.findFragmentByTag("CodeVerifyDialog") != null, 30000));
        assertNull(fm.findFragmentByTag("LoginAndSignupDialog"));
        // The leading 0 is replaced by 98: 09121234567 is stored as 989121234567.
        assertEquals("989121234567", MyVariables.getPhoneNum());

        DialogFragment verify = (DialogFragment) fm.findFragmentByTag("CodeVerifyDialog");
        // The code dialog repeats the phone as the user typed it, in Persian digits.
        assertTrue(((TextView) verify.getView().findViewById(R.id.text1)).getText().toString().contains("۰۹۱۲۱۲۳۴۵۶۷"));
        Button resend = verify.getView().findViewById(R.id.call_btn);
        assertFalse(resend.isEnabled());
        // Idling the main looper for 100 seconds of clock time runs the resend countdown's delayed
        // posts at once, which enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertTrue(resend.isEnabled());
        resend.performClick();
        // A successful resend disables the button again and shows the sent-message toast.
        assertTrue(Launch.waitFor(() -> !resend.isEnabled(), 30000));
        assertEquals("پیام ارسال شد", toast());

        // A wrong code is refused: once the answer came, the user is still out and the dialog stays.
        String sent = smsCode("989121234567");
        EditText code = verify.getView().findViewById(R.id.code_input);
        // Picks a wrong code that surely differs from the real one: 1000, unless the real code is
        // 1000.
        code.setText(sent.equals("1000") ? "1001" : "1000");
        verify.getView().findViewById(R.id.cont_btn).performClick();
        // The latest dialog is the progress shown while the verify request is out; once it closes,
        // the answer has arrived.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(Launch.waitFor(() -> !progress.isShowing(), 30000));
        assertFalse(MyVariables.getIsLogined());
        assertEquals("", MyVariables.getToken());
        assertTrue(verify.isAdded());

        // The SMS arrives: the app's receiver stores the code and the dialog's polling types it in.
        receiveSms("کد ورود شما: " + sent);
        // Waits until the input equals the sent code exactly, not just until it changes.
        assertTrue(Launch.waitFor(() -> sent.equals(code.getText().toString()), 30000));
        // A message with no 4-digit code, only a longer number, leaves the input as it was.
        receiveSms("پشتیبانی: 02191001234");
        // One second of looper time gives the polling a chance to overwrite the input if it took
        // digits from the longer number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(sent, code.getText().toString());
        verify.getView().findViewById(R.id.cont_btn).performClick();
        assertTrue(Launch.waitFor(MyVariables::getIsLogined, 30000));
        assertTrue(MyVariables.getToken().startsWith("Token "));
        assertEquals("وارد شدید.", toast());
        // After a successful sign-in the code dialog closes itself.
        assertTrue(Launch.waitFor(() -> fm.findFragmentByTag("CodeVerifyDialog") == null, 30000));
    }

    @Test
    public void codeDialogClosedWhileVerifyingKeepsTheSignInAndStopsPolling() throws Exception {
        FragmentManager fm = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
        assertTrue(Launch.waitFor(() -> fm.findFragmentByTag("LoginAndSignupDialog") != null, 30000));
        DialogFragment login = (DialogFragment) fm.findFragmentByTag("LoginAndSignupDialog");
        ((EditText) login.getView().findViewById(R.id.phone_input)).setText("09121234568");
        login.getView().findViewById(R.id.cont_btn).performClick();
        assertTrue(Launch.waitFor(() -> fm.findFragmentByTag("CodeVerifyDialog") != null, 30000));
        DialogFragment verify = (DialogFragment) fm.findFragmentByTag("CodeVerifyDialog");
        ((EditText) verify.getView().findViewById(R.id.code_input)).setText(smsCode("989121234568"));
        verify.getView().findViewById(R.id.cont_btn).performClick();
        // The dialog is closed before the answer comes.
        verify.dismiss();
        // Runs the dismissal now, so the dialog is gone before the verify answer can come back.
        fm.executePendingTransactions();
        // The sign-in still completes from the request's own callback, without the dialog.
        assertTrue(Launch.waitFor(MyVariables::getIsLogined, 30000));
        assertTrue(MyVariables.getToken().startsWith("Token "));
        assertNull(fm.findFragmentByTag("CodeVerifyDialog"));

        // A code received now is no longer taken by the closed dialog.
        MyVariables.setVerifyCodeModify(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MyVariables.getVerifyCodeModify());
    }
}

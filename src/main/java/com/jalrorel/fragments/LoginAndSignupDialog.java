package com.jalrorel.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrorel.sho.App;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.CustomToast;
import com.jalrorel.utilities.UtilityRequest;

/**
 * Dialog where the user enters a mobile number to sign in or sign up. Once the server has sent the
 * SMS code it opens CodeVerifyDialog and closes itself, so the host activity must implement
 * CodeVerifyDialog.OnResumeInterface.
 */
public class LoginAndSignupDialog extends DialogFragment {

    TextView text1;
    EditText phoneInput;
    Button contButton;

    public LoginAndSignupDialog() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setAttributes(wlp);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fragment_login_and_signup_dialog, container, false);

        text1 = rootView.findViewById(R.id.text1);
        text1.setTypeface(App.getNewFont(4));

        contButton = rootView.findViewById(R.id.cont_btn);
        contButton.setTypeface(App.getNewFont(4));
        contButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPhone();
            }
        });

        phoneInput = rootView.findViewById(R.id.phone_input);
        phoneInput.setTypeface(App.getNewFont(3));
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Continue is enabled only for a whole mobile number such as 09121234567.
                if (isMobileNumber(toLatinDigits(s.toString()))) {
                    contButton.setEnabled(true);
                    contButton.setTextColor(getResources().getColor(R.color.dark_black));
                } else {
                    contButton.setEnabled(false);
                    contButton.setTextColor(getResources().getColor(R.color.gray_text));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return rootView;
    }

    /**
     * Asks the server to send the code to the typed number and, on success, replaces this dialog
     * with CodeVerifyDialog. On failure this dialog stays open for another try.
     */
    private void sendPhone() {
        String phone = toLatinDigits(phoneInput.getText().toString());
        // Sent as the country code 98 followed by the number without its leading zero
        // (09121234567 becomes 989121234567). SignupOrLogin stores it in MyVariables on success;
        // CodeVerifyDialog and the profile screens drop the first two characters and show a zero
        // in front.
        String phoneNum = "98" + phone.substring(1);

        // CodeVerifyDialog is attached to the activity, so it is shown with the activity's manager.
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final ProgressDialog progress = new ProgressDialog(getContext());
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setMessage(getString(R.string.login_wait));
        progress.show();
        UtilityRequest.SignupOrLogin(phoneNum, getContext(), new UtilityRequest.CallbackForSignupOrLoginUser() {
            @Override
            public void onHttpResponse(Boolean response) {
                progress.dismiss();
                if (response) {
                    new CodeVerifyDialog().show(fm, "CodeVerifyDialog");
                    dismiss();
                } else {
                    CustomToast.makeToast(App.getContext().getString(R.string.login_failed));
                }
            }
        });
    }

    /**
     * Turns Persian, Arabic-Indic and other Unicode digits into ASCII digits and keeps every other
     * character.
     */
    private static String toLatinDigits(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int digit = Character.digit(c, 10);
            if (digit >= 0) {
                sb.append((char) ('0' + digit));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean isMobileNumber(String phone) {
        return phone.matches("09[0-9]{9}");
    }
}

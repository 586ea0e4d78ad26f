/*
 * Collects a four-character verification code sent by SMS, submits it, and offers to resend it
 * after a countdown. onCreateView builds the views, starts a 100-second CountDownTimer that holds
 * the resend button disabled, and starts a Handler loop that every 500 ms copies a code from
 * MyVariables into the input when its modify flag is set. Submitting calls
 * UtilityRequest.VerifyCode; on success it marks the user signed in, tells the hosting activity
 * through OnResumeInterface and dismisses. onDestroyView stops both the loop and the timer, which
 * are only created in onCreateView.
 */
package com.jalrorel.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrorel.sho.App;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.Convert;
import com.jalrorel.utilities.CustomToast;
import com.jalrorel.utilities.MyVariables;
import com.jalrorel.utilities.UtilityRequest;

public class CodeVerifyDialog extends DialogFragment {

    TextView text1;

    Button contButton;
    Button callButton;

    EditText codeInput;

    /**
     * Created and started at the end of onCreateView, restarted by a successful resend, and
     * cancelled on success and in onDestroyView.
     */
    CountDownTimer countDownTimer;
    /**
     * Definition of the interface
     */
    public interface OnResumeInterface {
        void fragmentOnResume();
    }

    /**
     * The instance of the listener
     */
    private OnResumeInterface mListener;
    /**
     * Created in onCreateView on the main thread, so mStatusChecker runs there and may touch
     * codeInput directly.
     */
    private Handler mHandler;
    /**
     * Poll period in milliseconds for mStatusChecker.
     */
    private int mInterval = 500;


    /**
     * Each run consumes the modify flag, clearing it before writing the code, so one arrival fills
     * the input once; the finally re-posts the runnable even if setText throws, so the loop runs
     * until stopRepeatingTask removes it.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                if (MyVariables.getVerifyCodeModify()) {
                    MyVariables.setVerifyCodeModify(false);
                    // Setting the text fires the TextWatcher below, which enables the continue
                    // button when the code is four characters long.
                    codeInput.setText(MyVariables.getVerifyCode());

                }} finally {
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };

    void startRepeatingTask() {
        // The first check runs at once on the calling thread; later checks come from postDelayed.
        mStatusChecker.run();
    }

    void stopRepeatingTask() {
        mHandler.removeCallbacks(mStatusChecker);
    }

    @Override
    public void onDestroyView() {
        // However the dialog closes, its polling and countdown end with it.
        stopRepeatingTask();
        countDownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {

        // The cast throws ClassCastException if the host activity does not implement
        // OnResumeInterface, so any activity that shows this dialog must implement it.
        mListener = (OnResumeInterface) activity;


        super.onAttach(activity);
    }

    @Override
    public void onDetach() {

        mListener = null;
        super.onDetach();

    }

    public CodeVerifyDialog() {
        // Required empty public constructor

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setAttributes(wlp);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView= inflater.inflate(R.layout.fragment_code_verify_dialog, container, false);
        // The converted phone number loses its first two characters and gets a Persian zero in
        // front; substring(2) throws if the number is shorter than two characters.
        String text1text = "ما کد تایید را به شماره ۰"+ Convert.toPersian(MyVariables.getPhoneNum()).substring(2)+ " پیامک کردیم. دریافت آن ممکن است کمی طول بکشد.";

        text1=rootView.findViewById(R.id.text1);
        text1.setTypeface(App.getNewFont(4));

        text1.setText(text1text);

        codeInput=rootView.findViewById(R.id.code_input);
        codeInput.setTypeface(App.getNewFont(3));

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only an exact length of four enables the button: typing a fifth character
                // disables it again. contButton is assigned further down, and text changes only
                // arrive after it is set.
                if (codeInput.getText().toString().length() == 4) {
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



        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the code can be typed at once; a successful
        // verification hides it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        contButton=rootView.findViewById(R.id.cont_btn);
        contButton.setTypeface(App.getNewFont(4));
        contButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A new progress dialog per click, dismissed in the callback whatever the result.
                final ProgressDialog progress = new ProgressDialog(getContext());
                progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progress.setMessage("لطفا کمی صبر کنید ...");
                progress.show();
                UtilityRequest.VerifyCode(codeInput.getText().toString(), getContext(), new UtilityRequest.CallbackForVerifyCode() {
                    @Override
                    public void onHttpResponse(Boolean response) {
                        progress.dismiss();
                        // On a false response only the progress dialog goes away, and the user can
                        // edit the code and try again.
                        if (response) {
                            countDownTimer.cancel();
                            MyVariables.setIsLogined(true);
                            // Closed before the answer came: the sign-in is kept, and there is no
                            // dialog or screen left to update.
                            if (getDialog() == null || !getDialog().isShowing()) return;
                            mListener.fragmentOnResume();
                            CustomToast.makeToast("وارد شدید.");

                            // Without this the keyboard forced open above would stay up over the
                            // activity after the dialog closes.
                            getActivity().getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            stopRepeatingTask();
                            dismiss();

                        }
                    }
                });


            }
        });

        callButton=rootView.findViewById(R.id.call_btn);
        callButton.setTypeface(App.getNewFont(4));
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Closes the sign-up/login dialog if it is still registered under that tag; the
                // cast assumes the context is an AppCompatActivity.
                LoginAndSignupDialog dialogFragment = (LoginAndSignupDialog) ((AppCompatActivity) getContext()).getSupportFragmentManager().findFragmentByTag("LoginAndSignupDialog");
                if (dialogFragment != null)
                    dialogFragment.dismiss();

                final ProgressDialog progress = new ProgressDialog(getContext());
                progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progress.setMessage("لطفا کمی صبر کنید ...");
                progress.show();
                // Asks for a new SMS for the same stored phone number.
                UtilityRequest.SignupOrLogin(MyVariables.getPhoneNum(), getContext(), new UtilityRequest.CallbackForSignupOrLoginUser() {
                    @Override
                    public void onHttpResponse(Boolean response) {
                        progress.dismiss();
                        if (response) {

                            CustomToast.makeToast("پیام ارسال شد");
                            // Restarting the timer disables the resend button for another 100
                            // seconds.
                            countDownTimer.start();

                        }
                    }
                });
            }
        });

        // 100000 ms in 1000 ms ticks: the label counts down in Persian digits by integer division,
        // e.g. 42300 ms left shows 42, and onFinish re-enables the button.
        countDownTimer = new CountDownTimer(100000, 1000) {

            public void onTick(long millisUntilFinished) {
                callButton.setEnabled(false);
                callButton.setTextColor(App.getContext().getResources().getColor(R.color.gray_text));
                callButton.setText("ارسال مجدد ("+ Convert.toPersian((int)(millisUntilFinished / 1000))+")");
            }

            public void onFinish() {
                callButton.setEnabled(true);
                callButton.setTextColor(App.getContext().getResources().getColor(R.color.dark_black));

                callButton.setText("ارسال مجدد");

            }

        }.start();




        // Must exist before startRepeatingTask, because mStatusChecker re-posts itself through it.
        mHandler = new Handler();
        startRepeatingTask();

        return rootView;
    }


}

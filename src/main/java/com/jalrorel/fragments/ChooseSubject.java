/*
 * Lets the user pick a message subject from a fixed spinner list, then opens the device's email
 * app chooser with that subject filled in. onCreateView inflates the layout and passes it to
 * initialViews, which sets the title font, fills the spinner through initialSpinner and wires the
 * continue button. The click handler reads spinnerCustom, so initialSpinner has to run before any
 * click can arrive.
 */
package com.jalrorel.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrorel.adapters.CustomSpinnerAdapter;
import com.jalrorel.sho.App;
import com.jalrorel.sho.R;

import java.util.ArrayList;

public class ChooseSubject extends DialogFragment {


    /**
     * Set in onCreateView before initialViews runs, so the adapter built in initialSpinner gets a
     * non-null context.
     */
    Context context;


    Spinner spinnerCustom;

    public ChooseSubject() {
        // Required empty public constructor

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context= getContext();
        // requestFeature only works before the dialog's content is set, and DialogFragment
        // attaches the returned view after onCreateView returns, so calling it here is in time.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView= inflater.inflate(R.layout.fragment_choose_subject, container, false);
        initialViews(rootView);
        return rootView;
    }

    private void initialViews(View rootview){
        TextView title = rootview.findViewById(R.id.title);
        title.setTypeface(App.getNewFont(3));


        initialSpinner(rootview);

        CardView contBtn=rootview.findViewById(R.id.cont_btn);
        TextView contText=rootview.findViewById(R.id.cont_text);

        contText.setTypeface(App.getNewFont(4));

        contBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected item's text becomes the email subject; nothing changes the
                // selection in code, so until the user picks one it is the first entry.
                String title=spinnerCustom.getSelectedItem().toString();

                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto
                // links, unlike ACTION_SEND, which would offer any sharing app.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:support@company.example"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                emailIntent.putExtra(Intent.EXTRA_TEXT,"");
                // createChooser shows the app picker every time, even when a default mail app is
                // set.
                v.getContext().startActivity(Intent.createChooser(emailIntent, "برنامه مورد نظرت رو انتخاب کن:"));

            }
        });
    }

    private void initialSpinner(View rootview){

        spinnerCustom = rootview.findViewById(R.id.spinnerCustom);

        // The order added here is the order shown, and the first entry is the subject used if the
        // user changes nothing.
        ArrayList<String> subjects = new ArrayList<>();
        subjects.add("درخواست درس جدید");
        subjects.add("مشکل فنی برنامه");
        subjects.add("سوال در مورد برنامه");
        subjects.add("انتقادات و پیشنهادات");
        subjects.add("تشکر و قدردانی");
        subjects.add("موارد دیگر");
        CustomSpinnerAdapter customSpinnerAdapter=new CustomSpinnerAdapter(context, subjects);
        spinnerCustom.setAdapter(customSpinnerAdapter);
        // Both callbacks are empty; the click handler reads the current selection directly instead
        // of tracking it here.
        spinnerCustom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }



}

/*
 * Builds a titled dialog with yes and no labels; each label runs its callback and then closes the
 * dialog. The texts start as an empty title and Persian yes and no labels until the setters
 * replace them.
 */
package com.jalrorel.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalrorel.sho.App;
import com.jalrorel.sho.R;

/**
 * A two-button confirmation dialog. Set the texts and listeners before showing it, because they
 * are read only when the view is created. One the system recreates (after a rotation, say) has
 * neither, so it closes and the user asks again.
 */
public class YesNoDialog extends DialogFragment {
    TextView title_t;
    TextView yes_t;
    TextView no_t;

    String title="";
    String yes="بله";
    String no="خیر";

    YesInterface yesInterface=null;
    NoInterface noInterface=null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the yes callback is checked, and a dialog without one dismisses itself.
        // setInterfaces must also get a non-null NoInterface, because the no click calls it
        // without a check.
        if (yesInterface == null) {
            dismiss();
        }
        // Window features must be requested before content is added, and DialogFragment adds this
        // view to the dialog only after onCreateView returns, so this call comes early enough.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fragment_yes_no_dialog, container, false);
        title_t = rootView.findViewById(R.id.text1);
        title_t.setTypeface(App.getNewFont(3));
        title_t.setText(title);

        yes_t = rootView.findViewById(R.id.yes);
        yes_t.setText(yes);
        // Only the yes label uses font 4, which sets it apart from the title and the no label.
        yes_t.setTypeface(App.getNewFont(4));
        yes_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs first and dismissal second, so an exception in the callback
                // leaves the dialog open.
                yesInterface.yesFunction();
                YesNoDialog.this.dismiss();
            }
        });

        no_t = rootView.findViewById(R.id.no);
        no_t.setText(no);
        no_t.setTypeface(App.getNewFont(3));
        no_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noInterface.noFunction();
                YesNoDialog.this.dismiss();
            }
        });

        return rootView;
    }

    public void setTitleText(String title)
    {
        this.title=title;
    }

    public void setYesText(String yes)
    {
        this.yes=yes;
    }

    public void setNoText(String no)
    {
        this.no=no;
    }

    public void setInterfaces(YesInterface yesInterface,NoInterface noInterface)
    {
        this.yesInterface=yesInterface;
        this.noInterface=noInterface;
    }




    public interface YesInterface
    {
        void yesFunction();
    }

    public interface NoInterface
    {
        void noFunction();
    }
}

/*
 * Shows a short, bottom-centered toast with an app-specific layout and font. It is built from the
 * application context, so static helpers can call it without an activity at hand.
 */
package com.jalrorel.utilities;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorel.sho.App;
import com.jalrorel.sho.R;

public class CustomToast {

    public static void makeToast(String content){
        LayoutInflater inflater = LayoutInflater.from(App.getContext());
        // Inflated with a null parent because the view belongs to the Toast window, not to an
        // existing layout.
        View customToastroot = inflater.inflate(R.layout.custom_toast, null);
        TextView text = customToastroot.findViewById(R.id.text);
        text.setTypeface(App.getNewFont(3));
        text.setText(content);
        Toast customtoast = new Toast(App.getContext());
        customtoast.setView(customToastroot);
        customtoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        customtoast.setDuration(Toast.LENGTH_SHORT);
        customtoast.show();
    }
}

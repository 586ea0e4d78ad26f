/*
 * Shown while the device has no internet connection; it polls connectivity every second and closes
 * itself once a connection appears. It reports back to the host through internetInterface: false
 * when the connection returned on its own, true when the user pressed back. The buttons open Wi-Fi
 * or mobile data settings, or the downloaded-files screen when its database exists. Setting
 * handler to null is the shared stop signal: the runnable tests it before doing anything, and the
 * paths that close the dialog clear it first.
 */
package com.jalrorel.fragments;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalrorel.sho.App;
import com.jalrorel.sho.DownloadedActivity;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.CustomToast;
import com.jalrorel.utilities.DatabaseFunctions;
import com.jalrorel.utilities.NetworkStatus;

public class InternetChoiceDialog extends DialogFragment {

    /**
     * Created when the fragment is constructed; nulling it stops the polling loop, because
     * runnableCode checks it before every step.
     */
    Handler handler = new Handler();
    /**
     * Must be set through setInterface before the dialog is shown; it is not saved, so a recreated
     * instance has none.
     */
    internetInterface listener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One the system recreates (after a rotation, say) has no interface; the activity shows a
        // new one.
        if (listener == null) {
            dismiss();
        }
        // The first check runs on a later pass of the message loop, after onCreate returns.
        handler.post(runnableCode);
    }

    @Override
    public void onDestroy() {
        // Polling ends with the dialog, also when its activity goes away.
        handler = null;
        super.onDestroy();
    }

    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                Log.d("network", String.valueOf(NetworkStatus.isConnectToInternet(getContext())));

                if (NetworkStatus.isConnectToInternet(getContext())) {
                    // Cleared before notifying the listener so no further checks get posted.
                    handler = null;
                    Log.d("network interface", String.valueOf(listener));
                    listener.internetFunction(false);
                    InternetChoiceDialog.this.dismiss();
                } else {
                    // Retries every 1000 ms until connected or until handler is cleared.
                    handler.postDelayed(runnableCode, 1000);
                }
            }
        }
    };

    @Override
    public void onResume()
    {
        super.onResume();

        // Back is consumed here by returning true and reported to the listener as true; other keys
        // return false and get default handling.
        getDialog().setOnKeyListener( new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
                boolean r;
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    handler = null;
                    dismiss();
                    listener.internetFunction(true);
                    r = true;
                } else
                    r = false;
                return r;
            }
        } );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_internet_choice_dialog, container, false);


        Button wifi = view.findViewById(R.id.wifi_btn);
        Button data = view.findViewById(R.id.data_btn);
        Button dm = view.findViewById(R.id.download_manager_btn);
        TextView title = view.findViewById(R.id.internet_text);

        // Touching outside does not close it, so it stays up until back, a button, or a returning
        // connection closes it.
        getDialog().setCanceledOnTouchOutside(false);


        wifi.setTypeface(App.getNewFont(3));
        data.setTypeface(App.getNewFont(3));
        dm.setTypeface(App.getNewFont(3));
        title.setTypeface(App.getNewFont(4));


        wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler = null;
                dismiss();
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
            }
        });

        data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler = null;
                dismiss();
                Intent intent = new Intent();
                // Explicit component of the data usage screen in the stock settings app; not every
                // device's settings app has it.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Settings apps without that activity still have the public wireless settings,
                    // which include the mobile network.
                    startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        });

        dm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The downloads screen opens only when the database exists; otherwise the dialog
                // stays open and polling continues while a toast explains why.
                if (DatabaseFunctions.doesDatabaseExist(getContext())) {
                    handler = null;
                    dismiss();
                    Intent intent = new Intent(getContext(), DownloadedActivity.class);
                    getContext().startActivity(intent);
                } else {
                    // A non-empty list of downloaded unit IDs picks the message asking the user to
                    // connect at least once; an empty list picks the one saying nothing has been
                    // downloaded.
                    if (DatabaseFunctions.getDownloadedUnitIDs(getContext()).size() > 0) {
                        CustomToast.makeToast("برای استفاده از این امکان بایستی حداقل یک بار به اینترنت متصل شوید.");
                    } else {
                        CustomToast.makeToast("متاسفانه شما هیچ فایلی از ۲۰شو دانلود نکرده اید \u200c:(");
                    }
                }
            }
        });
        return view;
    }

    /**
     * Call before showing the dialog, since onCreate dismisses it if listener is still null.
     */
    public void setInterface(internetInterface listener) {
        this.listener = listener;
    }

    public interface internetInterface {
        /**
         * goBack is true when the user left with the back key and false when the connection came
         * back.
         */
        void internetFunction(boolean goBack);
    }
}

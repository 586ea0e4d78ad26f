/*
 * Builds a navigation drawer list with a header row at position 0 followed by one row per title;
 * each row's text and icon come from the arrays given to the constructor. Row types are fixed by
 * position (1 user profile, 2 downloads, 3 send app, 4 about, 5 feedback, 6 help). Each ViewHolder
 * wires its click action in its constructor from that type, so binding only sets text and icon.
 * Actions start activities, show dialogs, share the installed package or sign out through
 * Vas3gAPIServices, and most first log a screen and an event through TrackHelper.
 */
package com.jalrorel.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorel.fragments.ChooseSubject;
import com.jalrorel.sho.AboutUsActivity;
import com.jalrorel.sho.App;
import com.jalrorel.sho.DownloadedActivity;
import com.jalrorel.sho.GradesetTutorial;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.CustomToast;
import com.jalrorel.utilities.DatabaseFunctions;
import com.jalrorel.utilities.MyVariables;
import com.jalrorel.utilities.UtilityFunction;
import com.zalsavik.vas3gapi.Vas3gAPIServices;
import com.zalsavik.vas3gapi.callback.Vas3gServiceCallback;
import com.zalsavik.vas3gapi.entity.Vas3gService;
import com.zalsavik.vas3gapi.exception.TokenNotFoundException;

import java.io.File;

import org.piwik.sdk.extra.TrackHelper;

import retrofit2.Call;
import retrofit2.Response;

public class NavdrawerAdapter extends RecyclerView.Adapter<NavdrawerAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_DOWNLOAD = 1;
    private static final int TYPE_USER_PROFILE = 2;
    private static final int TYPE_SEND_APK = 3;
    private static final int TYPE_ABOUTUS = 4;
    private static final int TYPE_FEEDBACK = 5;
    private static final int TYPE_HELP = 6;

    /**
     * Parallel arrays: row n (n >= 1) uses index n - 1 in both, so Icons must be at least as long
     * as Titles.
     */
    private String mNavTitles[];
    private int mIcons[];

    public NavdrawerAdapter(String Titles[], int Icons[]) {
        mNavTitles = Titles;
        mIcons = Icons;
    }

    @Override
    public NavdrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder;
        // Every type except TYPE_HEADER shares the item layout, and the header gets its own
        // layout.
        if (viewType!=TYPE_HEADER){ //Inflate Normal Item Row and init vh
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navdrawer, parent, false);
            holder = new ViewHolder(v, viewType);
        }else{  // init VH header
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navdrawer_header, parent, false);
            holder = new ViewHolder(v, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only item rows (Holderid 1) are bound; the header holder never looks up text or icon
        // views.
        if (holder.Holderid==1){
            // Shifted by one for the header: with six titles the count is 7, and position 3 shows
            // mNavTitles[2] and mIcons[2].
            holder.textView.setText(mNavTitles[position-1]);
            holder.imageView.setImageResource(mIcons[position -1]);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header at position 0.
        return mNavTitles.length +1;
    }

    @Override
    public int getItemViewType(int position) {
        int type=TYPE_HEADER;
        // The header check runs first, so position 0 never reaches the switch and keeps
        // TYPE_HEADER.
        if (!isPositionHeader(position)){
            switch (position) {
                case 1:
                    type = TYPE_USER_PROFILE;
                    break;
                case 2:
                    type = TYPE_DOWNLOAD;
                    break;
                case 3:
                    type = TYPE_SEND_APK;
                    break;
                case 4:
                    type = TYPE_ABOUTUS;
                    break;
                case 5:
                    type = TYPE_FEEDBACK;
                    break;
                case 6:
                    type = TYPE_HELP;
                    break;
            }
        }
        return type;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Carries its row kind in Holderid (0 header, 1 item) and, for items, fixes the click action
     * when it is built.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder { // abstraction for recycling effect

        int Holderid;
        TextView textView;
        ImageView imageView;
        FrameLayout separator;

        /**
         * The view type decides which views are looked up and which listener is attached;
         * RecyclerView reuses a holder only for rows of the same view type, so the listener stays
         * matched to its row.
         */
        public ViewHolder(View itemView, final int ViewType) {
            super(itemView);
            if (ViewType==TYPE_HEADER){
                Holderid=0;
            }else{
                textView = itemView.findViewById(R.id.rowText);
                textView.setTypeface(App.getNewFont(3));
                separator = itemView.findViewById(R.id.separator);
                imageView = itemView.findViewById(R.id.rowIcon);
                Holderid=1;
                // TYPE_SEND_APK and TYPE_ABOUTUS make the separator visible; the other types leave
                // it as the layout sets it.
                switch (ViewType){
                    case TYPE_USER_PROFILE:
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Captured for the async callbacks below, which cast it to
                                // AppCompatActivity to finish it.
                                final Context context=v.getContext();
                                Vas3gServiceCallback vas3gServiceCallback = new Vas3gServiceCallback() {
                                    @Override
                                    public void onResponse(Call<Vas3gService> call, Response<Vas3gService> response) {
                                        // The activity finishes only when the body is non-null and
                                        // reports success; any other response does nothing.
                                        if(response.body() != null && response.body().isSuccess()) {
                                            CustomToast.makeToast("اشتراک شما با موفقیت لغو شد.");
                                            ((AppCompatActivity)context).finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Vas3gService> call, Throwable t) {
                                        // A failed call is reported through
                                        // UtilityFunction.complain under the tag "NAVDRAWER".
                                        UtilityFunction.complain(context,"NAVDRAWER","مشکل در برقراری ارتباط با سرور");
                                    }
                                };
                                try {
                                    // Signs out with the order id held in MyVariables, and the
                                    // outcome arrives in the callback above.
                                    Vas3gAPIServices.signOutAsync(context, MyVariables.getOrderId(), vas3gServiceCallback);
                                } catch (TokenNotFoundException e) {
                                    // A missing token is only printed as a stack trace, and the
                                    // user sees no message.
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case TYPE_DOWNLOAD:

                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logs a screen view and then an event to the shared tracker
                                // before doing the row's work; the feedback, send and help rows do
                                // the same.
                                TrackHelper.track().screen("/main_activity/nav_drawer/download_manager").title("Nav_DownloadManager").with(App.getTracker());
                                TrackHelper.track().event("Nav_DownloadManager", "event").name(App.event).with(App.getTracker());

                                // Opens the downloads screen only when the database exists;
                                // otherwise the toast shown depends on whether any downloaded unit
                                // ids are found.
                                if(DatabaseFunctions.doesDatabaseExist(v.getContext())){
                                    Intent intent = new Intent(v.getContext(), DownloadedActivity.class);
                                    v.getContext().startActivity(intent);
                                } else {
                                    if (DatabaseFunctions.getDownloadedUnitIDs(v.getContext()).size() > 0)
                                        CustomToast.makeToast("برای استفاده از این امکان بایستی حداقل یک بار به اینترنت متصل شوید.");
                                    else
                                        CustomToast.makeToast("متاسفانه شما هیچ فایلی از ۲۰شو دانلود نکرده اید \u200c:(");
                                }
                            }
                        });

                        break;
                    case TYPE_SEND_APK:
                        separator.setVisibility(View.VISIBLE);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TrackHelper.track().screen("/main_activity/nav_drawer/send_apk").title("Nav_SendAPK").with(App.getTracker());
                                TrackHelper.track().event("Nav_SendAPK", "event").name(App.event).with(App.getTracker());
                                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                                sendIntent.setType("application/vnd.android.package-archive");
                                // Shares the installed package file from publicSourceDir as a file
                                // URI with the APK MIME type, through a system chooser.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(v.getContext().getApplicationInfo().publicSourceDir)));
                                v.getContext().startActivity(Intent.createChooser(sendIntent, "برنامه مورد نظر خود را انتخاب کنید:"));
                            }
                        });
                        break;
                    case TYPE_FEEDBACK:

                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                TrackHelper.track().screen("/main_activity/nav_drawer/feed_back").title("Nav_Feedback").with(App.getTracker());
                                TrackHelper.track().event("Nav_Feedback", "event").name(App.event).with(App.getTracker());
                                ChooseSubject chooseSubject = new ChooseSubject();
                                // Shown as a dialog fragment under "ChooseDialog", which needs the
                                // view's context to be an AppCompatActivity.
                                chooseSubject.show(((AppCompatActivity) v.getContext()).getSupportFragmentManager(), "ChooseDialog");
                            }
                        });

                        break;
                    case TYPE_ABOUTUS:
                        separator.setVisibility(View.VISIBLE);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // About opens AboutUsActivity without any tracking hit, unlike the
                                // other actions that start screens.
                                Intent intent = new Intent(v.getContext(), AboutUsActivity.class);
                                v.getContext().startActivity(intent);
                            }
                        });
                        break;
                    case TYPE_HELP:
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TrackHelper.track().screen("/main_activity/nav_drawer/tutorial").title("Nav_Tutorial").with(App.getTracker());
                                TrackHelper.track().event("Nav_Tutorial", "event").name(App.event).with(App.getTracker());
                                // Help opens GradesetTutorial after its two tracking hits.
                                Intent intent = new Intent(v.getContext(), GradesetTutorial.class);
                                v.getContext().startActivity(intent);
                            }
                        });
                        break;
                }

            }
        }

    }
}

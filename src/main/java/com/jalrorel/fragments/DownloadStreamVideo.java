/*
 * Offers to either stream a lesson video or download it, using details passed in through the
 * argument bundle. newInstance packs ten values into the arguments, onCreate unpacks them into
 * fields, and the two button handlers in onCreateView pass those fields on to
 * MyIntents.streamVideo or Downloader.downloadIt and then dismiss. It extends the platform
 * android.app.DialogFragment, so it is shown through the platform FragmentManager.
 */
package com.jalrorel.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.jalrorel.downloader.Downloader;
import com.jalrorel.sho.App;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.MyIntents;
import com.jalrorel.utilities.UtilityFunction;

public class DownloadStreamVideo extends DialogFragment {

    FrameLayout dis_download;
    FrameLayout dis_stream;

    Button downloadBTN;
    Button streamBtn;

    String unitName;
    String videoID;
    String chapterName;
    String courseName;
    String teacherName;
    String videoURL;

    int unitID;
    int chapterID;
    int courseID;

    /**
     * "resume" selects the continue-download label; the value is also passed on to
     * Downloader.downloadIt.
     */
    String command;

    /**
     * Values go in the arguments bundle because the system recreates fragments with the empty
     * constructor and restores only that bundle; building through newInstance keeps them across
     * recreation.
     */
    public static DownloadStreamVideo newInstance(String unitName, String videoID, int unitID, int chapterID, int courseID, String command, String chapterName, String courseName, String teacherName, String videoURL) {
        DownloadStreamVideo f = new DownloadStreamVideo();

        Bundle args = new Bundle();
        args.putString("unitName", unitName);
        args.putString("videoID", videoID);
        args.putString("command", command);
        args.putInt("unitID", unitID);
        args.putInt("chapterID", chapterID);
        args.putInt("courseID", courseID);
        args.putString("chapterName", chapterName);
        args.putString("courseName", courseName);
        args.putString("teacherName", teacherName);
        args.putString("videoURL", videoURL);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null if the fragment was not built through newInstance, and the
        // reads below would then throw.
        Bundle bundle = getArguments();
        unitName = bundle.getString("unitName");
        videoID = bundle.getString("videoID");
        command = bundle.getString("command");
        // getInt yields 0 for a missing key, so an absent ID quietly becomes zero.
        unitID = bundle.getInt("unitID");
        chapterID = bundle.getInt("chapterID");
        courseID = bundle.getInt("courseID");
        chapterName = bundle.getString("chapterName");
        courseName = bundle.getString("courseName");
        teacherName = bundle.getString("teacherName");
        videoURL = bundle.getString("videoURL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Writing windowAnimations into the window attributes gives this dialog the
        // DialogAnimation enter and exit style.
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setAttributes(wlp);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootview = inflater.inflate(R.layout.fragment_download_stream_video, container, false);


        dis_stream = rootview.findViewById(R.id.dis_stream);


        streamBtn = rootview.findViewById(R.id.stream_btn);
        streamBtn.setTypeface(App.getNewFont(4));
        streamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Streaming uses only unitName, videoURL and the three IDs; the names and command
                // are needed only by the download path.
                MyIntents.streamVideo(view.getContext(), unitName, videoURL, unitID, chapterID, courseID);
                dismiss();

            }
        });

        dis_download = rootview.findViewById(R.id.dis_download);

        downloadBTN = rootview.findViewById(R.id.download_btn);

        downloadBTN.setTypeface(App.getNewFont(4));
        downloadBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Downloader.downloadIt(view.getContext(), videoURL, unitName, UtilityFunction.TYPE.VIDEO, unitID, command, chapterName, chapterID, courseName, courseID, teacherName);

                dismiss();
            }
        });
        // Any command other than "resume" gets the plain download label.
        if (command.equals("resume")) {
            downloadBTN.setText("ادامه ی دانلود");
        } else {
            downloadBTN.setText("دانلود");
        }

        return rootview;
    }

}

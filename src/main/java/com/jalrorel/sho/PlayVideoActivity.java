/*
 * Plays one unit's video full-screen from a file in the app's external Movies directory. It
 * resumes from the position saved for that unit. onCreate reads the unit id and title from the
 * intent extras and builds the file path from the id. A cancelable loading dialog stays up until
 * the player is prepared. Then playback seeks to the stored position and starts; on a player error
 * the screen shows a toast and closes. onPause saves the current position and duration under the
 * unit id, so the next play of the same unit continues there. The toolbar stays hidden and appears
 * for about three seconds after a touch.
 */
package com.jalrorel.sho;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.jalrorel.utilities.MyVariables;
import com.jalrorel.utilities.UtilityFunction;

import java.io.File;

import net.jhoobin.amaroidsdk.Amaroid;

import org.piwik.sdk.extra.TrackHelper;

public class PlayVideoActivity extends AppCompatActivity {
    Toolbar toolbar;
    ActionBar actionBar;

    private int                                 unitId;
    private String                              videoName;
    private VideoView                           videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_video);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(App.getNewFont(4));
        actionBar = getSupportActionBar();

        //init variables
        unitId = getIntent().getExtras().getInt("unitId");
        videoName = getIntent().getExtras().getString("videoName");
        title.setText(videoName);

        //Tracker
        TrackHelper.track()
                .screen("/play_video_activity/" + videoName)
                .title("PlayVideo").with(App.getTracker());
        TrackHelper.track().event("PlayVideo", "event").name(App.event).with(App.getTracker());
        Amaroid.getInstance().submitEventPageView(this, "PlayVideo");

        //initiate views
        videoView = findViewById(R.id.myVideo);

        //set Controller
        final MediaController vidControl = new MediaController(this) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Back, pressed while the controller has key focus, finishes the whole activity.
                // The event is still passed on to the controller's default handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    ((Activity) getContext()).finish();
                }
                return super.dispatchKeyEvent(event);
            }
        };

        //set controller anchor
        vidControl.setAnchorView(videoView);
        videoView.setMediaController(vidControl);

        //get video from local
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                unitId + ".nimkat");

        //setup video view
        videoView.setVideoPath(file.getPath());
        videoView.requestFocus();
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "درحال بارگیری", true);
        // Back cancels the dialog, and the cancel listener then leaves the screen. Touches outside
        // the dialog do nothing.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onBackPressed();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressDialog.dismiss();
                // Seeks to the position MyVariables saved for this unit before starting, so
                // playback continues where onPause left off.
                videoView.seekTo(MyVariables.getVideoPosition(unitId, UtilityFunction.PlayerType.PLAY));
                videoView.start();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressDialog.dismiss();
                Toast.makeText(
                        PlayVideoActivity.this,
                        "مشکل در برقراری ارتباط. لطفا دوباره امتحان کنید.",
                        Toast.LENGTH_SHORT
                )
                .show();
                PlayVideoActivity.this.finish();
                // Returning false lets the player also report completion after the error. The
                // activity is already finishing by then.
                return false;
            }
        });

        //toolbar visibility
        final Handler handler = new Handler();
        toolbar.setVisibility(View.GONE);
        // Each touch posts a new 3000 ms hide, and earlier posts are not cancelled. Returning
        // false leaves the touch to the video view's own handling, such as showing the controller.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //show toolbar
                toolbar.setVisibility(View.VISIBLE);

                //hide toolbar
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.setVisibility(View.GONE);
                    }
                }, 3000);

                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses before reading the position, so the saved value matches the frame shown. The
        // duration is saved with it, keyed by unit and the PLAY player type.
        videoView.pause();
        MyVariables.setVideoPosition(unitId, videoView.getCurrentPosition(),
                videoView.getDuration(), UtilityFunction.PlayerType.PLAY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the video view after a pause.
        videoView.resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Keeps the unit id and title across recreation alongside the intent extras.
        savedInstanceState.putInt("unitId", unitId);
        savedInstanceState.putString("videoName", videoName);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // unitId comes from the saved bundle, while videoName is read from the intent extras
        // again.
        unitId =savedInstanceState.getInt("unitId");
        videoName = getIntent().getExtras().getString("videoName");
    }
}

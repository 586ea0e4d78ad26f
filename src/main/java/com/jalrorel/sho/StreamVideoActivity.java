/*
 * Plays one video streamed from a URL in the launching intent, full screen, and resumes from the
 * last position stored for its unit. onCreate reads the course, chapter and unit ids plus the name
 * and URL from the extras, and records page views with both analytics libraries. It then attaches
 * a MediaController and shows a loading dialog that stays up until the player is prepared or
 * reports an error. onPause stores the position and duration under the unit id and the STREAM
 * player type, and onPrepared seeks back to the position read under the same pair. Touching the
 * video shows the hidden toolbar for three seconds.
 */
package com.jalrorel.sho;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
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

import net.jhoobin.amaroidsdk.Amaroid;

import org.piwik.sdk.extra.TrackHelper;

public class StreamVideoActivity extends AppCompatActivity {
    private VideoView videoView;
    private String videoUrl;
    private String videoName;
    /**
     * Key for the stored playback position, used both when seeking on load and when saving on
     * pause.
     */
    private int unitId;
    private int chapterId;
    private int courseId;
    ActionBar actionBar;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //hide title and status bar for full screen mode
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The content view is set only after the window feature request, because requesting a
        // feature once content exists throws.
        setContentView(R.layout.activity_play_video);

        //TOOLBAR SETUP
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(App.getNewFont(4));

        actionBar = getSupportActionBar();

        // The launching intent must carry extras, since getExtras() is used without a null check
        // and a missing bundle would throw here.
        unitId = getIntent().getExtras().getInt("unitId");
        chapterId = getIntent().getExtras().getInt("chapterId");
        courseId = getIntent().getExtras().getInt("courseId");
        videoName = getIntent().getExtras().getString("videoName");
        title.setText(videoName);
        videoUrl = getIntent().getExtras().getString("videoUrl");

        //ANALYTICS SECTION===============================================
        TrackHelper.track()
                .screen("/stream_activity/" + courseId + "/" + chapterId + "/" + unitId + "/" + videoName)
                .title("Stream")
                .with(App.getTracker());

        // The event name comes from the shared App.event value, not from this screen.
        TrackHelper.track().event("Stream", "event")
                .name(App.event).with(App.getTracker());

        Amaroid.getInstance().submitEventPageView(this, "Stream");
        //ANALYTICS SECTION===============================================


        videoView = findViewById(R.id.myVideo);
        //Creating MediaController; the back key closes the activity
        final MediaController vidControl = new MediaController(this){
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Back is checked before the superclass sees the key, so the activity closes
                // whatever the controller does with it, and the event is still passed on.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    ((Activity) this.getContext()).finish();
                }
                return super.dispatchKeyEvent(event);
            }
        };
        // Build the MediaController UI and attach it to the view.
        vidControl.setAnchorView(videoView);

        // Attach the MediaController to the VideoView.
        videoView.setMediaController(vidControl);

        // Preparation runs asynchronously, so the prepared and error listeners attached below are
        // in place before it reports back.
        videoView.setVideoPath(videoUrl);
        videoView.requestFocus();


        // Add listeners for load and error
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "درحال بارگیری", true);
        // Back cancels the dialog and leaves through onBackPressed, while taps outside it are
        // ignored so a stray touch does not close the screen.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StreamVideoActivity.this.onBackPressed();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressDialog.dismiss();
                // Reads the position saved by onPause for this unit under the STREAM type, so
                // playback continues where it stopped.
                videoView.seekTo(MyVariables.getVideoPosition(unitId, UtilityFunction.PlayerType.STREAM));
                videoView.start();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The dialog is dismissed before the toast and finish so it does not outlive the
                // closing activity.
                progressDialog.dismiss();
                Toast.makeText(StreamVideoActivity.this, "مشکل در برقراری ارتباط. لطفا دوباره امتحان کنید.", Toast.LENGTH_SHORT).show();
                StreamVideoActivity.this.finish();
                return false;
            }
        });


        //CONTROL THE VISIBILITY TIME OF TOOL BAR
        final Handler handler=new Handler();
        // The toolbar starts hidden and only appears on touch.
        toolbar.setVisibility(View.GONE);
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                toolbar.setVisibility(View.VISIBLE);
                // Every touch posts its own hide task and pending ones are never removed, so the
                // toolbar hides three seconds after the earliest touch still waiting.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        toolbar.setVisibility(View.GONE);
                    }
                }, 3000);     // 3000 = 3 seconds
                // Returning false leaves the touch unconsumed, so VideoView's own touch handling,
                // which toggles the media controller, still runs.
                return false;
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing first fixes the position that is then saved together with the duration for this
        // unit.
        videoView.pause();
        MyVariables.setVideoPosition(unitId, videoView.getCurrentPosition(), videoView.getDuration(), UtilityFunction.PlayerType.STREAM);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // VideoView.resume reopens the current video, so preparation runs again and onPrepared
        // seeks to the position stored in onPause.
        videoView.resume();
    }

    /**
     * Only defers to super, and it is called only for configuration changes the activity declares
     * it handles.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("videoUrl", videoUrl);
        savedInstanceState.putString("videoName", videoName);
        savedInstanceState.putInt("unitId", unitId);
        savedInstanceState.putInt("chapterId", chapterId);
        savedInstanceState.putInt("courseId", courseId);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The URL and name are taken again from the intent extras, while the three ids come from
        // the saved bundle.
        videoUrl = getIntent().getExtras().getString("videoUrl");
        videoName = getIntent().getExtras().getString("videoName");
        unitId = savedInstanceState.getInt("unitId");
        chapterId = savedInstanceState.getInt("chapterId");
        courseId = savedInstanceState.getInt("courseId");
    }
}

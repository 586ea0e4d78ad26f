/*
 * Checks that the file player and the stream player each resume a unit where that same player last
 * stopped for that unit. Intents come from MyIntents started on a plain host activity and are
 * replayed with Robolectric. playTo returns the position a player starts from once prepared, then
 * seeks and tears the player down; the sequence in the test shows the position is kept from that
 * teardown.
 */
package com.jalrorel.sho;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.VideoView;

import com.jalrorel.utilities.MyIntents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import stubs.Launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {
    private static final String STREAM_URL = "http://api.example:8000/media/units/104/video.mp4";
    private Application app;
    /**
     * A bare activity used only to capture the intents MyIntents starts.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Launch.startServers();
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Each player seeks to the position it stored for the unit and no other. */
    @Test
    public void positionsAreKeptPerUnitAndPlayer() throws Exception {
        String file = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "104.nimkat").getPath();
        // Traced: file 104 starts at 0 and stops at 7000; stream 104 and file 101 also start at 0.
        // File 104 then resumes at 7000, stream 104 at 3000, and file 104 at 9000.
        assertEquals(0, playTo(play(104), file, 7000));
        assertEquals(0, playTo(stream(104), STREAM_URL, 3000));
        assertEquals(0, playTo(play(101), new File(file).getParent() + "/101.nimkat", 1000));
        assertEquals(7000, playTo(play(104), file, 9000));
        assertEquals(3000, playTo(stream(104), STREAM_URL, 0));
        assertEquals(9000, playTo(play(104), file, 0));
    }

    private Intent play(int unitId) {
        MyIntents.openVideo(host, unitId, "ویدیو");
        return shadowOf(host).getNextStartedActivity();
    }

    private Intent stream(int unitId) {
        MyIntents.streamVideo(host, "ویدیو", STREAM_URL, unitId, 2, 1);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Opens the player, returns where it started once prepared, then plays to `to` and leaves. */
    @SuppressWarnings("unchecked")
    private int playTo(Intent intent, String source, int to) throws Exception {
        // The player class is taken from the intent, so one helper drives both the file and the
        // stream player.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> player = Robolectric.buildActivity(type, intent).setup();
        VideoView video = player.get().findViewById(R.id.myVideo);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(source, shadow.getVideoPath());
        // ShadowVideoView only records the prepared listener, so it is called by hand; the
        // position read right after it is where the player resumed.
        shadow.getOnPreparedListener().onPrepared(null);
        int start = video.getCurrentPosition();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // A 60000 ms length keeps every seek in this test, at most 9000, within the video.
        shadow.setDuration(60000);
        video.seekTo(to);
        player.pause().stop().destroy();
        return start;
    }
}

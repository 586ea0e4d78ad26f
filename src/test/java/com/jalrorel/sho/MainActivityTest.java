package com.jalrorel.sho;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        Launch.startServers();
    }

    @Test
    public void startsThroughAppShowsTheGradeGrid() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(Launch.waitFor(() ->
                activity.findViewById(R.id.main_container).getVisibility() == View.VISIBLE, 10000));
        assertEquals("دوره ابتدایی", ((TextView) activity.findViewById(R.id.title0)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_container).getVisibility());
    }
}

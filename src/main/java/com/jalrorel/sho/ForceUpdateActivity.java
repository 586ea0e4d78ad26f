/*
 * Blocking update screen: it logs a page view, shows the "title" and "message" intent extras, and
 * its button opens the "url" extra with ACTION_VIEW. The screen offers no other way onward.
 */
package com.jalrorel.sho;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.jhoobin.amaroidsdk.Amaroid;

import org.piwik.sdk.extra.TrackHelper;

public class ForceUpdateActivity extends Activity {

    static final String TAG = ForceUpdateActivity.class.getSimpleName();
    private Button btn_bazaar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);

        TrackHelper.track().screen("/force_update_activity").title("ForceUpdate").with(App.getTracker());
        TrackHelper.track().event("ForceUpdate", "event").name(App.event).with(App.getTracker());
        Amaroid.getInstance().submitEventPageView(this, "ForceUpdate");

        TextView title = findViewById(R.id.title);
        TextView content1 = findViewById(R.id.content1);

        title.setTypeface(App.getNewFont(4));
        content1.setTypeface(App.getNewFont(3));

        title.setText(getIntent().getStringExtra("title"));
        content1.setText(getIntent().getStringExtra("message"));

        btn_bazaar = findViewById(R.id.btn_bazaar);
        btn_bazaar.setTypeface(App.getNewFont(4));
        btn_bazaar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The url is read from the intent at click time, not when the screen is built.
                i.setData(Uri.parse(getIntent().getStringExtra("url")));
                startActivity(i);
            }
        });

    }

}

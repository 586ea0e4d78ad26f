/*
 * Shows the about text from the server under a toolbar with a back arrow. onCreate binds views,
 * then asks Vas3gAPIServices for the "about" message; the shared callback writes the reply into
 * the text view or reports a failure. The screen view and an event are also logged to the Piwik
 * tracker and the Amaroid SDK.
 */
package com.jalrorel.sho;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalrorel.utilities.UtilityFunction;
import com.zalsavik.vas3gapi.Vas3gAPIServices;
import com.zalsavik.vas3gapi.callback.ResultCallback;
import com.zalsavik.vas3gapi.entity.Result;
import com.zalsavik.vas3gapi.exception.TokenNotFoundException;

import net.jhoobin.amaroidsdk.Amaroid;

import org.piwik.sdk.extra.TrackHelper;

import retrofit2.Call;
import retrofit2.Response;

public class AboutUsActivity extends AppCompatActivity {
    static final String TAG = AboutUsActivity.class.getSimpleName();
    TextView aboutus_text;
    private Context context;



    /**
     * Created with the activity but only used after onCreate, so aboutus_text and context are set
     * by the time it runs.
     */
    ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onResponse(Call<Result> call, Response<Result> response) {
            // An error status comes without a body and is reported like a failed request.
            if (response.body() != null) {
                aboutus_text.setText(response.body().getMessage());
            } else {
                onFailure(call, null);
            }
        }

        @Override
        public void onFailure(Call<Result> call, Throwable t) {
            // onResponse also calls this with a null Throwable, so the body must not rely on t; it
            // shows a fixed message through complain.
            UtilityFunction.complain(context, TAG, "مشکل در برقراری ارتباط با سرور");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must be set before initial_view, because the request callback passes this context to
        // complain.
        context = this;
        initial_toolbar();
        initial_view();

        // Tracking uses the lazily built tracker from App.getTracker and the shared event name
        // App.event.
        TrackHelper.track().screen("/about_us_activity").title("AboutUs").with(App.getTracker());
        TrackHelper.track().event("AboutUs", "event").name(App.event).with(App.getTracker());
        Amaroid.getInstance().submitEventPageView(this, "AboutUs");

    }

    private void initial_view() {
        aboutus_text = findViewById(R.id.aboutus_1text);
        aboutus_text.setTypeface(App.getNewFont(3));
        try {
            Vas3gAPIServices.getMessageAsync(context, "about", resultCallback);
        } catch (TokenNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initial_toolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(App.getNewFont(4));
        title.setText("درباره ما");

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts like the back button and consumes the click; any other item goes to
        // the superclass.
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}

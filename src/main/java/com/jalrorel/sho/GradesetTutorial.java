/*
 * Help screen whose two text blocks are filled from the server. initial_views starts two async
 * message requests, "sub_message" and "contact", and each has its own callback writing one
 * TextView. A failed call or a reply without a body shows the same connection-error message.
 * Analytics are sent on every onResume.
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

public class GradesetTutorial extends AppCompatActivity {

    private static final String TAG = GradesetTutorial.class.getSimpleName();
    /**
     * Kept as the context for the message requests and for the error notices the callbacks raise.
     */
    private Context context;

    TextView subMessageText;
    TextView contactText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradeset_tutorial);

        context = this;
        initial_views();
    }

    private void initial_views(){

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(App.getNewFont(4));
        title.setText("راهنما");

        subMessageText = findViewById(R.id.LineToLine);
        contactText = findViewById(R.id.capsule);

        subMessageText.setTypeface(App.getNewFont(2));
        contactText.setTypeface(App.getNewFont(2));

        // Each request has its own try, so a missing token on the first call does not stop the
        // second from being sent.
        try {
            Vas3gAPIServices.getMessageAsync(context, "sub_message", subMessageCallback);
        } catch (TokenNotFoundException e) {
            e.printStackTrace();
        }

        try {
            Vas3gAPIServices.getMessageAsync(context, "contact", contactCallback);
        } catch (TokenNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Field initializers run while the object is constructed, before onCreate. So both callbacks
     * exist by the time initial_views passes them to the requests.
     */
    ResultCallback subMessageCallback = new ResultCallback() {
        @Override
        public void onResponse(Call<Result> call, Response<Result> response) {

            // Each callback writes only its own TextView, so the two responses may arrive in
            // either order. An error status comes without a body and is reported like a failed
            // request.
            if (response.body() != null) {
                subMessageText.setText(response.body().getMessage());
            } else {
                onFailure(call, null);
            }

        }

        @Override
        public void onFailure(Call<Result> call, Throwable t) {

            UtilityFunction.complain(context, TAG, "مشکل در برقراری ارتباط با سرور");
        }
    };

    /**
     * Same handling as subMessageCallback, but it fills contactText.
     */
    ResultCallback contactCallback = new ResultCallback() {
        @Override
        public void onResponse(Call<Result> call, Response<Result> response) {

            if (response.body() != null) {
                contactText.setText(response.body().getMessage());
            } else {
                onFailure(call, null);
            }

        }

        @Override
        public void onFailure(Call<Result> call, Throwable t) {

            // Both callbacks report failures with the same tag and message, so a notice does not
            // say which of the two requests failed.
            UtilityFunction.complain(context, TAG, "مشکل در برقراری ارتباط با سرور");
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean b;

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
        }

        return b;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so each visit is reported, not only the first
        // creation.
        TrackHelper.track().screen("/grade_set_tutorial_activity").title("GradeSetTutorial").with(App.getTracker());
        TrackHelper.track().event("GradeSetTutorial", "event").name(App.event).with(App.getTracker());
        Amaroid.getInstance().submitEventPageView(this, "GradeSetTutorial");
    }

}

/*
 * Shows one teacher's details. The teacher ID given at creation is fetched on each resume, and on
 * success the first result fills the host TeacherActivity's header and a RecyclerView list. The
 * fragment needs a TeacherActivity host, whose send button it borrows and slides out of the way
 * while the list is dragged. Until a fetch succeeds the loading view stays on screen. Each shown
 * result records one screen view and one event with the Piwik tracker.
 */
package com.jalrorel.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrorel.adapters.TeacherInformationAdapter;
import com.jalrorel.pagemodels.teacher.Result;
import com.jalrorel.pagemodels.teacher.TeacherInformationModel;
import com.jalrorel.sho.App;
import com.jalrorel.sho.R;
import com.jalrorel.sho.TeacherActivity;
import com.jalrorel.utilities.pagerequest.Teacher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.piwik.sdk.extra.TrackHelper;

public class TeacherInformation extends Fragment {

    TeacherActivity containerActivity;

    private int teacherID;

    private LinearLayout mRootView;
    private LinearLayout loadingContainer;
    private RecyclerView recyclerView;

    FloatingActionButton sendButton;

    /**
     * Keeps the ID in the arguments bundle rather than in a field, so it comes back when the
     * system recreates the fragment; onCreate reads it back, with 0 when the key is absent.
     */
    public static TeacherInformation newInstance(int teacherID) {
        TeacherInformation f = new TeacherInformation();
        Bundle args = new Bundle();
        args.putInt("teacherID", teacherID);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teacherID = getArguments().getInt("teacherID", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs a TeacherActivity host; any other activity throws ClassCastException
        // here.
        containerActivity= (TeacherActivity) getActivity();
        sendButton=containerActivity.sendButton;
        mRootView = (LinearLayout) inflater.inflate(R.layout.fragment_teacher_information, container, false);
        loadingContainer = mRootView.findViewById(R.id.loading_container);
        recyclerView = mRootView.findViewById(R.id.my_recycler_view);

        TextView loadingMsg = loadingContainer.findViewById(R.id.loading_msg);
        loadingMsg.setTypeface(App.getNewFont(4));

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the screen fetches and redraws again; a failed
        // response changes nothing and leaves the loading view showing.
        Teacher.getTeacherInfo(new Teacher.CallbackForGetTeacherInfo() {
            @Override
            public void onHttpResponse(Boolean result, TeacherInformationModel model) {
                if (result) {
                    showInformation(model);
                }
            }
        }, teacherID);
    }

    private void showInformation(TeacherInformationModel model) {
        // Only the first result is used, so the list must hold at least one entry.
        Result result = model.getResults().get(0);
       // The screen path joins first and last name with a space, so names A and B give
       // "/teacher_activity/info/A B".
       TrackHelper.track().screen("/teacher_activity/info/"+result.getFirstName()+" "+result.getLastName())
                .title("TeacherInfo").with(App.getTracker());
        TrackHelper.track().event("TeacherInfo","event")
                .name(App.event).with(App.getTracker());

        // The Telegram id is taken from honors text of the form "<p>@id</p>"
        String telegramId="";
        if(result.getHonors().contains("@"))
        {
            Pattern pattern=Pattern.compile("<p>\\s*@(\\S*)\\s*</p>");
            Matcher matcher=pattern.matcher(result.getHonors());
            // matches() needs the whole honors text to fit the pattern, so "<p> @abc </p>" yields
            // "abc", while any text outside the paragraph leaves the ID empty.
            if(matcher.matches())
            {
                telegramId=matcher.group(1);
            }
        }

        containerActivity.setTeacherInfo(result.getFirstName(),
                result.getLastName(),
                result.getPic(),
                result.getPhonenum(),
                result.getEmail(),telegramId);
        // Hiding the loading view and showing the list happen before the adapter is set, in the
        // same call, so no empty list is drawn in between.
        loadingContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        initRecyclerView(result);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initRecyclerView(Result result) {
        recyclerView.setAdapter(new TeacherInformationAdapter(result));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // This value is read from the button each time the state changes and is the target
                // translation for the return slide.
                int btn_initPosY=sendButton.getScrollY();

                // Cancelling first stops a running slide, so the new one starts from where the
                // button is now. A drag adds 250 pixels, pushing the button down; settling or idle
                // animates it back to the value read above.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    sendButton.animate().cancel();
                    sendButton.animate().translationYBy(250);
                } else {
                    sendButton.animate().cancel();
                    sendButton.animate().translationY(btn_initPosY);
                }
            }
        });
    }
}

/*
 * Lists the user's courses in a grid. On each resume the loading view is shown and the courses are
 * fetched. Success fills the grid and swaps to the main view; failure swaps the spinner for a
 * retry layout whose button fetches again. One loading container holds both the loading layout and
 * the retry layout, so each path sets the visibility of both.
 */
package com.jalrorel.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrorel.adapters.SetDetailAdapter;
import com.jalrorel.pagemodels.setdetail.SetCourse;
import com.jalrorel.pagemodels.teacher.TeacherCoursesModel;
import com.jalrorel.sho.App;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.Display;
import com.jalrorel.utilities.RtlGridLayoutManager;
import com.jalrorel.utilities.pagerequest.UserProfile;

import java.util.List;

public class UserCourses extends Fragment {

    private FrameLayout mRoot;

    private LinearLayout loadingContainer;
    private LinearLayout mainContainer;
    private RecyclerView recyclerView;
    /**
     * These two are looked up only in showRefresh; the retry click handler reads them from these
     * fields.
     */
    LinearLayout loadingLayout;
    LinearLayout refreshLayout;

    @Override
    public void onResume() {
        super.onResume();
        // Resetting before the fetch clears any retry layout or old grid left from the last visit,
        // so the user sees loading until the new answer arrives.
        initializeContainerViews();
        getDataFromServer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (FrameLayout) inflater.inflate(R.layout.fragment_teacher_courses, container, false);
        loadingContainer = mRoot.findViewById(R.id.loading_container);
        mainContainer = mRoot.findViewById(R.id.main_container);
        recyclerView = mRoot.findViewById(R.id.SetDetailCardList);

        return mRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void getDataFromServer() {
        UserProfile.getUserCourses(new UserProfile.CallbackForGetUserCourses() {
            @Override
            public void onHttpResponse(Boolean result, TeacherCoursesModel teacherCoursesModel) {
                // An answer that comes after the screen was left has no context to build the grid.
                if (getContext() == null) return;
                if (result) {
                    showInformation(teacherCoursesModel);
                } else {
                    showRefresh();
                }
            }
        });
    }

    private void showInformation(TeacherCoursesModel teacherCoursesModel) {
        List<SetCourse> result = teacherCoursesModel.getResults();
        // Marks the RecyclerView's own size as not depending on how many courses the adapter
        // holds, so changes to the items need no relayout of the list itself.
        recyclerView.setHasFixedSize(true);

        // Tablets get three columns and other devices two, so six courses fill two rows on a
        // tablet and three on a phone.
        if (Display.isTablet(getContext())) {
            RtlGridLayoutManager llm = new RtlGridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(llm);
        } else {
            RtlGridLayoutManager llm = new RtlGridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(llm);
        }
        // A new adapter is built on each successful fetch, replacing the old one and its list.
        SetDetailAdapter ca = new SetDetailAdapter(result, getContext());
        recyclerView.setAdapter(ca);

        showMainContainer();
    }

    private void initializeContainerViews() {
        mainContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        // A failed fetch left the retry layout in place of the loading one.
        loadingContainer.findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
        loadingContainer.findViewById(R.id.refresh_layout).setVisibility(View.GONE);

        TextView loadingMsg = loadingContainer.findViewById(R.id.loading_msg);
        loadingMsg.setTypeface(App.getNewFont(4));
    }

    private void showMainContainer() {
        mainContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
    }

    private void showRefresh() {
        // setOnClickListener replaces any earlier listener, so repeated failures leave one retry
        // handler, not several.
        refreshLayout = loadingContainer.findViewById(R.id.refresh_layout);
        loadingLayout = loadingContainer.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        Button refreshBTN = loadingContainer.findViewById(R.id.refreshBTN);
        refreshBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching back to the loading layout shows progress while the new request runs;
                // another failure calls showRefresh, which swaps the two layouts again.
                loadingLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                getDataFromServer();
            }
        });
    }
}

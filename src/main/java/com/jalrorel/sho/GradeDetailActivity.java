/*
 * Shows the courses of one grade grouped by tag. It reads "gradeID" from the intent and refetches
 * the grade detail on every onResume. On success it drops empty tags, sorts the rest by course
 * count, moves the "en" tag to second place and sets the list adapter. On failure the loading
 * panel switches to a refresh button that repeats the request.
 */
package com.jalrorel.sho;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrorel.adapters.GradeDetailTagAdapter;
import com.jalrorel.pagemodels.grade_detail.CoursesByTag;
import com.jalrorel.pagemodels.grade_detail.GradeDetailModel;
import com.jalrorel.pagemodels.grade_detail.Result;
import com.jalrorel.utilities.pagerequest.GradeDetail;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.jhoobin.amaroidsdk.Amaroid;

import org.piwik.sdk.extra.TrackHelper;

public class GradeDetailActivity extends AppCompatActivity {

    private RecyclerView colList;
    private int gradeSetID;
    TextView title;

    RecyclerView mainContainer;
    LinearLayout loadingContainer, refreshLayout, loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        colList = findViewById(R.id.cardList);
        colList.setHasFixedSize(true);

        // Read by getDataFromServer, so it must be set before onResume starts the first request.
        gradeSetID = getIntent().getExtras().getInt("gradeID");

        title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(App.getNewFont(4));

        initializeContainerViews();
    }

    @Override
    protected void onResume(){
        super.onResume();
        getDataFromServer();
    }

    private void getDataFromServer(){

        GradeDetail.getGradeDetail(gradeSetID, new GradeDetail.CallbackForGradeDetail() {
            @Override
            public void onHttpResponse(Boolean result, GradeDetailModel model) {

                if(result){

                    // Uses only the first result, so the response must hold at least one.
                    final String gradeName = model.getResults().get(0).getGrade_name() + " - " + model.getResults().get(0).getName();

                    TrackHelper.track().screen("/grade_activity").title("Grade").with(App.getTracker());
                    TrackHelper.track().event("Grade", "event").name(App.event).with(App.getTracker());
                    Amaroid.getInstance().submitEventPageView(GradeDetailActivity.this, "Grade");

                    title.setText(gradeName);
                    colList = findViewById(R.id.cardList);
                    colList.setHasFixedSize(true);

                    LinearLayoutManager llm = new LinearLayoutManager(GradeDetailActivity.this);
                    llm.setOrientation(LinearLayoutManager.VERTICAL);
                    colList.setLayoutManager(llm);

                    List<CoursesByTag> coursesByTag = model.getResults().get(0).getCoursesByTag();

                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the list is walked.
                    for(Iterator<CoursesByTag> cbt = coursesByTag.iterator(); cbt.hasNext(); ){
                        CoursesByTag zeroDetection = cbt.next();
                        if (zeroDetection.getCount() == 0){
                            cbt.remove();
                        }
                    }

                    // Arguments are reversed in the comparison, so counts sort descending.
                    // Example: counts 3, 7, 5 become 7, 5, 3.
                    Collections.sort(coursesByTag, new Comparator<CoursesByTag>() {
                        public int compare(CoursesByTag coursesByTag, CoursesByTag t1) {
                            return t1.getCount().compareTo(coursesByTag.getCount());
                        }
                    });


                    int index = 0;
                    int enIndex = -1;
                    CoursesByTag enTag = null;
                    // If several tags equal "en", the last match wins, and only that entry is
                    // moved.
                    for (Iterator<CoursesByTag> new_cbt = coursesByTag.iterator(); new_cbt.hasNext(); ) {
                        CoursesByTag enDetection = new_cbt.next();
                        if (enDetection.getTag().equals("en")){
                            enTag = enDetection;
                            enIndex = index;
                            }
                        index ++;
                    }

                    Log.d("en Detect", String.valueOf(enIndex));

                    // move the "en" tag to the second position (or first, if it is the only tag)
                    if (enIndex != -1) {
                        coursesByTag.remove(enIndex);
                        // Example: [a(7), en(5), b(3)] gives enIndex 1; removing leaves [a, b],
                        // and adding at min(1, 2) = 1 gives [a, en, b]. With only "en" left, the
                        // list is empty after removal and it goes back at index 0.
                        coursesByTag.add(Math.min(1, coursesByTag.size()), enTag);
                    }

                    GradeDetailTagAdapter gda = new GradeDetailTagAdapter(model.getResults().get(0).getCoursesByTag(), GradeDetailActivity.this);
                    colList.setAdapter(gda);

                    showMainContainer();

                }else
                    showRefresh();

            }
        });

    }

    private void initializeContainerViews(){

        // The same view as colList, hidden until the data has arrived.
        mainContainer = findViewById(R.id.cardList);
        mainContainer.setVisibility(View.GONE);

        loadingContainer = findViewById(R.id.loading_container);
        loadingContainer.setVisibility(View.VISIBLE);

        refreshLayout = loadingContainer.findViewById(R.id.refresh_layout);
        loadingLayout = loadingContainer.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);

        TextView loadingMsg = loadingContainer.findViewById(R.id.loading_msg);
        loadingMsg.setTypeface(App.getNewFont(4));

    }

    private void showMainContainer(){

        mainContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);

    }

    /**
     * Each call sets a new click listener on the refresh button. A click brings the loading
     * spinner back and repeats the request, which ends in showMainContainer or here again.
     */
    private void showRefresh(){

        loadingLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        Button refreshBTN = loadingContainer.findViewById(R.id.refreshBTN);
        refreshBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                getDataFromServer();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}

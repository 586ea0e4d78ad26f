/*
 * Shows one course: it reads "courseID" from the launching intent, fetches the course's chapters
 * and fills a collapsing header, teacher row and chapter list from the first result. onCreate
 * builds the views with a loading panel showing, and onResume either restores the saved list
 * position or starts the fetch. Whose callback calls initViews, which swaps the panel for the
 * list. The list's scroll state moves between onSaveInstanceState, onRestoreInstanceState and
 * onResume through mListState and llm. The header bitmap, once loaded, is blurred into the header
 * and sets the toolbar scrim colours.
 */
package com.jalrorel.sho;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrorel.adapters.ChapterAdapter;
import com.jalrorel.fragments.CodeVerifyDialog;
import com.jalrorel.pagemodels.chapter.ChapterModel;
import com.jalrorel.pagemodels.chapter.Result;
import com.jalrorel.pagemodels.chapter.Teacher;
import com.jalrorel.utilities.BitmapUtilities;
import com.jalrorel.utilities.BlurTransform;
import com.jalrorel.utilities.pagerequest.Chapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import net.jhoobin.amaroidsdk.Amaroid;

import org.piwik.sdk.extra.TrackHelper;

public class ChapterActivity extends AppCompatActivity implements CodeVerifyDialog.OnResumeInterface {

    private static String TAG = ChapterActivity.class.getName();
    private TextView titleText;

    RecyclerView recList;
    LinearLayoutManager llm;
    ChapterAdapter ca;
    LinearLayout loadingContainer;

    ImageView headerImage;
    TextView courseName;
    TextView courseTeacher;
    TextView teacherInfo;
    LinearLayout teacherButton;
    Result res;
    /**
     * Saved scroll state of the chapter list; set by onSaveInstanceState or onRestoreInstanceState
     * and read by onResume and initViews.
     */
    Parcelable mListState;
    // Picasso holds its target weakly, so the header's target is kept here until it is called.
    Target headerTarget;

    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    private String title = "---";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        titleText = findViewById(R.id.title_text);
        titleText.setTypeface(App.getNewFont(5));
        titleText.setText(title);

        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(" ");
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER_HORIZONTAL);
        // With no bitmap yet, the scrims get the fixed theme colours until the header image
        // arrives.
        dynamicToolbarColor(null);
        toolbarTextAppearance();

        recList = findViewById(R.id.chapterList);
        recList.setHasFixedSize(true);

        headerImage = findViewById(R.id.header_image);
        courseName = findViewById(R.id.course_name_text);
        courseTeacher = findViewById(R.id.course_teacher_text);
        teacherInfo = findViewById(R.id.teacher_info);
        teacherButton = findViewById(R.id.teacher_button);

        initializeContainerViews();

        // Read by onResume for the chapter request, so it must be set here, before the first
        // onResume.
        courseId = getIntent().getExtras().getInt("courseID");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // llm is only created in initViews, so it is null until one fetch has succeeded. Example:
        // on first start llm is null, so the chapters are fetched. Back from TeacherActivity,
        // onSaveInstanceState has set both values, so only the position is restored and nothing is
        // refetched. After the activity is recreated, onRestoreInstanceState sets mListState but
        // llm is null, so the data is fetched and initViews applies the state.
        if(mListState != null && llm != null)
            llm.onRestoreInstanceState(mListState);
        else {
            Chapter.getChapters(courseId, new Chapter.CallbackForGetChapters() {
                @Override
                public void onHttpResponse(Boolean result, ChapterModel model) {
                    // On a failed request nothing changes and the loading panel stays on screen.
                    if (result){
                        initViews(model.getResults());
                        showMainContainer();
                    }
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        if (llm != null) {
            // save RecyclerView state
            mListState = llm.onSaveInstanceState();
            // Read back under the same key in onRestoreInstanceState.
            state.putParcelable("myState", mListState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // Android calls this between onStart and onResume, so mListState is set before onResume
        // tests it.
        super.onRestoreInstanceState(state);
        if (state != null) {
            mListState = state.getParcelable("myState");
        }
        Log.d("parcelable state", "" + mListState);
    }

    /**
     * Expects at least one entry and uses only the first. Views are filled from it, the header
     * image load starts, and a fresh layout manager and adapter are attached to the list.
     */
    private void initViews(List<Result> result){

        res = result.get(0);
        title = res.getTagValue();
        titleText.setText(res.getName());

        courseName.setText(title + " - " + res.getGrade());
        courseName.setTypeface(App.getNewFont(5));
        Picasso.with(this).load(res.getPic()).into(headerTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from){

                // Blurring runs only above API 16; on older devices the header keeps its layout
                // image, but the scrim colours still follow the bitmap.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    headerImage.setImageBitmap(BlurTransform.blur(ChapterActivity.this, bitmap));
                }
                dynamicToolbarColor(bitmap);
            }

            // On a failed load the header and the default scrim colours stay as they are.
            @Override public void onBitmapFailed(Drawable errorDrawable) { }
            @Override public void onPrepareLoad(Drawable placeHolderDrawable) { }
        });

        final Teacher teacher = res.getTeacher();
        courseTeacher.setText(teacher.getFirstName() + " " + teacher.getLastName());
        courseTeacher.setTypeface(App.getNewFont(5));

        teacherInfo.setTypeface(App.getNewFont(2));
        teacherInfo.setVisibility(View.VISIBLE);

        teacherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ChapterActivity.this, TeacherActivity.class);
                i.putExtra("teacherID", teacher.getId());
                startActivity(i);
            }
        });
        llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        // Restores the scroll position kept from before the activity was recreated, once the new
        // layout manager exists.
        if(mListState != null && llm != null)
            llm.onRestoreInstanceState(mListState);
        ca = new ChapterAdapter(res.getChapterSet());
        recList.setAdapter(ca);

        // The screen path carries the course id, so views are reported per course.
        TrackHelper.track().screen("/chapter_activity/course/" + res.getId()).title("Chapter").with(App.getTracker());
        TrackHelper.track().event("Chapter", "event").name(App.event).with(App.getTracker());
        Amaroid.getInstance().submitEventPageView(this, "Chapter");

    }

    private void initializeContainerViews(){

        loadingContainer = findViewById(R.id.loading_container);
        loadingContainer.setVisibility(View.VISIBLE);

        TextView loadingMsg = loadingContainer.findViewById(R.id.loading_msg);
        loadingMsg.setTypeface(App.getNewFont(4));

    }

    private int courseId;

    private void showMainContainer(){

        recList.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * A null bitmap gives the theme's primary and primary-dark colours. The palette listener
     * ignores the palette it gets and fires asynchronously. Otherwise both scrims take the
     * bitmap's average colour, applied at once.
     */
    private void dynamicToolbarColor(Bitmap bitmap){

        if(bitmap == null){
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.math);
            Palette.from(b)
                    .generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.colorprimary));
                            collapsingToolbarLayout.setStatusBarScrimColor(getResources().getColor(R.color.colorprimarydark));
                        }
                    });
        }else{
            int averageColor = BitmapUtilities.AverageColor(bitmap);
            collapsingToolbarLayout.setContentScrimColor(averageColor);
            collapsingToolbarLayout.setStatusBarScrimColor(averageColor);
        }
    }

    private void toolbarTextAppearance() {

        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The result of super is still returned after going back.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void fragmentOnResume() {
        // Called by CodeVerifyDialog. It reruns onResume's branch, so it restores the list
        // position if there is one and otherwise refetches the chapters.
        onResume();
    }
}

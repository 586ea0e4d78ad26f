/*
 * Lists the units of one chapter, fetched by the chapterId extra, and refreshes rows as downloads
 * finish. onResume either restores the saved scroll state and rebuilds the adapter from data
 * already held, or asks the server again. The response handler keeps the first result, collapses
 * its units when there are more than a screen-size threshold, sorts them by order and records
 * analytics. initialize_adapter makes a new UnitAdapter observe the shared MyCourseUpdater and
 * registers a receiver that redraws the row of a finished unit. onPause stops the updater and
 * unregisters the receiver, so both are live only between resume and pause.
 */
package com.jalrorel.sho;

import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrorel.adapters.UnitAdapter;
import com.jalrorel.downloader.MyCourseUpdater;
import com.jalrorel.fragments.CodeVerifyDialog;
import com.jalrorel.pagemodels.unit.Result;
import com.jalrorel.pagemodels.unit.UnitModel;
import com.jalrorel.pagemodels.unit.UnitSet;
import com.jalrorel.utilities.Display;
import com.jalrorel.utilities.UtilityFunction;
import com.jalrorel.utilities.pagerequest.Unit;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.jhoobin.amaroidsdk.Amaroid;

import org.piwik.sdk.extra.TrackHelper;

public class UnitActivity extends AppCompatActivity implements CodeVerifyDialog.OnResumeInterface{

    private static String TAG = UnitActivity.class.getName();
    RecyclerView recList;
    LinearLayoutManager llm;
    MyCourseUpdater courseUpdater;
    BroadcastReceiver downloadCompleteReceiver;
    private int chapterId;
    Result res;
    UnitAdapter ua;
    RelativeLayout mainContainer;
    LinearLayout loadingContainer;
    TextView loadingMsg;
    /**
     * Scroll state of the list, set on save or restore; together with res it decides whether
     * onResume skips the server request.
     */
    Parcelable mListState;

    // TOOLBAR
    private Toolbar toolbar;
    private TextView title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(App.getNewFont(5));
        title.setTextColor(getResources().getColor(R.color.white));
        title.setGravity(Gravity.RIGHT);
        // Placeholder until the server response supplies the chapter name.
        title.setText("---");

        initializeContainerViews();
        // initializeContainerViews must run first, since it assigns loadingContainer.
        loadingMsg = loadingContainer.findViewById(R.id.loading_msg);
        loadingMsg.setTypeface(App.getNewFont(4));
        recList = findViewById(R.id.unit_list);
        recList.setHasFixedSize(true);
        ((DefaultItemAnimator)recList.getItemAnimator()).setSupportsChangeAnimations(false);
        chapterId = getIntent().getExtras().getInt("chapterId");
        dynamicToolbarColor();

        // The layout manager is made here so llm already exists when onSaveInstanceState or
        // onResume checks it.
        init_llm();

    }

    private void init_llm(){
        llm = new LinearLayoutManager(this);
        recList.setLayoutManager(llm);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: coming back from a child screen, onSaveInstanceState has already set mListState
        // and res is still held, so the adapter is rebuilt without a new request.
        if((mListState != null) && (llm != null) && (res != null)){
            llm.onRestoreInstanceState(mListState);
            initialize_adapter();
            showMainContainer();
        }else{
            getDataFromServer();
        }

    }

    private void getDataFromServer(){
        Unit.getChapterUnit(new Unit.CallbackForGetUnit() {
            @Override
            public void onHttpResponse(Boolean result, UnitModel model) {
                if (result) {
                    // initViews runs even when paused, so res and the title are ready for the next
                    // onResume.
                    initViews(model.getResults());
                    // An answer after onPause leaves the receiver and updater to the next onResume.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        initialize_adapter();
                        showMainContainer();
                    }
                }
            }
        }, chapterId);

    }

    private void initialize_adapter(){
        courseUpdater = MyCourseUpdater.getInstance();
        // The code dialog asks for a resume while this screen is already resumed, so the receiver
        // and adapter of an earlier call may still be registered.
        if (downloadCompleteReceiver != null) {
            // Unregistering the earlier receiver before it is replaced keeps the old one from
            // staying registered with no reference left to it.
            unregisterReceiver(downloadCompleteReceiver);
        }
        // The previous adapter stops observing before ua is replaced, so updates reach only the
        // adapter on screen.
        courseUpdater.deleteObserver(ua);
        downloadCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context,
                                  Intent intent) {
                // Get extra data included in the Intent
                int completedUnitId = intent.getIntExtra("unit_id", 0);
                for (UnitSet us : res.getUnitSet()) {
                    if (completedUnitId == us.getId()) {
                        // The row index is the unit's position in the sorted unit list.
                        ua.notifyItemChanged(res.getUnitSet().indexOf(us));
                    }
                }

            }
        };
        // The action string must match the one the downloader broadcasts on completion.
        registerReceiver(downloadCompleteReceiver, new IntentFilter("com.nim.downloader.DOWNLOAD_COMPLETE"));
        ua = new UnitAdapter(res, this, getFragmentManager());
        recList.setAdapter(ua);
        courseUpdater.addObserver(ua);
        // The updater starts only after the new adapter is registered as its observer, so its
        // first update reaches the list.
        courseUpdater.start();
        Log.d("courseupdater", "started");

    }
    private void initViews(List<Result> result) {
        // The response is expected to hold at least one result, and only the first is used.
        res = result.get(0);
        title.setText(res.getName());
        initIsExpanded(res);
        Collections.sort(res.getUnitSet(), new Comparator<UnitSet>(){
            public int compare(UnitSet obj1, UnitSet obj2) {
                // Ascending order
                 return obj1.getOrder() - obj2.getOrder();
            }});

        //ANALYTICS SECTION===============================================
        TrackHelper.track()
                .screen("/unit_activity/chapter/" + res.getCourse().getId() + "/" + res.getId())
                .title("Unit")
                .with(App.getTracker());

        TrackHelper.track().event("Unit", "event")
                .name(App.event).with(App.getTracker());


        Amaroid.getInstance().submitEventPageView(this, "Unit");
        //ANALYTICS SECTION===============================================
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both are still null if the screen pauses before any adapter was set up.
        if (courseUpdater != null) {
            courseUpdater.stop();
        }
        if (downloadCompleteReceiver != null) {
            unregisterReceiver(downloadCompleteReceiver);
            // Cleared so initialize_adapter does not unregister it again, since unregistering a
            // receiver that is not registered throws.
            downloadCompleteReceiver = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        if(llm!= null) {
            // Save list state
            mListState = llm.onSaveInstanceState();
            state.putParcelable("myState", mListState);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);

        // Retrieve list state
        if(state != null)
            mListState = state.getParcelable("myState");

        Log.d("parcelable state", "" + mListState);
    }
    private void initializeContainerViews() {

        mainContainer = findViewById(R.id.main_container);
        mainContainer.setVisibility(View.GONE);
        loadingContainer = findViewById(R.id.loading_container);
        loadingContainer.setVisibility(View.VISIBLE);

    }

    private void showMainContainer() {
        mainContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
    }

    private void initIsExpanded(Result res) {
        int threshold = getMaxExpandedUnits(this);
        // Example: with a threshold of 15, sixteen units are all collapsed, while fifteen keep the
        // expanded state they arrived with.
        if(res.getUnitSet().size() > threshold){
            for(int i=0;i<res.getUnitSet().size();i++){
                res.getUnitSet().get(i).setExpanded(false);
            }
        }
    }

    // Maximum number of items shown expanded, by screen size
    private int getMaxExpandedUnits(Context context){
        int MAX_ITEM_GREATER5_7 ;
        int MAX_ITEM_GREATER5_2;
        int MAX_ITEM_SMALLER5_2 ;
        int MAX_ITEM_TABLET;
        MAX_ITEM_SMALLER5_2 = 10;
        MAX_ITEM_GREATER5_2 = 15;
        MAX_ITEM_GREATER5_7 = 20;
        MAX_ITEM_TABLET = 25;
        int display = Display.phoneSize(context);
        // Codes 1, 2 and 3 give 15, 20 and 25, and any other value gives 10.
        switch (display){
            case 1:
                return MAX_ITEM_GREATER5_2;
            case 2:
                return MAX_ITEM_GREATER5_7;
            case 3:
                return MAX_ITEM_TABLET;
            default:
                return MAX_ITEM_SMALLER5_2;
        }
    }

    private void dynamicToolbarColor() {
        toolbar.setBackgroundColor(UtilityFunction.getChapterColor(UnitActivity.this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){

            case android.R.id.home:
                // Up acts like back; the call still falls through to super, whose result is
                // returned.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void fragmentOnResume() {
        // Reruns the whole onResume, including super, so the list is rebuilt or fetched again,
        // which is why initialize_adapter first clears the earlier receiver and observer.
        onResume();
    }
}

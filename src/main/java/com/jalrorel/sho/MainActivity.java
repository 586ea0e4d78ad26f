/*
 * Shows the home screen: three rows of grade titles, each with two image tiles loaded from the
 * server, plus a navigation drawer on the right edge. onCreate sets up the toolbar,
 * pull-to-refresh, drawer and page tracking, and opens the login dialog on a fresh start when the
 * user is not logged in. Each onResume puts the screen back into its loading state and checks
 * connectivity. When online it requests the grade set, and the callback either fills the rows and
 * shows them or swaps the spinner for a retry panel. When offline a dialog lets the user quit or
 * retry.
 */
package com.jalrorel.sho;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrorel.adapters.NavdrawerAdapter;
import com.jalrorel.fragments.CodeVerifyDialog;
import com.jalrorel.fragments.InternetChoiceDialog;
import com.jalrorel.fragments.LoginAndSignupDialog;
import com.jalrorel.pagemodels.grade_set.Grade;
import com.jalrorel.pagemodels.grade_set.GradeSetMain;
import com.jalrorel.pagemodels.grade_set.GradesetSet;
import com.jalrorel.utilities.DatabaseFunctions;
import com.jalrorel.utilities.MyVariables;
import com.jalrorel.utilities.NetworkStatus;
import com.jalrorel.utilities.pagerequest.GradeSet;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.jhoobin.amaroidsdk.Amaroid;

import org.piwik.sdk.extra.TrackHelper;

/**
 * Acts as the listener for its own swipe-to-refresh view, and as the callback the verify-code
 * dialog uses to ask the screen to reload.
 */
public class MainActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener, CodeVerifyDialog.OnResumeInterface {

    static final String                         TAG = MainActivity.class.getSimpleName();
    RecyclerView.Adapter                        mAdapter;
    RecyclerView.LayoutManager                  mLayoutManager;
    LinearLayoutManager llm;
    DrawerLayout                                Drawer;
    RecyclerView mRecyclerView;
    private SwipeRefreshLayout                  swipeRefreshLayout;
    Parcelable mListState;
    private Toolbar                             toolbar;
    LinearLayout mainContainer;
    LinearLayout loadingContainer;
    LinearLayout loadingLayout;
    LinearLayout refreshLayout;
    @Override
    public void fragmentOnResume() {
        // Runs the full resume sequence again: loading state, connectivity check and a possible
        // fetch.
        onResume();
    }

    /**
     * Drawer labels, built when the instance is created, so App.getContext() must already be
     * usable by then. There are six entries, in the same order as ICONS below.
     */
    String[] TITLES = {"لغو اشتراک",
            App.getContext().getString(R.string.title_intent_download),
            App.getContext().getString(R.string.title_intent_send_apk),
            App.getContext().getString(R.string.action_about_us),
            App.getContext().getString(R.string.title_intent_feedback),
            "راهنما"
    };

    /**
     * Drawer icons, six entries, matched by position to TITLES.
     */
    int[] ICONS = {R.drawable.ic_action_male_user_shadow,
            R.drawable.ic_action_download,
            R.drawable.ic_action_social_reply,
            R.drawable.ic_action_action_about,
            R.drawable.ic_action_content_unread,
            R.drawable.ic_action_action_question
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(App.getNewFont(4));
        title.setText("بیست شو");


        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        init_navdrawer();

        //tracker
        TrackHelper.track().screen("/main_activity").title("Main").with(App.getTracker());
        // A second tracking call follows. Both calls run only in onCreate, so a recreated activity
        // reports the screen view again.
        TrackHelper.track().event("Main", "event").name(App.event).with(App.getTracker());

        Amaroid.getInstance().submitEventPageView(this, "Main");
        // A null bundle means a first launch rather than a recreation. On recreation the fragment
        // manager brings back a dialog that was already showing, so the check avoids opening a
        // second copy.
        if(savedInstanceState == null && !MyVariables.getIsLogined()) {
            LoginAndSignupDialog loginDialog = new LoginAndSignupDialog();
            loginDialog.show(getSupportFragmentManager(), "LoginAndSignupDialog");
        }
    }

    /**
     * Returns true right away when connected. Otherwise it shows the choice dialog and returns
     * false without waiting for it. The dialog's callback later either finishes the activity or
     * retries by calling onResume.
     */
    private boolean init_internet() {
        boolean ok = false;
        if(!NetworkStatus.isConnectToInternet(this)) {
            FragmentManager fm = getSupportFragmentManager();
            InternetChoiceDialog icd = new InternetChoiceDialog();
            InternetChoiceDialog.internetInterface internetInterface = new InternetChoiceDialog.internetInterface() {
                @Override
                public void internetFunction(boolean doFinish) {
                    if(doFinish) {
                        MainActivity.this.finish();
                    }
                    else {
                        //refresh
                        MainActivity.this.onResume();
                    }
                    Log.d("internet func", "ok");
                }
            };
            icd.setInterface(internetInterface);
            icd.show(fm, "Internet fragment");
        }
        else {
            ok = true;
        }
        return ok;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DatabaseFunctions.firstDatabase(MainActivity.this);
        // Re-attaches the same drawer adapter with recycling on, so the drawer rows are rebound on
        // each resume.
        mRecyclerView.swapAdapter(mAdapter, true);

        // This must run before any call to showMainContainer or showRefresh, because it looks up
        // the container fields those methods use and hides the main content.
        initializeContainerViews();
        if(init_internet()) {
            // A fetch is skipped only when both a saved list state and llm are present. In that
            // case the content is shown without a request.
            if(mListState == null || llm == null) {
                getDataFromServer();
            }
            else {
                showMainContainer();
            }
        }
        else {
            // Offline, the main container is revealed while the internet dialog is on screen. Any
            // rows keep whatever they showed before.
            showMainContainer();
        }
    }

    /**
     * The request goes out with the application context. Its callback switches the visible panel:
     * on true it shows the content and then binds the model, and on false it shows the retry
     * panel.
     */
    private void getDataFromServer() {
        GradeSet.getContent(App.getContext(), new GradeSet.CallbackForGradeSet() {
            @Override
            public void onHttpResponse(Boolean result, GradeSetMain model) {
                if (result) {
                    MainActivity.this.showMainContainer();
                    init_nestedView(model);
                } else {
                    MainActivity.this.showRefresh();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press and closes. The activity is not left in that case.
        if(Drawer.isDrawerOpen(Gravity.RIGHT)) {
            Drawer.closeDrawer(Gravity.RIGHT);
        }
        else {
            // Clears the verify-code flag before the activity goes away.
            MyVariables.setVerifyCodeModify(false);
            super.onBackPressed();
        }
    }

    private void init_navdrawer() {
        mRecyclerView = findViewById(R.id.RecyclerView);
        // The drawer list holds a fixed number of entries, so its size never depends on its
        // content.
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new NavdrawerAdapter(TITLES, ICONS);
        mRecyclerView.setAdapter(mAdapter);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        Drawer = findViewById(R.id.DrawerLayout);
    }

    /**
     * Binds exactly three rows by fixed view ids. Row n takes grade n; its title uses font 5 and
     * its two tiles take gradeset entries 0 and 1. For example,
     * grade_list.get(1).getGradesetSet().get(0) fills image10 and opens its own id. The model
     * needs at least three grades, each with at least two sets, or get() throws
     * IndexOutOfBoundsException.
     */
    void init_nestedView(GradeSetMain model) {
        List<Grade> grade_list = model.getGrades();
        {
            //first row
            Grade grade0 = grade_list.get(0);
            TextView title0 = findViewById(R.id.title0);
            title0.setTypeface(App.getNewFont(5));
            title0.setText(grade0.getName());

            // Declared final so the click listener below can capture it. The id is read when the
            // tile is clicked, not when it is bound.
            final GradesetSet child00 = grade0.getGradesetSet().get(0);
            ImageView image00 = findViewById(R.id.image00);
            Picasso.with(this).load(child00.getPic()).into(image00);
            image00.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), GradeDetailActivity.class);
                    // GradeDetailActivity reads the chosen set's id from the "gradeID" extra.
                    intent.putExtra("gradeID", child00.getId());
                    v.getContext().startActivity(intent);
                }
            });

            final GradesetSet child01 = grade0.getGradesetSet().get(1);
            ImageView image01 = findViewById(R.id.image01);
            Picasso.with(this).load(child01.getPic()).into(image01);
            image01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), GradeDetailActivity.class);
                    intent.putExtra("gradeID", child01.getId());
                    v.getContext().startActivity(intent);
                }
            });
        }
        {
            //second row
            Grade grade1 = grade_list.get(1);
            TextView title1 = findViewById(R.id.title1);
            title1.setTypeface(App.getNewFont(5));
            title1.setText(grade1.getName());

            final GradesetSet child10 = grade1.getGradesetSet().get(0);
            ImageView image10 = findViewById(R.id.image10);
            Picasso.with(this).load(child10.getPic()).into(image10);
            image10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), GradeDetailActivity.class);
                    intent.putExtra("gradeID", child10.getId());
                    v.getContext().startActivity(intent);
                }
            });

            final GradesetSet child11 = grade1.getGradesetSet().get(1);
            ImageView image11 = findViewById(R.id.image11);
            Picasso.with(this).load(child11.getPic()).into(image11);
            image11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), GradeDetailActivity.class);
                    intent.putExtra("gradeID", child11.getId());
                    v.getContext().startActivity(intent);
                }
            });
        }
        {
            //third row
            Grade grade2 = grade_list.get(2);
            TextView title2 = findViewById(R.id.title2);
            title2.setTypeface(App.getNewFont(5));
            title2.setText(grade2.getName());

            final GradesetSet child20 = grade2.getGradesetSet().get(0);
            ImageView image20 = findViewById(R.id.image20);
            Picasso.with(this).load(child20.getPic()).into(image20);
            image20.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), GradeDetailActivity.class);
                    intent.putExtra("gradeID", child20.getId());
                    v.getContext().startActivity(intent);
                }
            });

            final GradesetSet child21 = grade2.getGradesetSet().get(1);
            ImageView image21 = findViewById(R.id.image21);
            Picasso.with(this).load(child21.getPic()).into(image21);
            image21.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), GradeDetailActivity.class);
                    intent.putExtra("gradeID", child21.getId());
                    v.getContext().startActivity(intent);
                }
            });

        }
    }

    @Override
    public void onRefresh() {
        // Offline, no fetch is made and the internet dialog appears instead. Either way the
        // spinner is turned off after a fixed 3000 ms, not when the request finishes.
        swipeRefreshLayout.setRefreshing(true);
        if(init_internet()) {
            getDataFromServer();
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.swipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);

    }

    /**
     * Sets the loading state: the content is hidden, the spinner panel is visible and the retry
     * panel is hidden. It runs on every resume, so the views are looked up again each time.
     */
    private void initializeContainerViews() {
        mainContainer = findViewById(R.id.main_container);
        mainContainer.setVisibility(View.GONE);

        loadingContainer = findViewById(R.id.loading_container);

        refreshLayout = loadingContainer.findViewById(R.id.refresh_layout);
        loadingLayout = loadingContainer.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);

        TextView loadingMsg = loadingContainer.findViewById(R.id.loading_msg);
        loadingMsg.setTypeface(App.getNewFont(4));
    }

    /**
     * Leaves the inner spinner and retry panels as they are. Only the outer loading container is
     * hidden.
     */
    private void showMainContainer() {
        mainContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * Keeps the loading container visible but swaps its spinner for the retry message and buttons.
     * Fonts and listeners are set again on each call, which replaces the earlier listeners.
     */
    private void showRefresh() {
        loadingLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        TextView refresh_msg = loadingContainer.findViewById(R.id.refresh_msg);
        refresh_msg.setTypeface(App.getNewFont(3));

        Button refreshBTN = loadingContainer.findViewById(R.id.refreshBTN);
        refreshBTN.setTypeface(App.getNewFont(2));
        refreshBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner straight away, before onResume resets the views and fetches
                // again.
                loadingLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                MainActivity.this.onResume();
            }
        });

        Button downloadBTN = loadingContainer.findViewById(R.id.downloadBTN);
        // Offers a way into DownloadedActivity when the server could not be reached.
        downloadBTN.setVisibility(View.VISIBLE);
        downloadBTN.setTypeface(App.getNewFont(2));
        downloadBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, DownloadedActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // The list state is stored only when llm exists. The same value is also kept in
        // mListState, which onResume checks to decide whether to fetch.
        if(llm != null) {
            // Save list state
            mListState = llm.onSaveInstanceState();
            state.putParcelable("myState", mListState);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuToUse = R.menu.main_activity_actions;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(menuToUse, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Toggles the right-edge drawer. Every other item, and a null item, is reported as not
        // handled.
        if (item != null && item.getItemId() == R.id.btnMyMenu) {
            if(Drawer.isDrawerOpen(Gravity.RIGHT)) {
                Drawer.closeDrawer(Gravity.RIGHT);
            }
            else { Drawer.openDrawer(Gravity.RIGHT); }

            return true;
        }
        else {
            return false;
        }
    }
}

/*
 * Shows one collection's courses in a grid, titled with the collection's name. onCreate reads the
 * collection id and the "pub" flag from the intent extras, sets up the toolbar, shows the loading
 * view and requests the set detail. On a successful reply the callback builds the grid, fills the
 * title and swaps to the main view. Otherwise the loading view stays on screen.
 */
package com.jalrorel.sho;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrorel.adapters.BookDetailAdapter;
import com.jalrorel.pagemodels.setdetail.SetDetailModel;
import com.jalrorel.utilities.Display;
import com.jalrorel.utilities.pagerequest.Setdetail;

public class BookDetailActivity extends AppCompatActivity {
    static final String TAG = BookDetailActivity.class.getSimpleName();
    private Context context;
    boolean isBook;
    TextView title;
    LinearLayout mainContainer;
    LinearLayout loadingContainer;
    private int collectionID;
    private RecyclerView colList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setdetail);
        context = this;
        // getExtras() must be non-null, and the intent should hold "collectionID"; a missing int
        // reads as 0 and a missing "pub" flag as false.
        collectionID = getIntent().getExtras().getInt("collectionID");
        isBook = getIntent().getExtras().getBoolean("pub");
        // init_toolbar must run before the request, because the callback writes into title.
        init_toolbar();

        initializeContainerViews();
        Setdetail.getSetDetail(String.valueOf(collectionID), new Setdetail.CallbackForSetDetail() {
            @Override
            public void onHttpResponse(Boolean result, SetDetailModel setDetailModel) {
                if (result) {
                    colList = findViewById(R.id.SetDetailCardList);
                    colList.setHasFixedSize(true);
                    // Tablets get three columns and other screens two, e.g. six courses fill two
                    // rows on a tablet and three on a phone.
                    if (Display.isTablet(BookDetailActivity.this))
                        colList.setLayoutManager(new GridLayoutManager(BookDetailActivity.this, 3));
                    else
                        colList.setLayoutManager(new GridLayoutManager(BookDetailActivity.this, 2));
                    // Only when the "pub" flag is true is an adapter attached; otherwise the grid
                    // stays empty but the title and main view are still shown.
                    if (isBook) {
                        // Uses only the first entry of results, so the reply must hold at least
                        // one entry.
                        BookDetailAdapter ba = new BookDetailAdapter(setDetailModel.getResults().get(0).getCourses(), context);
                        colList.setAdapter(ba);
                    }
                    title.setText(setDetailModel.getResults().get(0).getName());
                    showMainContainer();
                }
            }
        });
    }

    /**
     * Starts with the content hidden and the loading view shown, until showMainContainer swaps
     * them.
     */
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

    private void init_toolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(App.getNewFont(4));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The home arrow triggers back navigation, and the method then still returns the
                // superclass result for every item.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}

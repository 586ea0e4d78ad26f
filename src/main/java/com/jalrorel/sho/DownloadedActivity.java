/*
 * Lists downloaded items read from the local database into a vertical RecyclerView under a centred
 * toolbar title. The database is read only if it exists; otherwise the adapter gets the initial
 * empty list.
 */
package com.jalrorel.sho;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalrorel.adapters.DownloadedAdapter;
import com.jalrorel.pagemodels.downloadManager.DownloadedModel;
import com.jalrorel.utilities.DatabaseFunctions;
import com.jalrorel.utilities.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class DownloadedActivity extends AppCompatActivity {

    RecyclerView recList;
    private LinearLayoutManager llm;
    /**
     * Starts empty, so the adapter always gets a non-null list even when no database exists or
     * reading it fails.
     */
    List<DownloadedModel> content = new ArrayList<>();
    private DownloadedAdapter da;
    private TextView title;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (DatabaseFunctions.doesDatabaseExist(this)) {
            DatabaseHandler db = new DatabaseHandler(this);
            try {
                // If getAllModels throws, this assignment never happens and content keeps its
                // empty list.
                content = db.getAllModels();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

        }

        title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(App.getNewFont(5));
        title.setTextColor(getResources().getColor(R.color.white));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setText("دانلود شده ها");
        // This last colour call decides the colour the title shows.
        title.setTextColor(getResources().getColor(R.color.black));

        recList = findViewById(R.id.cardList);
        recList.setHasFixedSize(true);
        llm = new LinearLayoutManager(this);
        recList.setLayoutManager(llm);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        da = new DownloadedAdapter(content, this);
        recList.setAdapter(da);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean b;

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                // Returning true marks Up as handled, so super is not called for it.
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
        }

        return b;

    }
}

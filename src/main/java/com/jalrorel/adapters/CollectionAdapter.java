/*
 * Builds a list of grades where each row has a title and its own horizontal RecyclerView of grade
 * sets. onBindViewHolder sets the title, then initGradeChildManager gives the row's inner list a
 * new right-to-left horizontal layout manager and a new GradeAdapter. That adapter covers the
 * grade's sets, sorted in place by order. Rows are reused, so this setup runs on every bind to
 * keep the inner list matched to the current grade.
 */
package com.jalrorel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrorel.pagemodels.grade_set.Grade;
import com.jalrorel.pagemodels.grade_set.GradesetSet;
import com.jalrorel.sho.App;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.RtlLinearLayoutManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.MainViewHolder> {
    private List<Grade> gradeList;
    private Context thisContext;


    /**
     * The outer list is kept by reference and is not sorted here, so rows follow the caller's
     * order.
     */
    public CollectionAdapter(List<Grade> gradeList) {
        this.gradeList = gradeList;
    }
    @Override
    public int getItemCount() {
        return gradeList.size();
    }
    @Override
    public void onBindViewHolder(MainViewHolder holder, int pos) {
        CollectionViewHolder cholder = (CollectionViewHolder) holder;
        Grade grade = gradeList.get(pos);
        cholder.collecitonTitle.setText(grade.getName());
        cholder.collecitonTitle.setTypeface(App.getNewFont( 5 ));
        initGradeChildManager(cholder.mainRecyclerView, grade.getGradesetSet());
    }

    /**
     * This runs on every bind, and the fresh manager and adapter replace whatever the reused row
     * showed before. thisContext is already set because onCreateViewHolder runs before any bind.
     */
    private void initGradeChildManager(RecyclerView rv_child, List<GradesetSet> childData) {
        RtlLinearLayoutManager manager = new RtlLinearLayoutManager(thisContext, RtlLinearLayoutManager.HORIZONTAL);
        rv_child.setLayoutManager(manager);
        // This tells RecyclerView that the inner list's own size does not depend on its items, so
        // it can skip re-measuring on item updates.
        rv_child.setHasFixedSize(true);
        // This sorts the grade's own list, so later binds find it already ordered. For example,
        // orders 4 and 1 give 3, which puts order 1 first.
        Collections.sort( childData, new Comparator<GradesetSet> () {
            @Override
            public int compare(GradesetSet gradesetSet, GradesetSet t1) {
                // compares two categories based on their positional order
                return gradesetSet.getOrder() - t1.getOrder();
            }
        } );
        GradeAdapter childAdapter = new GradeAdapter( childData);
        rv_child.setAdapter(childAdapter);

    }
    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is stored here for initGradeChildManager, which needs it to build
        // each inner layout manager.
        this.thisContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_collection, parent, false);
        return new CollectionViewHolder(itemView);
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View v) {
            super(v);
        }
    }
    /**
     * onBindViewHolder casts to this subclass, which is safe because onCreateViewHolder creates
     * only CollectionViewHolder.
     */
    public class CollectionViewHolder extends MainViewHolder {
        TextView all_course;
        TextView collecitonTitle;
        RecyclerView mainRecyclerView;
        FrameLayout seperator;
        public CollectionViewHolder(View v) {
            super(v);
            collecitonTitle = v.findViewById(R.id.collecitonTitleTextView);
            mainRecyclerView = v.findViewById(R.id.mainRecyclerView);
            seperator = v.findViewById(R.id.separator);

        }
    }
}

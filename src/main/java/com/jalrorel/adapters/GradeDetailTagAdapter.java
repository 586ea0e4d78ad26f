/*
 * Lists groups of courses with one row per tag, each row showing a title and a horizontal nested
 * RecyclerView of that tag's courses. onBindViewHolder picks the child adapter from the tag: "en"
 * goes to BookGradeDetailAdapter and every other tag to CourseGradeDetailAdapter. Both paths first
 * sort the courses by their order value. The context given to the constructor is reused for the
 * nested layout managers and child adapters.
 */
package com.jalrorel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrorel.pagemodels.grade_detail.Course;
import com.jalrorel.pagemodels.grade_detail.CoursesByTag;
import com.jalrorel.sho.App;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.RtlLinearLayoutManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GradeDetailTagAdapter extends RecyclerView.Adapter<GradeDetailTagAdapter.MainViewHolder> {
    private List<CoursesByTag> colList;
    private Context thisContext;

    public GradeDetailTagAdapter(List<CoursesByTag> colList,Context cntx){
        this.colList=colList;
        thisContext=cntx;
    }

    @Override
    public int getItemCount() {
        return colList.size();
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, int pos) {
        final CoursesByTag cbt = colList.get(pos);
        GradeDetailViewHolder cholder = (GradeDetailViewHolder) holder;
        // Logs the tag value on every bind, so the line repeats as rows are recycled.
        Log.d("grade detail Log ",String.valueOf(cbt.getTagValue()));
        // The all-courses view is hidden on every row.
        cholder.allCourse.setVisibility(View.GONE);
        // The first row has no separator above it; every other row shows it.
        if (pos == 0)
            cholder.Seperator.setVisibility(View.GONE);
        else
            cholder.Seperator.setVisibility(View.VISIBLE);

        // A null tag value clears the title text and leaves its font unchanged.
        if(cbt.getTagValue()!=null){
            cholder.Title.setText(cbt.getTagValue());
            cholder.Title.setTypeface(App.getNewFont(5));
        }else{
            cholder.Title.setText("");
        }

        // A new horizontal layout manager and child adapter are set on each bind, so a recycled
        // row does not keep the previous tag's courses.
        RtlLinearLayoutManager manager = new RtlLinearLayoutManager(thisContext, RtlLinearLayoutManager.HORIZONTAL);
        cholder.RV.setLayoutManager(manager);
        cholder.RV.setHasFixedSize(true);

        // getTag() must be non-null here; the match is exact, so only the tag "en" selects the
        // book adapter.
        if(cbt.getTag().equals("en"))
            initBookAdapter(cholder.RV, cbt.getCourses());
        else
            initCourseAdapter(cholder.RV, cbt.getCourses());
    }

    private void initCourseAdapter(RecyclerView rv_child, List<Course> childData){
        // Sorts the model's own list in place, so the new order remains in the CoursesByTag after
        // binding.
        Collections.sort(childData, new Comparator<Course>() {
            @Override
            public int compare(Course course, Course t1) {
                // Ascending by getOrder(): orders 3 and 5 give 3 - 5 = -2, so the course with
                // order 3 comes first.
                return course.getOrder().intValue() - t1.getOrder().intValue();
            }
        });

        CourseGradeDetailAdapter childAdapter = new CourseGradeDetailAdapter(childData,thisContext);
        rv_child.setAdapter(childAdapter);
    }
    /**
     * Uses the same in-place ascending sort as initCourseAdapter, but hands the list to the
     * book adapter.
     */
    private void initBookAdapter(RecyclerView rv_child, List<Course> childData){
        Collections.sort(childData, new Comparator<Course>() {
            @Override
            public int compare(Course course, Course t1) {
                return course.getOrder().intValue() - t1.getOrder().intValue();
            }
        });

        BookGradeDetailAdapter bookAdapter = new BookGradeDetailAdapter(childData,thisContext);
        rv_child.setAdapter(bookAdapter);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_collection, parent, false);
        return new GradeDetailViewHolder(itemView);
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(View v) {
            super(v);
        }
    }

    public class GradeDetailViewHolder extends MainViewHolder {
        FrameLayout Seperator;
        TextView Title;
        RecyclerView RV;
        TextView allCourse;

        /**
         * Looks up the separator, title, nested list and all-courses view once, so each bind
         * reuses them.
         */
        public GradeDetailViewHolder(View v) {
            super(v);
            Seperator = v.findViewById(R.id.separator);
            Title = v.findViewById(R.id.collecitonTitleTextView);
            RV = v.findViewById(R.id.mainRecyclerView);
            allCourse = v.findViewById(R.id.all_course);
        }
    }
}

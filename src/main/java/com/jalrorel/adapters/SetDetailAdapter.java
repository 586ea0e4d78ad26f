/*
 * Binds a list of SetCourse records to course grid cards in a RecyclerView, and opens
 * ChapterActivity when a card is tapped. onCreateViewHolder inflates item_list_course_grid and
 * wraps it in a CourseViewHolder, which looks up its views once. onBindViewHolder then fills those
 * views with the course's title, grade and teacher name, and loads two images through Picasso. The
 * click listener reads the holder's current adapter position and sends that course's id to the new
 * activity.
 */
package com.jalrorel.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorel.pagemodels.setdetail.SetCourse;
import com.jalrorel.sho.App;
import com.jalrorel.sho.ChapterActivity;
import com.jalrorel.sho.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SetDetailAdapter extends RecyclerView.Adapter<SetDetailAdapter.MainViewHolder> {

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up in
     * getItemCount and binding, and the adapter must be notified of them.
     */
    private List<SetCourse> colList;

    /**
     * Context used for the Picasso loads during binding; it starts as the one given to the
     * constructor and is replaced by the parent's context whenever a holder is created.
     */
    private Context context;

    /**
     * Base holder type the adapter is declared with; it adds nothing, and the adapter creates only
     * CourseViewHolder instances.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View v) {
            super(v);

        }
    }

    public SetDetailAdapter(List<SetCourse> courseList, Context ctx) {
        this.colList = courseList;
        context = ctx;
    }

    @Override
    public int getItemCount() {
        return colList.size();
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int pos) {
        SetCourse mcourse = colList.get(pos);
        // The cast holds because onCreateViewHolder returns a CourseViewHolder for every view
        // type.
        CourseViewHolder cholder = (CourseViewHolder) holder;
        // The name is written only when both parts are non-null; otherwise this view's text is
        // cleared, so a recycled card shows no other course's teacher.
        if (mcourse.getTeacher().getFirstName() != null && mcourse.getTeacher().getLastName() != null) {
            String teacherName = mcourse.getTeacher().getFirstName() + " " + mcourse.getTeacher().getLastName();
            cholder.courseItemTeacherTextView.setText(teacherName);
            cholder.courseItemTeacherTextView.setTypeface(App.getNewFont(3));
        } else {
            cholder.courseItemTeacherTextView.setText("");
        }
        cholder.courseItemTitleTextView.setText(mcourse.getName());
        cholder.courseItemTitleTextView.setTypeface(App.getNewFont(5));
        cholder.courseItemGrade.setText(mcourse.getGrade());
        cholder.courseItemGrade.setTypeface(App.getNewFont(5));
        // The course picture is resized to 500 by 300 pixels before display, while the teacher
        // picture on the next line is loaded without resizing.
        Picasso.with(context).load(mcourse.getPic()).resize(500, 300).into(cholder.courseImageView);
        Picasso.with(context).load(mcourse.getTeacher().getPic()).into(cholder.courseItemTeacherImageView);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshes the stored context so later Picasso loads use the RecyclerView's own context.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_course_grid, parent, false);

        return new CourseViewHolder(itemView);
    }

    /**
     * Holds the five views of one course card, found once here so that binding does no view
     * lookups.
     */
    public class CourseViewHolder extends MainViewHolder {
        ImageView courseImageView;
        TextView courseItemTitleTextView;
        TextView courseItemTeacherTextView;
        ImageView courseItemTeacherImageView;
        TextView courseItemGrade;

        public CourseViewHolder(View v) {
            super(v);
            courseImageView = v.findViewById(R.id.courseItemImageView);
            courseItemTitleTextView = v.findViewById(R.id.courseItemTitleTextView);
            courseItemTeacherTextView = v.findViewById(R.id.courseItemTeacherTextView);
            courseItemTeacherImageView = v.findViewById(R.id.courseItemTeacherImageView);
            courseItemGrade = v.findViewById(R.id.courseItemGrade);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after items move; NO_POSITION, for example during a pending
                    // layout change, ends the click without starting anything.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(v.getContext(), ChapterActivity.class);
                    // The target activity receives the id of the tapped course under the key
                    // "courseID".
                    intent.putExtra("courseID", colList.get(position).getId());
                    v.getContext().startActivity(intent);

                }
            });
        }

    }

}

/*
 * Shows course cards with the teacher's name and photo, plus the course title, grade and picture,
 * and opens ChapterActivity with the tapped course's id. onCreateViewHolder inflates
 * item_list_course and looks up the five views once. onBindViewHolder fills them for each
 * position. The teacher object is read for both the name and the photo without a null check, so
 * each Course bound here needs one.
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

import com.jalrorel.pagemodels.grade_detail.Course;
import com.jalrorel.sho.App;
import com.jalrorel.sho.ChapterActivity;
import com.jalrorel.sho.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CourseGradeDetailAdapter extends RecyclerView.Adapter<CourseGradeDetailAdapter.MainViewHolder> {
    private List<Course> colList;
    private Context thisContext;
    /**
     * The list is kept by reference, so edits by the caller show only after the adapter is
     * notified.
     */
    public CourseGradeDetailAdapter(List<Course> colList, Context ctx) {
        this.colList = colList;
        this.thisContext = ctx;
    }
    @Override
    public int getItemCount() {
        return colList.size();
    }
    @Override
    public void onBindViewHolder(MainViewHolder holder, int pos) {

        Course mcourse = colList.get(pos);
        CourseGradeDetailViewHolder cholder = (CourseGradeDetailViewHolder) holder;
        // The teacher name is shown only when both first and last name are non-null. If either is
        // missing, the text is cleared, so a recycled card shows no other course's teacher.
        if (mcourse.getTeacher().getFirstName() != null && mcourse.getTeacher().getLastName() != null) {
            // For example, first name A and last name B give the text "A B", with one space
            // between them.
            String teacherName = mcourse.getTeacher().getFirstName() + " " + mcourse.getTeacher().getLastName();
            cholder.courseItemTeacherTextView.setText(teacherName);
            cholder.courseItemTeacherTextView.setTypeface(App.getNewFont( 3 ));
        } else {
            cholder.courseItemTeacherTextView.setText("");
        }
        cholder.courseItemTitleTextView.setText(mcourse.getName());
        // The title and grade both use font 5 here, set on every bind because the holder does not
        // set fonts at creation.
        cholder.courseItemTitleTextView.setTypeface(App.getNewFont( 5 ));
        cholder.courseItemGrade.setText(mcourse.getGrade());
        cholder.courseItemGrade.setTypeface(App.getNewFont( 5 ));
        // These are two independent Picasso loads, one for the course picture and one for the
        // teacher photo. Each replaces any pending load on its reused ImageView.
        Picasso.with(thisContext).load(mcourse.getPic()).into(cholder.courseImageView);
        Picasso.with(thisContext).load(mcourse.getTeacher().getPic()).into(cholder.courseItemTeacherImageView);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This replaces the constructor's context with the parent's, and it is in place before the
        // first bind uses it for Picasso.
        this.thisContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_course, parent, false);
        return new CourseGradeDetailViewHolder(itemView);
    }

    /**
     * This is the adapter's declared holder type, and onBindViewHolder casts it to
     * CourseGradeDetailViewHolder, the only type created here.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View v) {
            super(v);
        }
    }

    public class CourseGradeDetailViewHolder extends MainViewHolder {
        ImageView courseImageView;
        TextView courseItemTitleTextView;
        TextView courseItemTeacherTextView;
        ImageView courseItemTeacherImageView;
        TextView courseItemGrade;
        public CourseGradeDetailViewHolder(View v) {
            super(v);
            courseImageView = v.findViewById(R.id.courseItemImageView);
            courseItemTitleTextView = v.findViewById(R.id.courseItemTitleTextView);
            courseItemTeacherTextView = v.findViewById(R.id.courseItemTeacherTextView);
            courseItemTeacherImageView = v.findViewById(R.id.courseItemTeacherImageView);
            courseItemGrade = v.findViewById(R.id.courseItemGrade);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A NO_POSITION holder is no longer tied to an item, so the click returns
                    // before colList is read at -1.
                    int i = getAdapterPosition();
                    if (i == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(v.getContext(), ChapterActivity.class);
                    // The course id travels under the key courseID, the only extra this card
                    // sends.
                    intent.putExtra("courseID", colList.get( i ).getId());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}

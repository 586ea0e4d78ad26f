/*
 * Shows course cards from the grade detail model and starts ChapterActivity with the tapped
 * course's id. onCreateViewHolder inflates item_list_books and finds the card's views once.
 * onBindViewHolder then fills the title, grade, publisher and picture for each position, clearing
 * the publisher when it is absent so reused cards stay correct. Each Course needs a non-null
 * publisher object, since its name is read without a check.
 */
package com.jalrorel.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class BookGradeDetailAdapter extends RecyclerView.Adapter<BookGradeDetailAdapter.MainViewHolder> {
    private List<Course> colList;
    private Context thisContext;
    /**
     * The list is held by reference, so the caller's later edits show only after the adapter is
     * notified.
     */
    public BookGradeDetailAdapter(List<Course> colList, Context ctx) {
        this.colList = colList;
        this.thisContext = ctx;
    }
    @Override
    public int getItemCount() {
        return colList.size();
    }
    @Override
    public void onBindViewHolder(MainViewHolder holder, int pos) {
        com.jalrorel.pagemodels.grade_detail.Course mcourse = colList.get(pos);
        CourseViewHolder cholder = (CourseViewHolder) holder;
        // Publisher text and font change only when a name exists. Otherwise the text is cleared,
        // so a recycled card shows no other course's publisher.
        if (mcourse.getPublisher().getName() != null) {
            String pubName = mcourse.getPublisher().getName();
            cholder.bookItemPublisherTextView.setText(pubName);
            cholder.bookItemPublisherTextView.setTypeface(App.getNewFont( 3 ));
        } else {
            cholder.bookItemPublisherTextView.setText("");
        }
        // This logs the grade under the tag Book Grade on every bind, so scrolling back over a
        // card logs it again.
        Log.d("Book Grade", mcourse.getGrade());
        cholder.bookItemTitleTextView.setText(mcourse.getName());
        cholder.bookItemGradeTextView.setText(mcourse.getGrade());
        // Only the title gets a custom font here, and the grade text keeps whatever typeface the
        // layout gives it.
        cholder.bookItemTitleTextView.setTypeface(App.getNewFont( 5 ));
        // Picasso uses thisContext, which onCreateViewHolder has already replaced with the
        // parent's context by the time any bind runs.
        Picasso.with(thisContext).load(mcourse.getPic()).into(cholder.bookItemImageView);
    }
    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This overwrites the constructor's context, since a holder is always created before it is
        // bound.
        this.thisContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_books, parent, false);
        return new CourseViewHolder(itemView);
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View v) {
            super(v);
        }
    }

    /**
     * onBindViewHolder casts to this subclass, and the cast holds because onCreateViewHolder never
     * returns any other holder type.
     */
    public class CourseViewHolder extends MainViewHolder {
        ImageView bookItemImageView;
        TextView bookItemTitleTextView;
        TextView bookItemPublisherTextView;
        TextView bookItemGradeTextView;



        public CourseViewHolder(View v) {
            super(v);
            bookItemImageView = v.findViewById(R.id.bookItemImageView);
            bookItemTitleTextView = v.findViewById(R.id.bookItemTitleTextView);
            bookItemPublisherTextView = v.findViewById(R.id.bookItemPublisherTextView);
            bookItemGradeTextView = v.findViewById(R.id.bookItemGradeTextView);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the card no longer maps to an item, for example during
                    // removal, so the click is ignored rather than reading colList at -1.
                    int i = getAdapterPosition();
                    if (i == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(v.getContext(), ChapterActivity.class);
                    // Only the course id is sent, under the key courseID.
                    intent.putExtra("courseID", colList.get( i ).getId());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}

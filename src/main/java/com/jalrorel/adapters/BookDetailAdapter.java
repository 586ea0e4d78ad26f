/*
 * Fills course cards from a list of SetCourse items and opens ChapterActivity for the tapped
 * course. RecyclerView calls onCreateViewHolder to inflate item_list_new_book and look up the
 * card's views once per card. It then calls onBindViewHolder for each position to copy in the
 * name, grade, publisher and picture. Cards are reused, so every shown field is reset on each
 * bind. The click listener reads the same list through the holder's current adapter position.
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

import com.jalrorel.pagemodels.main.Courses;
import com.jalrorel.pagemodels.setdetail.SetCourse;
import com.jalrorel.sho.App;
import com.jalrorel.sho.ChapterActivity;
import com.jalrorel.sho.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BookDetailAdapter extends RecyclerView.Adapter<BookDetailAdapter.MainViewHolder> {
    private List<SetCourse> colList;
    private Context context;
    private Courses course;
    /**
     * The list is kept by reference, not copied, so changes to it show only after the adapter is
     * notified.
     */
    public BookDetailAdapter(List<SetCourse> colList, Context ctx) {
        this.colList = colList;
        this.context = ctx;
    }

    @Override
    public int getItemCount() {
        return colList.size();
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int pos) {

        // getPublisher() is read without a null check, so each item must carry a publisher object,
        // even when its name is null.
        SetCourse mcourse = colList.get(pos);
        CourseViewHolder cholder = (CourseViewHolder) holder;

        // Publisher text and font are set only when a name is present. Otherwise the text is
        // cleared, so a recycled card shows no other course's publisher.
        if (mcourse.getPublisher().getName() != null) {
            String pubName = mcourse.getPublisher().getName();
            cholder.bookItemPublisherTextView.setText(pubName);
            cholder.bookItemPublisherTextView.setTypeface(App.getNewFont(3));
        } else {
            cholder.bookItemPublisherTextView.setText("");
        }

        cholder.bookItemTitleTextView.setText(mcourse.getName());
        cholder.bookItemTitleTextView.setTypeface(App.getNewFont(5));

        cholder.bookItemGradeTextView.setText(mcourse.getGrade());
        cholder.bookItemGradeTextView.setTypeface(App.getNewFont(3));

        // Picasso loads the picture asynchronously, and on a reused card it replaces any earlier
        // pending request for that ImageView.
        Picasso.with(context).load(mcourse.getPic()).into(cholder.bookItemImageView);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This replaces the context given to the constructor. RecyclerView creates a holder before
        // binding it, so Picasso in onBindViewHolder gets this parent context.
        this.context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the view itself, while passing the
        // parent still applies the layout's params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_new_book, parent, false);
        return new CourseViewHolder(itemView);
    }

    /**
     * This base holder is the adapter's declared type. onBindViewHolder can cast to
     * CourseViewHolder because onCreateViewHolder creates only that subclass.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View v) {
            super(v);
        }
    }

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
            bookItemGradeTextView = v.findViewById(R.id.bookGradeTitleTextView);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the card is being removed or
                    // before layout catches up with a data change, and the early return keeps
                    // colList from being indexed with -1.
                    int i = getAdapterPosition();
                    if (i == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(v.getContext(), ChapterActivity.class);
                    // The course id and tag are passed as extras under the keys courseID and
                    // courseTAG, which the receiving activity reads by name.
                    intent.putExtra("courseID", (colList.get(i)).getId());
                    intent.putExtra("courseTAG", (colList.get(i)).getTag());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}

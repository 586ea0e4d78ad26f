/*
 * Shows grade sets in a RecyclerView as images and opens GradeDetailActivity for the tapped one,
 * passing its id under the "gradeID" extra. The context used to load images is taken from the
 * parent in onCreateViewHolder. The click handler finds its item from the holder's adapter
 * position at the moment of the click.
 */
package com.jalrorel.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrorel.pagemodels.grade_set.GradesetSet;
import com.jalrorel.sho.GradeDetailActivity;
import com.jalrorel.sho.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.MainViewHolder> {
    private List<GradesetSet> colList;
    /**
     * Set from the parent in onCreateViewHolder and then used by Picasso in onBindViewHolder.
     */
    Context context;

    public GradeAdapter(List<GradesetSet> childData){
        colList = childData;
    }

    @Override
    public int getItemCount() {
        return colList.size();
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int pos) {
        GradesetSet gradeSet = colList.get(pos);
        GradeViewHolder cholder= (GradeViewHolder) holder;
        // Picasso loads getPic() into the image only when the layout supplied that view.
        if(cholder.gradeImage !=null){
            Picasso.with(context).load(gradeSet.getPic()).into(cholder.gradeImage);
        }
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_grade, parent, false);
        return new GradeViewHolder(itemView);
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View v) {
            super(v);
        }
    }

    public class GradeViewHolder extends MainViewHolder {
        ImageView gradeImage;

        public GradeViewHolder(View v) {
            super(v);

            gradeImage = v.findViewById(R.id.gradeItemImageView);
            // The listener is attached once per holder and looks up the item on each click, so a
            // recycled holder opens whichever grade set it currently shows.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i= GradeViewHolder.this.getAdapterPosition();
                    // No position while the item is removed or the list is redrawn: nothing opens.
                    if(i == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(view.getContext(), GradeDetailActivity.class);
                    intent.putExtra("gradeID",colList.get(i).getId());
                    view.getContext().startActivity(intent);
                }
            });
        }
    }
}

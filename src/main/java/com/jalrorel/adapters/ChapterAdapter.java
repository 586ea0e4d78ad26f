/*
 * Lists a course's chapters in ascending order value and opens UnitActivity for the tapped
 * chapter. The constructor sorts the given list in place, so binding and clicks both index the
 * sorted order. The shown chapter number is the position plus one. Each holder sets its fonts once
 * at creation, while onBindViewHolder refreshes the color, number, name, unit count and
 * strike-through on every reuse. A chapter with zero units shows a toast instead of opening.
 */
package com.jalrorel.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorel.pagemodels.chapter.ChapterSet;
import com.jalrorel.sho.App;
import com.jalrorel.sho.R;
import com.jalrorel.sho.UnitActivity;
import com.jalrorel.utilities.Convert;
import com.jalrorel.utilities.CustomToast;
import com.jalrorel.utilities.UtilityFunction;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {
    private List<ChapterSet> chapterList;
    private Context thisContext;
    /**
     * This sorts the caller's own list, so the caller sees the new order too, and chapters added
     * later are not re-sorted.
     */
    public ChapterAdapter(List<ChapterSet> chapterList) {
        this.chapterList = chapterList;
        Collections.sort( this.chapterList, new Comparator<ChapterSet> () {
            @Override
            public int compare(ChapterSet ch1, ChapterSet ch2) {
                // Sorting is ascending by order, so orders 2 and 5 give -3 and the chapter with
                // order 2 comes first.
                return ch1.getOrder() - ch2.getOrder();
            }
        } );
    }

    @Override
    public int getItemCount() {
        return chapterList.size();
    }


    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int pos) {
        ChapterSet myChapter = chapterList.get(pos);
        holder.itemView.setClickable(true);
        // thisContext is set in onCreateViewHolder, which RecyclerView runs for a holder before
        // binding it, so it is non-null here.
        holder.chapterColor.setBackgroundColor(UtilityFunction.getChapterColor (this.thisContext));
        // The number comes from the position, not from getOrder, so the third row (pos 2) shows 2
        // + 1 = 3 after conversion.
        holder.chapterText.setText( Convert.toPersian(pos + 1) );
        holder.chapterName.setText(myChapter.getName());
        int count = myChapter.getUnitCnt();
        // A fixed label is appended after the converted unit count.
        holder.chapterUnitCount.setText(Convert.toPersian(count ) + " جلسه");
        // OR-ing keeps the existing paint flags and adds strike-through, so repeating it on a
        // reused holder leaves the flags unchanged.
        holder.chapterDisPrice.setPaintFlags(holder.chapterDisPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.thisContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_chapter, parent, false);
        return new ChapterViewHolder(itemView);
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {
        ImageView freeCourse;
        FrameLayout chapterColor;
        TextView chapterText;
        TextView chapterUnitCount;
        TextView chapterName;
        TextView chapterPrice;
        TextView chapterDisPrice;
        TextView chapterFreeCount;

        ChapterViewHolder(View v) {
            super(v);
            chapterColor = v.findViewById(R.id.color_ch);
            freeCourse = v.findViewById(R.id.free_course);
            chapterText = v.findViewById(R.id.text_ch);
            chapterUnitCount = v.findViewById(R.id.chapter_unit_count);
            chapterName = v.findViewById(R.id.chapter_name);
            chapterPrice = v.findViewById(R.id.chapter_price);
            chapterDisPrice = v.findViewById(R.id.chapter_dis_price);
            chapterFreeCount = v.findViewById(R.id.chapter_free_count);

            // Fonts are applied once per holder because they never differ between chapters.
            chapterText.setTypeface( App.getNewFont( 3 ));
            chapterName.setTypeface( App.getNewFont( 5 ));
            chapterUnitCount.setTypeface( App.getNewFont( 3 ));
            chapterPrice.setTypeface( App.getNewFont( 3 ));
            chapterDisPrice.setTypeface( App.getNewFont( 3 ));
            chapterFreeCount.setTypeface( App.getNewFont( 3 ));

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned while the item is being removed or before layout
                    // runs, so the click is dropped instead of indexing the list with -1.
                    int i = getAdapterPosition();
                    if (i == RecyclerView.NO_POSITION) return;
                    // A chapter with no units never opens UnitActivity, and the user gets a toast
                    // instead.
                    if(chapterList.get( i ).getUnitCnt() == 0) {
                        CustomToast.makeToast(" این فصل در حال تکمیل است.");
                    }else {
                        Intent intent = new Intent(v.getContext(), UnitActivity.class);
                        intent.putExtra("chapterId", chapterList.get( i ).getId());
                        // chapterPos is the index in the sorted list, which is one less than the
                        // number shown on the card.
                        intent.putExtra("chapterPos", i);
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}

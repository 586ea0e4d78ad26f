package com.jalrorel.utilities;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager that always lays out right to left, whatever the layout direction of the
 * RecyclerView: in a horizontal list the first item is at the right edge.
 */
public class RtlLinearLayoutManager extends LinearLayoutManager {

    public RtlLinearLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    protected boolean isLayoutRTL() {
        return true;
    }
}

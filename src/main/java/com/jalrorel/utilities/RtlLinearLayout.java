package com.jalrorel.utilities;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout that lays out right to left: a horizontal row starts at the right edge. From API
 * 17 the layout direction is set to RTL, which the children inherit; before that the children of
 * a horizontal row are mirrored after the normal layout.
 */
public class RtlLinearLayout extends LinearLayout {

    public RtlLinearLayout(Context context) {
        super(context);
        ViewCompat.setLayoutDirection(this, ViewCompat.LAYOUT_DIRECTION_RTL);
    }

    public RtlLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setLayoutDirection(this, ViewCompat.LAYOUT_DIRECTION_RTL);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && getOrientation() == HORIZONTAL) {
            int width = r - l;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    int left = width - child.getRight();
                    child.layout(left, child.getTop(), left + child.getWidth(), child.getBottom());
                }
            }
        }
    }
}

package com.jalrorel.utilities;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class Display {

    /**
     * True for large and extra large screens.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A size class from the screen diagonal: 3 for a tablet, 2 for a phone of 5.7 inches or more,
     * 1 for 5.2 inches or more, 0 for a smaller phone.
     */
    public static int phoneSize(Context context) {
        if (isTablet(context)) {
            return 3;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double width = dm.widthPixels / (double) dm.xdpi;
        double height = dm.heightPixels / (double) dm.ydpi;
        double diagonal = Math.sqrt(width * width + height * height);
        if (diagonal >= 5.7) {
            return 2;
        } else if (diagonal >= 5.2) {
            return 1;
        }
        return 0;
    }
}

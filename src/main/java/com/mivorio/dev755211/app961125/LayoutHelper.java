package com.mivorio.dev755211.app961125;

import android.content.Context;
import android.util.DisplayMetrics;

public final class LayoutHelper {
    private LayoutHelper() {
    }

    /** The grid's starting cell size in pixels: a third of the screen's shorter side. */
    public static int getGridSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Integer division: a 1080 by 1920 screen gives 360 pixels, and so does 1920 by 1080.
        return Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
    }
}

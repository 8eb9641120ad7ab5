package com.norsadex.remind.alarm.view.wheel;

import android.content.Context;

/**
 * dp to pixel conversion with the given context's density.
 */
public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

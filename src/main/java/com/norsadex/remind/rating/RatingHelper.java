package com.norsadex.remind.rating;

import android.app.Activity;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.view.CommonDialog;

/**
 * Asks for a store rating at most MAX_SHOW_COUNT times, each INTERVAL after the first start or the
 * last time it asked (pref appStartUpOrRatingDialogShowTime, count in ratingDialogShowCount).
 */
public class RatingHelper {
    private static final long INTERVAL = 3 * 24 * 60 * 60 * 1000L;
    private static final int MAX_SHOW_COUNT = 3;

    public static void show(final Activity activity) {
        AppPreferences prefs = AlarmClockApplication.getPrefs();
        int count = prefs.getRatingDialogShowCount().get();
        long last = prefs.getAppStartUpOrRatingDialogShowTime().get();
        long now = System.currentTimeMillis();
        // An unset time (not yet written at start-up) starts no interval.
        if (count >= MAX_SHOW_COUNT || last <= 0 || now - last < INTERVAL) {
            return;
        }
        prefs.getRatingDialogShowCount().put(count + 1);
        prefs.getAppStartUpOrRatingDialogShowTime().put(now);
        new CommonDialog(activity)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage(activity.getString(R.string.main_rating_message))
                .setOnConfirmListener(new CommonDialog.OnDialogConfirmListener() {
                    @Override
                    public void onConfirm(CommonDialog dialog) {
                        MarketRatingHelper.openMarket(activity, activity.getPackageName());
                    }
                })
                .show();
    }
}

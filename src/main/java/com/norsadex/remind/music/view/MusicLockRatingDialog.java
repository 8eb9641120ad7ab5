/*
 * Shows a two-button dialog in the common dialog style. Cancel dismisses it and records a cancel
 * stat. Confirm writes false to the lock-music preference, opens the market listing for this app's
 * own package, tells the optional listener, dismisses, and records an unlock stat.
 */
package com.norsadex.remind.music.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.analytics.RatingStats;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.rating.MarketRatingHelper;

public class MusicLockRatingDialog extends Dialog {

    /**
     * May be null; the confirm handler checks it before calling onConfirm.
     */
    private OnRatingListener listener;

    public MusicLockRatingDialog(Context context, OnRatingListener listener) {
        super(context, R.style.CommonDialogStyle);
        this.listener = listener;
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_music_lock_rating);

        findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }

                RatingStats.musicCancelled();
            }
        });

        findViewById(R.id.ok_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is written before the market opens, so the stored flag is already
                // false even if the user leaves the store without rating.
                new AppPreferences(AlarmClockApplication.getAppContext()).getLockMusic().put(false);
                MarketRatingHelper.openMarket(AlarmClockApplication.getAppContext(),
                    AlarmClockApplication.getAppContext().getPackageName());
                if (listener != null) {
                    listener.onConfirm();
                }
                if (isShowing()) {
                    dismiss();
                }

                RatingStats.musicUnlocked();
            }
        });
    }

    public interface OnRatingListener {
        void onConfirm();
    }
}

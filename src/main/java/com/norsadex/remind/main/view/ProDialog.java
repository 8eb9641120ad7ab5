/*
 * Shows an upsell dialog with two buttons in the common dialog style. Both buttons share one click
 * listener that switches on the clicked view's id. Cancel only closes the dialog, while OK closes
 * it, opens the store page and records the premium click with the analytics tracker.
 */
package com.norsadex.remind.main.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.norsadex.remind.analytics.AnalyticsTracker;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.rating.MarketRatingHelper;

public class ProDialog extends Dialog {

    public ProDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        initViews();
    }

    private void initViews() {
        // setContentView must run before the findViewById calls, or they would find no views to
        // attach the listener to.
        setContentView(R.layout.dialog_pro);
        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_view:
                    // The isShowing check keeps dismiss from being called on a dialog that is
                    // already closed.
                    if (isShowing()) {
                        dismiss();
                    }
                    break;

                case R.id.ok_view:
                    if (isShowing()) {
                        dismiss();
                    }
                    // Open the store page of the pro package
                    MarketRatingHelper.openMarket(getContext(), "com.norsadex.remind.pro");
                    AnalyticsTracker.goPremiumClicked();
                    break;
            }
        }
    };
}

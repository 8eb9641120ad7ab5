/*
 * Shows a small popup menu in the top-right corner of the window with two actions, change sign and
 * share. Tapping either action calls the matching method on the registered Listener, if one is
 * set, and then dismisses the dialog. Tapping the surrounding root layout only dismisses it.
 * updatePosition moves the menu down to a given on-screen y position by padding the root layout,
 * and pulls it up when it would run past the bottom of the screen.
 */
package com.norsadex.remind.result.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsadex.remind.pro.R;
import com.norsadex.remind.util.ScreenUtils;

/**
 * Horoscope more dialog
 */

public class HoroscopeMoreDialog extends Dialog {
    private RelativeLayout layout;

    private TextView changeSignView;
    private TextView shareView;

    private Listener listener;

    public HoroscopeMoreDialog(Context context) {
        super(context, R.style.NoteMoreDialogStyle);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_horoscope_more);

        // Layout
        layout = (RelativeLayout) findViewById(R.id.horoscope_more_layout);
        // The root layout fills the dialog around the menu rows, so a tap outside the two actions
        // works as cancel.
        layout.setOnClickListener(clickListener);

        // Change Sign Layout
        changeSignView = (TextView) findViewById(R.id.change_sign_view);
        changeSignView.setOnClickListener(clickListener);

        // Share Layout
        shareView = (TextView) findViewById(R.id.share_view);
        shareView.setOnClickListener(clickListener);

        // Window
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Top-right gravity anchors the window so that the top and right padding set in
        // updatePosition are measured from those edges.
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        window.setAttributes(lp);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.horoscope_more_layout:
                    // The isShowing check keeps dismiss from running on a dialog that is already
                    // hidden.
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case R.id.change_sign_view:
                    if (listener != null) {
                        // The listener runs before dismiss, so it is called while the dialog is
                        // still showing.
                        listener.onChangeSign();
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case R.id.share_view:
                    if (listener != null) {
                        listener.onShare();
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Update position
     */
    public void updatePosition(int[] location) {
        // location[1] is the y coordinate, so the array needs at least two elements.
        int top = location[1];
        int height = ScreenUtils.dpToPx(47);
        // The menu height is two rows of 47dp each.
        int menuHeight = height * 2;
        int screenHeight = ScreenUtils.getScreenHeight();
        // For example, with menuHeight 300 px, screenHeight 1920 and top 1800, 1800 + 300 exceeds
        // 1920, so newTop becomes 1620 and the menu ends at the screen bottom.
        int newTop = (top + menuHeight) > screenHeight ? (screenHeight - menuHeight) : top;
        // Minus padding
        newTop -= ScreenUtils.dpToPx(27);
        int padding = ScreenUtils.dpToPx(24);
        layout.setPadding(0, newTop, padding, 0);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onChangeSign();
        void onShare();
    }
}

/*
 * Popup menu with lock, share and delete actions for one note, anchored to the top-right of the
 * window. The caller stores the note with setNote and a listener with setActionListener, then
 * positions the menu with updateTopPadding before showing it. A tap on an action hands the stored
 * note to the matching listener method and dismisses the dialog. A tap on the surrounding layout
 * only dismisses.
 */
package com.norsadex.remind.note.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.util.ScreenUtils;

public class NoteMoreDialog extends Dialog {

    private RelativeLayout moreLayout;
    private LinearLayout deleteLayout;
    private LinearLayout lockLayout;
    private LinearLayout shareLayout;

    private Note note;
    private MoreActionListener actionListener;

    public NoteMoreDialog(Context context) {
        super(context, R.style.NoteMoreDialogStyle);
        // The clickListener field initializer runs before this constructor body, so the listeners
        // registered in initViews are not null.
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_note_more);

        moreLayout = (RelativeLayout) findViewById(R.id.note_more_layout);
        moreLayout.setOnClickListener(clickListener);

        deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
        deleteLayout.setOnClickListener(clickListener);

        lockLayout = (LinearLayout) findViewById(R.id.lock_layout);
        lockLayout.setOnClickListener(clickListener);

        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(clickListener);

        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Top-right gravity makes the top padding set in updateTopPadding act as an offset from
        // the window's top edge.
        attrs.gravity = Gravity.TOP | Gravity.RIGHT;
        window.setAttributes(attrs);
    }

    public void setNote(Note note) {
        this.note = note;
    }

    /**
     * Uses location[1] as the vertical position and clamps it so the three 44dp rows fit on
     * screen. For example, when 44dp is 132px the menu needs 396px, so a top of 1700 on a 1920px
     * screen becomes 1524. The 32dp right padding keeps the menu off the right edge.
     */
    public void updateTopPadding(int[] location) {
        int top = location[1];
        int height = ScreenUtils.dpToPx(44) * 3;
        int screenHeight = ScreenUtils.getScreenHeight();
        if (top + height > screenHeight) {
            top = screenHeight - height;
        }

        moreLayout.setPadding(0, top, ScreenUtils.dpToPx(32), 0);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lock_layout:
                    if (null != actionListener) {
                        // The note is null if setNote was never called; each listener method runs
                        // before the dialog closes.
                        actionListener.onLock(note);
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case R.id.share_layout:
                    if (null != actionListener) {
                        actionListener.onShare(note);
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case R.id.delete_layout:
                    if (null != actionListener) {
                        actionListener.onDelete(note);
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case R.id.note_more_layout:
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
            }
        }
    };

    public void setActionListener(MoreActionListener listener) {
        this.actionListener = listener;
    }

    public interface MoreActionListener {
        void onLock(Note note);

        void onShare(Note note);

        void onDelete(Note note);
    }
}

/*
 * Builds a two-button dialog from layout dialog_common with the CommonDialogStyle theme. The
 * setters fill the title, message and OK text, and each returns the dialog so calls can be chained
 * before show. The dialog itself handles clicks on both OK and Cancel.
 */
package com.norsadex.remind.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norsadex.remind.pro.R;

/**
 * A question with a title, a message, Cancel and OK. OK and Cancel each tell their listener, if one
 * is set, and close the dialog.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView okView;
    /**
     * Both listeners are optional; when one is null, its button just closes the dialog.
     */
    private OnDialogConfirmListener confirmListener;
    private OnDialogCancelListener cancelListener;

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_common);
        titleView = (TextView) findViewById(R.id.title_view);
        messageView = (TextView) findViewById(R.id.message_view);
        okView = (TextView) findViewById(R.id.ok_view);
        okView.setOnClickListener(this);
        findViewById(R.id.cancel_view).setOnClickListener(this);
    }

    public CommonDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CommonDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public CommonDialog setOkText(String text) {
        okView.setText(text);
        return this;
    }

    public CommonDialog setOnConfirmListener(OnDialogConfirmListener listener) {
        confirmListener = listener;
        return this;
    }

    public CommonDialog setOnCancelListener(OnDialogCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any listener runs, so a listener that opens a page or
        // another dialog does so with this one already closed.
        dismiss();
        if (v.getId() == R.id.ok_view) {
            if (confirmListener != null) {
                confirmListener.onConfirm(this);
            }
        } else if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
    }

    public interface OnDialogConfirmListener {
        void onConfirm(CommonDialog dialog);
    }

    public interface OnDialogCancelListener {
        void onCancel(CommonDialog dialog);
    }
}

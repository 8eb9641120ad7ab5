/*
 * Compound view for one color choice in the note editor. It shows a swatch whose background comes
 * from an XML attribute and a selection ring that setSelectStatus shows or hides.
 */
package com.norsadex.remind.note.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.pro.R;

public class NoteEditColorView extends RelativeLayout {

    private View colorView;
    private View selectView;
    private int colorResId;

    public NoteEditColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before initViews, which applies colorResId to the swatch.
        readAttributes(context, attrs);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoteEditColorView);
        // Index 0 is the first attribute declared in the NoteEditColorView styleable, and -1 marks
        // it as absent.
        colorResId = typedArray.getResourceId(0, -1);
        typedArray.recycle();

        if (-1 == colorResId) {
            ErrorReporter.report(new RuntimeException());
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.note_edit_color_view, this);

        colorView = findViewById(R.id.color_view);
        colorView.setBackgroundResource(colorResId);

        selectView = findViewById(R.id.select_view);
        selectView.setBackgroundResource(R.drawable.note_edit_color_select_ring);
    }

    public void setSelectStatus(boolean isSelected) {
        if (isSelected) {
            selectView.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the ring also takes no layout space when unselected.
            selectView.setVisibility(GONE);
        }
    }
}

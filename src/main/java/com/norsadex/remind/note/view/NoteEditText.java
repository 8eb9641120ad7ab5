package com.norsadex.remind.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The title and content fields of the note editor.
 */
public class NoteEditText extends EditText {

    public NoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

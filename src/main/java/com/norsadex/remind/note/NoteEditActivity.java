/*
 * Note editor screen that acts as the passive view for NoteEditPresenter. Every clickable view
 * shares one listener that hands only the view id to the presenter, which then calls back into the
 * view methods here to fill text, pick a color swatch or theme, swap the reminder icon and move
 * focus and keyboard. Two display modes exclude each other: a swatch mode with a solid colorView
 * and white text, and a theme mode with a background image and theme-colored text. Back presses,
 * activity results and close-system-dialog broadcasts are all forwarded to the presenter, which is
 * created after the views are bound and closed on destroy.
 */
package com.norsadex.remind.note;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.presenter.NoteEditPresenter;
import com.norsadex.remind.note.ui.NoteNotifier;
import com.norsadex.remind.note.view.NoteEditColorView;
import com.norsadex.remind.note.view.NoteEditText;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.theme.bean.Theme;
import com.norsadex.remind.util.CommonUtils;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;

public class NoteEditActivity extends BaseActivity implements NoteEditView {

    private ImageView backView;
    private ImageView reminderView;
    private ImageView themeView;
    private View colorView;
    private View bgView;
    private NoteEditText titleView;
    private NoteEditText contentView;
    private NoteEditColorView colorOneView;
    private NoteEditColorView colorTwoView;
    private NoteEditColorView colorThreeView;
    private NoteEditColorView colorFourView;
    private NoteEditColorView colorFiveView;
    private NoteEditColorView colorSixView;

    private NoteEditPresenter presenter;
    /**
     * Shared by the back, reminder, theme, title, content and six swatch views; the presenter
     * tells them apart by view id alone.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onViewClick(view.getId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    /**
     * Views are bound before the presenter exists, so the fields are already set if loadFromIntent
     * calls back into this view.
     */
    private void initialize() {
        bindViews();
        initPresenter();
    }

    private void bindViews() {
        setContentView(R.layout.activity_note_edit);
        backView = (ImageView) findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);
        reminderView = (ImageView) findViewById(R.id.reminder_view);
        reminderView.setOnClickListener(clickListener);
        themeView = (ImageView) findViewById(R.id.theme_view);
        themeView.setOnClickListener(clickListener);
        colorView = findViewById(R.id.color_view);
        bgView = findViewById(R.id.bg_view);
        titleView = (NoteEditText) findViewById(R.id.title_view);
        titleView.setOnClickListener(clickListener);
        contentView = (NoteEditText) findViewById(R.id.content_view);
        contentView.setOnClickListener(clickListener);
        colorOneView = (NoteEditColorView) findViewById(R.id.color_one_view);
        colorOneView.setOnClickListener(clickListener);
        colorTwoView = (NoteEditColorView) findViewById(R.id.color_two_view);
        colorTwoView.setOnClickListener(clickListener);
        colorThreeView = (NoteEditColorView) findViewById(R.id.color_three_view);
        colorThreeView.setOnClickListener(clickListener);
        colorFourView = (NoteEditColorView) findViewById(R.id.color_four_view);
        colorFourView.setOnClickListener(clickListener);
        colorFiveView = (NoteEditColorView) findViewById(R.id.color_five_view);
        colorFiveView.setOnClickListener(clickListener);
        colorSixView = (NoteEditColorView) findViewById(R.id.color_six_view);
        colorSixView.setOnClickListener(clickListener);
    }

    private void initPresenter() {
        presenter = new NoteEditPresenter(this);
        // Receives the extras put in by the static start helpers below. The receiver field is
        // already set at this point because field initializers run before onCreate, even though it
        // is declared at the end of the class.
        presenter.loadFromIntent(getIntent());
        try {
            // A registration failure is reported rather than thrown, so the editor still opens
            // without the broadcast.
            registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void applyTheme(Theme theme) {
        // Theme mode: no swatch stays selected and the solid color layer is hidden in favour of
        // the theme background.
        clearColorSelection();
        colorView.setVisibility(View.GONE);
        int resId = NoteNotifier.getNoteThemeResId(theme.getShowListBackground());
        bgView.setBackgroundResource(resId);
        bgView.setVisibility(View.VISIBLE);

        // The hint color is the content color at alpha 128 of 255, about half opacity; for example
        // content 0xFF202020 gives hint 0x80202020.
        int hintColor = Color.argb(128, Color.red(theme.getContentColor()), Color.green(theme.getContentColor()),
            Color.blue(theme.getContentColor()));
        titleView.setTextColor(theme.getContentColor());
        titleView.setHintTextColor(hintColor);
        setCursorColor(titleView, theme.getContentColor());
        titleView.setHint(getString(R.string.note_edit_title_hint));
        contentView.setTextColor(theme.getContentColor());
        contentView.setHintTextColor(hintColor);
        setCursorColor(contentView, theme.getContentColor());
        contentView.setHint(getString(R.string.note_edit_content_hint));
    }

    // Tints the cursor by replacing the editor's private cursor drawables through reflection.
    private void setCursorColor(EditText editText, int color) {
        try {
            // The cursor resource id is read first so that new drawables can be built from the
            // same resource the field already points to.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            int mCursorDrawableRes = f.getInt(editText);

            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);

            // The field is looked up from the editor's runtime class upward, stopping at Object,
            // so it is found whether it is declared on that class or on one of its superclasses.
            Field mCursorDrawable = null;
            Class clazz = editor.getClass();
            while (clazz != Object.class) {
                try {
                    mCursorDrawable = clazz.getDeclaredField("mCursorDrawable");
                    break;
                } catch (Exception e) {
                    clazz = clazz.getSuperclass();
                }
            }
            // No such field anywhere in the chain: a bare exception is reported and the cursor
            // keeps its existing color.
            if (mCursorDrawable == null) {
                ErrorReporter.report(new RuntimeException());
                return;
            }
            mCursorDrawable.setAccessible(true);
            // The array holds two drawables, each loaded separately from the resource and tinted
            // with SRC_IN, which keeps each drawable's shape and alpha but replaces its color.
            Drawable[] drawables = new Drawable[2];
            Resources res = editText.getContext().getResources();
            drawables[0] = res.getDrawable(mCursorDrawableRes);
            drawables[1] = res.getDrawable(mCursorDrawableRes);
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mCursorDrawable.set(editor, drawables);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void setContentText(String content) {
        contentView.setText(content);
    }

    /**
     * Goes through onBackPressed, so it triggers presenter.save() instead of finishing; finishing
     * is left to close().
     */
    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Each of the six selectColor methods follows the same order: clear every swatch, mark one,
     * set colorView to that swatch's color, then switch to swatch mode with white text.
     */
    @Override
    public void selectColorOne() {
        clearColorSelection();
        colorOneView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_one);
        applyDefaultTextColors();
    }

    private void clearColorSelection() {
        colorOneView.setSelectStatus(false);
        colorTwoView.setSelectStatus(false);
        colorThreeView.setSelectStatus(false);
        colorFourView.setSelectStatus(false);
        colorFiveView.setSelectStatus(false);
        colorSixView.setSelectStatus(false);
    }

    /**
     * Swatch mode: the reverse of applyTheme's visibility, with white text, translucent white
     * hints and white cursors on both fields.
     */
    private void applyDefaultTextColors() {
        colorView.setVisibility(View.VISIBLE);
        bgView.setVisibility(View.GONE);
        titleView.setTextColor(CommonUtils.getColor(R.color.white_color));
        titleView.setHintTextColor(CommonUtils.getColor(R.color.white_translucent_color));
        contentView.setTextColor(CommonUtils.getColor(R.color.white_color));
        contentView.setHintTextColor(CommonUtils.getColor(R.color.white_translucent_color));
        setCursorColor(titleView, CommonUtils.getColor(R.color.white_color));
        setCursorColor(contentView, CommonUtils.getColor(R.color.white_color));
        titleView.setHint(getString(R.string.note_edit_title_hint));
        contentView.setHint(getString(R.string.note_edit_content_hint));
    }

    @Override
    public void selectColorTwo() {
        clearColorSelection();
        colorTwoView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_two);
        applyDefaultTextColors();
    }

    @Override
    public void selectColorThree() {
        clearColorSelection();
        colorThreeView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_three);
        applyDefaultTextColors();
    }

    @Override
    public void selectColorFour() {
        clearColorSelection();
        colorFourView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_four);
        applyDefaultTextColors();
    }

    @Override
    public void selectColorFive() {
        clearColorSelection();
        colorFiveView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_five);
        applyDefaultTextColors();
    }

    @Override
    public void selectColorSix() {
        clearColorSelection();
        colorSixView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_six);
        applyDefaultTextColors();
    }

    /**
     * String.valueOf turns the field's Editable into a plain String for the presenter.
     */
    @Override
    public String getTitleText() {
        return String.valueOf(titleView.getText());
    }

    @Override
    public String getContentText() {
        return String.valueOf(contentView.getText());
    }

    @Override
    public void setReminderIcon(int iconResId) {
        reminderView.setImageResource(iconResId);
    }

    /**
     * SHOW_FORCED asks the input method to stay open until it is explicitly hidden, which the
     * matching hide methods do.
     */
    @Override
    public void focusTitleAndShowKeyboard() {
        titleView.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(titleView,
            InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hiding needs only the window token, so it works whether or not the title field has focus.
     */
    @Override
    public void hideTitleKeyboard() {
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(titleView
            .getWindowToken(), 0);
    }

    @Override
    public void focusContentAndShowKeyboard() {
        contentView.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(contentView,
            InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void hideContentKeyboard() {
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow
            (contentView.getWindowToken(), 0);
    }

    /**
     * super is not called; every result, whatever its request code, goes to the presenter along
     * with its data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The default back action is never run, so back never finishes the activity by itself;
     * presenter.save() decides what follows.
     */
    @Override
    public void onBackPressed() {
        presenter.save();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the presenter first, then the receiver, then Glide for both this activity
        // and the application context. Unregistering is wrapped because it throws if registration
        // had failed.
        super.onDestroy();
        presenter.close();
        try {
            unregisterReceiver(closeDialogReceiver);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        Glide.get(this).clearMemory();
        Glide.get(AlarmClockApplication.getAppContext()).clearMemory();
    }

    /**
     * Launches with no extras, so loadFromIntent receives none of the keys the other helpers set.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, NoteEditActivity.class));
    }

    /**
     * The note travels under the key NOTE, which loadFromIntent receives with the rest of the
     * intent.
     */
    public static void startWithNote(Context context, Note note) {
        Intent intent = new Intent(context, NoteEditActivity.class);
        intent.putExtra("NOTE", note);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, which Android
     * otherwise rejects.
     */
    public static void startNewTaskWithNote(Context context, Note note) {
        Intent intent = new Intent(context, NoteEditActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("NOTE", note);
        context.startActivity(intent);
    }

    /**
     * Prefills title and content through the NOTE_EDIT_TITLE and NOTE_EDIT_CONTENT extras; no note
     * is attached.
     */
    public static void startWithTitleAndContent(Context context, String title, String content) {
        Intent intent = new Intent(context, NoteEditActivity.class);
        intent.putExtra("NOTE_EDIT_TITLE", title);
        intent.putExtra("NOTE_EDIT_CONTENT", content);
        context.startActivity(intent);
    }

    /**
     * The request code is also copied into the REQUEST_CODE extra, because a started activity has
     * no other way to learn the code it was launched with.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, NoteEditActivity.class);
        intent.putExtra("REQUEST_CODE", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResultWithNote(Activity activity, Note note, int requestCode) {
        Intent intent = new Intent(activity, NoteEditActivity.class);
        intent.putExtra("NOTE", note);
        intent.putExtra("REQUEST_CODE", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Forwards ACTION_CLOSE_SYSTEM_DIALOGS broadcasts, sent for instance when the user presses
     * home, to the presenter together with the intent.
     */
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.onCloseSystemDialogs(intent);
        }
    };

}

/*
 * Screen for setting or changing the note password, serving as the passive view for
 * NotePasswordPresenter. Clicks and every edit in the three input fields go to the presenter. The
 * presenter reads the field texts back through the getters and uses the PasswordView setters to
 * control divider colors, the confirm button, the more button and whether the current-password row
 * is shown. The activity registers with the event bus when the presenter is created and
 * unregisters in onDestroy. When a PasswordRemoveEvent arrives, it finishes itself.
 */
package com.norsadex.remind.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.base.eventbus.EventBusHelper;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.settings.event.PasswordRemoveEvent;
import com.norsadex.remind.settings.presenter.NotePasswordPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Note password
 */

public class NotePasswordActivity extends BaseActivity implements PasswordView {

    // Views
    private ImageView backView;
    private ImageView moreView;

    /**
     * The presenter hides this row when no password is stored, so only the new and confirm fields
     * are shown for first-time setup.
     */
    private LinearLayout currentPasswordLayout;
    private EditText currentPasswordInput;
    private View currentPasswordDivider;
    private EditText newPasswordInput;
    private View newPasswordDivider;
    private EditText confirmPasswordInput;
    private View confirmPasswordDivider;

    /**
     * A TextView used as the button; disableConfirm and enableConfirm switch both its color and
     * whether it takes clicks.
     */
    private TextView confirmButton;

    // Presenter
    private NotePasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
    }

    private void setupViews() {
        // Views must exist before the presenter, because refreshView immediately calls setters on
        // them.
        initViews();
        initPresenter();
    }

    private void initViews() {
        setContentView(R.layout.activity_note_password);

        // back
        backView = (ImageView) findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);

        // More
        moreView = (ImageView) findViewById(R.id.more_view);
        moreView.setOnClickListener(clickListener);

        // Current password (first)
        currentPasswordLayout = (LinearLayout) findViewById(R.id.current_password_layout);
        currentPasswordInput = (EditText) findViewById(R.id.current_password_view);
        // The watchers call the presenter, which is only created in initPresenter, so the field
        // text must not change before then.
        currentPasswordInput.addTextChangedListener(currentPasswordWatcher);
        currentPasswordDivider = findViewById(R.id.current_password_divider_view);

        // New password (second)
        newPasswordInput = (EditText) findViewById(R.id.new_password_view);
        newPasswordInput.addTextChangedListener(newPasswordWatcher);
        newPasswordDivider = findViewById(R.id.new_password_divider_view);

        // Confirm password (third)
        confirmPasswordInput = (EditText) findViewById(R.id.confirm_password_view);
        confirmPasswordInput.addTextChangedListener(confirmPasswordWatcher);
        confirmPasswordDivider = findViewById(R.id.confirm_password_divider_view);

        // Confirm button
        confirmButton = (TextView) findViewById(R.id.confirm_view);
        confirmButton.setOnClickListener(clickListener);
    }

    private void initPresenter() {
        // Registering here pairs with the unregister in onDestroy, which lets PasswordRemoveEvent
        // close the screen while it is alive.
        EventBusHelper.register(this);
        presenter = new NotePasswordPresenter(this);
        // refreshView reads the stored password and chooses setup or change mode for the layout
        // and confirm label.
        presenter.refreshView();
    }

    @Override
    public Activity getActivity() {
        // The presenter uses the returned activity to set the result, build the more dialog and
        // reach resources.
        return this;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void setMoreVisibility(int visibility) {
        moreView.setVisibility(visibility);
    }

    @Override
    public void setCurrentPasswordLayoutVisibility(int visibility) {
        currentPasswordLayout.setVisibility(visibility);
    }

    @Override
    public void setConfirmText(int resId) {
        confirmButton.setText(resId);
    }

    @Override
    public String getCurrentPassword() {
        // String.valueOf turns the Editable into its plain text, which is an empty string for an
        // empty field.
        return String.valueOf(currentPasswordInput.getText());
    }

    @Override
    public String getNewPassword() {
        return String.valueOf(newPasswordInput.getText());
    }

    @Override
    public String getConfirmPassword() {
        return String.valueOf(confirmPasswordInput.getText());
    }

    @Override
    public void setCurrentDividerBackground(int resId) {
        currentPasswordDivider.setBackgroundResource(resId);
    }

    @Override
    public void setNewDividerBackground(int resId) {
        newPasswordDivider.setBackgroundResource(resId);
    }

    @Override
    public void setConfirmDividerBackground(int resId) {
        confirmPasswordDivider.setBackgroundResource(resId);
    }

    @Override
    public void disableConfirm() {
        // Turning off enabled as well as changing the color stops the click listener from firing,
        // so the presenter's save runs only when validation passed.
        confirmButton.setBackgroundResource(R.color.note_password_confirm_disable_color);
        confirmButton.setEnabled(false);
    }

    @Override
    public void enableConfirm() {
        confirmButton.setBackgroundResource(R.color.note_password_confirm_enable_color);
        confirmButton.setEnabled(true);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the view id is passed, and the presenter's switch ignores any id it does not
            // list.
            presenter.onViewClicked(v.getId());
        }
    };

    private TextWatcher currentPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged fires on every edit with the full current text, so validation runs per
            // keystroke.
            presenter.verifyCurrentPassword(String.valueOf(s));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher newPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Editing the new password re-evaluates the confirm button, but it recolors only the
            // new-password divider.
            presenter.checkNewPassword(String.valueOf(s));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher confirmPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The confirm text is compared with the new-password field's text at this moment.
            presenter.checkConfirmPassword(String.valueOf(s));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * MAIN thread mode delivers the event on the UI thread, so finish runs there whatever thread
     * posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotePasswordRemoveEvent(PasswordRemoveEvent event) {
        close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters so the bus no longer delivers events to a destroyed activity.
        EventBusHelper.unregister(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NotePasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Callers using this receive RESULT_OK only when the presenter saved a password.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, NotePasswordActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}

/*
 * Shows today's weekday and date. When the horoscope preference is on and a sign is stored, it
 * also shows that sign's icon and name and its fetched daily text. All taps go through one shared
 * click listener: close ends the page, the more icon opens a dialog to change the sign or share,
 * and the note entry opens the note editor. Results come back in onActivityResult, where a newly
 * chosen sign reloads the horoscope card. A note returned from the editor is kept, and its title
 * replaces the entry text.
 */
package com.norsadex.remind.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.analytics.Logger;
import com.norsadex.remind.analytics.NoteTracker;
import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.horoscope.HoroscopeActivity;
import com.norsadex.remind.horoscope.bean.Horoscope;
import com.norsadex.remind.horoscope.model.HoroscopeApiClient;
import com.norsadex.remind.horoscope.model.HoroscopeRepository;
import com.norsadex.remind.note.NoteEditActivity;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.result.view.HoroscopeMoreDialog;
import com.norsadex.remind.result.weekday.WeekdayName;
import com.norsadex.remind.util.CommonUtils;

import java.util.Calendar;

/**
 * Page shown after an alarm is dismissed: today's date and weekday, and today's horoscope for the
 * chosen sign while horoscopes are on. The menu changes the sign or shares the text. The note
 * entry writes a note with a reminder for today, then shows its title and opens it again.
 */
public class ResultActivity extends BaseActivity {

    /**
     * Request codes that tell onActivityResult whether the sign picker or the note editor is
     * answering.
     */
    private static final int REQUEST_HOROSCOPE = 10010;
    public static final int REQUEST_NOTE = 10009;

    private ImageView moreView;
    private View horoscopeLayout;
    private ImageView horoscopeIconView;
    private TextView horoscopeNameView;
    private TextView horoscopeView;

    /**
     * Stays null until a fetch succeeds for the current sign, and shareHoroscope does nothing
     * while it is null.
     */
    private Horoscope horoscope;
    private TextView noteView;
    /**
     * Null until the editor returns a saved note; it decides whether a tap on the note entry adds
     * a new note or opens this one again.
     */
    private Note note;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_view:
                    Logger.close();
                    finish();
                    break;
                case R.id.more_view:
                    showMoreDialog();
                    break;
                case R.id.note_view:
                    // With no note yet the editor opens empty; after one is returned, the same
                    // note is passed back so it is edited rather than added again.
                    if (note == null) {
                        NoteTracker.addClickOnResultPage();
                        NoteEditActivity.startForResult(ResultActivity.this, REQUEST_NOTE);
                    } else {
                        NoteTracker.clickOnResultPage();
                        NoteEditActivity.startForResultWithNote(ResultActivity.this, note, REQUEST_NOTE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened right after a dismiss, so it shows over the lock screen like the dismiss screens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_result);
        findViewById(R.id.close_view).setOnClickListener(clickListener);
        moreView = (ImageView) findViewById(R.id.more_view);
        moreView.setOnClickListener(clickListener);
        horoscopeLayout = findViewById(R.id.horoscope_layout);
        horoscopeIconView = (ImageView) findViewById(R.id.horoscope_icon_view);
        horoscopeNameView = (TextView) findViewById(R.id.horoscope_name_view);
        horoscopeView = (TextView) findViewById(R.id.horoscope_view);
        noteView = (TextView) findViewById(R.id.note_view);
        noteView.setOnClickListener(clickListener);

        // Calendar.MONTH is zero-based (0 = January), and that index goes straight to
        // getMonthName; the date reads as month name, a space, then the day of the month.
        Calendar today = Calendar.getInstance();
        ((TextView) findViewById(R.id.weekday_view))
                .setText(WeekdayName.getWeekdayName(today.get(Calendar.DAY_OF_WEEK)));
        ((TextView) findViewById(R.id.date_view)).setText(CommonUtils.getMonthName(today.get(Calendar.MONTH))
                + " " + today.get(Calendar.DAY_OF_MONTH));

        loadHoroscope();
    }

    /**
     * Shows the chosen sign and fetches today's text for it; hides the card while horoscopes are
     * off or no sign is chosen.
     */
    private void loadHoroscope() {
        // Cleared first so that, after a sign change, sharing cannot send the previous sign's text
        // while the new fetch is pending.
        horoscope = null;
        String selected = AlarmClockApplication.getPrefs().getSelectedHoroscope().get();
        if (!AlarmClockApplication.getPrefs().getHoroscopeEnable().get() || TextUtils.isEmpty(selected)) {
            horoscopeLayout.setVisibility(View.GONE);
            return;
        }
        // The preference holds the chosen sign as Horoscope JSON, which Gson turns back into an
        // object for its icon and sign name.
        Horoscope sign = new Gson().fromJson(selected, Horoscope.class);
        horoscopeLayout.setVisibility(View.VISIBLE);
        horoscopeIconView.setImageResource(sign.getIcon());
        horoscopeNameView.setText(sign.getSunsign());
        // Empties the text until the fetch answers, so the old sign's reading is not shown under
        // the new sign's name.
        horoscopeView.setText("");
        new HoroscopeRepository().fetchHoroscope(sign.getSunsign(), new HoroscopeApiClient.ResultCallback<Horoscope>() {
            @Override
            public void onFailure() {
                Logger.loadFailed();
            }

            @Override
            public void onSuccess(Horoscope result) {
                Logger.loadSucceeded();
                // The answer may arrive after the page has started finishing; then, or on a null
                // result, the card keeps empty text and horoscope stays null.
                if (isFinishing() || result == null) {
                    return;
                }
                horoscope = result;
                horoscopeView.setText(result.getHoroscope());
            }
        });
    }

    private void showMoreDialog() {
        HoroscopeMoreDialog dialog = new HoroscopeMoreDialog(this);
        dialog.setListener(new HoroscopeMoreDialog.Listener() {
            @Override
            public void onChangeSign() {
                Logger.changeClick();
                HoroscopeActivity.start(ResultActivity.this, REQUEST_HOROSCOPE);
            }

            @Override
            public void onShare() {
                shareHoroscope();
            }
        });
        // Hands the more icon's on-screen x and y to the dialog so it is placed next to that icon.
        int[] location = new int[2];
        moreView.getLocationOnScreen(location);
        dialog.updatePosition(location);
        dialog.show();
    }

    private void shareHoroscope() {
        // Shares only when fetched text exists; the shared text reads as the sign name, a colon
        // and the reading.
        if (horoscope == null || TextUtils.isEmpty(horoscope.getHoroscope())) {
            return;
        }
        Logger.share();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, horoscope.getSunsign() + ": " + horoscope.getHoroscope());
        startActivity(Intent.createChooser(intent, horoscope.getSunsign()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_HOROSCOPE && resultCode == RESULT_OK) {
            Logger.set();
            loadHoroscope();
        } else if (requestCode == REQUEST_NOTE && resultCode == RESULT_OK && data != null) {
            Note saved = data.getParcelableExtra("NOTE");
            if (saved != null) {
                note = saved;
                noteView.setText(note.getTitle());
            }
        }
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ResultActivity.class));
    }
}

/*
 * Dismiss screen where the user must answer a math question on an on-screen keypad. super.onCreate
 * runs first so DismissActivity's presenter exists; then the layout is bound, every key gets one
 * shared listener, and a MathChallenge is created and started. Each key press goes to the matching
 * MathChallenge method, and the challenge writes back through setQuestion, setAnswer,
 * setAnswerColor and setName. Dismissal itself goes through the base class's dismissAlarm; start
 * and startPreview differ only in the PREVIEW flag.
 */
package com.norsadex.remind.alarm.dismiss;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.dismiss.presenter.MathChallenge;
import com.norsadex.remind.alarm.json.AlarmUtil;
import com.norsadex.remind.pro.R;

public class SolveMathProblemsDismissActivity extends DismissActivity implements SolveMathView {

    private ImageView backgroundView;
    private TextView timeView;
    private TextView nameView;

    /**
     * Shows the current question; filled only through setQuestion.
     */
    private TextView questionView;
    /**
     * Displays the typed answer; the keypad, not the soft keyboard, changes its text through
     * setAnswer.
     */
    private EditText answerField;

    private TextView oneButton;
    private TextView twoButton;
    private TextView threeButton;
    private TextView fourButton;
    private TextView fiveButton;

    private ImageView deleteButton;
    private TextView sixButton;
    private TextView sevenButton;
    private TextView eightButton;
    private TextView nineButton;

    private TextView zeroButton;
    private ImageView doneButton;

    private MathChallenge solvePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        bindViews();
        initData();
    }

    private void bindViews() {
        setContentView(R.layout.activity_solve_math_problems_dismiss);
        backgroundView = (ImageView) findViewById(R.id.bg_view);
        // If decoding the large background image runs out of memory, the primary colour is used
        // instead so the screen still opens.
        try {
            backgroundView.setImageResource(R.mipmap.solve_math_problems_background);
        } catch (OutOfMemoryError e) {
            backgroundView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        timeView = (TextView) findViewById(R.id.time_view);
        nameView = (TextView) findViewById(R.id.name_view);

        questionView = (TextView) findViewById(R.id.question);
        answerField = (EditText) findViewById(R.id.answer);

        // All twelve keys share keyListener, which tells them apart by view id.
        oneButton = (TextView) findViewById(R.id.one);
        oneButton.setOnClickListener(keyListener);
        twoButton = (TextView) findViewById(R.id.two);
        twoButton.setOnClickListener(keyListener);
        threeButton = (TextView) findViewById(R.id.three);
        threeButton.setOnClickListener(keyListener);
        fourButton = (TextView) findViewById(R.id.four);
        fourButton.setOnClickListener(keyListener);
        fiveButton = (TextView) findViewById(R.id.five);
        fiveButton.setOnClickListener(keyListener);

        deleteButton = (ImageView) findViewById(R.id.delete_view);
        deleteButton.setOnClickListener(keyListener);
        sixButton = (TextView) findViewById(R.id.six);
        sixButton.setOnClickListener(keyListener);
        sevenButton = (TextView) findViewById(R.id.seven);
        sevenButton.setOnClickListener(keyListener);
        eightButton = (TextView) findViewById(R.id.eight);
        eightButton.setOnClickListener(keyListener);
        nineButton = (TextView) findViewById(R.id.nine);
        nineButton.setOnClickListener(keyListener);

        zeroButton = (TextView) findViewById(R.id.zero);
        zeroButton.setOnClickListener(keyListener);
        doneButton = (ImageView) findViewById(R.id.done_view);
        doneButton.setOnClickListener(keyListener);
    }

    /**
     * Each tap first turns the answer text white, clearing any colour MathChallenge set through
     * setAnswerColor after a check, then the view id picks the presenter method; an id not listed
     * does nothing.
     */
    private View.OnClickListener keyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            answerField.setTextColor(Color.WHITE);
            int id = v.getId();
            switch (id) {
                case R.id.one:
                    solvePresenter.inputOne();
                    break;
                case R.id.two:
                    solvePresenter.inputTwo();
                    break;
                case R.id.three:
                    solvePresenter.inputThree();
                    break;
                case R.id.four:
                    solvePresenter.inputFour();
                    break;
                case R.id.five:
                    solvePresenter.inputFive();
                    break;
                // Delete and done are ImageViews, yet they go through the same listener and switch
                // as the digit keys.
                case R.id.delete_view:
                    solvePresenter.deleteDigit();
                    break;
                case R.id.six:
                    solvePresenter.inputSix();
                    break;
                case R.id.seven:
                    solvePresenter.inputSeven();
                    break;
                case R.id.eight:
                    solvePresenter.inputEight();
                    break;
                case R.id.nine:
                    solvePresenter.inputNine();
                    break;
                case R.id.zero:
                    solvePresenter.inputZero();
                    break;
                case R.id.done_view:
                    solvePresenter.submitAnswer();
                    break;
            }
        }
    };

    /**
     * keyListener calls solvePresenter, which is set here after the listeners are attached; taps
     * are only handled after onCreate returns, so it is set by then.
     */
    private void initData() {
        updateTime();

        solvePresenter = new MathChallenge(this);
        // startChallenge sets the first question through setQuestion, the callback that fills
        // questionView.
        solvePresenter.startChallenge();
    }

    @Override
    public void updateTime() {
        timeView.setText(AlarmUtil.getCurrentTime());
    }

    @Override
    public void setName(String alarmName) {
        nameView.setText(alarmName);
    }

    @Override
    public void setQuestion(String question) {
        questionView.setText(question);
    }

    @Override
    public void setAnswer(String answer) {
        answerField.setText(answer);
    }

    /**
     * A colour set here lasts only until the next key tap, which resets it to white.
     */
    @Override
    public void setAnswerColor(int color) {
        answerField.setTextColor(color);
    }

    public static void start(Context context, Alarm alarm) {
        launch(context, false, alarm);
    }

    public static void startPreview(Context context, Alarm alarm) {
        launch(context, true, alarm);
    }

    /**
     * Unlike the other dismiss screens' helpers this one is public; NEW_TASK lets callers start it
     * from a non-activity context, and the extras reach the presenter through
     * handleIntent(getIntent()).
     */
    public static void launch(Context context, boolean previewMode, Alarm alarm) {
        Intent intent = new Intent(context, SolveMathProblemsDismissActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PREVIEW", previewMode);
        intent.putExtra("ALARM", alarm);

        context.startActivity(intent);
    }

}

/*
 * Checks the decisions behind snoozing and dismissing: whether a volume key snoozes, dismisses or
 * is ignored, what the 90 s timeout does, and the ranges of the two math problems. The first two
 * run through SlideOnScreenDismissActivity, opened via DismissTestSupport. They read the outcome
 * from whether the screen finishes and how the snooze count, kept by AlarmUtil per alarm id,
 * changed. The math check drives MathChallenge directly through a recording SolveMathView, with no
 * activity.
 */
package com.norsadex.remind.dismiss;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import com.norsadex.remind.TestWait;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmDataSource;
import com.norsadex.remind.alarm.dismiss.SlideOnScreenDismissActivity;
import com.norsadex.remind.alarm.dismiss.SolveMathView;
import com.norsadex.remind.alarm.dismiss.presenter.MathChallenge;
import com.norsadex.remind.alarm.json.AlarmUtil;
import com.norsadex.remind.alarm.manager.AlarmStore;
import com.norsadex.remind.result.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.norsadex.remind.dismiss.DismissTestSupport.alarm;
import static com.norsadex.remind.dismiss.DismissTestSupport.field;
import static com.norsadex.remind.dismiss.DismissTestSupport.open;
import static com.norsadex.remind.dismiss.DismissTestSupport.setField;
import static com.norsadex.remind.TestWait.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the dismiss jobs rest on: snooze count, the 90 s timeout, the math problems. */
@RunWith(RobolectricTestRunner.class)
public class DismissRulesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestWait.bindCoreService();
    }

    /** Volume keys (snooze by 1): snooze while the count is under snooze times, else dismiss. */
    @Test
    public void volumeKeySnoozesWhileTheCountIsUnderSnoozeTimesIncludingUnlimited() {
        // Count reached: a stored repeating alarm is dismissed and scheduled for its next day.
        Alarm daily = alarm("daily", 0, 1, 1, 1);
        // Selecting all seven weekdays makes the alarm repeating, so a dismissal schedules its
        // next day instead of switching it off.
        daily.setWeeks(new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7)));
        assertTrue(new AlarmStore().save(daily));
        // A count of 1 equals snooze times 1, so the volume key dismisses.
        AlarmUtil.incrementSnoozeCount("daily");
        assertEquals(ScreenState.DISMISSED, pressVolume(daily));
        Alarm stored = new AlarmDataSource().getAlarm("daily");
        long next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().getTriggerAtMs();
        assertTrue(stored.isOpened());
        // The scheduled trigger must equal the stored start time, and fall within the next 24 h
        // since every day is selected.
        assertEquals(stored.getStartTime(), next);
        assertTrue(next > System.currentTimeMillis() && next <= System.currentTimeMillis() + 86400000L);

        // A stored one-time alarm is dismissed, switched off, its count reset.
        Alarm used = alarm("used", 0, 1, 2, 1);
        assertTrue(new AlarmStore().save(used));
        // A count of 2 equals snooze times 2.
        AlarmUtil.incrementSnoozeCount("used");
        AlarmUtil.incrementSnoozeCount("used");
        assertEquals(ScreenState.DISMISSED, pressVolume(used));
        assertEquals(0, AlarmUtil.getSnoozeCount("used"));
        assertFalse(new AlarmDataSource().getAlarm("used").isOpened());

        // Unlimited snoozes always snooze.
        Alarm unlimited = alarm("unlimited", 0, 1, Integer.MAX_VALUE, 1);
        // With Integer.MAX_VALUE snooze times, a count of 7 is still under the limit, and one
        // press raises it to 8.
        for (int i = 0; i < 7; i++) {
            AlarmUtil.incrementSnoozeCount("unlimited");
        }
        assertEquals(ScreenState.SNOOZED, pressVolume(unlimited));
        assertEquals(8, AlarmUtil.getSnoozeCount("unlimited"));

        // No snoozing, or snoozing by the power key: the volume key does nothing.
        assertEquals(ScreenState.RINGING, pressVolume(alarm("never", 0, 1, 0, 1)));
        assertEquals(ScreenState.RINGING, pressVolume(alarm("power", 0, 1, 3, 0)));
    }

    enum ScreenState { RINGING, SNOOZED, DISMISSED }

    /**
     * Opens the ringing screen, presses volume down and classifies the result. A screen still open
     * is RINGING, one finishing with a higher count is SNOOZED, and any other finish is DISMISSED.
     * onKeyDown must return true in all three cases.
     */
    private ScreenState pressVolume(Alarm alarm) {
        SlideOnScreenDismissActivity.start(app, alarm);
        ActivityController<SlideOnScreenDismissActivity> screen = open(SlideOnScreenDismissActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        int before = AlarmUtil.getSnoozeCount(alarm.getId());
        assertTrue(screen.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        boolean finishing = screen.get().isFinishing();
        int after = AlarmUtil.getSnoozeCount(alarm.getId());
        screen.destroy();
        started();
        return !finishing ? ScreenState.RINGING : after > before ? ScreenState.SNOOZED : ScreenState.DISMISSED;
    }

    /** Unanswered for 90 s: snooze while the count allows, else dismiss; the result page opens. */
    @Test
    public void ninetySecondsUnansweredSnoozesThenDismisses() throws Exception {
        // Both runs share the id "timeout", so the count carries over. The first starts at 0,
        // under snooze times 1, and snoozes to 1. The second starts at 1, dismisses and resets the
        // count to 0.
        assertEquals(1, timeOut(alarm("timeout", 0, 1, 1, 0)));
        assertEquals(0, timeOut(alarm("timeout", 0, 1, 1, 0)));
    }

    /** Rings as if it started 91 s ago; returns the snooze count after the next 3 s tick. */
    private int timeOut(Alarm alarm) throws Exception {
        SlideOnScreenDismissActivity.start(app, alarm);
        ActivityController<SlideOnScreenDismissActivity> screen = open(SlideOnScreenDismissActivity.class);
        // Sets startTime 91 s back, past the 90 s limit.
        setField(field(screen.get(), "presenter"), "startTime", System.currentTimeMillis() - 91000);
        TestWait.until(() -> screen.get().isFinishing());
        assertTrue(started().containsKey(ResultActivity.class.getName()));
        screen.destroy();
        return AlarmUtil.getSnoozeCount(alarm.getId());
    }

    /** a+b-c with a, c in 10..99 and b in 100..199; then x*y-z with x 100..199, y 2..5, z 10..99. */
    @Test
    public void mathProblemsStayInTheirRanges() {
        final List<String> questions = new ArrayList<>();
        // Records each question and marks a dismissal with "dismissed", so the list keeps the
        // order: first problem, second problem, dismissal.
        SolveMathView view = new SolveMathView() {
            public void setName(String alarmName) { }
            public void setQuestion(String question) { questions.add(question); }
            public void setAnswer(String answer) { }
            public void setAnswerColor(int color) { }
            public Alarm getAlarm() { return null; }
            public void dismissAlarm() { questions.add("dismissed"); }
        };
        Pattern form = Pattern.compile("(\\d+)([+*])(\\d+)-(\\d+)=");
        // Three hundred runs give the random operands many draws in which to break their ranges.
        for (int run = 0; run < 300; run++) {
            questions.clear();
            MathChallenge challenge = new MathChallenge(view);
            challenge.startChallenge();
            // Feeds in the right answers from solve; after the second one the view must be
            // dismissed.
            answer(challenge, DismissJobsTest.solve(questions.get(0)));
            answer(challenge, DismissJobsTest.solve(questions.get(1)));
            assertEquals("dismissed", questions.get(2));
            // Each row holds min, max pairs for the three numbers of one problem.
            int[][] ranges = {{10, 99, 100, 199, 10, 99}, {100, 199, 2, 5, 10, 99}};
            for (int q = 0; q < 2; q++) {
                Matcher m = form.matcher(questions.get(q));
                assertTrue(m.matches());
                assertEquals(q == 0 ? "+" : "*", m.group(2));
                int[] r = ranges[q];
                for (int i = 0; i < 3; i++) {
                    // Group 2 is the operator, so operand i maps to group 1, 3 or 4. For example,
                    // "15+120-30=" checks 15 in 10..99, 120 in 100..199 and 30 in 10..99.
                    int n = Integer.parseInt(m.group(i == 0 ? 1 : i + 2));
                    assertTrue(questions.get(q), n >= r[2 * i] && n <= r[2 * i + 1]);
                }
            }
        }
    }

    /**
     * Feeds the number into the challenge one decimal digit at a time, then submits; the default
     * branch handles '9'.
     */
    private static void answer(MathChallenge challenge, int number) {
        for (char digit : String.valueOf(number).toCharArray()) {
            switch (digit) {
                case '0': challenge.inputZero(); break;
                case '1': challenge.inputOne(); break;
                case '2': challenge.inputTwo(); break;
                case '3': challenge.inputThree(); break;
                case '4': challenge.inputFour(); break;
                case '5': challenge.inputFive(); break;
                case '6': challenge.inputSix(); break;
                case '7': challenge.inputSeven(); break;
                case '8': challenge.inputEight(); break;
                default: challenge.inputNine(); break;
            }
        }
        challenge.submitAnswer();
    }
}

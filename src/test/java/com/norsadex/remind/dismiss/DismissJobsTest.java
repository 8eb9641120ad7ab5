/*
 * Drives each job of the ringing screens end to end in Robolectric: ringing with rising volume and
 * wake lock, slide, shake and math dismissal, screen-off snooze, and preview. Every test builds an
 * alarm with DismissTestSupport.alarm and launches the screen through its own start or
 * startPreview. It then opens the activity from that started intent with open, so the extras the
 * app puts on the intent reach the screen. Time moves forward through the main looper's idle and
 * idleFor, and the presenter's inner state is reached by reflection. Outcomes are read from
 * shadows: started activities, scheduled alarms, vibrator and wake lock.
 */
package com.norsadex.remind.dismiss;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsadex.remind.TestWait;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmDataSource;
import com.norsadex.remind.alarm.dismiss.ShakingDeviceDismissActivity;
import com.norsadex.remind.alarm.dismiss.SlideOnScreenDismissActivity;
import com.norsadex.remind.alarm.dismiss.SolveMathProblemsDismissActivity;
import com.norsadex.remind.alarm.json.AlarmUtil;
import com.norsadex.remind.alarm.manager.AlarmStore;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.result.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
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

/** One test per job of the ringing alarm: ring, slide, shake, math, snooze, preview. */
@RunWith(RobolectricTestRunner.class)
public class DismissJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestWait.bindCoreService();
    }

    @Test
    public void ringPlaysTheRingtoneWithRisingVolumeOverTheLockScreen() throws Exception {
        // Gives every media source a 60 s length and no preparation delay, so the shadow player
        // can prepare and reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Alarm alarm = alarm("ring", 0, 0, 0, 0);
        SlideOnScreenDismissActivity.start(app, alarm);
        ActivityController<SlideOnScreenDismissActivity> screen = open(SlideOnScreenDismissActivity.class);
        SlideOnScreenDismissActivity activity = screen.get();

        // The window must carry FLAG_SHOW_WHEN_LOCKED for the screen to appear over the lock
        // screen.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertEquals(AlarmUtil.getCurrentTime(), ((TextView) activity.findViewById(R.id.time_view)).getText().toString());
        // alarm() names each alarm "Wake up " followed by its id.
        assertEquals("Wake up ring", ((TextView) activity.findViewById(R.id.name_view)).getText().toString());
        // After 11 s the rising volume is expected to have reached the alarm's volume of 80, which
        // reads as 0.8 on the player's 0 to 1 scale.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The player sits two objects deep, at activity.presenter.ringtonePlayer.mediaPlayer.
        // Renaming any of these fields breaks this lookup.
        MediaPlayer player = (MediaPlayer) field(field(field(activity, "presenter"), "ringtonePlayer"), "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(0.8f, shadowOf(player).getLeftVolume(), 0.001f);
        screen.destroy();
        // The wake lock taken to wake the screen is let go by itself after 90 s.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // The 11 s already idled plus these 80 s make 91 s, past the 90 s after which the lock
        // must be released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
        assertFalse(wakeLock.isHeld());

        // A music file that cannot be found falls back to vibration.
        Alarm music = alarm("music", 0, 2, 0, 0);
        music.setSoundPath("/nowhere/song.mp3");
        SlideOnScreenDismissActivity.start(app, music);
        ActivityController<SlideOnScreenDismissActivity> second = open(SlideOnScreenDismissActivity.class);
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        second.destroy();
    }

    @Test
    public void slidingTheLockToItsEndDismisses() {
        SlideOnScreenDismissActivity.start(app, alarm("slide", 0, 1, 0, 0));
        ActivityController<SlideOnScreenDismissActivity> screen = open(SlideOnScreenDismissActivity.class);
        View lock = screen.get().findViewById(R.id.slide_lock_view);
        // The touches below assume a lock wider than it is tall, with the drag running along its
        // width.
        assertTrue(lock.getWidth() > lock.getHeight());

        // A drag from x = 5 that is released at half the width does not reach the end, so the
        // screen stays.
        touch(lock, MotionEvent.ACTION_DOWN, 5);
        touch(lock, MotionEvent.ACTION_MOVE, lock.getWidth() / 2f);
        touch(lock, MotionEvent.ACTION_UP, lock.getWidth() / 2f);
        assertFalse(screen.get().isFinishing());

        touch(lock, MotionEvent.ACTION_DOWN, 5);
        // Moving past the right edge (width + 5) completes the slide. The screen finishes and
        // opens the result page.
        touch(lock, MotionEvent.ACTION_MOVE, lock.getWidth() + 5);
        touch(lock, MotionEvent.ACTION_UP, lock.getWidth() + 5);
        assertTrue(screen.get().isFinishing());
        assertTrue(started().containsKey(ResultActivity.class.getName()));
        screen.destroy();
    }

    @Test
    public void threeShakesCountedDownDismiss() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The shadow sensor manager has no accelerometer unless one is added, and the shake screen
        // needs one to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ShakingDeviceDismissActivity.start(app, alarm("shake", 1, 1, 0, 0));
        ActivityController<ShakingDeviceDismissActivity> screen = open(ShakingDeviceDismissActivity.class);
        TextView tip = screen.get().findViewById(R.id.shake_tip_view);
        assertEquals("Shake 3 more times to dismiss", tip.getText().toString());

        // Sensor timestamps are in nanoseconds. t starts at 1 s, samples are 100 ms apart, and
        // shakes are a further 1 s apart.
        long t = 1_000_000_000L;
        for (int shake = 1; shake <= 3; shake++) {
            for (int sample = 0; sample < 4; sample++, t += 100_000_000L) {
                // Each shake is four samples of 20 m/s² along the x axis.
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[]{20, 0, 0}).setTimestamp(t).build());
            }
            // The 1 s gap after each group of four samples separates one shake from the next. The
            // count drops by one per group, from 3 to 2 after the first.
            t += 1_000_000_000L;
            if (shake == 1) {
                assertEquals("Shake 2 more times to dismiss", tip.getText().toString());
            }
        }
        assertTrue(screen.get().isFinishing());
        assertTrue(started().containsKey(ResultActivity.class.getName()));
        screen.destroy();
    }

    @Test
    public void mathWrongAnswerShowsRedAndTheSecondRightAnswerDismisses() {
        Alarm alarm = alarm("math", 2, 1, 3, 0);
        // The count starts at 1, so the test can check that a dismissal resets it to 0.
        AlarmUtil.incrementSnoozeCount(alarm.getId());
        SolveMathProblemsDismissActivity.start(app, alarm);
        ActivityController<SolveMathProblemsDismissActivity> screen = open(SolveMathProblemsDismissActivity.class);
        SolveMathProblemsDismissActivity activity = screen.get();
        TextView question = activity.findViewById(R.id.question);
        TextView answer = activity.findViewById(R.id.answer);
        String first = question.getText().toString();
        assertTrue(first, first.contains("+"));

        // One more than the right answer is wrong. The answer turns opaque red (0xFFFF0000 in
        // ARGB) and the question stays the same.
        type(activity, solve(first) + 1);
        assertEquals(0xFFFF0000, answer.getCurrentTextColor());
        assertEquals(first, question.getText().toString());

        // The first right answer only moves on to the multiplication problem; the screen finishes
        // after the second.
        type(activity, solve(first));
        String second = question.getText().toString();
        assertTrue(second, second.contains("*"));
        assertFalse(activity.isFinishing());
        type(activity, solve(second));

        assertTrue(activity.isFinishing());
        assertTrue(started().containsKey(ResultActivity.class.getName()));
        assertEquals(0, AlarmUtil.getSnoozeCount(alarm.getId()));
        screen.destroy();
    }

    @Test
    public void screenOffSnoozesAndTheAlarmRingsAgainAfterItsSnoozeDuration() {
        // Snooze times is 2 and the count is 0, so the screen-off broadcast snoozes rather than
        // dismisses.
        Alarm alarm = alarm("snooze", 0, 1, 2, 0);
        SlideOnScreenDismissActivity.start(app, alarm);
        ActivityController<SlideOnScreenDismissActivity> screen = open(SlideOnScreenDismissActivity.class);
        // Runs the pending main-looper work of the screen just opened before the broadcast is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();

        // The clock read before the broadcast and the one read after it bound the trigger time,
        // which must lie one snooze length after the moment of snoozing.
        long before = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.get().isFinishing());
        assertEquals(1, AlarmUtil.getSnoozeCount(alarm.getId()));
        long ringAt = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().getTriggerAtMs();
        // alarm() sets snooze duration code 3, which the table in AlarmRulesTest maps to 5
        // minutes.
        long snooze = AlarmUtil.snoozeDurationMillis(3);
        assertTrue(ringAt >= before + snooze && ringAt <= System.currentTimeMillis() + snooze);
        screen.destroy();
    }

    @Test
    public void previewShowsTheUnsavedAlarmAndLeavesTheStoredOneAlone() throws Exception {
        Alarm alarm = alarm("preview", 0, 1, 0, 0);
        // The stored copy keeps the name "Wake up preview"; only the copy in memory is renamed
        // before the preview.
        assertTrue(new AlarmStore().save(alarm));
        alarm.setName("Unsaved name");
        SlideOnScreenDismissActivity.startPreview(app, alarm);
        ActivityController<SlideOnScreenDismissActivity> screen = open(SlideOnScreenDismissActivity.class);
        assertEquals("Unsaved name", ((TextView) screen.get().findViewById(R.id.name_view)).getText().toString());

        // Waits two seconds, longer than the delay after which a real ringing switches a one-time
        // alarm off, before dismissing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.get().dismissAlarm();

        assertTrue(screen.get().isFinishing());
        // A dismissal in preview opens no result page.
        assertFalse(started().containsKey(ResultActivity.class.getName()));
        Alarm stored = new AlarmDataSource().getAlarm("preview");
        assertTrue(stored.isOpened());
        assertEquals("Wake up preview", stored.getName());
        screen.destroy();

        // Neither a screen-off snooze nor the 90 s timeout of a preview touches the stored alarm.
        alarm.setSnoozeTimes(1);
        // Snooze times 1 lets the screen-off broadcast take the snooze path, yet in preview no
        // alarm gets scheduled.
        SlideOnScreenDismissActivity.startPreview(app, alarm);
        ActivityController<SlideOnScreenDismissActivity> snoozed = open(SlideOnScreenDismissActivity.class);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(snoozed.get().isFinishing());
        assertTrue(TestWait.scheduledAlarms().isEmpty());
        snoozed.destroy();
        alarm.setSnoozeTimes(0);
        SlideOnScreenDismissActivity.startPreview(app, alarm);
        ActivityController<SlideOnScreenDismissActivity> late = open(SlideOnScreenDismissActivity.class);
        // Moving startTime 91 s back puts the screen past its 90 s limit without waiting.
        setField(field(late.get(), "presenter"), "startTime", System.currentTimeMillis() - 91000);
        TestWait.until(() -> late.get().isFinishing());
        assertTrue(new AlarmDataSource().getAlarm("preview").isOpened());
        late.destroy();

        // Without preview the one-time alarm is switched off a second after it starts ringing.
        SlideOnScreenDismissActivity.start(app, stored);
        ActivityController<SlideOnScreenDismissActivity> ringing = open(SlideOnScreenDismissActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Reads the alarm fresh from the data source, so the check sees the switch-off the ringing
        // screen wrote to storage.
        assertFalse(new AlarmDataSource().getAlarm("preview").isOpened());
        ringing.destroy();
    }

    /**
     * Sends one event at x, along the vertical centre of the view. The down time and event time
     * are both now, and the meta state is 0.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    /**
     * Parses "a op b - c =" and returns (a + b or a * b) - c; for example, "12+150-30=" gives 132.
     * Any other form fails the test.
     */
    static int solve(String question) {
        Matcher m = Pattern.compile("(\\d+)([+*])(\\d+)-(\\d+)=").matcher(question);
        assertTrue(question, m.matches());
        int a = Integer.parseInt(m.group(1));
        int b = Integer.parseInt(m.group(3));
        return ("+".equals(m.group(2)) ? a + b : a * b) - Integer.parseInt(m.group(4));
    }

    /**
     * Presses one key per decimal digit, then done. The number must not be negative, because each
     * character indexes keys by digit - '0'. The ranges checked in DismissRulesTest keep answers
     * at least 10 + 100 - 99 = 11.
     */
    private static void type(SolveMathProblemsDismissActivity activity, int number) {
        int[] keys = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
                R.id.seven, R.id.eight, R.id.nine};
        for (char digit : String.valueOf(number).toCharArray()) {
            activity.findViewById(keys[digit - '0']).performClick();
        }
        activity.findViewById(R.id.done_view).performClick();
    }
}

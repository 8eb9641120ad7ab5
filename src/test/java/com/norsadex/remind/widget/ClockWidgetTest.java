/*
 * Robolectric tests for the analog and digital clock widgets and for AnalogClockView's drawing,
 * run with native graphics so pixels can be read. The ProviderUpdates shadow keeps the RemoteViews
 * each provider receives. placeAndRun adds a widget, checks which service it started, runs that
 * service once and inflates the kept views. setClock fakes the wall-clock time by changing the
 * default zone, and BatteryTipTest uses it too; restoreZone undoes it and empties the kept views.
 */
package com.norsadex.remind.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.norsadex.remind.alarm.widget.AnalogClockWidget;
import com.norsadex.remind.alarm.widget.DigitalClockWidget;
import com.norsadex.remind.alarm.widget.service.AnalogClockUpdateService;
import com.norsadex.remind.alarm.widget.service.DigitalClockUpdateService;
import com.norsadex.remind.alarm.widget.view.AnalogClockView;
import com.norsadex.remind.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ClockWidgetTest.ProviderUpdates.class)
public class ClockWidgetTest {

    /** Robolectric drops updates addressed to a provider; keep the last views each provider got. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        /**
         * Static, so it outlives each test; it is keyed by provider class name and restoreZone
         * clears it.
         */
        static final Map<String, RemoteViews> LAST = new ConcurrentHashMap<>();

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            LAST.put(provider.getClassName(), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        ProviderUpdates.LAST.clear();
    }

    /** Moves the default time zone so that the wall clock reads hour:minute now. */
    static void setClock(int hour, int minute) throws InterruptedException {
        // Within three seconds of a minute's end it waits four, so the minute used below doesn't
        // roll over before the code under test reads the clock; called at :58, it goes on near
        // :02.
        if (System.currentTimeMillis() / 1000 % 60 >= 57) {
            Thread.sleep(4000);
        }
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        // Minutes to add to UTC, kept in 0..1439 by the double modulo: for 07:05 (425) at UTC
        // minute 1400, (425 - 1400) % 1440 is -975, plus 1440 gives 465, so GMT+07:45.
        long offset = ((hour * 60 + minute - utcMinute) % 1440 + 1440) % 1440;
        // Offsets past twelve hours go west instead, which keeps the zone within ±12:00: 1000
        // minutes becomes -440, so GMT-07:20.
        if (offset > 720) {
            offset -= 1440;
        }
        long abs = Math.abs(offset);
        TimeZone.setDefault(TimeZone.getTimeZone(
                String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", abs / 60, abs % 60)));
    }

    /** Adds one widget, runs the service it starts and returns the views it pushed. */
    private View placeAndRun(Class<? extends android.appwidget.AppWidgetProvider> widget, int layout,
                             Class<? extends android.app.Service> serviceClass) {
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(widget, layout);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(serviceClass.getName(), started.getComponent().getClassName());
        ServiceController<? extends android.app.Service> service =
                Robolectric.buildService(serviceClass, started).create().startCommand(0, 1);
        service.destroy();
        RemoteViews views = ProviderUpdates.LAST.get(widget.getName());
        assertNotNull(views);
        return views.apply(app, new FrameLayout(app));
    }

    @Test
    public void analogWidgetShowsDrawnClockAndStopsWithLastOne() {
        View view = placeAndRun(AnalogClockWidget.class, R.layout.widget_analog_clock, AnalogClockUpdateService.class);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.analog_clock_view)).getDrawable()).getBitmap();
        assertEquals(250, bitmap.getWidth());
        assertEquals(250, bitmap.getHeight());
        assertTrue(Color.alpha(bitmap.getPixel(125, 125)) > 0); // the dial's centre dot

        // Disabling the provider, as happens when its last widget goes, is expected to stop the
        // update service.
        new AnalogClockWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(AnalogClockUpdateService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void digitalWidgetShowsTheClocksTime() throws Exception {
        setClock(7, 5);
        View view = placeAndRun(DigitalClockWidget.class, R.layout.widget_digital_clock, DigitalClockUpdateService.class);
        // setClock(7, 5) makes the default zone read 07:05, with the hour zero-padded; the date
        // check below formats in that same zone, so it matches the widget's date.
        assertEquals("07:05", ((TextView) view.findViewById(R.id.time_view)).getText().toString());
        // strings.xml has short weekday and full month names
        assertEquals(new SimpleDateFormat("EEE, MMMM d", Locale.US).format(new Date()),
                ((TextView) view.findViewById(R.id.date_view)).getText().toString());
    }

    @Test
    public void handsPointAtTheTime() {
        // 15:45: minute hand to the left, hour hand three quarters of the way from 3 to 4.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 15);
        time.set(Calendar.MINUTE, 45);
        AnalogClockView clock = new AnalogClockView(app);
        clock.setTime(time);
        Bitmap bitmap = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        clock.layout(0, 0, 250, 250);
        clock.draw(new Canvas(bitmap));
        // The hour hand's angle, measured from straight down toward the right: 3.75 hours is
        // 0.3125 of a turn, which gives 0.375π (67.5°), so the point 50 px out is (125 + 46, 125 +
        // 19) = (171, 144), just below 3 o'clock.
        double hourAngle = Math.PI * (1 - 2 * 3.75 / 12);
        // A point 70 px left of centre, on the minute hand, which at 45 minutes points to 9.
        assertTrue(lit(bitmap, 125 - 70, 125));
        assertTrue(lit(bitmap, 125 + (int) Math.round(50 * Math.sin(hourAngle)), 125 + (int) Math.round(50 * Math.cos(hourAngle))));
        // Where the hour hand would point at exactly 3:00, and on the next line at 12, nothing
        // should be drawn.
        assertTrue(!lit(bitmap, 125 + 50, 125));
        assertTrue(!lit(bitmap, 125, 125 - 50));
    }

    private static boolean lit(Bitmap bitmap, int x, int y) {
        // More than half opaque counts as drawn, so faint anti-aliased edges don't.
        return Color.alpha(bitmap.getPixel(x, y)) > 128;
    }
}

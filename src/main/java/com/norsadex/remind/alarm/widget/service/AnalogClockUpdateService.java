/*
 * Keeps the analog clock home-screen widget current by rendering an AnalogClockView off-screen
 * into a bitmap and pushing it to every instance of the widget provider. Rendering runs when each
 * start command arrives and on each tick of a timer created in onCreate and stopped in onDestroy.
 * The static start and stop helpers send the intents that drive this lifecycle.
 */
package com.norsadex.remind.alarm.widget.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.norsadex.remind.alarm.json.PeriodicTimer;
import com.norsadex.remind.alarm.widget.AnalogClockWidget;
import com.norsadex.remind.alarm.widget.view.AnalogClockView;
import com.norsadex.remind.core.service.CoreService;
import com.norsadex.remind.pro.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AnalogClockUpdateService extends Service {

    private PeriodicTimer ticker;

    @Override
    public void onCreate() {
        super.onCreate();
        ticker = new PeriodicTimer(0L, 60L, TimeUnit.SECONDS);
        ticker.setListener(new PeriodicTimer.TickListener() {
            @Override
            public void onTick() {
                updateWidget();
            }
        });
        ticker.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        updateWidget();
        pingCoreService();
        // START_STICKY asks the system to recreate the service after killing it, so onCreate runs
        // again and the timed redraws resume.
        return START_STICKY;
    }

    private void updateWidget() {
        // The view is never attached to a window, so measure and layout are called by hand before
        // draw, which then runs its onDraw on this canvas.
        AnalogClockView clockView = new AnalogClockView(getApplicationContext());
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_analog_clock);
        // The canvas takes the bitmap's 250 by 250 size, which the painters read to scale the dial
        // and both hands.
        Bitmap viewBitmap = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas();
        canvas.setBitmap(viewBitmap);
        clockView.setTime(Calendar.getInstance());
        clockView.measure(250, 250);
        clockView.layout(0, 0, 250, 250);
        clockView.draw(canvas);
        views.setImageViewBitmap(R.id.analog_clock_view, viewBitmap);
        ComponentName widget = new ComponentName(this, AnalogClockWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        manager.updateAppWidget(widget, views);
    }

    private void pingCoreService() {
        CoreService.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ticker.stop();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AnalogClockUpdateService.class);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, AnalogClockUpdateService.class);
        context.stopService(intent);
    }
}

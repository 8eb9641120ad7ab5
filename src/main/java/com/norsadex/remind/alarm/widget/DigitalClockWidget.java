package com.norsadex.remind.alarm.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.norsadex.remind.alarm.widget.service.DigitalClockUpdateService;
import com.norsadex.remind.analytics.DigitalWidgetTracker;

/**
 * The digital clock on the home screen; DigitalClockUpdateService draws it and keeps it current
 * while at least one instance is placed.
 */
public class DigitalClockWidget extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        DigitalWidgetTracker.enable();
        DigitalClockUpdateService.start(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Also after a reboot or an app update, when only onUpdate arrives.
        DigitalClockUpdateService.start(context);
    }

    @Override
    public void onDisabled(Context context) {
        // The last instance was removed.
        super.onDisabled(context);
        DigitalWidgetTracker.disable();
        DigitalClockUpdateService.stop(context);
    }
}

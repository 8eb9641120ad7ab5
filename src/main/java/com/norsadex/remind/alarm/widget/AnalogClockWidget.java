package com.norsadex.remind.alarm.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.norsadex.remind.alarm.widget.service.AnalogClockUpdateService;
import com.norsadex.remind.analytics.AnalogWidgetTracker;

/**
 * The analog clock on the home screen; AnalogClockUpdateService draws it and keeps it current
 * while at least one instance is placed.
 */
public class AnalogClockWidget extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AnalogWidgetTracker.enable();
        AnalogClockUpdateService.start(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Also after a reboot or an app update, when only onUpdate arrives.
        AnalogClockUpdateService.start(context);
    }

    @Override
    public void onDisabled(Context context) {
        // The last instance was removed.
        super.onDisabled(context);
        AnalogWidgetTracker.disable();
        AnalogClockUpdateService.stop(context);
    }
}

/*
 * Keeps the digital clock home-screen widget current by writing the time as HH:mm and the date as
 * weekday, month and day into its two text views. Localized weekday and month names are read from
 * string resources once in onCreate and held in fields that the lookup switches return. Updates
 * run on each start command and on each tick of a timer created in onCreate and stopped in
 * onDestroy; every update rebuilds the RemoteViews and replaces the content of all instances of
 * the widget provider.
 */
package com.norsadex.remind.alarm.widget.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.alarm.json.PeriodicTimer;
import com.norsadex.remind.alarm.widget.DigitalClockWidget;
import com.norsadex.remind.core.service.CoreService;
import com.norsadex.remind.pro.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class DigitalClockUpdateService extends Service {

    private PeriodicTimer ticker;
    /**
     * Filled in onCreate before the timer is built; they keep the text loaded then, so later
     * resource changes show only after the service is created again.
     */
    private String sundayName, mondayName, tuesdayName, wednesdayName, thursdayName, fridayName, saturdayName;
    private String januaryName, februaryName, marchName, aprilName, mayName, juneName;
    private String julyName, augustName, septemberName, octoberName, novemberName, decemberName;

    @Override
    public void onCreate() {
        super.onCreate();
        sundayName = AlarmClockApplication.getAppContext().getString(R.string.common_sunday);
        mondayName = AlarmClockApplication.getAppContext().getString(R.string.common_monday);
        tuesdayName = AlarmClockApplication.getAppContext().getString(R.string.common_tuesday);
        wednesdayName = AlarmClockApplication.getAppContext().getString(R.string.common_wednesday);
        thursdayName = AlarmClockApplication.getAppContext().getString(R.string.common_thursday);
        fridayName = AlarmClockApplication.getAppContext().getString(R.string.common_friday);
        saturdayName = AlarmClockApplication.getAppContext().getString(R.string.common_saturday);
        januaryName = AlarmClockApplication.getAppContext().getString(R.string.common_january);
        februaryName = AlarmClockApplication.getAppContext().getString(R.string.common_february);
        marchName = AlarmClockApplication.getAppContext().getString(R.string.common_march);
        aprilName = AlarmClockApplication.getAppContext().getString(R.string.common_april);
        mayName = AlarmClockApplication.getAppContext().getString(R.string.common_may);
        juneName = AlarmClockApplication.getAppContext().getString(R.string.common_june);
        julyName = AlarmClockApplication.getAppContext().getString(R.string.common_july);
        augustName = AlarmClockApplication.getAppContext().getString(R.string.common_august);
        septemberName = AlarmClockApplication.getAppContext().getString(R.string.common_september);
        octoberName = AlarmClockApplication.getAppContext().getString(R.string.common_october);
        novemberName = AlarmClockApplication.getAppContext().getString(R.string.common_november);
        decemberName = AlarmClockApplication.getAppContext().getString(R.string.common_december);
        // Built only after every name is loaded, since each tick formats the date with them.
        ticker = new PeriodicTimer(0L, 10L, TimeUnit.SECONDS);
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
        // Each start command redraws at once rather than waiting for the timer, then also starts
        // CoreService.
        updateWidget();
        pingCoreService();
        // START_STICKY asks the system to recreate the service after killing it, which reloads the
        // names and restarts the timer.
        return START_STICKY;
    }

    private void updateWidget() {
        // A fresh RemoteViews per update carries only the two texts; updateAppWidget with the
        // component name applies it to every placed instance of DigitalClockWidget.
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_digital_clock);
        views.setTextViewText(R.id.time_view, formatTime());
        views.setTextViewText(R.id.date_view, formatDate());
        ComponentName widget = new ComponentName(this, DigitalClockWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        manager.updateAppWidget(widget, views);
    }

    /**
     * Builds 24-hour time with both fields padded to two digits: 9:05 becomes "09:05" and 14:30
     * stays "14:30".
     */
    private String formatTime() {
        StringBuffer sb = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs 0 to 23, so midnight shows as "00".
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 10) {
            sb.append("0").append(hour);
        } else {
            sb.append(hour);
        }
        sb.append(":");
        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10) {
            sb.append("0").append(minute);
        }
        else {
            sb.append(minute);
        }
        return sb.toString();
    }

    /**
     * Builds text such as the Tuesday name, a comma and space, the March name, a space and 4 for
     * the fourth of March; the day number is not padded.
     */
    private String formatDate() {
        StringBuffer sb = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        sb.append(weekdayName(weekDay)).append(", ");
        // MONTH is zero-based, with JANUARY as 0, which monthName matches through the Calendar
        // constants rather than raw numbers.
        int month = calendar.get(Calendar.MONTH);
        sb.append(monthName(month)).append(" ");
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        sb.append(day);
        return sb.toString();
    }

    /**
     * Maps a DAY_OF_WEEK value, where SUNDAY is 1 and SATURDAY is 7, to its loaded name; any other
     * value falls back to the Sunday name.
     */
    private String weekdayName(int weekDay) {
        String weekdayName;
        switch (weekDay) {
            case Calendar.SUNDAY :
                weekdayName = sundayName;
                break;
            case Calendar.MONDAY :
                weekdayName = mondayName;
                break;
            case Calendar.TUESDAY :
                weekdayName = tuesdayName;
                break;
            case Calendar.WEDNESDAY :
                weekdayName = wednesdayName;
                break;
            case Calendar.THURSDAY :
                weekdayName = thursdayName;
                break;
            case Calendar.FRIDAY :
                weekdayName = fridayName;
                break;
            case Calendar.SATURDAY :
                weekdayName = saturdayName;
                break;
            default :
                weekdayName = sundayName;
                break;
        }
        return weekdayName;
    }

    /**
     * Maps a MONTH value to its loaded name; values outside JANUARY to DECEMBER fall back to the
     * January name.
     */
    private String monthName(int month) {
        String monthName;
        switch (month) {
            case Calendar.JANUARY :
                monthName = januaryName;
                break;
            case Calendar.FEBRUARY :
                monthName = februaryName;
                break;
            case Calendar.MARCH :
                monthName = marchName;
                break;
            case Calendar.APRIL :
                monthName = aprilName;
                break;
            case Calendar.MAY :
                monthName = mayName;
                break;
            case Calendar.JUNE :
                monthName = juneName;
                break;
            case Calendar.JULY :
                monthName = julyName;
                break;
            case Calendar.AUGUST :
                monthName = augustName;
                break;
            case Calendar.SEPTEMBER :
                monthName = septemberName;
                break;
            case Calendar.OCTOBER :
                monthName = octoberName;
                break;
            case Calendar.NOVEMBER :
                monthName = novemberName;
                break;
            case Calendar.DECEMBER :
                monthName = decemberName;
                break;
            default :
                monthName = januaryName;
                break;
        }
        return monthName;
    }

    /**
     * Called on every start command, so each start of this service also starts CoreService.
     */
    private void pingCoreService() {
        CoreService.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer made in onCreate is stopped here so its ticks stop updating the widget once
        // the service is gone.
        ticker.stop();
    }

    /**
     * startService creates the service if needed, which runs onCreate and then onStartCommand;
     * later calls only run onStartCommand.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DigitalClockUpdateService.class);
        context.startService(intent);
    }

    /**
     * stopService ends the service however many start calls came before, which runs onDestroy and
     * stops the timer.
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, DigitalClockUpdateService.class);
        context.stopService(intent);
    }
}

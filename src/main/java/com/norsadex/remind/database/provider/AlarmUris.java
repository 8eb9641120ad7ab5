/*
 * Holds fixed content URIs for insert, delete, update, query-all and query-by-id, one set for
 * alarms and one for reminders. Each URI joins a provider authority, a table path segment and an
 * operation segment, and each is parsed once when the class loads.
 */
package com.norsadex.remind.database.provider;

import android.net.Uri;

/**
 * @description: 目标Uri
 */
public class AlarmUris {

    /**
     * Every alarm URI shares the AlarmProvider authority and the Alarm path segment; only the last
     * segment names the operation.
     */
    public static final Uri ALARM_INSERT = Uri.parse(
            "content://com.norsadex.remind.database.provider.pro.AlarmProvider/Alarm/Insert");

    public static final Uri ALARM_DELETE = Uri.parse(
            "content://com.norsadex.remind.database.provider.pro.AlarmProvider/Alarm/Delete");

    public static final Uri ALARM_UPDATE = Uri.parse(
            "content://com.norsadex.remind.database.provider.pro.AlarmProvider/Alarm/Update");

    public static final Uri ALARM_QUERY_ALL = Uri.parse(
            "content://com.norsadex.remind.database.provider.pro.AlarmProvider/Alarm/QueryAll");

    /**
     * QueryById carries no id in its path; the id has to be passed some other way, such as query
     * arguments.
     */
    public static final Uri ALARM_QUERY_BY_ID = Uri.parse(
            "content://com.norsadex.remind.database.provider.pro.AlarmProvider/Alarm/QueryById");


    /**
     * The reminder URIs repeat the same five operations under the ReminderProvider authority and
     * the Reminder path segment.
     */
    public static final Uri REMINDER_INSERT = Uri.parse(
            "content://com.norsadex.remind.database.provider.pro.ReminderProvider/Reminder/Insert");

    public static final Uri REMINDER_DELETE = Uri.parse(
            "content://com.norsadex.remind.database.provider.pro.ReminderProvider/Reminder/Delete");

    public static final Uri REMINDER_UPDATE = Uri.parse(
            "content://com.norsadex.remind.database.provider.pro.ReminderProvider/Reminder/Update");

    public static final Uri REMINDER_QUERY_ALL = Uri.parse(
            "content://com.norsadex.remind.database.provider.pro.ReminderProvider/Reminder/QueryAll");

    public static final Uri REMINDER_QUERY_BY_ID = Uri.parse(
            "content://com.norsadex.remind.database.provider.pro.ReminderProvider/Reminder/QueryById");

}

/*
 * Note-screen analytics: each method logs one fixed-name custom event with no attributes. Together
 * they cover creation, editing, styling, reminders, locking, clipboard actions, deletion, sharing
 * and result-page clicks. Answers groups events by these name strings, so changing one starts a
 * separate series.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class NoteTracker {

    public static void created() {
        CrashlyticsHelper.logEvent(new CustomEvent("NOTE_CREATED"));
    }

    public static void edited() {
        CrashlyticsHelper.logEvent(new CustomEvent("NOTE_EDITED"));
    }

    public static void colorClicked() {
        CrashlyticsHelper.logEvent(new CustomEvent("NOTE_COLOR_CLICKED"));
    }

    public static void themeClicked() {
        CrashlyticsHelper.logEvent(new CustomEvent("NOTE_THEME_CLICKED"));
    }

    public static void reminderClicked() {
        // Opening, confirming and deleting a reminder are three separate events, so each is
        // counted on its own.
        CrashlyticsHelper.logEvent(new CustomEvent("NOTE_REMINDER_CLICKED"));
    }

    public static void reminderOkClicked() {
        CrashlyticsHelper.logEvent(new CustomEvent("NOTE_REMINDER_OK_CLICKED"));
    }

    public static void reminderDeleteClicked() {
        CrashlyticsHelper.logEvent(new CustomEvent("NOTE_REMINDER_DELETE_CLICKED"));
    }

    public static void tabClicked() {
        CrashlyticsHelper.logEvent(new CustomEvent("NOTE_TAB_CLICKED"));
    }

    public static void itemClicked() {
        CrashlyticsHelper.logEvent(new CustomEvent("NOTE_ITEM_CLICKED"));
    }

    public static void locked() {
        CrashlyticsHelper.logEvent(new CustomEvent("NOTE_LOCKED"));
    }

    public static void copy() {
        CrashlyticsHelper.logEvent(new CustomEvent("NOTE_COPY"));
    }

    public static void paste() {
        CrashlyticsHelper.logEvent(new CustomEvent("NOTE_PASTE"));
    }

    public static void deleted() {
        CrashlyticsHelper.logEvent(new CustomEvent("NOTE_DELETED"));
    }

    public static void shared() {
        CrashlyticsHelper.logEvent(new CustomEvent("NOTE_SHARED"));
    }

    public static void addClickOnResultPage() {
        // Counted apart from clickOnResultPage below, under its own event name.
        CrashlyticsHelper.logEvent(new CustomEvent("NOTE_ADD_CLICK_ON_RESULT_PAGE"));
    }

    public static void clickOnResultPage() {
        CrashlyticsHelper.logEvent(new CustomEvent("NOTE_CLICK_ON_RESULT_PAGE"));
    }
}

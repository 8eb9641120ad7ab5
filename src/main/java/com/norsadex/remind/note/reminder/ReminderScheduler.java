/*
 * Decides which reminders get alarms and passes them to ReminderAlarmScheduler; scheduleAll
 * reloads every stored reminder and runs each through scheduleReminder.
 */
package com.norsadex.remind.note.reminder;

import com.norsadex.remind.note.bean.Reminder;
import com.norsadex.remind.note.storage.ReminderRepository;

import java.util.List;

public class ReminderScheduler {

    public void scheduleReminder(Reminder reminder) {
        if (reminder != null) {
            long startTime = reminder.getStartTime();
            // A start time of 0 or less sets no alarm; the reminder is skipped, not cancelled.
            if (startTime > 0) {//add alarm
                new ReminderAlarmScheduler().scheduleAt(startTime, reminder);
            }
        }
    }

    public void cancelReminder(Reminder reminder) {
        if (reminder != null) {
            new ReminderAlarmScheduler().cancelAlarm(reminder);
        }
    }

    public void scheduleAll() {
        List<Reminder> reminders = new ReminderRepository().queryAll();
        // A null or empty result from the repository, as after a query error, schedules nothing.
        if (reminders != null && !reminders.isEmpty()) {
            for (Reminder reminder : reminders) {
                scheduleReminder(reminder);
            }
        }
    }

}

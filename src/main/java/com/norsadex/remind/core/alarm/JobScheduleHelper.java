/*
 * Schedules itself with JobScheduler as a periodic job that survives reboots, and on each run
 * starts CoreService and ends at once. scheduleJob can be called repeatedly: the fixed job id
 * makes each call replace the job already scheduled.
 */
package com.norsadex.remind.core.alarm;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.core.service.CoreService;

/**
 * A periodic, persisted job that brings the app's core service back up (also after a reboot).
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobScheduleHelper extends JobService {

    private static final int JOB_ID = 10001;

    /**
     * 15 minutes (900,000 ms), the shortest period JobScheduler honours from Android 7.
     */
    private static final long PERIOD = 15 * 60 * 1000L;

    public static void scheduleJob() {
        // JobScheduler exists only from Android 5, so older devices schedule nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // A failure from the builder or the scheduler service is reported and scheduling is
        // skipped.
        try {
            Context context = AlarmClockApplication.getAppContext();
            JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, JobScheduleHelper.class))
                    .setPeriodic(PERIOD)
                    .setPersisted(true)
                    .build();
            ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(jobInfo);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        CoreService.start();
        // False ends the job right away; nothing runs in the background afterwards, so jobFinished
        // is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks for no retry; the next periodic run still comes.
        return false;
    }
}

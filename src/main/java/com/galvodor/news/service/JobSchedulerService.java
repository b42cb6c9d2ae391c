/*
 * Turns each scheduled job into one call to LocalNotifyService.show, reading the reminder from the
 * job's extras. No work remains after onStartJob returns.
 */
package com.galvodor.news.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;

/**
 * 定时的本地提醒（JobScheduler，Android 5.0 及以上）：到点时显示通知。
 * 提醒内容在任务的 extras 里（title、content、link、begin、end）。
 */
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        PersistableBundle extras = params.getExtras();
        LocalNotifyService.show(this, params.getJobId(), extras.getString("title"), extras.getString("content"),
                extras.getString("link"), extras.getLong("begin"), extras.getLong("end"));
        // false means the work finished synchronously, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}

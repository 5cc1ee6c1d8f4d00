/*
 * Schedules a one-shot job that waits until any network is available. When the job runs, it turns
 * the network interfaces off and opens NetworkDetectedActivity. Callers use scheduleService, and
 * the JobScheduler later calls onStartJob once its constraints are met. The fixed JOB_ID makes
 * repeated scheduling skip the call on Nougat and later if a job is still pending; on older
 * releases, scheduling the same ID replaces the pending job.
 */
package com.amazon.tv.oobe.network;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.amazon.tv.oobe.util.Utils;

import java.util.concurrent.TimeUnit;

public class NetworkDetectorService extends JobService {
    public static final String TAG = Utils.getSafeTag(NetworkDetectorService.class);
    /**
     * A single ID is used for both the pending-job check and the schedule call.
     */
    private static final int JOB_ID = 1;
    /**
     * Converted below into a minimum delay of 2000 ms before the job may run.
     */
    private static final int LATENCY_SECONDS = 2;

    public static void scheduleService(final Context context) {
        Log.i(TAG, "Scheduling network detecting service.");

        final JobScheduler jobScheduler =
            (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // If the service is absent, nothing is scheduled and the caller is not told.
        if (jobScheduler == null) {
            Log.wtf(TAG, "Missing JOB_SCHEDULER_SERVICE in framework.");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only available Nougat-onward.  Check for the pending job.
            final JobInfo jobInfo = jobScheduler.getPendingJob(JOB_ID);
            if (jobInfo != null) {
                Log.i(TAG, "Job already scheduled.");
                return;
            }
        }

        final ComponentName componentName = new ComponentName(context, NetworkDetectorService.class);

        // The job needs a connection of any type and a delay of at least 2000 ms; it is neither
        // periodic nor persisted.
        final JobInfo jobInfo = new JobInfo.Builder(JOB_ID, componentName)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setMinimumLatency(TimeUnit.SECONDS.toMillis(LATENCY_SECONDS))
            .build();
        jobScheduler.schedule(jobInfo);
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        Log.i(TAG, "Detected network connection; purging internet.");
        // The interfaces are turned off before the dialog appears, and the user's choice in the
        // dialog decides what comes next.
        Utils.toggleNetworkInterfaces(getApplicationContext(), false);

        final ComponentName componentName =
            new ComponentName(getApplicationContext(), NetworkDetectedActivity.class);

        final Intent intent = new Intent();
        intent.setComponent(componentName);
        // NEW_TASK is required because the activity is started from a service context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // Returning false marks the work as done synchronously, so the job ends and runs again
        // only if it is rescheduled.
        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters jobParameters) {
        // Returning false means the job is not retried if the system stops it.
        return false;
    }
}

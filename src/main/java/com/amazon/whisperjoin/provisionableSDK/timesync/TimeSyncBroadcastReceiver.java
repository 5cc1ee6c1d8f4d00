/*
 * Holds setup back until the device clock is reported as trusted, or until a timeout passes. The
 * receiver listens for the system time-change broadcast and a platform time-sync broadcast. When
 * either arrives with a true clock-is-trusted extra, it releases a one-shot latch.
 * waitForTimeSyncToComplete returns a Completable that waits on that latch when it is subscribed.
 * Only a registered receiver can release the latch, so registerTimeSyncReceiver must come before
 * the wait, or the wait just runs to its timeout.
 */
package com.amazon.whisperjoin.provisionableSDK.timesync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.functions.Supplier;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Broadcast Receiver Class to register for time sync and time changes
 */
public class TimeSyncBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = TimeSyncBroadcastReceiver.class.getSimpleName();
    public static final String FIREOS_TIMESYNC_ACTION =
            "com.amazon.fireos.service.timeservice.clock.TIME_SYNC";
    public static final String INTENT_CLOCK_IS_TRUSTED =
            "com.amazon.fireos.service.timeservice.clock.CLOCK_IS_TRUSTED";
    public final Context mContext;
    /**
     * Count of one: the first trusted broadcast opens it and it never closes again, so one
     * instance serves a single sync.
     */
    public final CountDownLatch mTimeSyncLatch = new CountDownLatch(1);
    /**
     * Upper bound, in seconds, on the wait in waitForTimeSyncToComplete.
     */
    public static final long TIME_SYNC_WAIT_TIME_SEC = 25;

    public TimeSyncBroadcastReceiver(Context context) {
        mContext = context;
    }


    private IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(FIREOS_TIMESYNC_ACTION);
        // Priority 999 places this receiver high among the receivers of ordered broadcasts for
        // these actions.
        intentFilter.setPriority(999);
        return intentFilter;
    }

    private boolean isTrustedClock(Intent intent) {
        return intent.getBooleanExtra(INTENT_CLOCK_IS_TRUSTED, false);
    }

    private boolean matchesTimeChangeOrSyncAction(final String action) {
        // A new two-element list is built on each call; an action equal to neither constant is
        // ignored.
        return new ArrayList<String>() {{
            add(Intent.ACTION_TIME_CHANGED);
            add(FIREOS_TIMESYNC_ACTION);
        }}.contains(action);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WJLog.i(TAG, "TimeSyncBroadcastReceiver OnReceive");
        if (intent == null) {
            WJLog.e(TAG, "Intent is null");
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            WJLog.e(TAG, "Action is null");
            return;
        }

        if (matchesTimeChangeOrSyncAction(action)) {
            WJLog.d(TAG, "Intent Received - " + action);
            // A broadcast without the extra reads as false, so it does not release the latch.
            if (isTrustedClock(intent)) {
                WJLog.i(TAG, "Clock is trusted");
                mTimeSyncLatch.countDown();
            } else {
                WJLog.i(TAG, "Clock is not trusted");
            }
        }

    }

    public void registerTimeSyncReceiver() {
        mContext.registerReceiver(this, getIntentFilter());
    }

    public void unregisterTimeSyncReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets repeated or early calls just log.
        try {
            mContext.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            WJLog.e(TAG, "TimeSyncBroadcastReceiver is not registered.");
        }
    }

    public Completable waitForTimeSyncToComplete() {
        // defer puts off the wait until subscription, so the blocking await runs on whichever
        // thread subscribes, not when this method is called.
        return Completable.defer(new Supplier<CompletableSource>() {
            @Override
            public CompletableSource get() {
                try {
                    if (mTimeSyncLatch.getCount() != 0) {
                        WJLog.d(TAG, "Time Sync latch acquired");
                        // The boolean result of await is ignored, so the Completable also
                        // completes normally after 25 seconds while the clock is still untrusted.
                        mTimeSyncLatch.await(TIME_SYNC_WAIT_TIME_SEC, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    WJLog.e(TAG, "Time Sync latch was interrupted", e);
                    // An interruption reaches the subscriber as an error instead of completion.
                    return Completable.error(e);
                }
                return Completable.complete();
            }
        });
    }
}

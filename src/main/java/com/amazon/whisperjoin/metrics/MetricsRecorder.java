/*
 * Collects counters, elapsed-time timers and profiled durations for one measured step of a
 * session, and writes them through WJLog. Every method holds the recorder's lock, so calls from
 * several threads update the three maps one at a time.
 */
package com.amazon.whisperjoin.metrics;

import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counters and timers of one measured step. Values are kept until close() and written to the
 * log then (profiled steps are written when they stop).
 */
public class MetricsRecorder {
    public static final String TAG = "WJMetrics";

    public final MetricsProgramName mProgramName;
    public final WhisperJoinMetricSourceName mSourceName;
    public final String mSessionId;
    /**
     * Insertion-ordered, so close() logs the names in the order they were first recorded.
     */
    public final Map<String, Integer> mCounters = new LinkedHashMap<>();
    public final Map<String, Long> mTimers = new LinkedHashMap<>();
    /**
     * Start times shared by plain timers and profiled steps, so using one name for both lets one
     * stop consume the other's start.
     */
    public final Map<String, Long> mStartTimes = new HashMap<>();

    public MetricsRecorder(final MetricsProgramName programName, final WhisperJoinMetricSourceName sourceName,
                           final String sessionId) {
        mProgramName = programName;
        mSourceName = sourceName;
        mSessionId = sessionId;
    }

    public synchronized void incrementCounter(final String name) {
        final Integer value = mCounters.get(name);
        // A name not seen before starts at 1, and each repeat adds one.
        mCounters.put(name, value == null ? 1 : value + 1);
    }

    public synchronized void startTimer(final String name) {
        mStartTimes.put(name, System.currentTimeMillis());
    }

    public synchronized void stopTimer(final String name) {
        // The start is removed, so calling stopTimer again without a new startTimer does nothing;
        // timing the same name again replaces the stored duration.
        final Long start = mStartTimes.remove(name);
        if (start != null) {
            mTimers.put(name, System.currentTimeMillis() - start);
        }
    }

    public synchronized void startProfiling(final String name) {
        startTimer(name);
    }

    /** Stops the profiled step and records its duration under "<name>.<outcome>". */
    public synchronized void stopProfiling(final WhisperJoinMetricName outcome, final String name) {
        // The duration is logged here but not kept in mTimers; the only trace that stays is the
        // counter, e.g. name "Connect" with SUCCESS counts "Connect.SUCCESS".
        final Long start = mStartTimes.remove(name);
        if (start != null) {
            final long duration = System.currentTimeMillis() - start;
            incrementCounter(name + "." + outcome);
            WJLog.i(TAG, mProgramName + "/" + mSourceName + " " + name + "." + outcome + " " + duration + " ms");
        }
    }

    public synchronized void close() {
        WJLog.i(TAG, mProgramName + "/" + mSourceName + " session=" + mSessionId + " counters=" + mCounters
                + " timers=" + mTimers);
        // Clearing lets the same recorder start a fresh set after close; timers still running are
        // dropped.
        mCounters.clear();
        mTimers.clear();
        mStartTimes.clear();
    }
}

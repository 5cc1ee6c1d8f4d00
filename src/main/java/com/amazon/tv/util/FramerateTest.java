/*
 * Collects frame timing for one view and turns it into a report. Times come from currentTime in
 * seconds, from vsync or the wall clock. An optional thread saves garbage-collection lines from
 * logcat. report stops method tracing and that thread, logs the frame count, slow-frame count,
 * average fps and the longest frames, and in FRAME mode writes one CSV row per frame to external
 * storage. It then detaches the layout listener from mView, clears the frames and resets the flags
 * and mode, so mView, mFrames and mIsStarted must be set again before the next report does
 * anything.
 */
package com.amazon.tv.util;

import android.os.Debug;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.PriorityQueue;

public class FramerateTest {

    // Method tracing mode; FRAME also writes per-frame data to FramerateTest_#.csv on report
    public MethodTrace mMethodTrace = MethodTrace.NONE;

    /**
     * When true, report interrupts the logcat thread and waits for it to end.
     */
    public boolean mEnableLogcatMonitor = false;

    // If true, use system-provided vertical sync for frametimes.
    // Otherwise use currentTimeMillis.
    public boolean mUseVsyncTime = false;

    public final double currentTime() {
        // Both branches give seconds as a double: 1500 ms from the wall clock becomes 1.5.
        return mUseVsyncTime ? (double) FrameTime.getNanos() / 1e9 : System.currentTimeMillis() / 1e3;
    }

    private static final String TAG = "FramerateTest";

    /**
     * Runs a logcat child process and keeps only lines containing "GC_". The StringBuffer is
     * synchronized, so this thread can append while another thread calls resetFrame.
     */
    public class LogcatMonitor extends Thread {
        public final StringBuffer mFrameLog = new StringBuffer();

        public String resetFrame() {
            String logcat = mFrameLog.toString();
            // Returns everything gathered since the last call, then removes exactly that part so
            // lines appended meanwhile stay for the next frame.
            mFrameLog.delete(0, logcat.length());
            return logcat;
        }

        @Override
        public void run() {
            Process process = null;
            BufferedReader bufferedReader = null;
            try {
                process = Runtime.getRuntime().exec("logcat");
                bufferedReader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()),
                        10240);
                String line;
                // readLine blocks, so an interrupt is only seen once another line arrives or the
                // stream ends.
                while (!this.isInterrupted() && (line = bufferedReader.readLine()) != null) {
                    if (line.contains("GC_")) {
                        // Lines are appended with no separator, so several GC lines in one frame
                        // run together.
                        mFrameLog.append(line);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Logcat monitor exception: " + e.getMessage());
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Logcat monitor close exception: " + e.getMessage());
                    }
                }
                if (process != null) {
                    process.destroy();
                }
            }
        }
    }

    public LogcatMonitor mLogcatMonitor;

    /**
     * One CSV row per frame: the frame's length in ms, elapsed seconds, and the GC lines gathered
     * for it.
     */
    public class FrameData {
        public final long frameTimeMilliseconds;
        public final double totalTimeSeconds;
        public final String logcatGC;

        public FrameData(long frameTimeMilliseconds, double totalTimeSeconds, String logcatGC) {
            this.frameTimeMilliseconds = frameTimeMilliseconds;
            this.totalTimeSeconds = totalTimeSeconds;
            this.logcatGC = logcatGC;
        }

        /**
         * Locale.US keeps '.' as the decimal mark. Index 3, 17 ms, 1.234 s and no GC text give "3,
         * 17, 1.23, " plus a newline.
         */
        public String printCsv(final int frameIndex) {
            return String.format(Locale.US, "%d, %d, %.2f, %s\n",
                    frameIndex,
                    frameTimeMilliseconds,
                    totalTimeSeconds,
                    logcatGC);
        }
    }

    public View mView;
    public List<FrameData> mFrames;
    public boolean mIsStarted = false;
    public double mStartTime = 0;
    public double mCurrentTime = 0;
    public static int sReportCounter = 0;
    /**
     * report copies these values into a list and sorts them largest first.
     */
    public PriorityQueue<Integer> mLongestFrames;

    /**
     * Frames longer than this many ms count as slow; report prints it cast to int, as 23.
     */
    public final float mSlowFrameThreshold = 23f;
    public int mNumberOfSlowFrames = 0;
    public final int mLongFramesToTrack = 10;

    /**
     * Logs the index of the newest frame each time the tree lays out; report removes it from
     * mView.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Log.i(TAG, "Measure and Layout occurred at frame " + (mFrames.size() - 1) + " " + mCurrentTime + " ms");
        }
    };

    /**
     * NONE skips tracing. SINGLE and FRAME both stop Debug method tracing in report, and FRAME
     * also writes the CSV file.
     */
    public enum MethodTrace {
        NONE,
        SINGLE,
        FRAME
    }

    public void report() {
        // Without a started session there is nothing to report.
        if (!mIsStarted) return;

        if (mMethodTrace != MethodTrace.NONE) {
            Debug.stopMethodTracing();
        }

        if (mEnableLogcatMonitor && mLogcatMonitor != null) {
            try {
                // interrupt then join waits for the reader thread to exit. If join throws, the
                // field keeps the thread.
                mLogcatMonitor.interrupt();
                mLogcatMonitor.join();
                mLogcatMonitor = null;
            } catch (Exception e) {
                Log.e(TAG, "Failed to join logcat monitor: " + e.getMessage());
            }
        }

        // average of the longest frame times
        float avgFrametime = 0;
        String longestFrames = "";
        // Sort then reverse gives descending order: {16, 40, 25} prints "40 25 16" with Avg 27.0.
        List<Integer> longFramesList = new ArrayList<Integer>(mLongestFrames);
        Collections.sort(longFramesList);
        Collections.reverse(longFramesList);
        for (int i = 0; i < longFramesList.size(); i++) {
            longestFrames += longFramesList.get(i);
            if (i != longFramesList.size() - 1) longestFrames += " ";
            avgFrametime += (float) longFramesList.get(i);
        }
        avgFrametime /= longFramesList.size();

        // avg_fps is frames over elapsed seconds: 300 frames in 5.0 s gives 60.
        double time = mCurrentTime - mStartTime;
        Log.e(TAG, String.format("Report %d gc time=%f num_frames=%d num_slow_frames=%d avg_fps=%f",
                sReportCounter,
                time,
                mFrames.size(),
                mNumberOfSlowFrames,
                mFrames.size() / time));
        Log.e(TAG, String.format("gc %s, %s",
                String.format(Locale.US, "%d longest frames (ms): %s, Avg: %.1f",
                        mLongFramesToTrack,
                        longestFrames, avgFrametime),
                String.format(Locale.US, "Num slow frames (> %d ms): %d", (int) mSlowFrameThreshold, mNumberOfSlowFrames)));

        if (mMethodTrace == MethodTrace.FRAME) {
            // The file name carries sReportCounter, so reports with different counters write
            // separate files.
            File filename = new File(Environment.getExternalStorageDirectory(), "FramerateTest_" + sReportCounter + ".csv");
            try {
                if (!filename.exists()) {
                    filename.createNewFile();
                }
                // With append set to false, the writer replaces any earlier contents of the file.
                FileWriter fileWriter = new FileWriter(filename, false);

                try {
                    int frameIndex = 0;
                    for (FrameData frameData : mFrames) {
                        fileWriter.append(frameData.printCsv(frameIndex++));
                    }
                } finally {
                    // Closing in finally releases the file even when a write throws. The
                    // IOException is then logged.
                    fileWriter.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Couldn't write FramerateTest_" + sReportCounter + ".csv: " + e.getMessage());
            }
        }

        // mView must still be set here. After this the object holds no view, no frames and no
        // started state.
        mView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        mView = null;
        mFrames.clear();
        mEnableLogcatMonitor = false;
        mMethodTrace = MethodTrace.NONE;
        mIsStarted = false;
    }
}

/*
 * Thread pool whose afterExecute hook reports task failures. It uses the throwable passed in by
 * the pool. For tasks that are Futures, such as those wrapped by submit, it instead reads the
 * stored failure by calling get on the finished future. It then logs the exception class and
 * message to logcat and as an error metric tagged with the client id.
 */
package com.amazon.weblab.mobile;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This class is providing functionality to our ThreadPoolExecutors
 * to log any uncaught exceptions to our metrics. 
 */
public class ExceptionLoggingThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Client id attached to every error metric this executor logs.
     */
    public final String mClientId;

    /**
     * Instantiate a new ExceptionLoggingThreadPoolExecutor
     */
    public ExceptionLoggingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, String clientId) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);

        mClientId = clientId;
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        String exceptionMessage = null;
        if (t != null) {
            exceptionMessage = t.getMessage();
        } else if (r instanceof Future<?>) {
            Future<?> future = (Future<?>) r;
            // Only finished, non-cancelled futures are read, so get returns at once instead of
            // blocking the worker thread.
            if (future.isDone()) {
                if (!future.isCancelled()) {
                    try {
                        future.get();
                    } catch (final CancellationException ce) {
                        t = ce;
                        exceptionMessage = ce.getMessage();
                    } catch (final InterruptedException ie) {
                        // Ignore, shouldn't occur as the task is completed and reset interrupted flag
                        Thread.currentThread().interrupt();
                    } catch (final ExecutionException ee) {
                        t = ee.getCause();
                        // Only unchecked causes (RuntimeException or Error) set a message, so a
                        // checked exception thrown by a Callable is not reported.
                        if (t instanceof RuntimeException || t instanceof Error) {
                            exceptionMessage = t.getMessage();
                        }
                    }
                }
            }
        }
        // Reporting depends on the message, not the throwable, so a failure whose message is null
        // is not logged either.
        if (exceptionMessage != null) {
            Log.e("MobileWeblabAndroidClient", t.getClass().getSimpleName() + " message: " + exceptionMessage);
            BundleCompat$BundleCompatBaseImpl.logErrorMetric("WeblabExecutorError", t.getClass().getSimpleName() + " message: " + exceptionMessage, mClientId);
        }
    }
}

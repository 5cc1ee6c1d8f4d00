/*
 * Hands out background executors by task type, falling back to the platform AsyncTask pool when a
 * dedicated pool is not set and the default is allowed. Callers assign the static pools first.
 * getExecutor then returns either the raw pool or, for serialized requests, a wrapper from
 * sSerialExecutor. Both wrappers feed every command into one shared queue and run each command on
 * its own pool. The next command starts only after the previous one finishes, so serialized short-
 * and long-lived tasks run one at a time against each other.
 */
package com.amazon.tv.concurrent;

import android.os.AsyncTask;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncTaskManager {

  public static final ExecutorService DEFAULT_EXECUTOR = (ExecutorService) AsyncTask.THREAD_POOL_EXECUTOR;
  /**
   * When true, an unset pool yields DEFAULT_EXECUTOR instead of an IllegalStateException.
   */
  public static boolean sUseDefaultExecutor = true;
  public static ThreadPoolExecutor sShortLivedBgExecutor;
  public static ThreadPoolExecutor sLongLivedBgExecutor;
  // Wraps the above executors.
  public static SerialExecutor sSerialExecutor;

  public static ExecutorService getExecutor(TaskType taskType) {
    return getExecutor(taskType, false);
  }

  public static ExecutorService getExecutor(TaskType taskType, boolean serialized) {
    // The serial wrapper is used only when it is both requested and created; otherwise a
    // serialized request gets the plain pool. On the default-executor fallback the flag is
    // ignored.
    boolean willBeUsed = serialized && sSerialExecutor != null;
    switch (taskType) {
      case LONG_LIVED:
        if (sLongLivedBgExecutor != null) {
          return willBeUsed ? sSerialExecutor.LONG_LIVED_EXECUTOR : sLongLivedBgExecutor;
        }
        if (sUseDefaultExecutor) {
          return DEFAULT_EXECUTOR;
        }
        throw new IllegalStateException("Caller asked for long lived executor but did not initialize it");
      case SHORT_LIVED:
        if (sShortLivedBgExecutor != null) {
          return willBeUsed ? sSerialExecutor.SHORT_LIVED_EXECUTOR : sShortLivedBgExecutor;
        }
        if (sUseDefaultExecutor) {
          return DEFAULT_EXECUTOR;
        }
        throw new IllegalStateException("Caller asked for short lived executor but did not initialize it");
    }
    return null;
  }

  public static class SerialExecutor {
    public final ExecutorService SHORT_LIVED_EXECUTOR = new ShortLivedSerialExecutor();
    public final ExecutorService LONG_LIVED_EXECUTOR = new LongLivedSerialExecutor();

    /**
     * A single queue shared by both wrappers; mActive is the task currently running, or null when
     * the queue is idle.
     */
    public final ArrayDeque<SerialTask> mTasks = new ArrayDeque<>();
    public SerialTask mActive;

    public synchronized void execute(final Runnable command, final Executor executor) {
      mTasks.offer(new SerialTask(executor) {
        public void run() {
          try {
            command.run();
          } finally {
            // Runs in finally so that a command which throws still releases the queue for the next
            // task.
            scheduleNext();
          }
        }
      });
      // Starts the queue only when it is idle; otherwise the task waits until the running one
      // calls scheduleNext.
      if (mActive == null) {
        scheduleNext();
      }
    }

    public final synchronized void scheduleNext() {
      if ((mActive = mTasks.poll()) != null) {
        mActive.mExecutor.execute(mActive);
      }
    }

    public abstract class SerialTask implements Runnable {

      public final Executor mExecutor;

      public SerialTask(Executor executor) {
        mExecutor = executor;
      }
    }

    public abstract class AbstractSerialExecutor extends
        AbstractExecutorService {

      public final ExecutorService mExecutor;

      public AbstractSerialExecutor(ThreadPoolExecutor executor) {
        // The pool is captured once, when SerialExecutor builds its wrappers, so the static pools
        // must be set before it is created or the wrapper runs on DEFAULT_EXECUTOR.
        mExecutor = executor == null ? DEFAULT_EXECUTOR : executor;
      }

      @Override
      public void shutdown() {
        // Lifecycle calls go straight to the underlying pool, so shutting down a wrapper also
        // shuts down the shared pool.
        mExecutor.shutdown();
      }

      @Override
      public List<Runnable> shutdownNow() {
        return mExecutor.shutdownNow();
      }

      @Override
      public boolean isShutdown() {
        return mExecutor.isShutdown();
      }

      @Override
      public boolean isTerminated() {
        return mExecutor.isTerminated();
      }

      @Override
      public boolean awaitTermination(long timeout, TimeUnit unit)
          throws InterruptedException {
        return mExecutor.awaitTermination(timeout, unit);
      }

      @Override
      public void execute(Runnable command) {
        SerialExecutor.this.execute(command, mExecutor);
      }
    }

    public class LongLivedSerialExecutor extends AbstractSerialExecutor {

      public LongLivedSerialExecutor() {
        super(sLongLivedBgExecutor);
      }
    }

    public class ShortLivedSerialExecutor extends AbstractSerialExecutor {

      public ShortLivedSerialExecutor() {
        super(sShortLivedBgExecutor);
      }
    }
  }
}

/*
 * Creates non-daemon threads, each named from a base name and a running counter, all in one thread
 * group and at a fixed priority, for use as an executor's thread factory.
 */
package com.amazon.tv.oobe.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A simple thread factory that assigns a name to the thread it creates.
 */
public class NamedThreadFactory implements ThreadFactory {
    /**
     * Starts at 1 and is atomic, so concurrent calls get distinct names, for example "Loader #1"
     * and then "Loader #2".
     */
    public final AtomicInteger mThreadNumber = new AtomicInteger(1);
    public final ThreadGroup mGroup;
    public final String mName;
    public final int mThreadPriority;

    public NamedThreadFactory(String name) {
        mName = name;
        SecurityManager securityManager = System.getSecurityManager();
        // Uses the security manager's group when one is installed, otherwise the group of the
        // thread that constructs the factory.
        mGroup = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        mThreadPriority = 4;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        String threadName = mName + " #" + mThreadNumber.getAndIncrement();
        Thread thread = new Thread(mGroup, runnable, threadName, 0L);
        // A new thread inherits daemon status and priority from the creating thread, so both are
        // forced to fixed values here.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }

        if (thread.getPriority() != mThreadPriority) {
            thread.setPriority(mThreadPriority);
        }

        return thread;
    }
}

/*
 * Makes non-daemon threads with priority 4, one below Thread.NORM_PRIORITY, named "<name> #1",
 * "#2" and so on from a shared atomic counter. They go in the security manager's group, or else
 * the creating thread's group.
 */
package com.amazon.tv.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    public final ThreadGroup mGroup;
    public final AtomicInteger mThreadNumber = new AtomicInteger(1);
    public final String mName;
    public final int mThreadPriority;

    public NamedThreadFactory(final String name) {
        mName = name;
        SecurityManager securityManager = System.getSecurityManager();
        mGroup = (securityManager != null) ? securityManager.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        mThreadPriority = 4;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // A stack size of 0 leaves the platform default in place.
        Thread thread = new Thread(mGroup, runnable, mName + " #" +  mThreadNumber.getAndIncrement(), 0);
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != mThreadPriority) {
            thread.setPriority(mThreadPriority);
        }
        return thread;
    }
}

/*
 * Supplies an ExecutorService backed by one worker thread to dependency injection; the factory
 * holds no state, so one shared instance can serve every request.
 */
package com.amazon.tv.ftvmoduleflowcontroller.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NavigationModule_ProvideSingleThreadedExecutorServiceFactory implements Factory<ExecutorService> {

    public static final class InstanceHolder {
        public static final NavigationModule_ProvideSingleThreadedExecutorServiceFactory INSTANCE = new NavigationModule_ProvideSingleThreadedExecutorServiceFactory();
    }

    @Override // javax.inject.Provider
    public ExecutorService get() {
        // Each call builds a distinct executor with its own thread.
        ExecutorService provideSingleThreadedExecutorService = Executors.newSingleThreadExecutor();
        Preconditions.checkNotNullFromProvides(provideSingleThreadedExecutorService);
        return provideSingleThreadedExecutorService;
    }
}

/*
 * Adapts the injected ExecutorService to Guava's ListeningExecutorService, whose submit methods
 * return ListenableFutures that accept completion callbacks.
 */
package com.amazon.tv.ftvmoduleflowcontroller.di;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class NavigationModule_ProvideListeningExecutorServiceFactory implements Factory<ListeningExecutorService> {
    public final Provider<ExecutorService> executorProvider;

    public NavigationModule_ProvideListeningExecutorServiceFactory(final Provider<ExecutorService> executorProvider) {
        this.executorProvider = executorProvider;
    }

    @Override
    public ListeningExecutorService get() {
        ExecutorService executor = this.executorProvider.get();
        ListeningExecutorService listeningExecutor;
        // An executor that already listens is returned as is, with no second wrapper.
        if (executor instanceof ListeningExecutorService) {
            listeningExecutor = (ListeningExecutorService) executor;
        } else if (executor instanceof ScheduledExecutorService) {
            // Scheduled executors take the overload that returns a
            // ListeningScheduledExecutorService, which keeps the scheduling methods on the result.
            listeningExecutor = MoreExecutors.listeningDecorator((ScheduledExecutorService) executor);
        } else {
            // Any other executor gets the plain decorator, which passes shutdown and the other
            // lifecycle calls through to the wrapped executor.
            listeningExecutor = MoreExecutors.listeningDecorator(executor);
        }
        Preconditions.checkNotNullFromProvides(listeningExecutor);
        return listeningExecutor;
    }
}

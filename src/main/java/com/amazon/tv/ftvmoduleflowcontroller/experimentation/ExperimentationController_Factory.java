/*
 * Creates ExperimentationController instances for dependency injection, handing each one a lazy
 * wrapper around the FlowController provider.
 */
package com.amazon.tv.ftvmoduleflowcontroller.experimentation;

import com.amazon.tv.ftvmoduleflowcontroller.flow.FlowController;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExperimentationController_Factory implements Factory<ExperimentationController> {
    public final Provider<FlowController> mFlowControllerLazyProvider;

    public ExperimentationController_Factory(Provider<FlowController> flowControllerLazyProvider) {
        mFlowControllerLazyProvider = flowControllerLazyProvider;
    }

    @Override
    public ExperimentationController get() {
        // DoubleCheck.lazy defers the FlowController lookup until the first get() and then caches
        // it, so creating this controller does not create the flow controller.
        return new ExperimentationController(DoubleCheck.lazy(mFlowControllerLazyProvider));
    }
}

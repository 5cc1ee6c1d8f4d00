/*
 * Dagger Factory that builds a new ExperimentationController on every get from the
 * ModuleFlowControllerComponent its provider supplies. The supplied value must be a
 * DaggerModuleFlowControllerComponent, otherwise the cast throws ClassCastException. The
 * component's flowControllerProvider is wrapped in DoubleCheck.lazy, so the controller receives a
 * Lazy handle. That handle calls the provider at most once, on first access, and caches the
 * result, so no flow controller is resolved while get runs.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.ftvmoduleflowcontroller.di.DaggerModuleFlowControllerComponent;
import com.amazon.tv.ftvmoduleflowcontroller.di.ModuleFlowControllerComponent;
import com.amazon.tv.ftvmoduleflowcontroller.experimentation.ExperimentationController;
import dagger.internal.Preconditions;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationModule_ProvideExperimentationControllerFactory
        implements Factory {
    public final Provider<ModuleFlowControllerComponent> moduleFlowControllerComponentProvider;

    public NavigationModule_ProvideExperimentationControllerFactory(
            Provider<ModuleFlowControllerComponent> moduleFlowControllerComponentProvider) {
        this.moduleFlowControllerComponentProvider = moduleFlowControllerComponentProvider;
    }

    @Override
    public Object get() {
        DaggerModuleFlowControllerComponent component =
                (DaggerModuleFlowControllerComponent) moduleFlowControllerComponentProvider.get();
        ExperimentationController controller =
                new ExperimentationController(DoubleCheck.lazy(component.flowControllerProvider));
        Preconditions.checkNotNullFromProvides(controller);
        return controller;
    }
}

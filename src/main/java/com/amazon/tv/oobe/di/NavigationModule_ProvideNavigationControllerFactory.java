/*
 * Dagger Factory that hands out the INavigationController held by the flow-controller component.
 * Each get asks its provider for the component, casts it to DaggerModuleFlowControllerComponent
 * (ClassCastException otherwise) and calls that component's navigationControllerProvider2. Whether
 * callers share one controller depends on how those two providers are scoped, which this class
 * does not decide.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.ftvmoduleflowcontroller.di.DaggerModuleFlowControllerComponent;
import com.amazon.tv.ftvmoduleflowcontroller.di.ModuleFlowControllerComponent;
import com.amazon.tv.oobe.navigation.INavigationController;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationModule_ProvideNavigationControllerFactory
        implements Factory {
    public final Provider<ModuleFlowControllerComponent> moduleFlowControllerComponentProvider;

    public NavigationModule_ProvideNavigationControllerFactory(
            Provider<ModuleFlowControllerComponent> moduleFlowControllerComponentProvider) {
        this.moduleFlowControllerComponentProvider = moduleFlowControllerComponentProvider;
    }

    @Override
    public Object get() {
        INavigationController controller =
                ((DaggerModuleFlowControllerComponent) moduleFlowControllerComponentProvider.get())
                        .navigationControllerProvider2.get();
        Preconditions.checkNotNullFromProvides(controller);
        return controller;
    }
}

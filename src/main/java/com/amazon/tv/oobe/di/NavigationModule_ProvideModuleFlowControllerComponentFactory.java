/*
 * Dagger Factory that builds a new DaggerModuleFlowControllerComponent on each get from a Context
 * and a List<Object> of predicate modules, both pulled from providers.
 */
package com.amazon.tv.oobe.di;

import android.content.Context;

import com.amazon.tv.ftvmoduleflowcontroller.di.DaggerModuleFlowControllerComponent;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class NavigationModule_ProvideModuleFlowControllerComponentFactory
        implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<List<Object>> predicateModulesProvider;

    public NavigationModule_ProvideModuleFlowControllerComponentFactory(
            Provider<Context> contextProvider,
            Provider<List<Object>> predicateModulesProvider) {
        this.contextProvider = contextProvider;
        this.predicateModulesProvider = predicateModulesProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        List<Object> predicateModules = predicateModulesProvider.get();
        // Both providers are called before either result is checked, so a null from the context
        // provider still lets the list provider run. A null Context or a null list throws
        // NullPointerException before any component is built.
        if (context == null) {
            throw new NullPointerException();
        }
        if (predicateModules == null) {
            throw new NullPointerException();
        }
        DaggerModuleFlowControllerComponent component =
                new DaggerModuleFlowControllerComponent(context, predicateModules, null);
        Preconditions.checkNotNullFromProvides(component);
        return component;
    }
}

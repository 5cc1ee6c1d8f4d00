/*
 * Supplies the predicate module list for the expression evaluator by taking the caller's list and
 * appending the ExperimentationController to it.
 */
package com.amazon.tv.ftvmoduleflowcontroller.di;

import com.amazon.tv.ftvmoduleflowcontroller.experimentation.ExperimentationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class EvaluationEngineModule_ProvidePredicateModulesFactory implements Factory<List<Object>> {
    public final Provider<List<Object>> predicateModulesProvider;
    public final Provider<ExperimentationController> experimentationControllerProvider;

    public EvaluationEngineModule_ProvidePredicateModulesFactory(final Provider<List<Object>> predicateModulesProvider, final Provider<ExperimentationController> experimentationControllerProvider) {
        this.predicateModulesProvider = predicateModulesProvider;
        this.experimentationControllerProvider = experimentationControllerProvider;
    }

    @Override
    public List<Object> get() {
        List<Object> predicateModules = this.predicateModulesProvider.get();
        // This modifies the injected list in place, so the caller's list must be mutable. Each
        // call appends again: a second get() on the same list would add a second
        // ExperimentationController, which is why the component memoizes this provider.
        predicateModules.add(this.experimentationControllerProvider.get());
        Preconditions.checkNotNullFromProvides(predicateModules);
        return predicateModules;
    }
}

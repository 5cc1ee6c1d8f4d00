/*
 * Dagger factory for FlowController: each get() call takes an evaluator from the provider and
 * returns a fresh controller. The caller must still set the controller's container and skip
 * notifier.
 */
package com.amazon.tv.ftvmoduleflowcontroller.flow;

import com.amazon.tv.ftvmoduleflowcontroller.evaluator.IExpressionEvaluator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlowController_Factory implements Factory<FlowController> {
    public final Provider<IExpressionEvaluator> expressionEvaluatorProvider;

    public FlowController_Factory(Provider<IExpressionEvaluator> expressionEvaluatorProvider) {
        this.expressionEvaluatorProvider = expressionEvaluatorProvider;
    }

    @Override
    public FlowController get() {
        return new FlowController(expressionEvaluatorProvider.get());
    }
}

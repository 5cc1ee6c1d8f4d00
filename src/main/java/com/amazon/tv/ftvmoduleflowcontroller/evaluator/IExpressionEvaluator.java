package com.amazon.tv.ftvmoduleflowcontroller.evaluator;

/**
 * <p>An interface that represents an expression evaluator for predicates.
 * </p>
 */
public interface IExpressionEvaluator {
}

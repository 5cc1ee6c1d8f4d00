/*
 * Supplies a new empty java.util.Stack of FlowState; the component memoizes it, so
 * NavigationController works with one stack for the component's life.
 */
package com.amazon.tv.ftvmoduleflowcontroller.di;

import com.amazon.tv.ftvmoduleflowcontroller.flow.FlowState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Stack;

public final class NavigationModule_ProvideNavigationStackFactory implements Factory<Stack<FlowState>> {

  public static final class InstanceHolder {

    public static final NavigationModule_ProvideNavigationStackFactory INSTANCE = new NavigationModule_ProvideNavigationStackFactory();
  }

  @Override
  public Stack<FlowState> get() {
    // java.util.Stack extends Vector, so each push, pop and peek call is synchronized on its own.
    Stack<FlowState> stack = new Stack<>();
    Preconditions.checkNotNullFromProvides(stack);
    return stack;
  }
}

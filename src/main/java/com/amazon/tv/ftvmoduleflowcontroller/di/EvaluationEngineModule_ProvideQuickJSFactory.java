/*
 * Creates a QuickJS JSContext by building a QuickJS instance, opening a runtime on it and then a
 * context on that runtime.
 */
package com.amazon.tv.ftvmoduleflowcontroller.di;

import com.hippo.quickjs.android.JSContext;
import com.hippo.quickjs.android.QuickJS;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EvaluationEngineModule_ProvideQuickJSFactory implements Factory<JSContext> {

    public static final class InstanceHolder {

        public static final EvaluationEngineModule_ProvideQuickJSFactory INSTANCE =
                new EvaluationEngineModule_ProvideQuickJSFactory();
    }

    @Override
    public JSContext get() {
        // Each get() builds a new runtime and context; the component wraps this factory in
        // DoubleCheck so one context is shared.
        JSContext context = new QuickJS.Builder().build().createJSRuntime().createJSContext();
        Preconditions.checkNotNullFromProvides(context);
        return context;
    }
}

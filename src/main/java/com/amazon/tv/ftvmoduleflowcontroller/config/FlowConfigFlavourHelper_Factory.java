/*
 * Dagger factory for FlowConfigFlavourHelper, which takes no dependencies; get() returns a new
 * helper on every call.
 */
package com.amazon.tv.ftvmoduleflowcontroller.config;

import dagger.internal.Factory;

public final class FlowConfigFlavourHelper_Factory implements Factory<FlowConfigFlavourHelper> {
    @Override
    public FlowConfigFlavourHelper get() {
        return new FlowConfigFlavourHelper();
    }

    /**
     * A single shared factory, created when this holder class is first initialized.
     */
    public static final class InstanceHolder {
        public static final FlowConfigFlavourHelper_Factory INSTANCE =
                new FlowConfigFlavourHelper_Factory();
    }
}
